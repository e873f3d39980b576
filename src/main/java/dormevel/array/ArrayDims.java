package dormevel.array;

import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import dormevel.constants.ArrayConstants;

/**
 * The geometry of one table layout. MTable gives it the table attributes, each row and cell
 * reports its size, alignment and spans, and process() then works out the column widths, row
 * heights, separators and the place of every cell.
 * <p>
 * Codes: 1 left, 2 center, 3 right, 5 solid, 6 dashed, 7 none, 10 top, 11 bottom, 12 baseline,
 * 13 axis. Lengths are in pixels.
 */
public class ArrayDims implements ArrayConstants {

    // table attributes, one entry per column or row; the last entry repeats
    public Vector ColAlignValues = new Vector();
    public Vector RowAlignValues = new Vector();
    public Vector RowSpacingValues = new Vector();   // Float
    public Vector ColSpacingValues = new Vector();   // Float
    public Vector RowLinesValues = new Vector();
    public Vector ColLinesValues = new Vector();

    /** columnalign of the row being laid out; refilled for every row. */
    public Vector MTrColAlignValues = new Vector();

    /**
     * The frame spacing and the default row and column gaps are all derived from xwidth.
     */
    int xwidth, xheight;
    /**
     * The defaults are axis alignment (13) of the whole table (row 0).
     */
    int matrixAlign = 13, alignRow = 0;
    int frame = 7;
    int frameX, frameY;
    boolean equalRows = true, equalCols = true;

    // rowalign of each row's own MTr, keyed by row
    Hashtable rowAlign = new Hashtable();

    // cells as int[] {row, col, rowspan, colspan, width, ascent, descent, valign, halign}
    Vector cells = new Vector();
    /**
     * Maps "row,col" to the same int[] held in cells, so the two must always change together.
     */
    Hashtable cellIndex = new Hashtable();
    int nrows, ncols;

    // results of process()
    int colW[], colX[], colSep[];
    int rowA[], rowD[], rowY[], rowSep[];
    int fx, fy;
    int width, ascent, descent;

    /**
     * Resets the frame spacing: xwidth 10 gives 8 and 5. Call setFrameSpacing afterwards, or its
     * values are lost.
     */
    public void setXDims(int xwidth, int xheight) {
        this.xwidth = xwidth;
        this.xheight = xheight;
        frameX = (int) (0.8 * xwidth);
        frameY = xwidth / 2;
    }

    /**
     * row 0 aligns the whole table. n > 0 counts from the top and -n from the bottom.
     */
    public void setMatrixAlign(int alignType, int row) {
        matrixAlign = alignType;
        alignRow = row;
    }

    public void setFrame(int type) {
        frame = type;
    }

    public void setFrameSpacing(int x, int y) {
        frameX = x;
        frameY = y;
    }

    public void setEqualRows(boolean b) {
        equalRows = b;
    }

    public void setEqualCols(boolean b) {
        equalCols = b;
    }

    /**
     * Called by each row before its cells: the row's own rowalign and columnalign (either may be
     * null) apply to its cells only.
     */
    public void startRow(int row, String rowalign, String colalign) {
        // A row extends the grid even when it reports no cells.
        if (row + 1 > nrows) nrows = row + 1;
        // An unrecognised rowalign (type 0) is not stored, so the table's entry still applies.
        if (rowalign != null && rowValueToType(rowalign) != 0)
            rowAlign.put(new Integer(row), new Integer(rowValueToType(rowalign)));
        // Cleared for every row so that one row's columnalign does not carry over to the next.
        MTrColAlignValues.removeAllElements();
        if (colalign != null) {
            StringTokenizer st = new StringTokenizer(colalign.toLowerCase());
            while (st.hasMoreTokens()) MTrColAlignValues.addElement(st.nextToken());
        }
    }

