/*
 * Reserves space for its children, resized by attributes as in MPadded, and by default paints
 * nothing. A one-character value at attribute index 48 makes the children visible and collapses
 * one dimension, while currentx and currenty set where position() places them.
 */
package dormevel.schema;

import java.awt.Graphics;

public class MPhantom extends Box {

    boolean phantom = true;
    int currentx, currenty, em;

    public MPhantom(Box parent) {
        super(parent);
        type = TYPE_CONTAINER | TYPE_LAYOUT;
    }

    public MPhantom() {
        super();
        type = TYPE_CONTAINER | TYPE_LAYOUT;
    }

    public void size() {
        width = 0;
        ascent = 0;
        descent = 0;
        setfont(depth);
        em = fm.charWidth('M');
        super.size();

        String s = getAttribute(14);
        if (!"".equals(s)) {
            try {
                width = (int) (Double.valueOf(s).doubleValue() * em);
            } catch (NumberFormatException ex) {
            }
        }
        s = getAttribute(15);
        if (!"".equals(s)) {
            try {
                ascent = (int) (Double.valueOf(s).doubleValue() * xheight);
            } catch (NumberFormatException ex) {
            }
        }

        s = getAttribute(16);
        if (!"".equals(s)) {
            try {
                descent = (int) (Double.valueOf(getAttribute(16)).doubleValue() * xheight);
            } catch (NumberFormatException ex) {
            }
        }
        height = ascent + descent;

        // 'l' moves the children left by the box width and zeroes it, so they extend left of the
        // origin (width 30 gives currentx -30); 'r' only zeroes the width; 'u' and 'd' zero the
        // height, putting baselines at -descent or at the former ascent; any other character only
        // turns painting on.
        s = getAttribute(48);
        if (s != null && s.length() == 1) {
            phantom = false;
            currenty = ascent;
            switch (s.charAt(0)) {
                case 'l':
                    currentx = -width;
                    width = 0;
                    break;
                case 'r':
                    width = 0;
                    break;
                case 'u':
                    currenty = -descent;
                    ascent = 0;
                    descent = 0;
                    height = 0;
                    break;
                case 'd':
                    ascent = 0;
                    descent = 0;
                    height = 0;
                    break;
                default:
                    break;
            }
        }
    }

    public void position() {
        int cx = currentx;
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Box b = getChild(i);
            b.setLeft(cx);
            b.setTop(currenty - b.getAscent());
            cx += b.widthIncrement();
        }
    }

    public void paint(Graphics g, int x, int y) {
        // Children are drawn only once attribute 48 has turned phantom off; the position is
        // recorded either way.
        if (!phantom) super.paint(g, x, y);
        my_view.root.absleft = x + left + my_view.root.offsetx;
        my_view.root.abstop = y + top + my_view.root.offsety;
        absleft = x + left + my_view.root.offsetx;
        abstop = y + top + my_view.root.offsety;
    }

    /**
     * Stretch requests are ignored.
     */
    public void stretchTo(int asc, int desc) {

    }
}
