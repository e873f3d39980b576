/*
 * Builds Box trees by hand under a PEquation root, redraws them onto an off-screen image, and
 * checks positions, sizes, pixels and printed MathML. show and hide hold one AWT frame and canvas
 * for the class; equation needs that canvas and is also used by WebtexTest. Geometry is read from
 * getLeft, getTop, getWidth and getHeight after a redraw, pixel checks use each box's absleft and
 * abstop within the copied image, and print serializes a subtree through an OutputHandler.
 */
package dormevel.schema;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dormevel.app.Handler;
import dormevel.app.PEquation;
import dormevel.util.OutputHandler;

/** Box trees laid out, painted and printed through a PEquation on an AWT component. */
public class RenderTest {

    /**
     * Kept so hide can dispose of it after the last test.
     */
    static Frame frame;
    /**
     * Public so other test classes can reach it; equation hands it to each new Handler through
     * setParameters.
     */
    public static Canvas canvas;

    @BeforeClass
    public static void show() {
        frame = new Frame();
        canvas = new Canvas();
        // 400 by 200 is the same size as the image that image copies into.
        canvas.setPreferredSize(new Dimension(400, 200));
        frame.add(canvas);
        // pack creates the native peers and sizes the frame around the canvas without making it
        // visible.
        frame.pack();
    }

    @AfterClass
    public static void hide() {
        frame.dispose();
    }

    public static PEquation equation() {
        // Each call builds a new Handler with an empty argument array, so equations share only the
        // canvas.
        Handler h = new Handler();
        h.setParameters(canvas, new String[0]);
        PEquation eq = new PEquation(h);
        // A white background keeps empty areas above the darkPixels cutoff.
        eq.initBG(Color.white);
        return eq;
    }

    /**
     * Adds the data first when it is given, then attaches the box; returns the child so it can
     * serve as the parent of further boxes.
     */
    static Box add(Box parent, Box child, String data) {
        if (data != null) child.addData(data);
        parent.addChild(child);
        return child;
    }

    /**
     * Redraws so layout and absolute positions are current, then copies the equation's image onto
     * a 400 by 200 RGB image; anything past that size is cut off.
     */
    static BufferedImage image(PEquation eq) {
        eq.redraw();
        BufferedImage bi = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        bi.getGraphics().drawImage(eq.getImage(), 0, 0, null);
        return bi;
    }

    /**
     * Counts pixels in the rectangle whose lowest byte, the blue channel, is under 128, which on
     * white counts drawn ink. The rectangle must lie inside the image or getRGB throws. Example: a
     * 3 by 1 strip gives at most 3.
     */
    static int darkPixels(BufferedImage bi, int x0, int y0, int w, int h) {
        int n = 0;
        for (int x = x0; x < x0 + w; x++)
            for (int y = y0; y < y0 + h; y++)
                if ((bi.getRGB(x, y) & 0xff) < 128) n++;
        return n;
    }

    /**
     * Prints with an empty indent into a fresh buffer; the expected strings show two more spaces
     * of indent per nesting level.
     */
    static String print(Box b) {
        OutputHandler oh = new OutputHandler(new StringBuffer());
        b.print("", oh);
        return oh.getString();
    }