    /**
     * The first lookup creates the cell with the defaults: span 1 by 1, size 0, baseline (12),
     * centered (2). The getters also create cells this way.
     */
    private int[] cell(int row, int col) {
        String key = row + "," + col;
        int c[] = (int[]) cellIndex.get(key);
        if (c == null) {
            c = new int[] {row, col, 1, 1, 0, 0, 0, 12, 2};
            cellIndex.put(key, c);
            cells.addElement(c);
        }
        return c;
    }

    public void setCellSpan(int row, int col, int rowspan, int colspan) {
        int c[] = cell(row, col);
        // Spans below 1 are taken as 1.
        c[2] = rowspan < 1 ? 1 : rowspan;
        c[3] = colspan < 1 ? 1 : colspan;
    }

    public void setCellAlign(int row, int col, int valign, int halign) {
        int c[] = cell(row, col);
        c[7] = valign;
        c[8] = halign;
    }

    public void setCellSize(int row, int col, int w, int a, int d) {
        int c[] = cell(row, col);
        c[4] = w;
        c[5] = a;
        c[6] = d;
        // Only a reported size extends the grid, using the span known at that moment. setCellSpan
        // must therefore come first for the span to count.
        if (row + c[2] > nrows) nrows = row + c[2];
        if (col + c[3] > ncols) ncols = col + c[3];
    }

    /** True when a cell of an earlier row spans down over this place. */
    public boolean isSpanned(int row, int col) {
        for (int i = 0; i < cells.size(); i++) {
            int c[] = (int[]) cells.elementAt(i);
            if (c[0] < row && c[0] + c[2] > row && c[1] <= col && col < c[1] + c[3]) return true;
        }
        return false;
    }

    /**
     * Indices past the end repeat the last entry. An empty list gives "", which reads as center,
     * no line, or the baseline default.
     */
    private static String entry(Vector v, int i) {
        if (v.size() == 0) return "";
        return (String) v.elementAt(i < v.size() ? i : v.size() - 1);
    }

    /**
     * The Float is truncated toward zero. An empty list gives def.
     */
    private static int spacing(Vector v, int i, int def) {
        if (v.size() == 0) return def;
        return ((Float) v.elementAt(i < v.size() ? i : v.size() - 1)).intValue();
    }

    /**
     * Only the first letter counts: "left" gives 1 and "right" gives 3. Anything else, ""
     * included, is centered.
     */
    public int colValueToType(String s) {
        s = s.trim();
        if (s.startsWith("l")) return 1;
        if (s.startsWith("r")) return 3;
        return 2;
    }

    /**
     * Exact, case-sensitive match. 0 means "not given" to callers.
     */
    private int rowValueToType(String s) {
        s = s.trim();
        if (s.equals("top")) return 10;
        if (s.equals("bottom")) return 11;
        if (s.equals("center")) return 2;
        if (s.equals("baseline")) return 12;
        if (s.equals("axis")) return 13;
        return 0;
    }

    /**
     * "solid" gives 5 and "dashed" gives 6. Anything else, "" included, gives none.
     */
    private static int lineType(String s) {
        if (s.startsWith("s")) return 5;
        if (s.startsWith("d")) return 6;
        return 7;
    }

    public int getColAlign(int col) {
        return colValueToType(entry(ColAlignValues, col));
    }

    /** The row's own rowalign, else the table's entry for the row, else baseline. */
    public int getRowAlign(int row) {
        Integer own = (Integer) rowAlign.get(new Integer(row));
        if (own != null) return own.intValue();
        int t = rowValueToType(entry(RowAlignValues, row));
        return t == 0 ? 12 : t;
    }

