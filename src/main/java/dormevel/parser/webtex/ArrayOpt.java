package dormevel.parser.webtex;

import java.util.StringTokenizer;

/**
 * An \arrayopts, \rowopts or \cellopts option turned into the attribute
 * slot and value that MTable, MTr and MTd read. Throws an exception for
 * an unknown option, one the element does not take, or a bad value.
 */
class ArrayOpt {
    /** attribute slot to set */
    int index;
    /** attribute value */
    String value;

    /** option names; the slot of names[i] is 29 + i */
    private static final String[] names = {
        "align", "rowalign", "colalign", "rowspacing", "columnspacing", "rowlines",
        "collines", "frame", "framespacing", "equalrows", "equalcols", "rowspan", "colspan"};

    /** element types taking each option: 0 array, 1 row, 2 cell */
    private static final String[] types = {
        "0", "012", "012", "0", "0", "0", "0", "0", "0", "0", "0", "2", "2"};

    /** allowed words of each option; null for numbers */
    private static final String[] words = {
        "top bottom center baseline axis", "top bottom center baseline axis", "left center right",
        null, null, "none solid dashed", "none solid dashed", "none solid dashed", null,
        "true false", "true false", null, null};

    /**
     * @param option option name with its backslash, e.g. "\colalign"
     * @param value option value, e.g. "left right" or the short form "l r"
     * @param type 0 for array, 1 for row options, 2 for cell
     */
    ArrayOpt(String option, String value, int type) {
        int i = 0;
        while (!option.equals("\\" + names[i])) {
            i++;   // an unknown name runs off the end of names
        }
        // type 1 finds '1' in "012": rowalign is accepted for arrays, rows and cells, rowspan only
        // for cells.
        if (types[i].indexOf('0' + type) < 0) {
            throw new IllegalArgumentException(option);
        }
        // E.g. "\rowalign" is slot 30, which MTr passes to dims.startRow.
        index = 29 + i;

        StringBuffer buf = new StringBuffer();
        StringTokenizer st = new StringTokenizer(value);
        while (st.hasMoreTokens()) {
            String v = st.nextToken();
            // For align only the first word is a keyword; the rest is a row number: "c 2" gives
            // "center 2".
            if (words[i] == null || (i == 0 && buf.length() > 0)) {
                // spans and the row number of align are integers, spacings decimals
                if (i == 0 || i > 10) {
                    // Parsed only to check it; a NumberFormatException is an
                    // IllegalArgumentException, and the text is kept as typed.
                    Integer.parseInt(v);
                } else {
                    Float.valueOf(v);
                }
            } else {
                v = word(words[i], v.toLowerCase());
            }
            // Words are rejoined with single spaces; a blank value gives "".
            buf.append(buf.length() > 0 ? " " : "").append(v);
        }
        this.value = buf.toString();
    }

    /** the allowed word equal to v, or whose first letter v is */
    private static String word(String allowed, String v) {
        StringTokenizer st = new StringTokenizer(allowed);
        while (st.hasMoreTokens()) {
            String w = st.nextToken();
            // A single letter takes the first word starting with it: for align "b" gives "bottom",
            // not "baseline".
            if (w.equals(v) || (v.length() == 1 && w.charAt(0) == v.charAt(0))) {
                return w;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
