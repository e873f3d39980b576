/*
 * Displays an equation tree through a Handler by drawing it into an off-screen image that paint
 * then copies to the screen. The constructor reads host parameters for controls, line breaking and
 * cut selection, and ties in the shared Controls window; registerControls hands pts[0] to that
 * window, and registerActions scans the tree for MAction boxes. handleEvent routes meta clicks to
 * the controls, control clicks to a MathML output window, and presses and drags to a rubber-band
 * selection that hilight marks in reverse video. Each redraw lays out the root, paints a fresh
 * image and keeps it for later paint calls.
 */
package dormevel.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import dormevel.action.ActionHandler;
import dormevel.schema.Box;
import dormevel.schema.MAction;
import dormevel.util.OutputHandler;

/** PEquation encapsulates the key aspects of an equation for graphical display.
 * It is a sink for keyboard/mouse events from the system and it directs
 * the implementation of selected actions.
  */
public class PEquation extends Equation {

    // Image, graphics of last draw operation
    Image my_face;
    /**
     * Context of the last redraw; it is disposed at the end of each redraw, so only my_face stays
     * usable afterward.
     */
    Graphics my_graphics;

    //// turns the controls on or off for resizing ////
    public boolean use_controls = true;

    /**
     * Cut selection stays off unless the allow_cut parameter parses as true.
     */
    public boolean allow_cut = false;

    //// implement child control adjustment
    public Controls controls;

    /// action handler for document
    public ActionHandler ah = new ActionHandler(this);

    /// Vector for storing hilighted boxes
    public Vector hilighted_boxes = new Vector();

    public boolean cutstart = false;
    public boolean cutend = false;

    public boolean hilight_change = false;

    /**
     * Flips on each drag event that passes the other checks, so only every other such drag updates
     * the selection.
     */
    public boolean drag_check = true;

    public int cutstartx;
    public int cutstarty;
    public int cutendx;
    public int cutendy;

    /**
     * Selection rectangle, normalized so left is at most right and top at most bottom whatever the
     * drag direction.
     */
    public int rectleft;
    public int rectright;
    public int recttop;
    public int rectbottom;

    public OutputHandler oh;

    /**
     * Painted after the root on every redraw, on top of the equation.
     */
    private Box post_paint_box;

    public PEquation() {
    }


    /// DormeVel equation drawn through the given handler
    /// @param h Handler for Applet connectivity
    public PEquation(Handler h) {
        handler = h;

        root = new Box(this);
        if (handler.getParameter("controls") != null) {

            // Parsing ignores case; any text other than true, such as yes, turns controls off.
            use_controls = (Boolean.valueOf(handler.getParameter("controls").toLowerCase())).booleanValue();
        }
        if (handler.getParameter("linebreak") != null) {

            linebreak = (Boolean.valueOf(handler.getParameter("linebreak").toLowerCase())).booleanValue();
        }

        //// default to using controls
        if (use_controls) {

            controls = Controls.getControls();
            // The window is shared, so each new equation restores its 300 by 180 size in case it
            // was changed.
            if (!controls.size().equals(new Dimension(300, 180))) {
                controls.resize(300, 180);
            }
        }

        //// default to not allowing cut and paste
        String cutval = handler.getParameter("allow_cut");
        if (cutval != null) {

            allow_cut = (Boolean.valueOf(cutval)).booleanValue();
        }


    }

    public void initBG() {
        Color back_c = handler.getBackground();

        String red = toHexString(back_c.getRed());
        String green = toHexString(back_c.getGreen());
        String blue = toHexString(back_c.getBlue());

        String back_s = "#" + red + green + blue;

        // Encodes the host background as #rrggbb, so red 255, green 128, blue 0 gives #ff8000, and
        // pushes it on slot 17 of the root's attribute stack.
        root.attribute_stack[17].push(back_s);
    }

    /**
     * Same encoding as initBG() but for a caller-supplied color.
     */
    public void initBG(Color back) {
        String red = toHexString(back.getRed());
        String green = toHexString(back.getGreen());
        String blue = toHexString(back.getBlue());

        String back_s = "#" + red + green + blue;

        root.attribute_stack[17].push(back_s);
    }

