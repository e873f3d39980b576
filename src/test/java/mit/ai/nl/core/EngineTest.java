/*
 * Feeds hand-drawn strokes, given as runs of x,y integers, into an Engine and checks the TeX and
 * Mathematica strings it gives back, along with listeners, model loading, rejection and a TeX
 * round trip through Expression. ink turns each run into a Stroke of AWT Points and write adds
 * them one at a time in order; the public point arrays at the end are the inputs. Each test uses a
 * new Engine, or calls clear between inputs, so no earlier strokes take part.
 */
package mit.ai.nl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** The recognizer as the ink canvas drives it: strokes in, TeX and Mathematica out. */
public class EngineTest {

    @Test
    public void recognizesSumAndEquation() throws Exception {
        Engine e = new Engine();
        write(e, TWO_PLUS_THREE);
        // Each member in the TeX is followed by a space; the Mathematica form is a RowBox of the
        // quoted members.
        assertEquals("2 + 3 ", e.getTeX());
        assertEquals("RowBox[{\"2\", \"+\", \"3\" }]", e.getMathematica());
        // a sequence's font size is its members' mean font size (the baseline is far larger)
        Expression[] m = e.getExpression().myExprs;
        // Mean of the three members' font sizes; the sequence's own size must match it within
        // 0.001.
        float mean = (m[0].getFontSize() + m[1].getFontSize() + m[2].getFontSize()) / 3;
        assertEquals(mean, e.getExpression().getFontSize(), 1e-3);
        // clear drops the previous strokes so the next input is read alone.
        e.clear();
        write(e, X_EQUALS_ONE);
        assertEquals("x = 1 ", e.getTeX());
        assertEquals("RowBox[{\"x\", \"=\", \"1\" }]", e.getMathematica());
    }

    @Test
    public void keepsNumberFractionAndPower() throws Exception {
        Engine e = new Engine();
        write(e, TWELVE);
        // Two digits side by side stay two members, '1 2 ', not one number.
        assertEquals("1 2 ", e.getTeX());
        e.clear();
        write(e, ONE_HALF);
        // Unlike the other results, the fraction's TeX has no trailing space.
        assertEquals("\\frac{1}{2}", e.getTeX());
        assertEquals("FractionBox[\"1\", \"2\"]", e.getMathematica());
        e.clear();
        write(e, X_SQUARED);
        assertEquals("x^{2} ", e.getTeX());
    }

    @Test
    public void aDotIsInk() throws Exception {
        // a pen press and a drag on the same spot: a stroke of length 0 with several points
        Engine e = new Engine();
        write(e, TWO_PLUS_THREE);
        write(e, new int[][] {{240, 121, 240, 121, 240, 121}});
        // The dot is kept as a fifth stroke, and the text still begins with the sum.
        assertEquals(5, e.getStrokes().size());
        assertTrue(e.getTeX(), e.getTeX().startsWith("2 + 3 "));
    }

    @Test
    public void texParsesBackWithScripts() {
        // a braced character keeps its scripts; a subscript reaches the Mathematica form
        Expression x = Expression.TeX2Expression("{x_{i}}^{2}");
        // Scripts come back in ^ then _ order, and the Mathematica box takes base, subscript,
        // superscript.
        assertEquals("x^{2}_{i}", x.getTeX());
        assertEquals("SubsuperscriptBox[\"x\", \"i\", \"2\"]", x.getMathematica());
        assertEquals("SubscriptBox[\"x\", \"i\"]", Expression.TeX2Expression("x_{i}").getMathematica());
    }

    @Test
    public void listenersHearInterpretAndClear() throws Exception {
        // The counters live in an array so the anonymous listener can change them.
        final int[] heard = new int[2];
        Engine e = new Engine();
        e.addEngineListener(new EngineListener() {
            public void onInterpret(Engine engine) { heard[0]++; }
            public void onClear(Engine engine) { heard[1]++; }
        });
        write(e, TWELVE);
        // Two strokes give two interpretations: each addStroke fires onInterpret once.
        assertEquals(2, heard[0]);
        e.deleteStroke();
        // Deleting a stroke while another remains reinterprets and does not clear.
        assertEquals(3, heard[0]);
        assertEquals(0, heard[1]);
        e.deleteStroke();
        // Deleting the last stroke fires onClear and leaves empty TeX.
        assertEquals(1, heard[1]);
        assertEquals("", e.getTeX());
    }

    @Test
    public void missingModelFileKeepsModels() throws Exception {
        Engine e = new Engine();
        // setModels returns false for a file it cannot load, and the models already in use still
        // recognize the next input.
        assertFalse(e.setModels("none.ser"));
        write(e, TWO_PLUS_THREE);
        assertEquals("2 + 3 ", e.getTeX());
    }