    /**
     * Runs after every row has reported its cells. A cell spanning several columns or rows widens
     * the last of them when it does not fit.
     */
    public void process() {
        // The last column and row keep a separator of 0, so no space follows them. The default
        // gaps are 1.6 xwidth between columns and xwidth between rows: xwidth 10 gives 16 and 10.
        colW = new int[ncols];
        colSep = new int[ncols];
        rowA = new int[nrows];
        rowD = new int[nrows];
        rowSep = new int[nrows];
        for (int c = 0; c < ncols - 1; c++) colSep[c] = spacing(ColSpacingValues, c, (int) (1.6 * xwidth));
        for (int r = 0; r < nrows - 1; r++) rowSep[r] = spacing(RowSpacingValues, r, xwidth);

        // The first pass takes only cells that span one column or one row. Spanning cells are left
        // until these sizes are known.
        for (int i = 0; i < cells.size(); i++) {
            int c[] = (int[]) cells.elementAt(i);
            if (c[3] == 1 && c[4] > colW[c[1]]) colW[c[1]] = c[4];
            if (c[2] == 1) {
                if (c[5] > rowA[c[0]]) rowA[c[0]] = c[5];
                if (c[6] > rowD[c[0]]) rowD[c[0]] = c[6];
                if (c[5] + c[6] > rowA[c[0]] + rowD[c[0]]) rowD[c[0]] = c[5] + c[6] - rowA[c[0]];
            }
        }
        // A spanning cell's overflow goes to its last column or row. Single cells never overflow
        // here. For example, a 60-wide cell over columns of 20 and 15 with a gap of 16 (51 in all)
        // adds 9 to the second column. Cells run in insertion order, so each one sees the widening
        // done by those before it.
        for (int i = 0; i < cells.size(); i++) {
            int c[] = (int[]) cells.elementAt(i);
            int last = c[1] + c[3] - 1;
            int extra = c[4] - spanWidth(c[1], last);
            if (extra > 0) colW[last] += extra;
            last = c[0] + c[2] - 1;
            extra = c[5] + c[6] - spanHeight(c[0], last);
            if (extra > 0) rowD[last] += extra;
        }
        // Equalising runs after the span pass, so a column widened by a span widens every column.
        if (equalCols) {
            int max = 0;
            for (int c = 0; c < ncols; c++) if (colW[c] > max) max = colW[c];
            for (int c = 0; c < ncols; c++) colW[c] = max;
        }
        if (equalRows) {
            int maxa = 0, maxd = 0;
            for (int r = 0; r < nrows; r++) {
                if (rowA[r] > maxa) maxa = rowA[r];
                if (rowD[r] > maxd) maxd = rowD[r];
            }
            for (int r = 0; r < nrows; r++) {
                rowA[r] = maxa;
                rowD[r] = maxd;
            }
        }

        // With no frame there is no margin. Otherwise the margin is the spacing plus 1 pixel for
        // the line.
        fx = (frame == 7) ? 0 : frameX + 1;
        fy = (frame == 7) ? 0 : frameY + 1;
        colX = new int[ncols];
        int x = fx;
        for (int c = 0; c < ncols; c++) {
            colX[c] = x;
            x += colW[c] + colSep[c];
        }
        // The margin is counted on both sides. The last colSep is 0.
        width = x + fx;
        rowY = new int[nrows];
        int y = fy;
        for (int r = 0; r < nrows; r++) {
            rowY[r] = y;
            y += rowA[r] + rowD[r] + rowSep[r];
        }
        int h = y + fy;

        // Without a row number the whole table is aligned; row n counts from the top, -n from the
        // bottom. The axis lies half an x-height above the baseline.
        int r = alignRow > 0 ? alignRow - 1 : nrows + alignRow;
        // For example, with h 100 and xheight 8: top gives ascent 0, bottom 100, axis 54, and
        // anything else 50.
        if (alignRow == 0 || nrows == 0) {
            switch (matrixAlign) {
                case 10: ascent = 0; break;
                case 11: ascent = h; break;
                case 13: ascent = h / 2 + xheight / 2; break;
                default: ascent = h / 2;
            }
        } else {
            // A row number outside the table is clamped to the first or last row.
            if (r < 0) r = 0;
            if (r >= nrows) r = nrows - 1;
            switch (matrixAlign) {
                case 10: ascent = rowY[r]; break;
                case 11: ascent = rowY[r] + getRowHeight(r); break;
                case 2: ascent = rowY[r] + getRowHeight(r) / 2; break;
                // With a row number, both baseline and axis use that row's baseline.
                default: ascent = rowY[r] + rowA[r];
            }
        }
        // Keeps ascent + descent equal to the full height, frame included.
        descent = h - ascent;
    }