    @Test
    public void scriptsRootAndTextAreLaidOutPaintedAndPrinted() {
        PEquation eq = equation();
        // One row holds one box of each kind so a single redraw lays them all out.
        Box row = add(eq.root, new MRow(eq.root), null);
        Box sup = add(row, new MSup(row), null);
        Box x = add(sup, new MI(sup), "x");
        Box two = add(sup, new MN(sup), "2");
        Box sub = add(row, new MSub(row), null);
        Box a = add(sub, new MI(sub), "a");
        Box i = add(sub, new MI(sub), "i");
        Box under = add(row, new MUnder(row), null);
        Box lim = add(under, new MI(under), "X");
        Box n = add(under, new MI(under), "n");
        Box uo = add(row, new MUnderover(row), null);
        Box base = add(uo, new MI(uo), "Y");
        Box low = add(uo, new MI(uo), "a");
        Box high = add(uo, new MI(uo), "b");
        Box sqrt = add(row, new MSqrt(row), null);
        Box r1 = add(sqrt, new MI(sqrt), "y");
        Box r2 = add(sqrt, new MO(sqrt), "+");
        Box r3 = add(sqrt, new MN(sqrt), "1");
        Box text = add(row, new MText(row), "a");
        Box over = add(row, new MOver(row), null);
        Box z = add(over, new MI(over), "z");
        Box hat = add(over, new MO(over), "^");
        Box style = add(row, new MStyle(row), null);
        // Attribute 20 is set to '1' on the MStyle before its child is added.
        style.setAttribute(20, "1");
        Box smallPlus = add(style, new MO(style), "+");
        Box alpha = add(row, new MI(row), "\u03b1");
        Box sum = add(row, new MUnderover(row), null);
        Box sigma = add(sum, new MO(sum), "\u2211");
        add(sum, new MI(sum), "k");
        Box limit = add(sum, new MI(sum), "m");

        // These print before any redraw, so printing does not need a layout.
        assertEquals("<msup>\n  <mi>x</mi>\n  <mn>2</mn>\n</msup>\n", print(sup));
        assertEquals("<mover>\n  <mi>z</mi>\n  <mo>^</mo>\n</mover>\n", print(over));
        BufferedImage bi = image(eq);

        // A superscript sits higher and is smaller than its base; a subscript ends lower and is
        // smaller than its base.
        assertTrue(two.getTop() < x.getTop() && two.getHeight() < x.getHeight());
        assertTrue(i.getTop() + i.getHeight() > a.getTop() + a.getHeight() && i.getHeight() < a.getHeight());
        // munder puts its second child wholly below the base, munderover its third wholly above
        // and its second wholly below, and mover puts the accent above.
        assertTrue(n.getTop() >= lim.getTop() + lim.getHeight());
        assertTrue(high.getTop() + high.getHeight() <= base.getTop());
        assertTrue(low.getTop() >= base.getTop() + base.getHeight());
        assertTrue(hat.getTop() < z.getTop());
        // outside display style the limits of a sum move beside it
        assertTrue(limit.getLeft() >= sigma.getLeft() + sigma.getWidth() / 2);
        // The radical's contents lie left to right without overlap, and the radical is wider than
        // their total width, leaving room for its sign.
        assertTrue(r2.getLeft() >= r1.getLeft() + r1.getWidth() && r3.getLeft() > r2.getLeft());
        assertTrue(sqrt.getWidth() > r1.getWidth() + r2.getWidth() + r3.getWidth());
        // A letter MI is italic, the MText is not, and the Greek alpha MI is italic too.
        assertTrue(a.isItalic());
        assertFalse(text.isItalic());
        assertTrue(alpha.isItalic());
        // The plus inside the MStyle with attribute 20 set comes out shorter than the plus inside
        // the radical.
        assertTrue(smallPlus.getHeight() < r2.getHeight());

        // the vinculum runs along the top of the radical, the glyphs lie inside their boxes
        assertTrue(darkPixels(bi, sqrt.absleft + sqrt.getWidth() - 4, sqrt.abstop, 3, 1) > 0);
        assertTrue(darkPixels(bi, x.absleft, x.abstop, x.getWidth(), x.getHeight()) > 0);
        // A 20 pixel wide strip starting 5 pixels right of the row must hold no ink, so nothing
        // paints past the laid-out row.
        assertEquals(0, darkPixels(bi, row.absleft + row.getWidth() + 5, 0, 20, 200));

        String out = print(eq.root);
        // The root prints as <math> around its children, each level indented two more spaces.
        assertTrue(out.startsWith("<math>\n  <mrow>\n    <msup>\n      <mi>x</mi>\n      <mn>2</mn>\n    </msup>\n"));
        assertTrue(out.contains("    <msub>\n      <mi>a</mi>\n      <mi>i</mi>\n    </msub>\n"));
        assertTrue(out.contains("    <munder>\n      <mi>X</mi>\n      <mi>n</mi>\n    </munder>\n"));
        assertTrue(out.contains("<munderover>\n      <mi>Y</mi>\n      <mi>a</mi>\n      <mi>b</mi>\n"));
        assertTrue(out.contains("<msqrt>\n      <mi>y</mi>\n      <mo>+</mo>\n      <mn>1</mn>\n    </msqrt>"));
        assertTrue(out.contains("<mtext>a</mtext>"));
        assertFalse(out.contains("<math></math>"));
    }

