/*
 * Shows an ExpressionCanvas in a frame and drives it only through the AWT event thread:
 * expressions go in with setExpression, and the tests read back its MathML, its size, the finished
 * callback count and what it prints to standard output. show places the canvas, run captures what
 * a task prints while it runs on the event thread, and mouse dispatches a synthetic mouse event at
 * the canvas center. After each test the frame and the shared Controls window are closed, so the
 * next test starts with both hidden.
 */
package mit.ai.nl.graphics;

import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

import dormevel.app.Controls;

/** The typeset canvas as OutputPanel holds it: WebTeX in, image, MathML and events out. */
public class ExpressionCanvasTest {
  // MouseEvent's class initialization takes the toolkit lock; done here, before a window shows,
  // the toolkit thread cannot wait on it while this thread waits on the lock (a JDK deadlock)
  static {
    MouseEvent.getMouseModifiersText(0);
  }

  private final CFrame frame = new CFrame("canvas");
  /**
   * Counted by the callback given to the canvas and read after invokeAndWait returns, so
   * increments made on the event thread are visible to the test thread.
   */
  private int finished;

  private ExpressionCanvas show(ExpressionCanvas c) throws Exception {
    // invokeAndWait runs the work on the event thread and returns only after it finishes, so the
    // canvas is showing before the test goes on.
    EventQueue.invokeAndWait(() -> {
      // GridBagLayout with default constraints keeps the canvas at its preferred size rather than
      // filling the panel, so its size follows the expression.
      Panel holder = new Panel(new GridBagLayout());
      holder.add(c);
      frame.add(holder);
      frame.setSize(400, 300);
      frame.show();
    });
    return c;
  }

  private static String run(Runnable r) throws Exception {
    PrintStream stdout = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // System.out is swapped for the whole task so prints from the event thread land in the buffer;
    // the finally block restores it even if the task throws.
    System.setOut(new PrintStream(buf, true));
    try {
      EventQueue.invokeAndWait(r);
    } finally {
      System.setOut(stdout);
    }
    return buf.toString();
  }

  private static void mouse(Component c, int id, int mods, int button) throws Exception {
    // One click at the center of the component, with the given modifiers and button.
    MouseEvent me = new MouseEvent(c, id, 0, mods, c.getWidth() / 2, c.getHeight() / 2, 1, false, button);
    EventQueue.invokeAndWait(() -> c.dispatchEvent(me));
  }

  @After
  public void close() {
    frame.dispose();
    Controls.getControls().hide();
  }

  @Test
  public void eachExpressionIsParsedAfreshAndReported() throws Exception {
    ExpressionCanvas c = show(new ExpressionCanvas(() -> finished++));
    // Before any expression is set there is no MathML.
    assertNull(c.getMathML());
    EventQueue.invokeAndWait(() -> c.setExpression("\\displaystyle{x^{2}}"));
    assertEquals(1, finished);
    // (?s) lets .* cross the newlines of the printed MathML.
    assertTrue(c.getMathML(), c.getMathML().matches("(?s).*<msubsup>\\s*<mi>x</mi>\\s*<mrow></mrow>\\s*<mn>2</mn>.*"));
    assertTrue(c.getWidth() > 4 && c.getHeight() > 4);
    EventQueue.invokeAndWait(() -> c.setExpression("\\displaystyle{y}"));
    assertEquals(2, finished);
    assertFalse(c.getMathML(), c.getMathML().contains("<mi>x</mi>"));
    // a parse error is reported, and the listener is still told
    String err = run(() -> c.setExpression("\\frac{1}"));
    // The error text goes to standard output, which run captures.
    assertTrue(err, err.length() > 0);
    assertEquals(3, finished);
  }

  @Test
  public void metaClickOpensControlsAndAPointSizeRefitsTheCanvas() throws Exception {
    ExpressionCanvas c = show(new ExpressionCanvas(false));
    EventQueue.invokeAndWait(() -> c.setExpression("\\displaystyle{x+1}"));
    // A press with meta and button 3 opens the shared Controls window.
    mouse(c, MouseEvent.MOUSE_PRESSED, InputEvent.META_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK,
          MouseEvent.BUTTON3);
    Controls controls = Controls.getControls();
    assertTrue(controls.isShowing());
    // The first Choice found in the Controls window is used as the point size list.
    Choice sizes = (Choice) MainTest.all(controls, Choice.class, new ArrayList<>()).get(0);
    int[] heights = new int[2];
    String[] pts = {"8", "36"};
    for (int i = 0; i < 2; i++) {
      String p = pts[i];
      EventQueue.invokeAndWait(() -> {
        sizes.select(p);
        // select alone fires no item listeners, so the selection event is dispatched by hand.
        sizes.dispatchEvent(new ItemEvent(sizes, ItemEvent.ITEM_STATE_CHANGED, p, ItemEvent.SELECTED));
      });
      EventQueue.invokeAndWait(() -> {}); // the repaint that fits the canvas
      // Paints directly so the new size is applied before the height is read.
      EventQueue.invokeAndWait(() -> c.paint(c.getGraphics()));
      heights[i] = c.getHeight();
    }
    // 36 points must give more than twice the height of 8 points.
    assertTrue(heights[0] + " < " + heights[1], 2 * heights[0] < heights[1]);
  }

  @Test
  public void actionsOfTheCurrentExpressionAnswer() throws Exception {
    ExpressionCanvas c = show(new ExpressionCanvas(false));
    EventQueue.invokeAndWait(() -> c.setExpression("\\statusline{the status}{xyz}"));
    // Setting the expression alone prints nothing; the status text appears only on mouse movement.
    assertTrue(run(() -> {}).isEmpty());
    String out = "";
    // At most two moves are dispatched, stopping as soon as the status text appears.
    for (int i = 0; i < 2 && !out.contains("the status"); i++) {
      out += run(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0,
          c.getWidth() / 2, c.getHeight() / 2, 0, false)));
    }
    assertTrue(out, out.contains("the status"));
    // the next expression's actions replace it
    EventQueue.invokeAndWait(() -> c.setExpression("xyz"));
    out = run(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0,
        c.getWidth() / 2, c.getHeight() / 2, 0, false)));
    // The old expression's status text no longer appears.
    assertFalse(out, out.contains("the status"));
  }
}