    public boolean handleEvent(Event e) {

        //// Meta click on Equation ////
        if (e.id == Event.MOUSE_DOWN && (e.metaDown()) && use_controls) {
            // Moves the menu to this equation's first point size before showing the window; this
            // branch consumes the event, so the action handler never sees it.
            controls.reset(pts[0]);
            controls.show();
            return true;
        }

        // starts the document output window
        if (allow_cut && e.id == Event.MOUSE_DOWN && (e.controlDown())) {
            // Opens a new frame on each control click and fills it with whatever printSelected
            // writes for the root.
            oh = new OutputHandler(new Frame());

            oh.setTitle("DormeVel MathML Output");
            root.printSelected("", oh);
            oh.show();
        } else if (allow_cut && e.id == Event.MOUSE_DOWN) {
            // A plain press starts a new selection; its corner is paired with the positions of
            // later processed drags.
            cutstart = true;
            cutend = false;
            cutstartx = e.x;
            cutstarty = e.y;
        } else if (allow_cut && e.id == Event.MOUSE_DRAG && !(e.metaDown())) {
            if (drag_check) {
                drag_check = false;
                cutend = true;
                cutendx = e.x;
                cutendy = e.y;

                // Example: a press at (40, 10) and a drag to (15, 30) give left 15, right 40, top
                // 10, bottom 30.
                if (cutstartx < cutendx) {
                    rectleft = cutstartx;
                    rectright = cutendx;
                } else {
                    rectleft = cutendx;
                    rectright = cutstartx;
                }

                if (cutstarty < cutendy) {
                    recttop = cutstarty;
                    rectbottom = cutendy;
                } else {
                    recttop = cutendy;
                    rectbottom = cutstarty;
                }

                // Cleared so that only changes made by this pass trigger the redraw below.
                hilight_change = false;
                hilight(root);

                if (hilight_change) {
                    redraw();
                    handler.getComponent().repaint();
                }
            } else {
                drag_check = true;
            }
        }

        //// other mouse click action ////
        if (!ah.handleAction(e)) {

            // Runs for every event except the meta click, selection events included; when no
            // action claims the event, the status line returns to its default.
            handler.showDefaultStatus();
        }

        // Returning false lets the host keep processing the event.
        return false;
    }


    /**
     * Walks the tree from nb. A box is marked whole, with all its descendants, when it overlaps
     * the selection and one of its edges lies inside it. With a selection spanning x 10 to 50 and
     * y 0 to 100, a box at x 30 to 80, y 20 to 40 passes because 10 <= 30. A box at x 0 to 100, y
     * -10 to 200 passes none of the four edge tests, so unless it is a leaf it is cleared and its
     * children are tested. Boxes outside the selection are cleared too, which removes stale marks.
     */
    private void hilight(Box nb) {

        int right;
        int bottom;
        int newboxwidth = nb.getWidth();
        int newboxheight = nb.getHeight();
        int top = nb.abstop;
        int left = nb.absleft;

        bottom = top + newboxheight;
        right = left + newboxwidth;

        // overlapping box with an edge inside the selection, or a leaf: hilight it whole
        if (right >= rectleft && left <= rectright && top <= rectbottom
                && bottom >= recttop
                && (rectleft <= left || rectright >= right || recttop <= top
                    || rectbottom >= bottom || nb.getNumChildren() == 0)) {

            // A box that is already marked returns early without revisiting its children.
            if (!nb.getReverseVideo()) {

                nb.setReverseVideo(true);

                hilight_change = true;
                highLightChildren(nb);
            }
            return;
        }
        if (nb.getReverseVideo()) {
            nb.setReverseVideo(false);
            hilight_change = true;
        }
        for (int i = 0; i < nb.children.size(); i++) {
            hilight(nb.getChild(i));
        }
    }

    /**
     * Reports pts[0] as this equation's size; Controls may then push its current size back onto
     * this equation.
     */
    public void registerControls() {
        if (use_controls) {
            controls.registerEquation(this, pts[0]);
        }
    }

    public void unregisterControls() {
        if (use_controls) {
            controls.unregisterEquation(this);
        }
    }

    /**
     * Copies the image from the last redraw; nothing new is drawn here.
     */
    public void paint(Graphics g) {
        g.drawImage(my_face, 0, 0, handler.getImageObserver());
    }

