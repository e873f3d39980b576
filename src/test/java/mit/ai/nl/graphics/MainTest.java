/*
 * Starts the program's main window on the AWT event thread and drives it as a user would.
 * Synthetic mouse presses, drags and releases are dispatched to the ink canvas to write 1 + 2. The
 * tests then read the two text areas, count the painted pixels of given colors, and operate the
 * options control and the debug frame's buttons. Every event and paint goes through
 * EventQueue.invokeAndWait, so each step has finished before the next assertion. Each test sets
 * its system properties before start(), and they are cleared, with every frame disposed, after the
 * test.
 */
package mit.ai.nl.graphics;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The program's window as Main builds it, driven through its mouse handling. */
public class MainTest {
  // MouseEvent's class initialization takes the toolkit lock; done here, before a window shows,
  // the toolkit thread cannot wait on it while this thread waits on the lock (a JDK deadlock)
  static {
    MouseEvent.getMouseModifiersText(0);
  }

  // glyphs as polylines in em units (y down), drawn at 80 pixels an em
  static final double[] ONE = {0.12, 0.22, 0.35, 0.0, 0.34, 0.5, 0.33, 1.0};
  /**
   * Bar and stem are both drawn from (160, 100), so they cross at (184, 144): two strokes that the
   * tests expect to be read as one plus sign.
   */
  static final double[] BAR = {0.0, 0.55, 0.3, 0.55, 0.6, 0.55};
  static final double[] STEM = {0.3, 0.25, 0.3, 0.55, 0.3, 0.85};
  static final double[] TWO = {0.06, 0.22, 0.22, 0.03, 0.45, 0.05, 0.55, 0.27, 0.42, 0.52,
                               0.04, 1.0, 0.32, 0.98, 0.62, 0.99};

  @After
  public void closeWindows() {
    // Disposing every frame also closes the debug frame, and clearing the properties keeps one
    // test's options out of the next test's start().
    for (Frame f : Frame.getFrames()) f.dispose();
    System.clearProperty("showsymbols");
    System.clearProperty("showoutput");
    System.clearProperty("debug");
  }

  /**
   * Depth-first walk that appends matches in getComponents order, each container ahead of its own
   * children, so index 0 is the first match found.
   */
  static List<Component> all(Container c, Class<?> k, List<Component> out) {
    for (Component x : c.getComponents()) {
      if (k.isInstance(x)) out.add(x);
      if (x instanceof Container) all((Container) x, k, out);
    }
    return out;
  }

  static Component find(Container c, Class<?> k) {
    return all(c, k, new ArrayList<>()).get(0);
  }

  static Frame start() throws Exception {
    EventQueue.invokeAndWait(() -> Main.main(new String[0]));
    return frame("Handwritten Math Recognizer");
  }

  static Frame frame(String title) {
    // Frame.getFrames also returns disposed frames, so only showing ones count.
    for (Frame f : Frame.getFrames())
      if (f.isShowing() && f.getTitle().equals(title)) return f;
    throw new AssertionError("no window " + title);
  }

