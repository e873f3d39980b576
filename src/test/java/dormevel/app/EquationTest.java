/*
 * Drives PEquation objects from RenderTest.equation the way a host does, on the display that
 * RenderTest.show sets up once for the class and hide takes down after it. One test reads
 * script-level point sizes after setPointSize. One selects sizes in the Controls pointsize list
 * and sends the ACTION_EVENT by hand. One clicks a toggle MAction with MOUSE_DOWN events and
 * checks which alternative is shown.
 */
package dormevel.app;

import static org.junit.Assert.*;

import java.awt.Event;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dormevel.schema.Box;
import dormevel.schema.MAction;
import dormevel.schema.MI;
import dormevel.schema.MN;
import dormevel.schema.RenderTest;

/** An equation as a host drives it: point sizes from Controls, toggles from mouse events. */
public class EquationTest {

    @BeforeClass
    public static void show() {
        RenderTest.show();
    }

    @AfterClass
    public static void hide() {
        RenderTest.hide();
    }

    static PEquation equation() {
        return RenderTest.equation();
    }

    @Test
    public void scriptSizesShrinkAndStayWithinTheTable() {
        PEquation eq = equation();
        eq.setPointSize(20);
        // Level 0 is the size just set and level 1 is smaller. Level 2 is smaller again, and a
        // deeper level such as 7 keeps the level 2 size, while a negative level falls back to the
        // level 0 size.
        assertEquals(20, eq.standardPointsize(0));
        assertTrue(eq.standardPointsize(1) < 20);
        assertTrue(eq.standardPointsize(2) < eq.standardPointsize(1));
        assertEquals(eq.standardPointsize(2), eq.standardPointsize(7));
        assertEquals(20, eq.standardPointsize(-1));
    }

    @Test
    public void controlsResizeARegisteredEquation() {
        PEquation eq = equation();
        Box x = new MI(eq.root);
        x.addData("x");
        eq.root.addChild(x);
        // Each size is both selected in the list and sent as an ACTION_EVENT from that list, as a
        // user's choice would be.
        eq.registerControls();
        eq.controls.pointsize.select("12");
        eq.controls.handleEvent(new Event(eq.controls.pointsize, Event.ACTION_EVENT, "12"));
        int small = eq.root.getWidth();

        eq.controls.pointsize.select("30");
        eq.controls.handleEvent(new Event(eq.controls.pointsize, Event.ACTION_EVENT, "30"));
        assertEquals(30, eq.pts[0]);
        // With one MI, going from 12 to 30 points scales by 2.5, so a width above twice the
        // 12-point width is expected.
        assertTrue(eq.root.getWidth() > 2 * small);
        eq.unregisterControls();

        // a first equation below every listed size keeps its own size
        PEquation tiny = equation();
        tiny.controls = new Controls();
        tiny.setPointSize(6);
        tiny.registerControls();
        // After registering, pts[0] is still 6 rather than any size from the list.
        assertEquals(6, tiny.pts[0]);
        tiny.controls.dispose();
    }

    @Test
    public void clickingAToggleShowsTheOtherAlternative() {
        PEquation eq = equation();
        MAction act = new MAction(eq.root);
        eq.root.addChild(act);
        // Attribute index 46 is given the value toggle before init runs. The two alternatives are
        // then added: a narrow MI a and a wider MN 12345.
        act.setAttribute(46, "toggle");
        act.init();
        Box a = new MI(act);
        a.addData("a");
        act.addChild(a);
        Box b = new MN(act);
        b.addData("12345");
        act.addChild(b);
        // Once actions are registered and the tree is laid out, only alternative 0 is shown, so
        // the action is exactly as wide as a.
        eq.registerActions();
        eq.redraw();
        assertEquals(a.getWidth(), act.getWidth());

        // clicks just inside the painted right edge
        eq.handleEvent(new Event(RenderTest.canvas, 0, Event.MOUSE_DOWN, act.absleft + act.getWidth() - 1, act.abstop + 1, 0, 0));
        // The first click moves active_toggle from 0 to 1 and the action takes b's width. The
        // second click lands at the same spot, now inside the wider box, and wraps back to 0.
        assertEquals(1, act.active_toggle);
        assertEquals(b.getWidth(), act.getWidth());
        eq.handleEvent(new Event(RenderTest.canvas, 0, Event.MOUSE_DOWN, act.absleft + act.getWidth() - 1, act.abstop + 1, 0, 0));
        assertEquals(0, act.active_toggle);
    }
}
