/*
 * Describes a symbol font by filling the inherited fontinfo field with a six-by-six table of
 * string literals when the object is built.
 */
package dormevel.symfonts;

final public class
sym24 extends SymFont {
    public sym24() {
	// Allocates a new 6-by-6 table; all 36 cells are assigned below, so none is null once the
	// constructor returns.
	fontinfo = new String[6][6];

	fontinfo[0][0] = new String("");
	fontinfo[0][1] = new String("");
	fontinfo[0][2] = new String("");
	fontinfo[0][3] = new String("");
	fontinfo[0][4] = new String("");
	fontinfo[0][5] = new String("");

	fontinfo[1][0] = new String("");
	fontinfo[1][1] = new String("");
	fontinfo[1][2] = new String("");
	fontinfo[1][3] = new String("");
	fontinfo[1][4] = new String("");
	fontinfo[1][5] = new String("");
	// Joins a second literal onto this cell, so it must come after the plain assignment above,
	// which would otherwise overwrite the appended part.
	fontinfo[1][5] += new String("");

	fontinfo[2][0] = new String("");
	fontinfo[2][1] = new String("");
	fontinfo[2][2] = new String("");
	fontinfo[2][3] = new String("");
	fontinfo[2][4] = new String("");
	fontinfo[2][5] = new String("");

	fontinfo[3][0] = new String("");
	fontinfo[3][1] = new String("");
	fontinfo[3][2] = new String("");
	fontinfo[3][3] = new String("");
	fontinfo[3][4] = new String("");
	fontinfo[3][5] = new String("");

	fontinfo[4][0] = new String("");
	fontinfo[4][1] = new String("");
	fontinfo[4][2] = new String("");
	fontinfo[4][3] = new String("");
	fontinfo[4][4] = new String("");
	fontinfo[4][5] = new String("");
	fontinfo[5][0] = new String("");
	fontinfo[5][1] = new String("");
	fontinfo[5][2] = new String("");
	fontinfo[5][3] = new String("");
	fontinfo[5][4] = new String("");
	fontinfo[5][5] = new String("");
    }
}
