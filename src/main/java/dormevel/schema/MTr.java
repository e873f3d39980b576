package dormevel.schema;

import dormevel.array.ArrayDims;

/**
 * A table row. Its cells report their sizes to the table's dims; the cells are placed only once
 * the table has processed every row, when MTable calls position().
 */
public class MTr extends Box {

    ArrayDims dims;
    int row;

    public MTr(Box parent) {
        super(parent);
        type = TYPE_CONTAINER | TYPE_TABLE;
    }

    public MTr() {
        type = TYPE_CONTAINER | TYPE_TABLE;
    }

    public void setDims(ArrayDims dims, int rowIndex) {
        this.dims = dims;
        row = rowIndex;
    }

    public void layout() {
        // Clears the last layout's sizes; placing waits until MTable calls position().
        left = 0; top = 0; width = 0; ascent = 0; descent = 0;
        size();
    }

    /**
     * Cells take the next column not covered by a row span from above, and span as many columns
     * as they ask.
     */
    public void size() {
        bgcolor = resolveColor(17);
        fgcolor = resolveColor(4);
        // Slots 30 and 31 are the row and column alignments set by \rowalign and \colalign.
        dims.startRow(row, attributes[30], attributes[31]);
        int col = 0;
        for (int j = 0; j < children.size(); j++) {
            MTd cell = (MTd) getChild(j);
            while (dims.isSpanned(row, col)) col++;
            cell.setIndex(row, col);
            cell.depth = depth;
            cell.layout();
            cell.setCellAlign();
            dims.setCellSize(row, col, cell.getWidth(), cell.getAscent(), cell.getDescent());
            // Moves on by the cell's column span.
            col += cell.getCellCspan();
        }
    }

    public void position() {
        for (int j = 0; j < children.size(); j++) {
            MTd cell = (MTd) getChild(j);
            // Uses the row and column set in size(), so size() must run first.
            cell.setLeft(dims.getCellLeft(cell.row, cell.col));
            cell.setTop(dims.getCellTop(cell.row, cell.col));
        }
    }

    /**
     * Rows do not stretch; the table sizes them.
     */
    public void stretchTo(int a, int b) {
    }
}
