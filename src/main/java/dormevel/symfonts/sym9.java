/*
 * A SymFont subclass whose constructor builds its inherited fontinfo table as a six-by-six grid of
 * strings.
 */
package dormevel.symfonts;

public final class sym9 extends SymFont {
  public sym9() {
    // Java fills a new String array with null, so the assignments below are what leave every cell
    // non-null.
    this.fontinfo = new String[6][6];
    // Rows are filled from 0 to 5, and within each row columns 0 to 5, for 36 cells in all.
    this.fontinfo[0][0] = "";
    this.fontinfo[0][1] = "";
    this.fontinfo[0][2] = "";
    this.fontinfo[0][3] = "";
    this.fontinfo[0][4] = "";
    this.fontinfo[0][5] = "";
    this.fontinfo[1][0] = "";
    this.fontinfo[1][1] = "";
    this.fontinfo[1][2] = "";
    this.fontinfo[1][3] = "";
    this.fontinfo[1][4] = "";
    this.fontinfo[1][5] = "";
    this.fontinfo[2][0] = "";
    this.fontinfo[2][1] = "";
    this.fontinfo[2][2] = "";
    this.fontinfo[2][3] = "";
    this.fontinfo[2][4] = "";
    this.fontinfo[2][5] = "";
    this.fontinfo[3][0] = "";
    this.fontinfo[3][1] = "";
    this.fontinfo[3][2] = "";
    this.fontinfo[3][3] = "";
    this.fontinfo[3][4] = "";
    this.fontinfo[3][5] = "";
    this.fontinfo[4][0] = "";
    this.fontinfo[4][1] = "";
    this.fontinfo[4][2] = "";
    this.fontinfo[4][3] = "";
    this.fontinfo[4][4] = "";
    this.fontinfo[4][5] = "";
    // Last row; once it is filled, no cell of the table is null.
    this.fontinfo[5][0] = "";
    this.fontinfo[5][1] = "";
    this.fontinfo[5][2] = "";
    this.fontinfo[5][3] = "";
    this.fontinfo[5][4] = "";
    this.fontinfo[5][5] = "";
  }
}