  // presses at the first point, drags through the polyline, releases at the last point
  static void draw(Component c, int ox, int oy, double[] em) throws Exception {
    List<int[]> p = new ArrayList<>();
    // Each segment gives six points starting at its start (t = 0..5), and the final point is added
    // once; ONE's four points give 3 × 6 + 1 = 19 positions, the first at (109, 117) from origin
    // (100, 100) because the int cast truncates 109.6 and 117.6.
    for (int i = 0; i + 2 < em.length; i += 2)
      for (int t = 0; t < 6; t++)
        p.add(new int[] {(int) (ox + 80 * (em[i] + t * (em[i + 2] - em[i]) / 6)),
                         (int) (oy + 80 * (em[i + 1] + t * (em[i + 3] - em[i + 1]) / 6))});
    p.add(new int[] {(int) (ox + 80 * em[em.length - 2]), (int) (oy + 80 * em[em.length - 1])});
    // There is one event more than there are points: i = 0 presses at the first point, 1..size-1
    // drag, and i = size releases at the last point again through Math.min; for ONE that is 1
    // press, 18 drags and 1 release.
    for (int i = 0; i <= p.size(); i++) {
      int[] q = p.get(Math.min(i, p.size() - 1));
      int id = i == 0 ? MouseEvent.MOUSE_PRESSED
          : i < p.size() ? MouseEvent.MOUSE_DRAGGED : MouseEvent.MOUSE_RELEASED;
      MouseEvent me = new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, q[0], q[1], 1, false,
                                     MouseEvent.BUTTON1);
      // Waiting on each dispatch keeps the canvas handling the points in order and done before the
      // next stroke or assertion.
      EventQueue.invokeAndWait(() -> c.dispatchEvent(me));
    }
  }

  static Component writeOnePlusTwo(Frame f) throws Exception {
    Component ink = find(f, InkCanvas.class);
    draw(ink, 100, 100, ONE);
    draw(ink, 160, 100, BAR);
    draw(ink, 160, 100, STEM);
    draw(ink, 230, 100, TWO);
    return ink;
  }

  static int count(Component c, Color color) throws Exception {
    // Paints into an offscreen image of the component's current size, which BufferedImage needs to
    // be nonzero; only pixels exactly equal to the color are counted, so blended shades are not.
    BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> c.paint(img.getGraphics()));
    int n = 0;
    for (int y = 0; y < img.getHeight(); y++)
      for (int x = 0; x < img.getWidth(); x++)
        if (img.getRGB(x, y) == color.getRGB()) n++;
    return n;
  }

  @Test
  public void strokesAreTypesetAndAScribbleErasesThem() throws Exception {
    Frame f = start();
    writeOnePlusTwo(f);
    // In tree order the first area holds the TeX and the second the MathML.
    List<Component> areas = all(f, TextArea.class, new ArrayList<>());
    assertEquals("1 + 2", ((TextArea) areas.get(0)).getText().trim());
    String mml = ((TextArea) areas.get(1)).getText();
    assertTrue(mml, mml.matches("(?s).*<mrow>\\s*<mn>1</mn>\\s*<mo>\\+</mo>\\s*<mn>2</mn>.*"));
    Component typeset = find(f, ExpressionCanvas.class);
    assertTrue("typeset image", count(typeset, Color.black) > 20);

    // a zigzag back and forth over all the strokes
    double[] zig = new double[34];
    // Seventeen points step 1/6 em right while y alternates between -0.05 and 1.05 em; from (95,
    // 100) that spans x 95..308 and y 96..184, crossing all the ink written between x 109 and 279.
    for (int i = 0; i < 17; i++) {
      zig[2 * i] = i / 6.0;
      zig[2 * i + 1] = (i % 2) * 1.1 - 0.05;
    }
    draw(find(f, InkCanvas.class), 95, 100, zig);
    assertEquals("None", ((TextArea) areas.get(0)).getText());
    assertTrue(((TextArea) areas.get(1)).getText().contains("<mi>N</mi>"));
  }

  @Test
  public void canvasOptionsSetThePaintingFlags() throws Exception {
    System.setProperty("showsymbols", "true");
    System.setProperty("showoutput", "false");
    Frame f = start();
    Component ink = writeOnePlusTwo(f);
    Color lightGray = Color.lightGray, darkGreen = new Color(0, 0.5f, 0);
    assertTrue(count(ink, lightGray) > 0);
    assertEquals(0, count(ink, darkGreen));
    // without showoutput only the TeX is shown
    List<Component> areas = all(f, TextArea.class, new ArrayList<>());
    assertEquals("1 + 2", ((TextArea) areas.get(0)).getText().trim());
    assertEquals("", ((TextArea) areas.get(1)).getText());

    InkCanvasControl options = (InkCanvasControl) find(f, InkCanvasControl.class);
    // Each item is selected and an ITEM_STATE_CHANGED event for it is dispatched by hand so the
    // control's item handling runs; a leading "*" in a label marks an option that is on.
    for (int item : new int[] {1, 3}) {
      EventQueue.invokeAndWait(() -> {
        options.select(item);
        options.dispatchEvent(new ItemEvent(options, ItemEvent.ITEM_STATE_CHANGED,
                                            options.getItem(item), ItemEvent.SELECTED));
      });
    }
    assertEquals("  Draw Symbol Boxes", options.getItem(1));
    assertEquals("* Draw Expression Boxes", options.getItem(3));
    assertEquals(0, count(ink, lightGray));
    assertTrue(count(ink, darkGreen) > 0);
  }

  @Test
  public void debugFrameButtonsPrintTheRecognition() throws Exception {
    System.setProperty("debug", "true");
    Frame main = start();
    Frame test = frame("Test");
    writeOnePlusTwo(main);
    PrintStream stdout = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    // Output goes to the buffer only while the buttons run; the finally restores the console even
    // when a click throws.
    try {
      for (Component b : all(test, Button.class, new ArrayList<>()))
        EventQueue.invokeAndWait(() -> b.dispatchEvent(
            new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ((Button) b).getLabel())));
    } finally {
      System.setOut(stdout);
    }
    String out = buf.toString();
    assertTrue(out, out.matches("(?s).*Probabilities.*Cost:.*\nDigit One:\t[0-9.E-]+\n.*"));
    assertTrue(out, out.contains("Value:Plus Sign\t\tAspect Ratio:"));
    assertTrue(out, out.contains("RowBox[{\"1\", \"+\", \"2\" }]\n"));
    assertTrue(out, out.contains("\n1 + 2 \n"));
  }
}
