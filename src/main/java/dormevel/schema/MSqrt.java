/*
 * Lays out a radical's children as one row: size() measures them, stretches them and adds up their
 * widths, then adds the sign width and a padding; position() places them after the sign on a
 * shared baseline.
 */
package dormevel.schema;

/**
 * A radical without an index. Its children, one or several, are set in a row under the radical
 * sign, which MRoot paints.
 */
public class MSqrt extends MRoot {

    public MSqrt(Box parent) {
        super(parent);
        type = TYPE_LAYOUT;
    }

    public MSqrt() {
        super();
        type = TYPE_LAYOUT;
    }

    public void size() {
        int w = 0, a = 0, d = 0;
        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);

        // The row height must be known before any child is stretched, so this first pass only
        // records the largest ascent and descent.
        for (int i = 0; i < children.size(); i++) {
            Box child = getChild(i);
            child.depth = depth;
            child.layout();
            if (child.getAscent() > a) a = child.getAscent();
            if (child.getDescent() > d) d = child.getDescent();
        }
        // stretchy fences in the row grow to its height, as in an mrow
        for (int i = 0; i < children.size(); i++) {
            Box child = getChild(i);
            child.stretchTo(a, d);
            if (child.getAscent() > a) a = child.getAscent();
            if (child.getDescent() > d) d = child.getDescent();
            w += child.getWidth();
        }
        setfont(depth);

        sqr.setFont(sfn, my_view.getHandler().getComponent());
        // Padding is a tenth of the row width, at most 0.3 xheight and at least 2: w 50 with
        // xheight 10 gives 5, capped to 3.
        pad = (int) (0.1 * (double) w);
        if (pad > (int) (0.3 * (double) (xheight))) pad = (int) (0.3 * (double) (xheight));
        if (pad < 2) pad = 2;

        width = sqr.getWidth() + pad + w;
        ascent = (int) (a + 0.5 * (double) xheight);
        rad_ascent = ascent;
        descent = (int) (d + 0.2 * (double) xheight);
        if (descent < 0.6 * (double) xheight) descent = (int) (0.6 * (double) xheight);

        height = ascent + descent;
    }

    public void position() {
        // Children start half the padding, rounded up, after the sign, and each sits on the box's
        // baseline.
        int l = sqr.getWidth() + pad - pad / 2;
        for (int i = 0; i < children.size(); i++) {
            Box child = getChild(i);
            child.setLeft(l);
            child.setTop(ascent - child.getAscent());
            l += child.getWidth();
        }
    }
}
