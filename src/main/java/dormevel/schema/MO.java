/*
 * Sizes and paints a single operator token: its text is looked up in OperatorDictionary under a
 * key chosen from an explicit attribute or from the token's position in its row, and attribute
 * values then override the dictionary's spacing, stretch, size and accent flags. size() must run
 * before widthTo, stretchTo or paint, because it fills op, data and the metrics those methods
 * read. A parent layout can then call widthTo or stretchTo to grow a stretchy glyph, and paint
 * rebuilds that glyph at the box's final size. getAttributeString lets the dictionary supply
 * defaults for the attributes at indices 7 and 28.
 */
package dormevel.schema;

import java.awt.Graphics;
import java.util.EmptyStackException;
import java.util.Hashtable;

import dormevel.constants.AttributeConstants;
import dormevel.constants.CharConstants;
import dormevel.constants.OperatorDictionary;
import dormevel.constants.OperatorProperty;
import dormevel.fonts.CharRender;
import dormevel.fonts.ExtendedChar;
import dormevel.util.OutputHandler;

public class MO extends Box implements CharConstants {
    /**
     * Dictionary properties for this operator; size() reassigns it through dictLookUp and then
     * rescales its lspace and rspace in place to pixels.
     */
    OperatorProperty op;
    /**
     * Set once dictLookUp has run, so getAttributeString does not repeat the lookup.
     */
    boolean opSet = false;

    public MO(Box parent) {
        super(parent);
        type = TYPE_TOKEN;
    }

    public MO() {
        super();
    }

    /**
     * A value of 'prefix' or 'infix' at attribute index 13 looks up the plain text, 'postfix'
     * looks up the text after '_post_', and anything else falls back to the position rule below.
     */
    public void dictLookUp() {

        String text = udata;
        // Empty text is looked up as U+FFFD, the Unicode replacement character.
        if ("".equals(udata)) text = new Character((char) 0xfffd).toString();
        String pf = getAttribute(13);

        if (pf != null && "prefix".equals(pf)) {
            op = OperatorDictionary.lookUp("" + text);
        } else if (pf != null && "postfix".equals(pf)) {
            op = OperatorDictionary.lookUp("_post_" + text);
        } else if (pf != null && "infix".equals(pf)) {
            op = OperatorDictionary.lookUp(text);
        } else {
            // climb past script and style wrappers to find the operator's place in its row
            Box b = this;
            // parentCheck matches the parent's exact class name, so a subclass of a listed
            // wrapper, such as MRow extending MStyle, stops the climb; b.parent must exist at
            // every step.
            while (parentCheck(b))
                b = b.parent;
            // A lone child uses the plain key although it is also first and last; otherwise the
            // last of three children (box_id 2 == 3 - 1) gets the '_post_' key, and first or
            // middle children get the plain key.
            if (b.parent.getNumChildren() == 1) {
                op = OperatorDictionary.lookUp(text);
            } else if (b.box_id == 0) {
                op = OperatorDictionary.lookUp("" + text);
            } else if (b.box_id == b.parent.getNumChildren() - 1) {
                op = OperatorDictionary.lookUp("_post_" + text);
            } else {
                op = OperatorDictionary.lookUp(text);
            }
        }
        opSet = true;
    }


    /**
     * Order matters: the lookup must precede the flag overrides, data[0] must hold its final
     * character before setfont checks it for italics, and the font must be set before the spacing
     * and glyph measurements use fm.
     */
    public void size() {
        int i = 0;
        ascent = 0;
        descent = 0;
        height = 0;
        width = 0;
        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);

        String dstyle = getAttribute(21);
        // i first flags the large-operator substitution below and is later reused as the loop
        // index.
        if (dstyle != null && "true".equals(dstyle))
            i = 1;

        setData();
        dictLookUp();

        String flag = getAttribute(12);
        // Each flag override acts only on the exact values 'true' or 'false'; any other non-empty
        // value keeps the dictionary setting.
        if (flag.length() > 0) {
            if ("true".equals(flag)) op.movescripts = true;
            if ("false".equals(flag)) op.movescripts = false;
        }

        flag = getAttribute(11);
        if (flag.length() > 0) {
            if ("true".equals(flag)) op.large = true;
            if ("false".equals(flag)) op.large = false;
        }
        flag = getAttribute(28);
        if (flag.length() > 0) {
            if ("true".equals(flag)) op.accent = true;
            if ("false".equals(flag)) op.accent = false;
        }

