/*
 * Fills a six-by-six string table when the font is constructed. In every row only the third column
 * (index 2) holds data: thirteen copies of one character, a different character per row. All other
 * cells are empty strings.
 */
package dormevel.symfonts;

/**
 * Symbol font data table with six glyph rows of six entries each.
 */
public final class sym22 extends SymFont {
	/**
	 * Default constructor.
	 */
	public sym22() {
        // Creates a fresh six-by-six array in fontinfo, and every cell below is then assigned, so
        // no cell is left null.
        fontinfo = new String[6][6];
        fontinfo[0][0] = "";
        fontinfo[0][1] = "";
        // Index 2 is the only non-empty column. Each string there is thirteen characters long.
        fontinfo[0][2] = "\n\n\n\n\n\n\n\n\n\n\n\n\n";
        fontinfo[0][3] = "";
        fontinfo[0][4] = "";
        fontinfo[0][5] = "";
        fontinfo[1][0] = "";
        fontinfo[1][1] = "";
        fontinfo[1][2] = "\r\r\r\r\r\r\r\r\r\r\r\r\r";
        fontinfo[1][3] = "";
        fontinfo[1][4] = "";
        fontinfo[1][5] = "";
        fontinfo[2][0] = "";
        fontinfo[2][1] = "";
        fontinfo[2][2] = "\u0010\u0010\u0010\u0010\u0010\u0010\u0010\u0010\u0010\u0010\u0010\u0010\u0010";
        fontinfo[2][3] = "";
        fontinfo[2][4] = "";
        fontinfo[2][5] = "";
        fontinfo[3][0] = "";
        fontinfo[3][1] = "";
        fontinfo[3][2] = "\u0013\u0013\u0013\u0013\u0013\u0013\u0013\u0013\u0013\u0013\u0013\u0013\u0013";
        fontinfo[3][3] = "";
        fontinfo[3][4] = "";
        fontinfo[3][5] = "";
        fontinfo[4][0] = "";
        fontinfo[4][1] = "";
        fontinfo[4][2] = "\u0017\u0017\u0017\u0017\u0017\u0017\u0017\u0017\u0017\u0017\u0017\u0017\u0017";
        fontinfo[4][3] = "";
        fontinfo[4][4] = "";
        fontinfo[4][5] = "";
        fontinfo[4][5] += "";
        fontinfo[5][0] = "";
        fontinfo[5][1] = "";
        // Row 5 is the last row of the table and follows the same pattern.
        fontinfo[5][2] = "\u001c\u001c\u001c\u001c\u001c\u001c\u001c\u001c\u001c\u001c\u001c\u001c\u001c";
        fontinfo[5][3] = "";
        fontinfo[5][4] = "";
        fontinfo[5][5] = "";
	}
}
