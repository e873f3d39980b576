/*
 * Checks WebTeX input against the Box tree that webtex.parse builds under a fresh PEquation root,
 * by flattening that tree into a string, and then checks that the tree lays out and paints with no
 * reported error. The class hooks reuse RenderTest's AWT frame and canvas, so openHost must run
 * before any parse and closeHost after the last test. Each parse call replaces the eq, errors and
 * err fields, so later assertions in a test look at the most recent parse. Macro definitions go in
 * as a separate string, and the macro expander is also driven on its own.
 */
package dormevel.parser.webtex;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dormevel.app.PEquation;
import dormevel.constants.EntityNames;
import dormevel.schema.Box;
import dormevel.schema.RenderTest;
import dormevel.util.ErrorHandler;
import mit.ai.nl.core.Expression;

/** WebTeX through webtex.parse into a PEquation's root, as the canvas does; needs a display. */
public class WebtexTest {
    /**
     * Replaced by every parse call; renders and the attribute checks read whichever equation was
     * parsed last.
     */
    private PEquation eq;
    /**
     * Collects the text of every error reported during the current parse, so assertions can search
     * it for messages and positions.
     */
    private StringBuffer errors;
    private ErrorHandler err;

    @BeforeClass
    public static void openHost() {
        RenderTest.show();
    }

    @AfterClass
    public static void closeHost() {
        RenderTest.hide();
    }

    /** parses into a fresh equation; the tree as ClassName adata(children) */
    private String parse(String tex, String macros) {
        // A fresh equation per parse keeps earlier trees and errors out of later checks; it needs
        // the canvas that openHost created.
        eq = RenderTest.equation();
        errors = new StringBuffer();
        err = new ErrorHandler(errors);
        // The parser appends under eq.root, so child 0 of the root is the top of the parsed
        // expression.
        new webtex().parse(tex, macros, eq.root, err);
        return tree(eq.root.getChild(0));
    }

    /**
     * Writes a box as its simple class name, then a space and adata when adata is non-empty, then
     * its children in parentheses separated by commas; a leaf gets no parentheses. Example: an
     * MFrac holding MN 1 and MN 2 gives 'MFrac(MN 1,MN 2)', and a childless MRow gives just
     * 'MRow'.
     */
    private static String tree(Box b) {
        String s = b.getClass().getSimpleName();
        if (b.adata != null && b.adata.length() > 0) s += " " + b.adata;
        for (int i = 0; i < b.getNumChildren(); i++) {
            // The opening parenthesis goes before child 0 and the closing one after the last
            // child, so a single child gives 'X(child)'.
            s += (i == 0 ? "(" : ",") + tree(b.getChild(i)) + (i == b.getNumChildren() - 1 ? ")" : "");
        }
        return s;
    }

    /**
     * Lays the tree out and paints it, then requires an image, a positive root width and height,
     * and a clear error flag, with the collected error text as the failure message.
     */
    private void renders() {
        eq.redraw();
        assertNotNull(eq.getImage());
        assertTrue(eq.root.getWidth() > 0 && eq.root.getHeight() > 0);
        assertFalse(errors.toString(), err.errorOccurred);
    }

    @Test
    public void displaystyleFormulaGivesTreeAndRenders() {
        // x^{2} with no subscript still yields an MSubsup whose middle child is an empty MRow.
        assertEquals("MStyle(MRow(MSubsup(MI x,MRow,MN 2),MO +,MFrac(MN 1,MN 2)))",
                parse("\\displaystyle{x^{2}+\\frac{1}{2}}", null));
        assertEquals("true", eq.root.getChild(0).getAttribute(21));
        renders();
    }

    @Test
    public void recognizerTeXParses() {
        // Engine.getTeX hands on Expression.getTeX: a space after each member, ^{..} before _{..}
        String tex = Expression.TeX2Expression("\\sum_{i=1}^{n} x_{i}^{2} + \\sqrt{y}").getTeX();
        assertEquals("\\sum^{n}_{i = 1 } x^{2}_{i} + \\sqrt{y} ", tex);
        // The padded TeX parses back: \sum with both limits becomes an MUnderover with the lower
        // limit before the upper, and x^{2}_{i} becomes an MSubsup ordered base, subscript,
        // superscript.
        assertEquals("MStyle(MRow(MUnderover(MO &sum;,MRow(MI i,MO =,MN 1),MI n),"
                + "MSubsup(MI x,MI i,MN 2),MO +,MSqrt(MI y)))",
                parse("\\displaystyle{" + tex + "}", null));
        renders();
    }