    @Test
    public void lowRejectionThresholdRejectsStrokes() throws Exception {
        Engine e = new Engine();
        write(e, X_EQUALS_ONE);
        // A very low threshold rejects every stroke and gives empty TeX; getTeX reads the same
        // strokes under the new threshold without adding them again, and an infinite threshold
        // accepts them back.
        e.setRejThreshold(-1e6);
        assertEquals("", e.getTeX());
        for (Iterator i = e.getStrokes().iterator(); i.hasNext();)
            assertTrue(((Stroke) i.next()).isRejected());
        e.setRejThreshold(Double.POSITIVE_INFINITY);
        assertEquals("x = 1 ", e.getTeX());
        assertFalse(((Stroke) e.getStrokes().iterator().next()).isRejected());
    }

    /** Strokes of {x0, y0, x1, y1, ...} in screen coordinates, made as InkCanvas makes them. */
    public static Stroke[] ink(int[][] xy) {
        // In each row, x sits at even index j and y at j+1; a row of odd length would throw on its
        // last index.
        Stroke[] s = new Stroke[xy.length];
        for (int i = 0; i < xy.length; i++) {
            List points = new ArrayList();
            for (int j = 0; j < xy[i].length; j += 2)
                points.add(new Point(xy[i][j], xy[i][j + 1]));
            s[i] = new Stroke(points);
        }
        return s;
    }

    private static void write(Engine e, int[][] xy) {
        // Strokes go in one at a time, so the engine reinterprets after each one.
        Stroke[] s = ink(xy);
        for (int i = 0; i < s.length; i++)
            e.addStroke(s[i]);
    }

    // Fresh handwriting, not taken from data/.
    public static final int[][] TWO_PLUS_THREE = {
        {131, 94, 134, 94, 137, 92, 141, 92, 145, 93, 149, 95, 150, 101, 148, 105, 144, 109,
         140, 113, 137, 117, 138, 119, 143, 119, 147, 120, 151, 120, 153, 121, 157, 121},
        {175, 100, 176, 104, 176, 106, 177, 110, 178, 114, 179, 117, 179, 120, 179, 122},
        {167, 112, 169, 112, 172, 112, 175, 112, 179, 112, 183, 111, 186, 110, 188, 110},
        {205, 95, 207, 93, 210, 91, 213, 91, 216, 93, 218, 94, 220, 96, 220, 99, 219, 102, 217,
         105, 214, 107, 212, 109, 216, 111, 218, 111, 221, 114, 223, 116, 222, 119, 219, 122,
         218, 124, 215, 125, 212, 126, 209, 126, 207, 124, 203, 123}
    };
    public static final int[][] X_EQUALS_ONE = {
        {173, 81, 175, 83, 177, 86, 181, 90, 185, 94, 188, 97, 190, 99},
        {188, 79, 188, 81, 186, 83, 183, 88, 180, 93, 175, 97, 173, 99, 173, 101},
        {212, 80, 215, 80, 218, 79, 221, 79, 224, 78, 227, 78, 231, 76, 235, 77, 237, 77},
        {212, 90, 215, 89, 218, 88, 221, 88, 224, 87, 228, 87, 230, 86, 234, 87, 236, 87},
        {252, 72, 252, 69, 253, 66, 254, 63, 256, 59, 255, 62, 256, 65, 257, 70, 257, 74, 258,
         78, 257, 82, 257, 87, 258, 90, 257, 92, 257, 96, 256, 99}
    };
    /**
     * Two strokes, read as '1 2 '.
     */
    public static final int[][] TWELVE = {
        {159, 67, 159, 70, 158, 75, 158, 81, 157, 87, 156, 94, 155, 100, 154, 104, 154, 108},
        {187, 71, 190, 70, 192, 68, 196, 68, 199, 69, 203, 69, 207, 72, 208, 75, 206, 81, 202,
         85, 198, 89, 194, 93, 191, 98, 188, 102, 185, 106, 185, 108, 190, 106, 195, 107, 199,
         108, 202, 108, 205, 108, 209, 108, 211, 107}
    };
    /**
     * The middle stroke is a bar at y 120, between the '1' above it and the '2' below it.
     */
    public static final int[][] ONE_HALF = {
        {124, 69, 124, 73, 124, 76, 125, 80, 124, 85, 125, 90, 124, 94, 125, 98, 125, 102, 125,
         105},
        {107, 120, 112, 120, 117, 119, 124, 120, 130, 120, 135, 120},
        {113, 132, 115, 131, 117, 130, 120, 129, 122, 129, 125, 129, 128, 129, 130, 130, 131,
         132, 132, 136, 131, 139, 130, 142, 128, 145, 125, 147, 122, 150, 119, 152, 117, 155,
         116, 157, 118, 158, 121, 158, 124, 160, 126, 161, 128, 161, 131, 161, 133, 160, 135,
         160}
    };
    /**
     * The third stroke lies higher and is smaller than the two crossing strokes, and is read as
     * the exponent.
     */
    public static final int[][] X_SQUARED = {
        {196, 134, 198, 136, 203, 141, 207, 148, 209, 150},
        {214, 134, 212, 136, 208, 139, 203, 145, 198, 148, 196, 150},
        {222, 122, 224, 120, 226, 119, 229, 117, 233, 119, 233, 124, 229, 128, 225, 134, 222,
         137, 225, 137, 229, 136, 231, 136, 234, 137}
    };
}
