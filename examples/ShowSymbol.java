// Example: SymbolCanvas showing the strokes of a training sample from data/ and the mean shape of
// the model of the same character, read from models.ser. Click a canvas to replay its strokes.
import java.awt.*;
import java.io.ObjectInputStream;
import mit.ai.nl.core.Model;
import mit.ai.nl.database.Dataset;
import mit.ai.nl.graphics.SymbolCanvas;
import mit.ai.nl.recognition.TestModel;

@SuppressWarnings("deprecation")
public class ShowSymbol {
  public static void main(String[] args) throws Exception {
    char c = args.length > 0 ? args[0].charAt(0) : '2';
    // elementAt(0) needs at least one stored sample of c in the "AMR" set.
    float[][][] sample = Dataset.load("AMR", c, 0).elementAt(0);   // run from the project root

    // The path is resolved relative to Model's package on the class path.
    Model[] models = (Model[]) new ObjectInputStream(
        Model.class.getResourceAsStream("models/models.ser")).readObject();
    // models.ser must hold a TestModel for c, or mean stays null at meanChar() below. If several
    // match, the last one is used.
    TestModel mean = null;
    for (int i = 0; i < models.length; i++)
      if (models[i].getChar() == c && models[i] instanceof TestModel) mean = (TestModel) models[i];

    // Closing the window exits the program.
    Frame frame = new Frame("ShowSymbol " + c) {
      public boolean handleEvent(Event e) {
        if (e.id == Event.WINDOW_DESTROY) System.exit(0);
        return false;
      }
    };
    frame.setLayout(new FlowLayout());
    frame.add(new SymbolCanvas(sample, new Dimension(150, 150)));
    frame.add(new SymbolCanvas(mean.meanChar(), new Dimension(150, 150)));
    frame.pack();
    frame.show();
  }
}