    @Test
    public void leftRightFencesStretchAroundFraction() {
        // \left( and \right) become plain MO children of the row around the fraction; only the
        // laid-out heights show that they stretch.
        assertEquals("MRow(MO (,MFrac(MI a,MI b),MO ))", parse("\\left( \\frac{a}{b} \\right)", null));
        renders();
        Box row = eq.root.getChild(0);
        // Each fence must be at least as tall as the fraction between them.
        assertTrue(row.getChild(0).getHeight() >= row.getChild(1).getHeight());
        assertTrue(row.getChild(2).getHeight() >= row.getChild(1).getHeight());
        // a bare parenthesis does not stretch
        parse("( \\frac{a}{b} )", null);
        // Redrawn without renders, so only the height comparison is checked for this second tree.
        eq.redraw();
        row = eq.root.getChild(0);
        assertTrue(row.getChild(0).getHeight() < row.getChild(1).getHeight());
    }

    @Test
    public void arrayOptionsReachTableRowAndCell() {
        assertEquals("MTable(MTr(MTd(MI a),MTd(MI b)),MTr(MTd(MI c),MTd(MI d)))",
                parse("\\array{\\arrayopts{\\colalign{l R}\\frame{s}\\padding{10}}"
                        + " \\rowopts{\\align{top}} a & b \\\\ \\cellopts{\\rowalign{bottom}\\colspan{2}} c & d}", null));
        Box table = eq.root.getChild(0);
        // 'l R' comes back as 'left right', so the lower-case l and the upper-case R are both
        // accepted.
        assertEquals("left right", table.getAttribute(31));
        assertEquals("solid", table.getAttribute(36));
        assertEquals("10", table.getAttribute(32));
        // The input sets nothing that maps to attributes 33 and 37, yet after parsing they hold
        // '8.0' and '4.0 5.0'.
        assertEquals("8.0", table.getAttribute(33));
        assertEquals("4.0 5.0", table.getAttribute(37));
        // \align inside \rowopts lands on the first MTr, while \rowalign inside \cellopts lands on
        // the cell itself.
        assertEquals("top", table.getChild(0).getAttribute(30));
        Box cell = table.getChild(1).getChild(0);
        assertEquals("bottom", cell.getAttribute(30));
        assertEquals("2", cell.getAttribute(41));
        renders();
    }

    @Test
    public void badArrayOptionsAreReported() {
        // One bad case each: an unknown option, an alignment word that is not accepted, a spacing
        // list containing a non-number, and a row span given among the table options.
        String[] bad = {"\\foo{1}", "\\colalign{middle}", "\\rowspacing{1 x}", "\\rowspan{2}"};
        for (int i = 0; i < bad.length; i++) {
            parse("\\array{\\arrayopts{" + bad[i] + "} a}", null);
            // Every case must produce the same message; the bad option text becomes the failure
            // message.
            assertTrue(bad[i], errors.toString().indexOf("invalid array/row/cell option value") >= 0);
        }
        // cell options do not take table options, nor spans written as words
        parse("\\array{a & \\cellopts{\\frame{solid}} b}", null);
        assertTrue(err.errorOccurred);
        parse("\\array{\\cellopts{\\colspan{two}} b}", null);
        assertTrue(err.errorOccurred);
    }