    @Test
    public void bareAmpersandEmptyFenceAndWordThicknessLayOutOnEveryRedraw() {
        PEquation eq = equation();
        // The point size is set before the boxes are built and laid out.
        eq.setPointSize(24);
        Box row = add(eq.root, new MRow(eq.root), null);
        // An '&' that starts no entity stays literal in udata.
        Box text = add(row, new MText(row), "R&D");
        // The fence gets no children here; the width check below reads a child 0 that layout must
        // supply.
        Box fence = add(row, new MFenced(row), null);
        Box frac = add(row, new MFrac(row), null);
        // The fraction's attribute 24 is given as a word rather than a number.
        frac.setAttribute(24, "thick");
        add(frac, new MN(frac), "1");
        add(frac, new MN(frac), "2");
        eq.redraw();
        // Height after the first redraw; two more redraws must leave it unchanged, so the value is
        // not applied again on top of itself.
        int h = frac.getHeight();
        eq.redraw();
        eq.redraw();
        assertEquals(h, frac.getHeight());
        assertEquals("R&D", text.udata);
        // the open and the close fence
        assertTrue(fence.getWidth() >= 2 * fence.getChild(0).getWidth());
    }

    /**
     * Makes an MTd holding one MN and returns the cell, not the number.
     */
    static Box cell(Box tr, String data) {
        Box td = add(tr, new MTd(tr), null);
        add(td, new MN(td), data);
        return td;
    }

    @Test
    public void tableAlignsColumnsStacksRowsAndDrawsItsFrame() {
        PEquation eq = equation();
        Box table = add(eq.root, new MTable(eq.root), null);
        // Prints as frame='solid' and draws the border whose corners are checked below.
        table.setAttribute(36, "solid");
        Box tr0 = add(table, new MTr(table), null);
        Box c00 = cell(tr0, "1");
        Box c01 = cell(tr0, "22");
        Box tr1 = add(table, new MTr(table), null);
        Box c10 = cell(tr1, "333");
        Box c11 = cell(tr1, "4");

        BufferedImage bi = image(eq);
        assertTrue(tr1.getTop() >= tr0.getTop() + tr0.getHeight());
        // Cells in one column must share a center: twice the left plus the width compares centers
        // without halving, with one pixel allowed for rounding. Example: lefts 10 and 12 with
        // widths 8 and 4 both give 28.
        assertTrue(Math.abs(2 * c01.getLeft() + c01.getWidth() - 2 * c11.getLeft() - c11.getWidth()) <= 1);
        assertTrue(Math.abs(2 * c00.getLeft() + c00.getWidth() - 2 * c10.getLeft() - c10.getWidth()) <= 1);
        // '333' ends before column 1 begins, so column 0 is at least as wide as its widest cell.
        assertTrue(c10.getLeft() + c10.getWidth() < c11.getLeft());
        assertTrue(table.getWidth() > c10.getWidth() + c01.getWidth());
        // The height is exactly ascent plus descent.
        assertEquals(table.getAscent() + table.getDescent(), table.getHeight());
        // frame corners
        assertTrue(darkPixels(bi, table.absleft, table.abstop, 1, 1) > 0);
        assertTrue(darkPixels(bi, table.absleft + table.getWidth() - 1, table.abstop + table.getHeight() - 1, 1, 1) > 0);
        assertTrue(print(table).startsWith("<mtable frame='solid'>\n  <mtr>\n    <mtd>\n      <mn>1</mn>\n"));
    }

    @Test
    public void cellsBelowARowSpanMoveToTheNextFreeColumn() {
        PEquation eq = equation();
        Box table = add(eq.root, new MTable(eq.root), null);
        Box tr0 = add(table, new MTr(table), null);
        Box tall = cell(tr0, "7");
        // Attribute 40 set to '2' makes the first cell cover two rows, so the only cell of the
        // second row must skip column 0.
        tall.setAttribute(40, "2");
        Box right = cell(tr0, "1");
        Box tr1 = add(table, new MTr(table), null);
        Box below = cell(tr1, "1");
        eq.redraw();
        // The skipped cell lines up with the cell to the right of the tall one and starts past it.
        assertEquals(right.getLeft(), below.getLeft());
        assertTrue(below.getLeft() > tall.getLeft() + tall.getWidth());
    }

