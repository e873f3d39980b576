/*
 * Attaches the listener to an engine and captures standard output to check that each event with a
 * handler set goes out as an EvaluatePacket applying that handler to the engine object, while an
 * event without a handler sends nothing and setHandler refuses "onMove".
 */
package mit.ai.nl.graphics;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import mit.ai.nl.core.Engine;
import mit.ai.nl.core.EngineTest;

/** The engine's events sent on as packets to the kernel link (the stand-in writes them out). */
public class MathEngineListenerTest {
  @Test
  public void handlersAreSentOnInterpretAndClear() throws Exception {
    Engine engine = new Engine();
    MathEngineListener l = new MathEngineListener();
    assertFalse(l.setHandler("onMove", "f"));
    engine.addEngineListener(l);
    PrintStream stdout = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      engine.interpret(); // no handler yet: nothing is sent
      assertTrue(l.setHandler("onInterpret", "Print[\"x\"]&"));
      assertTrue(l.setHandler("onClear", "clear"));
      engine.addStroke(EngineTest.ink(EngineTest.TWELVE)[0]);
      engine.clear();
    } finally {
      System.setOut(stdout);
    }
    // The expected tail of each packet, JavaObject[engine] and the closing brackets with a
    // newline; $ is escaped because it anchors a regex, and the handler's quotes arrive
    // backslashed.
    String e = "\\[JavaObject\\[" + engine.toString().replace("$", "\\$") + "\\]\\]\\]\\n";
    assertTrue(buf.toString(), buf.toString().matches(
        "EvaluatePacket\\[ToExpression\\[\"Print\\[\\\\\"x\\\\\"\\]&\"\\]" + e
        + "EvaluatePacket\\[ToExpression\\[\"clear\"\\]" + e));
  }
}