    @Test
    public void textAndFontLetters() {
        // Inside \text each character, the space included, becomes its own MI and \alpha becomes
        // one entity; $x$ switches back to math as a sibling of the text row, and an empty MRow
        // follows it.
        assertEquals("MRow(MRow(MI i,MI f,MI  ,MI &alpha;),MI x,MRow)",
                parse("\\text{if \\alpha$x$}", null));
        renders();
        Box row = eq.root.getChild(0).getChild(0);
        assertEquals("normal", row.getAttribute(2));

        // \mathbb, \mathcal and \mathfr turn a letter into a named entity in adata, of the form
        // &prefix_letter;.
        parse("\\mathbb{R} \\mathcal{A} \\mathfr{g}", null);
        Box r = eq.root.getChild(0);
        assertEquals("&Bbb_R;", r.getChild(0).adata);
        assertEquals("&cal_A;", r.getChild(1).adata);
        assertEquals("&frak_g;", r.getChild(2).adata);
        for (int i = 0; i < 3; i++) {
            String name = r.getChild(i).adata;
            // Strips the leading & and trailing ; and looks the name up, so udata must be exactly
            // the one character that EntityNames returns.
            char c = EntityNames.get(name.substring(1, name.length() - 1));
            assertEquals(name, String.valueOf(c), r.getChild(i).udata);
        }
        renders();
    }

    @Test
    public void lexerTokens() {
        // spaces between a command and its arguments, digit runs, control symbols, primes
        assertEquals("MRow(MFrac(MN 3.14,MN 2),MI x,MN 1,MI .,MO &{;,MText &,;,MSup(MI f,MO &prime;&prime;))",
                parse("\\frac {3.14} 2 x 1. \\{ \\, f''", null));
        // Leading, trailing and inner whitespace, newline and tab included, produces no boxes.
        assertEquals("MRow(MI a,MI b)", parse(" a\n\tb  ", null));
        assertFalse(err.errorOccurred);
    }

    /**
     * The 20 second timeout fails the test if expansion does not finish, for example on the chain
     * from \RR to \R.
     */
    @Test(timeout = 20000)
    public void macroWithArgument() {
        // Definitions may be separated by a newline or a space; [n] gives the argument count and
        // #1, #2 mark where arguments go; the body of \RR uses \R, so expansion must also reach
        // macros that appear inside a body.
        String defs = "\\define{\\abs}[1]{\\left| #1 \\right|}\n\\define{\\R}{\\mathbb{R}} \\define{\\RR}{\\R^2}"
                + " \\define{\\pair}[2]{(#1,#2)}";
        // The expanded \abs gives the same fence row as a written \left| ... \right|, and \RR
        // gives the double-struck R with a superscript 2.
        assertEquals("MRow(MRow(MO |,MI x,MO |),MO &in;,MSubsup(MI &Bbb_R;,MRow,MN 2))",
                parse("\\abs{x} \\in \\RR", defs));
        renders();
        // The macro parser is fed the same definitions directly, so expandString can be checked as
        // plain text without building a tree.
        WebtexMacroParser mp = new WebtexMacroParser(new StringReader(defs));
        try {
            // every other character is kept: quotes, slashes, digits, unknown commands
            assertEquals("(a,{b}) 'q' \"s\" // 12 \\beta", mp.expandString("\\pair{a}{{b}} 'q' \"s\" // 12 \\beta"));
            // A #1 that arrives inside an argument is copied unchanged and not substituted a
            // second time.
            assertEquals("(#1,b)", mp.expandString("\\pair{#1}{b}"));
            // Too few arguments must throw, and the catch then requires the macro name in the
            // message; fail throws an AssertionError, which is not an Exception, so it passes
            // through this catch.
            mp.expandString("\\pair{a}");
            fail("missing argument");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("\\pair") >= 0);
        }
    }

    @Test
    public void syntaxErrorsReportedWithPosition() {
        // The report names column 16, the last character 'x', rather than the unclosed '{' in
        // column 15.
        parse("\\frac{1}{2} + {x", null);
        assertTrue(err.errorOccurred);
        assertTrue(errors.toString(), errors.toString().indexOf("line 1, column 16: no matching '}'") >= 0);
        parse("a +\nb \\foo c", null);
        assertTrue(errors.toString(), errors.toString().indexOf("line 2, column 6: WebTeX Syntax Error: Unrecognized command") >= 0);
        assertTrue(errors.toString(), errors.toString().indexOf("b \\foo <--") >= 0);
        // A ^ with nothing after it and a stray closing brace each get their own message.
        parse("x^", null);
        assertTrue(errors.toString(), errors.toString().indexOf("script missing") >= 0);
        parse("x}", null);
        assertTrue(errors.toString(), errors.toString().indexOf("unexpected ending delimiter") >= 0);
    }
}
