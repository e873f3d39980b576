/*
 * Wraps children in a box whose width, ascent and descent attributes can replace the natural size
 * from super.size(), with the children laid out on one shared baseline. Empty or unparseable
 * values keep the natural size.
 */
package dormevel.schema;

import java.awt.Graphics;

public class MPadded extends Box {

    boolean phantom = false;
    int currentx, currenty, em, lspace_width;

    public MPadded(Box parent) {
        super(parent);
        type = TYPE_CONTAINER | TYPE_LAYOUT;
    }

    public MPadded() {
        super();
        type = TYPE_CONTAINER | TYPE_LAYOUT;
    }

    public void size() {
        width = 0;
        ascent = 0;
        descent = 0;
        setfont(depth);
        // em is the width of 'M' in the current font; width and left space are multiples of it,
        // ascent and descent multiples of the x-height.
        em = fm.charWidth('M');
        super.size();

        int w = width, a = ascent, d = descent;

        String s = getAttribute(14);
        if (!"".equals(s)) {
            try {
                w = (int) (Double.valueOf(s).doubleValue() * (double) em);
            } catch (NumberFormatException ex) {
            }
        }
        s = getAttribute(15);
        if (!"".equals(s)) {
            try {
                a = (int) (Double.valueOf(s).doubleValue() * (double) xheight);
            } catch (NumberFormatException ex) {
            }
        }
        s = getAttribute(16);
        if (!"".equals(s)) {
            try {
                d = (int) (Double.valueOf(getAttribute(16)).doubleValue()
                        * (double) xheight);
            } catch (NumberFormatException ex) {
            }
        }

        // The left space widens the box and is also where position() starts the first child: with
        // em 12, width '2.5' and left space '0.5', the width becomes 30 + 6 = 36.
        s = getAttribute(5);
        if (!"".equals(s)) {
            try {
                lspace_width = (int) (Double.valueOf(getAttribute(5)).doubleValue()
                        * (double) em);
                w += lspace_width;
            } catch (NumberFormatException ex) {
            }
        }

        width = w;
        ascent = a;
        descent = d;
        height = ascent + descent;
    }

    public void position() {
        // Children sit left to right from lspace_width, each top placed so its baseline meets this
        // box's ascent.
        int currentX = lspace_width;
        int size = children.size();

        for (int i = 0; i < size; i++) {
            Box child = getChild(i);
            child.setLeft(currentX);
            child.setTop(ascent - child.getAscent());
            currentX += child.widthIncrement();
        }
    }

    public void paint(Graphics g, int x, int y) {
        super.paint(g, x, y);
        // Records the absolute position on both the root and this box, after the root offsets.
        my_view.root.absleft = x + left + my_view.root.offsetx;
        my_view.root.abstop = y + top + my_view.root.offsety;
        absleft = x + left + my_view.root.offsetx;
        abstop = y + top + my_view.root.offsety;
    }

    /**
     * Stretch requests from the parent are ignored.
     */
    public void stretchTo(int asc, int desc) {

    }
}
