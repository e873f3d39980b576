/*
 * Fills the six-by-six fontinfo table inherited from SymFont when an instance is built. In every
 * row only column 3 holds text, the same seven-character escape string, and all other cells are
 * empty strings.
 */
package dormevel.symfonts;

public final class sym10 extends SymFont
{

	public sym10()
	{
		// A new array replaces any table the field held before. Each of the 36 cells is assigned
		// below, so none is left null for code that reads it.
		fontinfo = new String[6][6];
		fontinfo[0][0] = "";
		fontinfo[0][1] = "";
		fontinfo[0][2] = "";
		fontinfo[0][3] = "\002\002\002\002\002\002\002";
		fontinfo[0][4] = "";
		fontinfo[0][5] = "";
		fontinfo[1][0] = "";
		fontinfo[1][1] = "";
		fontinfo[1][2] = "";
		fontinfo[1][3] = "\002\002\002\002\002\002\002";
		fontinfo[1][4] = "";
		fontinfo[1][5] = "";
		fontinfo[2][0] = "";
		fontinfo[2][1] = "";
		fontinfo[2][2] = "";
		fontinfo[2][3] = "\002\002\002\002\002\002\002";
		fontinfo[2][4] = "";
		fontinfo[2][5] = "";
		fontinfo[2][5] += "";
		fontinfo[3][0] = "";
		fontinfo[3][1] = "";
		fontinfo[3][2] = "";
		fontinfo[3][3] = "\002\002\002\002\002\002\002";
		fontinfo[3][4] = "";
		fontinfo[3][5] = "";
		fontinfo[4][0] = "";
		fontinfo[4][1] = "";
		fontinfo[4][2] = "";
		fontinfo[4][3] = "\002\002\002\002\002\002\002";
		fontinfo[4][4] = "";
		fontinfo[4][5] = "";
		fontinfo[5][0] = "";
		fontinfo[5][1] = "";
		fontinfo[5][2] = "";
		fontinfo[5][3] = "\002\002\002\002\002\002\002";
		fontinfo[5][4] = "";
		fontinfo[5][5] = "";
	}
}