    /**
     * Counts the gaps between the spanned columns but not the gap after the last.
     */
    private int spanWidth(int first, int last) {
        int w = 0;
        for (int c = first; c <= last; c++) w += colW[c] + (c < last ? colSep[c] : 0);
        return w;
    }

    private int spanHeight(int first, int last) {
        int h = 0;
        for (int r = first; r <= last; r++) h += rowA[r] + rowD[r] + (r < last ? rowSep[r] : 0);
        return h;
    }

    public int getWidth() {
        return width;
    }

    public int getAscent() {
        return ascent;
    }

    public int getDescent() {
        return descent;
    }

    public int getRowAscent(int row) {
        return rowA[row];
    }

    public int getRowDescent(int row) {
        return rowD[row];
    }

    public int getRowHeight(int row) {
        return rowA[row] + rowD[row];
    }

    public int getFrameHeight() {
        return fy;
    }

    /** The space below a row; none after the last. */
    public int getRowSepHeight(int row) {
        return rowSep[row];
    }

    /** A cell's left edge within its row, aligned in the columns it spans. */
    public int getCellLeft(int row, int col) {
        int c[] = cell(row, col);
        // room is the spare width across the spanned columns. Left gives none, right gives all of
        // it, and anything else gives half.
        int room = spanWidth(col, col + c[3] - 1) - c[4];
        if (c[8] == 1) return colX[col];
        if (c[8] == 3) return colX[col] + room;
        return colX[col] + room / 2;
    }

    /** A cell's top within its row, aligned in the rows it spans. */
    public int getCellTop(int row, int col) {
        int c[] = cell(row, col);
        // The result is an offset from the row's top. Baseline lines the cell's ascent up with the
        // first row's ascent.
        int room = spanHeight(row, row + c[2] - 1) - c[5] - c[6];
        switch (c[7]) {
            case 10: return 0;
            case 11: return room;
            case 2: return room / 2;
            default: return rowA[row] - c[5];
        }
    }

    /** Draws the frame and the lines between rows and columns, with (x, y) the table's corner. */
    public void drawSeps(Graphics g, int x, int y) {
        // Edges are drawn at width - 1 and h - 1 so they stay inside the table's area.
        int h = ascent + descent;
        if (frame != 7) {
            line(g, x, y, x + width - 1, y, frame);
            line(g, x, y + h - 1, x + width - 1, y + h - 1, frame);
            line(g, x, y, x, y + h - 1, frame);
            line(g, x + width - 1, y, x + width - 1, y + h - 1, frame);
        }
        for (int r = 0; r < nrows - 1; r++) {
            // Each line sits in the middle of its gap: rowSep 10 puts it 5 pixels below the row.
            int yy = y + rowY[r] + getRowHeight(r) + rowSep[r] / 2;
            line(g, x, yy, x + width - 1, yy, lineType(entry(RowLinesValues, r)));
        }
        for (int c = 0; c < ncols - 1; c++) {
            int xx = x + colX[c] + colW[c] + colSep[c] / 2;
            line(g, xx, y, xx, y + h - 1, lineType(entry(ColLinesValues, c)));
        }
    }

    /** A horizontal or vertical line; dashed lines alternate three pixels on and three off. */
    private static void line(Graphics g, int x1, int y1, int x2, int y2, int type) {
        // Solid draws once. Any type other than dashed then returns, so none draws nothing.
        if (type == 5) g.drawLine(x1, y1, x2, y2);
        if (type != 6) return;
        // One of the two differences is 0, so their sum is the length. Each dash covers pixels i
        // to i + 2, and the last one is cut at the end.
        for (int i = 0; i <= x2 - x1 + y2 - y1; i += 6) {
            int e = Math.min(i + 2, x2 - x1 + y2 - y1);
            if (y1 == y2) g.drawLine(x1 + i, y1, x1 + e, y1);
            else g.drawLine(x1, y1 + i, x1, y1 + e);
        }
    }
}