        ExtendedChar c;
        try {
            c = data[0];
        } catch (ArrayIndexOutOfBoundsException ex) {
            c = new ExtendedChar((char) 0xfffd, -1);
            data = new ExtendedChar[1];
            data[0] = c;
        }
        // Hyphen-minus, plus and equals are rebuilt with second argument 5, the hyphen as U+2013,
        // and '|' becomes U+2223; the result is stored back at data[0] only after the
        // large-operator step.
        switch (c.getChar()) {
            case 0x002d:
                c = new ExtendedChar('\u2013', 5);
                break;
            case 0x002b:
                c = new ExtendedChar('+', 5);
                break;
            case 0x003d:
                c = new ExtendedChar('=', 5);
                break;
            case '|':
                c = new ExtendedChar('\u2223', -1);
                break;
            default:
                break;
        }

        String s = getAttribute(7);
        if (s.length() > 0) {
            if ("true".equals(s)) op.stretchy = true;
            if ("false".equals(s)) op.stretchy = false;
        }

        // only the characters CharRender can draw at any size stretch
        if ("()[]{}\u0302\u0303\u0304\u0307\u0308\u030c\u21c0\u221a\u2223\u2308\u2309\u230a\u230b\u2329\u232a\uee17\uf612\uf613".indexOf(c.getChar()) == -1) op.stretchy = false;

        // When the value at index 21 is 'true' and the operator is large, n-ary operators such as
        // U+2211 and the integrals U+222B to U+222E are swapped for other code points with second
        // argument 9; other characters stay as they are.
        if (i != 0 && op.large) {
            switch (c.getChar()) {
                case 0x220f:
                    c = new ExtendedChar('\uee06', 9);
                    break;
                case 0x2210:
                    c = new ExtendedChar('\uee18', 9);
                    break;
                case 0x2211:
                    c = new ExtendedChar('\uee05', 9);
                    break;
                case 0x2227:
                    c = new ExtendedChar('\u22c0', 9);
                    break;
                case 0x2229:
                    c = new ExtendedChar('\u22c2', 9);
                    break;
                case 0x222a:
                    c = new ExtendedChar('\u22c3', 9);
                    break;
                case 0x222b:
                    c = new ExtendedChar('\uee07', 9);
                    break;
                case 0x222c:
                    c = new ExtendedChar('\uee21', 9);
                    break;
                case 0x222d:
                    c = new ExtendedChar('\uee22', 9);
                    break;
                case 0x222e:
                    c = new ExtendedChar('\uee08', 9);
                    break;
                case 0x2295:
                    c = new ExtendedChar('\uee0a', 9);
                    break;
                case 0x2297:
                    c = new ExtendedChar('\uee09', 9);
                    break;
            }
        }


        data[0] = c;

        setfont(depth);
        // When there is no local value at index 0 and the inherited one is 'X', the depth-based
        // font from setfont stands; otherwise the value is parsed as a raw font number, and a
        // non-numeric value is ignored.
        if (attributes[0] == null && attribute_stack[0].peek().toString().equals("X")) {
        } else {
            String font = getAttribute(0);
            try {
                setrawfont(Integer.parseInt(font));
            } catch (NumberFormatException ex) {
            }
        }


        String lspaceValue = getAttribute(5);
        String rspaceValue = getAttribute(6);

        // An explicit space is a multiple of the width of 'M'; a dictionary value counts as tenths
        // of it, so with 'M' 12 pixels wide and op.lspace 3, 12 * 3 / 10 gives 3 pixels after
        // integer division.
        if (lspaceValue.length() > 0)
            op.lspace = (int) (fm.charWidth('M') * Double.valueOf(lspaceValue).doubleValue());
        else op.lspace = fm.charWidth('M') * op.lspace / 10;

        if (rspaceValue.length() > 0)
            op.rspace = (int) (fm.charWidth('M') * Double.valueOf(rspaceValue).doubleValue());
        else op.rspace = fm.charWidth('M') * op.rspace / 10;


        // Nested operators get half the spacing, with integer division, so 5 becomes 2.
        if (depth > 0) {
            op.lspace = op.lspace / 2;
            op.rspace = op.rspace / 2;
        }

