// Example: the Mathematica kernel's side of MathEngineListener. A kernel would make these calls
// through its Java link; here they are made in Java, and the link stand-in (stubs/com/wolfram/
// jlink) prints each packet the listener sends to the kernel.
import mit.ai.nl.core.Engine;
import mit.ai.nl.core.Stroke;
import mit.ai.nl.graphics.MathEngineListener;

public class MathKernel {
  public static void main(String[] args) throws Exception {
    Engine engine = new Engine();
    MathEngineListener listener = new MathEngineListener();
    // Both names are sent to the kernel as written, so each must name a function defined there.
    listener.setHandler("onInterpret", "ShowExpression");   // names of kernel functions,
    listener.setHandler("onClear", "ClearExpression");      // called with the engine
    engine.addEngineListener(listener);

    // Each stroke has four samples. These two cross near (130, 130), the same plus shape that
    // TabletInk draws.
    engine.addStroke(new Stroke(new float[][] {{100, 120, 140, 160}, {130, 130, 130, 130}}));
    engine.addStroke(new Stroke(new float[][] {{130, 130, 130, 130}, {110, 123, 137, 150}}));
    System.out.println("TeX now: " + engine.getTeX());
    engine.deleteStroke();
    // Deleting every stroke leaves the engine empty.
    engine.deleteStroke();   // the last stroke: onClear
  }
}
