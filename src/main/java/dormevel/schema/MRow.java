/*
 * Lays out children left to right on one baseline using MStyle's sizing, and while painting wraps
 * to a new line when a child would cross the component's right edge.
 */
package dormevel.schema;

import java.awt.Graphics;

public class MRow extends MStyle {

    public MRow(Box parent) {
        super(parent);
        type = TYPE_CONTAINER | TYPE_LAYOUT;
    }

    public MRow() {
        super();
        type = TYPE_CONTAINER | TYPE_LAYOUT;
    }

    public void position() {
        int cx = 0;
        int cy = 0;
        int size = children.size();

        my_view.getHandler().size();
        setfont(depth);
        fm.charWidth('x');
        for (int i = 0; i < size; i++) {
            Box child = getChild(i);
            child.setLeft(cx);
            child.setTop(ascent - child.getAscent() + cy);
            cx += child.widthIncrement();
        }
    }

    public void size() {
        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);
        super.size();
        // Children are stretched to the row's own height through MStyle's stretchTo, while MRow's
        // override ignores stretch requests from its parent.
        super.stretchTo(ascent, descent);
        if (children.size() == 1) italic = getChild(0).isItalic();
    }

    public void stretchTo(int asc, int desc) {

    }


    public void paint(Graphics g, int x, int y) {
        paintBackground(g, x, y);

        for (int i = 0; i < children.size(); i++) {
            Box child = getChild(i);
            // On overflow with line breaking on, a child that is not itself an MRow moves the root
            // offsets so it starts 1.3 x-height from the left and one root height plus 5 pixels
            // lower: at x + left + child left = 200 with x-height 10, offsetx becomes 13 - 200, so
            // the child lands at 13.
            if (my_view.linebreak &&
                    (x + left + my_view.root.offsetx + child.getLeft() + child.getWidth()) > (my_view.getHandler().size().width) &&
                    getParent() != null) {
                if (!child.getClass().getName().equals("dormevel.schema.MRow")) {
                    my_view.root.offsetx = (int) (1.3 * (double) xheight) - (x + left + child.getLeft());
                    my_view.root.offsety += 5 + my_view.root.getHeight();
                }
            }
            child.paint(g, x + left, y + top);
        }

        absleft = x + left + my_view.root.offsetx;
        abstop = y + top + my_view.root.offsety;
    }
}
