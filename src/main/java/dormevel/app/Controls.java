/*
 * Keeps one shared point-size window and passes a chosen size on to every registered equation.
 * getControls builds the single instance on first use, and equations join through registerEquation
 * and leave through unregisterEquation. Picking an entry in the size menu reaches handleEvent,
 * which parses it and resizes, redraws and repaints each registered equation. reset moves the menu
 * to the largest listed size not above a given one.
 */
package dormevel.app;

import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Controls is a top-level frame window containing
 *  configuration controls for the DormeVel equations.
 */
public class Controls extends Frame {

    /**
     * Single shared instance, created on the first getControls call and kept after the window is
     * closed.
     */
    static Controls controls;

    /**
     * Used as a set: each equation maps to itself, so registering one twice keeps a single entry.
     */
    Hashtable equations = new Hashtable();
    Panel sizes = new Panel();

    Label copyright = new Label("DormeVel -- Copyright (c) 1998");
    Label copyright2 = new Label("Example Labs Ltd."
            + "               ");
    Label point_size_label = new Label("   Point sizes: ");
    Choice pointsize = new Choice();

    int current_size;
    /**
     * Listed sizes in menu order, largest first; index i here matches menu item i, and only the
     * first numfonts slots are filled.
     */
    int realsizes[] = new int[9];
    int numfonts;

    public Controls() {
        int sizes[] = {36, 30, 24, 18, 16, 14, 12, 10, 8};

        for (int i = 0; i < 9; i++) {
            Font normal = new Font("TimesRoman", Font.PLAIN, sizes[i]);
            Font ital = new Font("TimesRoman", Font.ITALIC, sizes[i]);
            if (normal == null || ital == null) {
                continue;
            }

            // The menu item and the realsizes slot are appended together so their indexes stay
            // aligned.
            pointsize.addItem(String.valueOf(sizes[i]));
            realsizes[numfonts] = sizes[i];
            numfonts++;
        }
        try {
            pointsize.select(0);
        } catch (Exception e) {
        }

        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        add("copyright;side=nw", copyright);
        add("copyright;side=nw", copyright2);
        add("pointsizelabel;side=s", point_size_label);
        add("pointsize;side=s", pointsize);

        setTitle("DormeVel Controls");

        resize(300, 180);

        repaint();
    }

    public static synchronized Controls getControls() {
        if (controls == null) {
            controls = new Controls();
        }
        return controls;
    }

    public boolean handleEvent(Event e) {
        // Events that arrive before the shared instance is stored are left unhandled.
        if (controls == null) {
            return false;
        }
        // The menu text is always one of the integers added in the constructor, so the parse
        // yields a listed size.
        if (e.target == pointsize && e.id == Event.ACTION_EVENT) {
            current_size = Integer.valueOf(pointsize.getSelectedItem()).intValue();

            Enumeration en = equations.elements();
            while (en.hasMoreElements()) {
                PEquation peq = (PEquation) en.nextElement();
                peq.setPointSize(current_size);
                peq.redraw();
                peq.getHandler().repaint();
            }
            return true;
        }
        // Hiding rather than disposing keeps the instance reusable through getControls.
        if (e.id == Event.WINDOW_DESTROY) {
            controls.hide();
            return true;
        }
        return false;
    }

    /**
     * A current_size of 0 means no size has been chosen yet, so the first registered equation sets
     * the starting size. A size below every listed one leaves current_size at 0 and the equation
     * at its own size.
     */
    public synchronized void registerEquation(PEquation peq, int size) {
        if (current_size == 0) {
            reset(size);
        }
        equations.put(peq, peq);

        // bring the equation to the current point size
        if (current_size != 0 && size != current_size) {
            peq.setPointSize(current_size);
            peq.redraw();
            peq.getHandler().repaint();
        }
    }

    public void reset(int size) {

        // Sizes are descending, so the first one not above size is the largest that fits; for size
        // 20 the loop skips 36, 30 and 24 and stops at 18, index 3, selecting that menu entry.
        if (current_size != size) {
            for (int i = 0; i < numfonts; i++) {
                if (size >= realsizes[i]) {

                    current_size = realsizes[i];
                    try {
                        pointsize.select(i);
                    } catch (Exception e) {
                    }

                    return;
                }
            }
        }
    }

    /**
     * Changes every registered equation but leaves current_size and the menu selection as they
     * are.
     */
    public synchronized void setAllSizes(int new_size) {
        Enumeration en = equations.elements();
        while (en.hasMoreElements()) {
            PEquation peq = (PEquation) en.nextElement();
            peq.setPointSize(new_size);
            peq.redraw();
            peq.getHandler().repaint();
        }
    }

    public synchronized void unregisterEquation(PEquation peq) {
        equations.remove(peq);
    }
}
