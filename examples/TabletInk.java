// Example: strokes from the ink tablet's API (electricInk.api, here the stand-in in stubs/)
// turned into recognizer strokes and a box, and handed to the Engine, which writes "1+1".
import electricInk.api.BoundingBox;
import electricInk.api.Point;
import mit.ai.nl.core.Box;
import mit.ai.nl.core.Engine;
import mit.ai.nl.core.Stroke;

public class TabletInk {
  // a pen line from (x1, y1) to (x2, y2), sampled as the tablet hands it over
  static electricInk.api.Stroke line(float x1, float y1, float x2, float y2) {
    // Dividing by 7 over eight points makes point 0 the start and point 7 exactly the end. For
    // example, line(100, 100, 100, 160) samples y at 100, about 108.6, and so on up to 160.
    Point[] p = new Point[8];
    for (int i = 0; i < p.length; i++)
      p[i] = new Point(x1 + (x2 - x1) * i / 7, y1 + (y2 - y1) * i / 7);
    return new electricInk.api.Stroke(p);
  }

  public static void main(String[] args) throws Exception {
    electricInk.api.Stroke[] ink = {
      line(100, 100, 100, 160),                            // 1
      line(130, 130, 170, 130), line(150, 110, 150, 150),  // +
      line(190, 100, 190, 160)                             // 1
    };
    Engine engine = new Engine();
    for (int i = 0; i < ink.length; i++)
      engine.addStroke(new Stroke(ink[i]));
    System.out.println("TeX: " + engine.getTeX() + "   Mathematica: " + engine.getMathematica());
    // The box is chosen to enclose every stroke above: x from 100 to 190 and y from 100 to 160.
    Box page = new Box(new BoundingBox(90, 90, 200, 170));
    System.out.println("tablet box " + page + "  holds the expression: "
        + (Box.edgeType(page, engine.getExpression()) == Box.IN));
  }
}