    @Test
    public void fencesStretchAroundAFraction() {
        PEquation eq = equation();
        Box row = add(eq.root, new MRow(eq.root), null);
        Box flat = add(row, new MRow(row), null);
        Box p1 = add(flat, new MO(flat), "(");
        add(flat, new MI(flat), "x");
        add(flat, new MO(flat), ")");
        Box tall = add(row, new MRow(row), null);
        Box p2 = add(tall, new MO(tall), "(");
        Box frac = add(tall, new MFrac(tall), null);
        add(frac, new MN(frac), "1");
        add(frac, new MN(frac), "2");
        add(tall, new MO(tall), ")");
        BufferedImage bi = image(eq);
        // The parentheses around the fraction are as tall as it, while those around x keep a
        // smaller height; ink in the top quarter shows the stretched glyph is drawn, not only its
        // box.
        assertTrue(p2.getHeight() >= frac.getHeight());
        assertTrue(p2.getHeight() > p1.getHeight());
        assertTrue(darkPixels(bi, p2.absleft, p2.abstop, p2.getWidth(), p2.getHeight() / 4) > 0);
    }

    @Test
    public void contentElementsPrintThroughTheirPeers() {
        PEquation eq = equation();
        // <apply><inverse/><ci>x</ci></apply> after conversion, with <cn type='integer'>1</cn>
        Box row = add(eq.root, new MRow(eq.root), null);
        Peer apply = new Peer("apply", 0, 0);
        // With the apply peer on the row, the row prints the content form instead of its layout
        // children.
        row.addPeer(apply);
        // The ContentBox gets a peer named after its name that carries its attribute vector, so it
        // prints as the empty element <inverse/>.
        ContentBox fn = (ContentBox) add(row, new ContentBox(row, 113, 0), null);
        fn.name = "inverse";
        fn.my_peer = new Peer(fn.name, fn.type, fn.content_type);
        fn.my_peer.setAttributeVec(fn.getAttributeVec());
        Box x = add(row, new MI(row), "x");
        Peer ci = new Peer("ci", 0, 0);
        ci.addData("x");
        // With empty cleared, the peer prints its data between an open and a close tag.
        ci.empty = false;
        x.addPeer(ci);
        Box mo = add(row, new MO(row), "+");
        Box one = add(row, new MN(row), "1");
        Peer cn = new Peer("cn", 0, 0);
        cn.addData("1");
        cn.empty = false;
        one.addPeer(cn);
        // Attribute 50 on the number box comes out as type='integer' on its cn peer.
        one.setAttribute(50, "integer");
        // The peer's children are the boxes themselves, in print order; the MO + is not among them
        // and does not print.
        apply.addChild(fn);
        apply.addChild(x);
        apply.addChild(one);

        // Adding a box to a peer leaves its layout parent as the row, and x keeps its place 1
        // among the row's children.
        assertSame(row, x.getParent());
        assertEquals(1, x.getBoxID());
        assertEquals("<apply>\n  <inverse/>\n  <ci>x</ci>\n  <cn type='integer'>1</cn>\n</apply>\n", print(row));
        image(eq);
        // Layout still follows the row: the + stays right of x.
        assertTrue(mo.getLeft() > x.getLeft());
    }

    @Test
    public void actionBackgroundFillsTheRoomOfTheWiderAlternative() {
        PEquation eq = equation();
        eq.WizardIsRunning = true;
        MAction act = (MAction) add(eq.root, new MAction(eq.root), null);
        // Attributes 46 and 17 are set and init is called before any alternative is added.
        act.setAttribute(46, "toggle");
        act.setAttribute(17, "#ff0000");
        act.init();
        add(act, new MN(act), "12345");
        Box narrow = add(act, new MI(act), "a");
        // toggle switches to the next alternative, the narrow 'a'; the action still keeps the
        // width of the wider '12345'.
        act.toggle();
        BufferedImage bi = image(eq);
        assertTrue(act.getWidth() > narrow.getWidth() + 4);
        // A point 2 pixels in from the right edge at mid height lies beyond 'a' yet must show the
        // red background of attribute 17; the mask drops the alpha byte.
        assertEquals(0xff0000, bi.getRGB(act.absleft + act.getWidth() - 2, act.abstop + act.getHeight() / 2) & 0xffffff);
    }
}