        // Ascent and descent become the largest among the characters and width their sum plus both
        // spaces; each character is measured in fn when is_system is set, otherwise in sfn.
        for (i = 0; i < data.length; i++) {
            c = data[i];
            if (c.is_system)
                c.setFont(fn, my_view.getHandler().getComponent());
            else c.setFont(sfn, my_view.getHandler().getComponent());
            int asc = c.getAscent();
            int desc = c.getDescent();
            if (asc > ascent) ascent = asc;
            if (desc > descent) descent = desc;
            width += c.getWidth();
        }
        width += (op.lspace + op.rspace);
        height = ascent + descent;
    }

    /**
     * Italic is switched on for the integral signs U+222B to U+222E and their large substitutes,
     * which is why size() stores data[0] before calling this.
     */
    public void setfont(int depth) {
        super.setfont(resolveDepth(depth));
        switch (data[0].getChar()) {
            case 0x222b:
            case 0x222c:
            case 0x222d:
            case 0x222e:
            case 0xee07:
            case 0xee08:
            case 0xee21:
            case 0xee22:
                italic = true;
            default:
                break;
        }
    }

    /**
     * A stretchy operator takes the requested width exactly, while ascent and descent scale by the
     * width ratio clamped to 0.8..1.25: widening 20 to 40 pixels gives ratio 2, clamped to 1.25,
     * so an ascent of 10 becomes 12.
     */
    public void widthTo(int width) {
        if (!op.stretchy) return;
        double ratio = (double) width / (double) this.width;
        if (ratio > 1.25) ratio = 1.25;
        if (ratio < 0.8) ratio = 0.8;

        this.width = width;
        ascent = (int) (ascent * ratio);
        descent = (int) (descent * ratio);
        height = ascent + descent;
    }


    /**
     * Symmetric operators shift the target span by half the x-height, others by half of asc -
     * desc, and then both parts are set to the larger; with asc 30, desc 10 and x-height 8, the
     * symmetric case gives x = 4 and 26/14, so both become 26.
     */
    public void stretchTo(int asc, int desc) {
        int x = 0;
        if (op.stretchy) {
            String s = getAttribute(8);
            if (s.length() == 0) s = op.symmetric ? "true" : "false";
            if ("false".equals(s))
                x = (asc - desc) / 2;
            else x = (int) (0.5 * xheight);

            asc = asc - x;
            desc = desc + x;
            if (asc > desc) desc = asc;
            else asc = desc;

            double minsize = 0;

            // When the resolved value parses but the raw text at index 10 does not, the value is
            // rescaled by xheight / height into a multiple of the glyph's own height; if the
            // resolved value fails to parse, the dictionary minsize is used.
            String rawmin = getAttributeString(10);
            String mstr = getAttribute(10);
            try {
                minsize = Double.valueOf(mstr).doubleValue();
                try {
                    Double.valueOf(rawmin.trim()).doubleValue();
                } catch (Exception e2) {
                    minsize = minsize * (double) xheight / (double) height;
                }
            } catch (Exception e1) {
                minsize = op.minsize;
            }

            double maxsize = 10000.0;

            String rawmax = getAttributeString(9);
            mstr = getAttribute(9);
            // 'infinity' becomes empty, so the parse fails and op.maxsize applies; the 10000.0
            // start value is always replaced.
            mstr = mstr.equals("infinity") ? "" : mstr;
            try {
                maxsize = Double.valueOf(mstr).doubleValue();
                try {
                    Double.valueOf(rawmax.trim()).doubleValue();
                } catch (Exception e2) {
                    maxsize = maxsize * (double) xheight / (double) height;
                }
            } catch (Exception e1) {
                maxsize = op.maxsize;
            }


            // minsize and maxsize are multiples of the unstretched height, and a clamped span is
            // split in half, the descent taking any remainder.
            if ((asc + desc) < (minsize * (double) height)) {

                asc = (int) (minsize * (double) height / 2.0);
                desc = (int) (minsize * (double) height - (double) asc);
            }
            if ((asc + desc) > (maxsize * (double) height)) {
                asc = (int) (maxsize * (double) height / 2.0);
                desc = (int) (maxsize * (double) height - (double) asc);
            }

            // Metrics change only when more than 2 pixels off the target; x is added back to the
            // ascent and taken from the descent to undo the shift, and the result is enlarged by 6
            // percent.
            if (Math.abs(descent - desc + x) > 2)
                descent = (int) (1.06 * (desc - x));
            if (Math.abs(ascent - asc - x) > 2)
                ascent = (int) (1.06 * (asc + x));

            height = ascent + descent;
        }
    }

    /**
     * Takes a local attribute first, then the top of the inherited stack, then the default; for
     * indices 7 and 28 a set stretchy or accent flag in the dictionary turns the default into
     * 'true', looking the operator up first if that has not happened yet.
     */
    public String getAttributeString(int i) {
        String s = null;
        if (attributes[i] != null) s = attributes[i];
        else
            try {
                s = (String) attribute_stack[i].peek();
            } catch (EmptyStackException ex) {
                s = AttributeConstants.defaultValue[i];
                if (i == 28) {
                    if (!opSet) dictLookUp();
                    if (op.accent) {
                        s = "true";
                    }
                }
                if (i == 7) {
                    if (!opSet) dictLookUp();
                    if (op.stretchy) {
                        s = "true";
                    }
                }
            }

        // Values come back lowercased and trimmed, so comparisons with 'true' and 'false' ignore
        // case and surrounding spaces.
        if (s != null) s = s.toLowerCase();
        return s.trim();
    }


    public void paint(Graphics g, int x, int y) {
        paintBackground(g, x, y);
        int cx = x + left + my_view.root.offsetx + op.lspace;
        ExtendedChar c = data[0];
        // A single stretchy character whose own metrics differ from the box's is rebuilt at the
        // box height and ascent, with the width minus both spaces, so CharRender draws it
        // stretched; data[0] itself is left unchanged.
        if (data.length == 1 && op.stretchy) {
            int glyphWidth = width - op.lspace - op.rspace;
            if (c.getAscent() != ascent || c.getDescent() != descent || c.getWidth() != glyphWidth) {
                c = new ExtendedChar(c.getChar(), -1);
                c.setFont(sfn, my_view.getHandler().getComponent());
                c.setHeight(height);
                c.setWidth(glyphWidth);
                c.setAscent(ascent);
            }
        }
        // Reverse video swaps foreground and background; the baseline is the box top plus ascent,
        // shifted by the root's current offsets.
        if (reverse_video)
            CharRender.paint(g, c, cx, y + top + my_view.root.offsety + ascent, bgcolor, fgcolor, my_view.getHandler().getComponent());
        else CharRender.paint(g, c, cx, y + top + my_view.root.offsety + ascent, fgcolor, bgcolor, my_view.getHandler().getComponent());
        cx += c.getWidth();


        for (int i = 1; i < data.length; i++) {
            c = data[i];
            if (reverse_video)
                CharRender.paint(g, c, cx, y + top + my_view.root.offsety + ascent, bgcolor, fgcolor, my_view.getHandler().getComponent());
            else CharRender.paint(g, c, cx, y + top + my_view.root.offsety + ascent, fgcolor, bgcolor, my_view.getHandler().getComponent());
            cx += c.getWidth();
        }
        absleft = x + left + my_view.root.offsetx;
        abstop = y + top + my_view.root.offsety;
    }

    /**
     * A property set here lasts only until the next size(), whose dictLookUp replaces it.
     */
    public void setProperty(OperatorProperty prop) {
        op = prop;
    }

    public void printSelected(String ws, OutputHandler out, boolean selected) {
        // Prints when not selected or in reverse video, through the peer if there is one, else as
        // one element wrapping adata; a selected box outside reverse video prints nothing.
        if (!selected || reverse_video)
            if (my_peer != null) my_peer.printSelected(ws, out, selected);
            else out.println(ws + make_head() + adata + "</" + make_tag() + ">");
    }

    /**
     * Only the keys, fully qualified wrapper class names, are used; each value is the table
     * itself.
     */
    private static Hashtable parentCheck = new Hashtable();

    static {
        parentCheck.put("dormevel.schema.MSubsup", parentCheck);
        parentCheck.put("dormevel.schema.MSub", parentCheck);
        parentCheck.put("dormevel.schema.MSup", parentCheck);
        parentCheck.put("dormevel.schema.MUnderover", parentCheck);
        parentCheck.put("dormevel.schema.MUnder", parentCheck);
        parentCheck.put("dormevel.schema.MOver", parentCheck);
        parentCheck.put("dormevel.schema.MMultiscripts", parentCheck);
        parentCheck.put("dormevel.schema.MStyle", parentCheck);
    }

    private boolean parentCheck(Box b) {
        return (parentCheck.containsKey(b.parent.getClass().getName()));
    }
}