    /**
     * Layout errors are printed rather than thrown, so painting still goes ahead with whatever
     * layout the tree has.
     */
    public void redraw() {
        try {
            root.layout();
        } catch (Exception e) {
            System.out.println("layout errors -- rendering failed\n" + e);
            e.printStackTrace();
        }
        root.setLeft(2);

        // get rendering context
        my_face = handler.getComponent().createImage(this.size().width, this.size().height);
        // Builds a fresh image the size of this equation on every call, filled with the host
        // background before the black drawing starts.
        my_graphics = my_face.getGraphics();
        my_graphics.setColor(handler.getBackground());
        my_graphics.fillRect(0, 0, this.size().width, this.size().height);
        my_graphics.setColor(Color.black);

        try {
            root.offsetx = 0;
            // Puts the root's baseline at mid-height: for a height of 100 and an ascent of 20,
            // offsety is 50 - 20 = 30.
            root.offsety = (int) (0.5f * (this.size()).height) - root.getAscent();
            // Adds five pixels for one specific runtime vendor and version combination, and zero
            // elsewhere.
            int jre_os_correction = 0;
            String vendorName = System.getProperty("java.vendor").toLowerCase();
            if ((vendorName.indexOf("microsoft") != -1) &&
                    (System.getProperty("java.version").toLowerCase().equals("1.0.2"))
                    ) {
                jre_os_correction = 5;
            }
            root.offsety += jre_os_correction;
            root.paint(my_graphics, 0, 0);
            if (post_paint_box != null) {
                post_paint_box.paint(my_graphics);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only my_face is kept; paint and getImage use it until the next redraw.
        my_graphics.dispose();
    }

    public void directRedraw() {
        // same as redraw(), but without vertical centering
        try {
            root.layout();
        } catch (Exception e) {
            System.out.println("layout errors -- rendering failed\n" + e);
            e.printStackTrace();
        }
        root.setLeft(2);

        // get rendering context
        my_face = handler.getComponent()
                .createImage(this.size().width, this.size().height);
        my_graphics = my_face.getGraphics();
        my_graphics.setColor(handler.getBackground());
        my_graphics.fillRect(0, 0, this.size().width, this.size().height);
        my_graphics.setColor(Color.black);

        try {
            root.offsetx = 0;
            // Puts the top of the root at the top of the image, with no centering and no vendor
            // offset.
            root.offsety = 0;
            root.paint(my_graphics, 0, 0);
            if (post_paint_box != null) {
                post_paint_box.paint(my_graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        my_graphics.dispose();
    }

    /**
     * Returns two lowercase hex digits after clamping to 0..255; 200 gives 200 / 16 = 12 and 200 -
     * 192 = 8, so c8, and 300 becomes ff.
     */
    private static String toHexString(int num) {

        String[] convert = {"0", "1", "2", "3", "4", "5", "6", "7",
                "8", "9", "a", "b", "c", "d", "e", "f"};

        if (num > 255) {
            num = 255;
        }
        if (num < 0) {
            num = 0;
        }
        int first = num / 16;
        int second = num - first * 16;

        return convert[first] + convert[second];
    }

    /**
     * Marks every descendant, depth first, whatever its current state.
     */
    private void highLightChildren(Box b) {

        Box next = null;
        for (int i = 0; i < b.children.size(); i++) {

            next = b.getChild(i);
            next.setReverseVideo(true);
            highLightChildren(next);
        }
    }

    public void setPostPaintBox(Box pp_box) {
        post_paint_box = pp_box;
    }

    // return my face
    public Image getImage() {
        return my_face;
    }

    /**
     * Uses the size of the laid-out root, so it reflects the last layout.
     */
    public Dimension getPreferredSize() {
        return new Dimension(root.getWidth(), root.getHeight());
    }

    public Dimension getSize() {
        return size();
    }

    public void registerActions() {
        recursiveRegActions(root);
    }

    private void recursiveRegActions(Box next) {
        int size = next.children.size();

        // Matches the exact class name, so subclasses of MAction are not registered.
        if ((next.getClass().getName()).equals("dormevel.schema.MAction")) {
            ah.registerAction((MAction) next);
        }

        for (int i = 0; i < size; i++) {
            recursiveRegActions(next.getChild(i));
        }
    }

}
