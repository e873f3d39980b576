package dormevel.schema;

/**
 * Children are base, under script and over script. Limits of a movable-limits operator outside
 * display style are set as sub- and superscripts instead.
 */
public class MUnderover extends MScripts {

    public MUnderover(Box parent) {
        super(parent);
        type = TYPE_SCRIPT;
    }

    public MUnderover() {
        type = TYPE_SCRIPT;
    }

    /**
     * The under script is one level deeper than the base; so is the over script, unless it is an
     * accent, which keeps the size of the base.
     */
    void setChildDepths() {
        base.depth = depth;
        low.depth = depth + 1;
        // Accent set on this element or on the over script keeps the over script at the base's
        // size.
        if ("true".equals(getAttribute(28)) || "true".equals(high.getAttribute(28)))
            high.depth = depth;
        else
            high.depth = depth + 1;
    }

    /**
     * Stretchy operator scripts, such as wide accents and braces, take the width of the base. An
     * empty script adds no gap.
     */
    void sizeScripts() {
        // Movable limits outside display style are laid out as sub- and superscripts.
        if (move_scripts) {
            sizeSubSup();
            return;
        }
        // Stretched before sizeUnderOver, so their new widths are counted.
        if (low instanceof MO) ((MO) low).widthTo(truebasewidth);
        if (high instanceof MO) ((MO) high).widthTo(truebasewidth);
        // E.g. xheight 10 gives a gap of 2; a script of height 0 gets none.
        int gap = (int) (0.2 * xheight);
        sizeUnderOver(low.getHeight() == 0 ? 0 : gap, high.getHeight() == 0 ? 0 : gap);
    }

    public void position() {
        if (move_scripts) positionSubSup();
        else positionUnderOver();
    }

    public void stretchTo(int asc, int desc) {
        if (!stretchy)
            return;
        // The base grows first, then the scripts are re-sized to it and everything is placed
        // again.
        base.stretchTo(asc, desc);
        sizeScripts();
        position();
    }
}
