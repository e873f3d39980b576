/*
 * Lays out a radical: child 0 is the radicand, sized at this depth, and child 1 the index, sized
 * two depth levels deeper. size() computes the sign's offset, the padding and the overbar height,
 * position() places both children from those values, and paint draws the sign and overbar around
 * them.
 */
package dormevel.schema;

import java.awt.Color;
import java.awt.Graphics;

import dormevel.fonts.CharRender;
import dormevel.fonts.ExtendedChar;

public class MRoot extends Box {

    ExtendedChar sqr;
    int rad_ascent, sqr_left, rad_left;
    int pad;

    public MRoot(Box parent) {
        super(parent);
        sqr = new ExtendedChar('\u221a', -1);
        type = TYPE_LAYOUT;
    }

    public MRoot() {
        sqr = new ExtendedChar('\u221a', -1);
    }

    public void size() {
        Box child = getChild(0);
        Box root_spec = getChild(1);

        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);

        child.depth = depth;
        child.layout();
        root_spec.depth = depth + 2;
        root_spec.layout();
        setfont(depth);

        sqr.setFont(sfn, my_view.getHandler().getComponent());
        // Gap between sign and radicand is 10 percent of the radicand width, capped at 0.3
        // x-height and at least 2: width 50 with x-height 10 gives 5, capped to 3.
        pad = (int) (0.1 * (double) (child.getWidth()));
        if (pad > (int) (0.3 * (double) (xheight))) pad = (int) (0.3 * (double) (xheight));
        if (pad < 2) pad = 2;

        width = sqr.getWidth() + pad + child.getWidth();
        sqr_left = 0;
        rad_left = 0;

        // The index may overlap the first 70 percent of the sign; a wider index pushes the sign
        // right by the excess (sign 10, index 12 gives sqr_left 5), and a narrower one is shifted
        // right to end at that mark.
        if (root_spec.getWidth() > (int) (0.7 * (double) (sqr.getWidth()))) {
            sqr_left = root_spec.getWidth() - (int) (0.7 * (double) (sqr.getWidth()));
            width += sqr_left;
        } else {
            rad_left = (int) (0.7 * (double) (sqr.getWidth())) - root_spec.getWidth();
        }

        // rad_ascent is the overbar height, half an x-height above the radicand; the ascent grows
        // if the index, whose bottom sits one x-height above the baseline, reaches higher.
        ascent = (int) (child.getAscent() + 0.5 * (double) xheight);
        rad_ascent = ascent;

        if (root_spec.getHeight() + xheight > ascent)
            ascent += root_spec.getHeight() + xheight - ascent;
        descent = (int) (child.getDescent() + 0.2 * (double) xheight);
        if (descent < 0.6 * (double) xheight) descent = (int) (0.6 * (double) xheight);

        height = ascent + descent;
    }

    public void position() {
        Box child = getChild(0);
        Box root_spec = getChild(1);
        root_spec.setTop(ascent - root_spec.getHeight() - xheight);
        root_spec.setLeft(rad_left);
        child.setTop(ascent - child.getAscent());
        // The radicand is right-aligned, leaving half the padding after it.
        child.setLeft(width - child.getWidth() - pad / 2);
    }

    public void stretchTo(int asc, int desc) {

    }

    public void paint(Graphics g, int x, int y) {
        int cx = left + x + my_view.root.offsetx;
        int cy = top + y + my_view.root.offsety;
        super.paint(g, x, y);
        // The sign spans from the descent up to the overbar and is drawn with y at the box bottom.
        sqr.setHeight(descent + rad_ascent);

        if (reverse_video)
            CharRender.paint(g, sqr, cx + sqr_left, cy + height, bgcolor, fgcolor, my_view.getHandler().getComponent());
        else CharRender.paint(g, sqr, cx + sqr_left, cy + height, fgcolor, bgcolor, my_view.getHandler().getComponent());

        if (reverse_video) g.setColor(bgcolor);
        else g.setColor(fgcolor);

        // The overbar starts where the sign ends and runs to the right edge, with y clamped at 0;
        // when sqr.getSize() exceeds 4 a second line one pixel lower thickens it.
        int yt = (cy + ascent - rad_ascent) > 0 ? (cy + ascent - rad_ascent) : 0;

        g.drawLine(cx + sqr_left + sqr.getWidth(), yt, cx + width, yt);
        if (sqr.getSize() > 4)
            g.drawLine(cx + sqr_left + sqr.getWidth(), yt + 1, cx + width, yt + 1);

        g.setColor(Color.black);

        my_view.root.absleft = x + left + my_view.root.offsetx;
        my_view.root.abstop = y + top + my_view.root.offsety;
    }
}
