package mit.ai.nl.recognition;

import Jama.Matrix;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Utilities for the Jama Matrices.
 *
 */
public final class MatrixUtil {

    /**
     * Prints matrix to PrintWriter
     * @param m Matrix to print
     * @param out PrintWriter to print Matrix to
     * @return true if successful, false otherwise
     */
    public static final boolean printMatrix(Matrix m,
                                            PrintWriter out) {
        for (int i=0; i<m.getRowDimension(); i++) {
            for (int j=0; j<m.getColumnDimension(); j++) {
                // Each entry is followed by a space, including the last one on a row.
                out.print(m.get(i,j) + " ");
            }
            out.println();
        }
        out.flush();
        // PrintWriter swallows IO errors, so checkError is the only failure signal.
        return !out.checkError();
    }

    //for debugging
    public static final boolean printMatrix(Matrix m, String filename) {
        try {
            PrintWriter out=new PrintWriter(
                                   new BufferedOutputStream(
                                       new FileOutputStream(filename), 2048
                                   )
                               );
            boolean ok=printMatrix(m, out);
            out.close();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    //for more debugging
    public static final boolean printMatrix(Matrix m) {
        // Not closed, so System.out stays usable.
        return printMatrix(m, new PrintWriter(System.out));
    }

}
