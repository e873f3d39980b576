/*
 * Defines a final SymFont subclass whose only work is its constructor, which gives the inherited
 * fontinfo field a new six by six String table and assigns every cell.
 */
package dormevel.symfonts;

public final class sym13 extends SymFont {

 public sym13() {
   // The table is indexed as fontinfo[row][column], both 0 to 5; each of its 36 cells is set
   // below, so none stays null.
   fontinfo = new String[0x6][0x6];
   fontinfo[0][0] = "";
   fontinfo[0][1] = "";
   fontinfo[0][2] = "";
   fontinfo[0][3] = "";
   fontinfo[0][4] = "";
   fontinfo[0][5] = "";
   fontinfo[0x1][0] = "";
   fontinfo[0x1][1] = "";
   fontinfo[0x1][2] = "";
   fontinfo[0x1][3] = "";
   fontinfo[0x1][4] = "";
   fontinfo[0x1][5] = "";
   fontinfo[0x1][5] += "";
   fontinfo[0x2][0] = "";
   fontinfo[0x2][1] = "";
   fontinfo[0x2][2] = "";
   fontinfo[0x2][3] = "";
   fontinfo[0x2][4] = "";
   fontinfo[0x2][5] = "";
   fontinfo[0x3][0] = "";
   fontinfo[0x3][1] = "";
   fontinfo[0x3][2] = "";
   fontinfo[0x3][3] = "";
   fontinfo[0x3][4] = "";
   fontinfo[0x3][5] = "";
   fontinfo[0x4][0] = "";
   fontinfo[0x4][1] = "";
   fontinfo[0x4][2] = "";
   fontinfo[0x4][3] = "";
   fontinfo[0x4][4] = "";
   fontinfo[0x4][5] = "";
   fontinfo[0x5][0] = "";
   fontinfo[0x5][1] = "";
   fontinfo[0x5][2] = "";
   fontinfo[0x5][3] = "";
   fontinfo[0x5][4] = "";
   fontinfo[0x5][5] = "";
 }

}
