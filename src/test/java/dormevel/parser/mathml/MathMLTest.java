/*
 * Feeds strings to the mathml parser, which appends boxes under a fresh PEquation root. The tests
 * check the box classes built, the layout after redraw, the colours painted, and the MathML
 * printed back. Each parse call gets a new equation and an ErrorHandler collecting messages in a
 * StringBuffer, so errorOccurred and getString describe that call alone. Content elements must
 * become presentation boxes yet print as content, and malformed input must be reported through the
 * handler rather than thrown.
 */
package dormevel.parser.mathml;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dormevel.app.PEquation;
import dormevel.schema.Box;
import dormevel.schema.ContentBox;
import dormevel.schema.RenderTest;
import dormevel.util.ErrorHandler;
import dormevel.util.OutputHandler;

/** Runs the MathML parser on a PEquation's root; needs a display (xvfb-run). */
public class MathMLTest {
  /**
   * Both are replaced on every parse call and read by the assertions after it.
   */
  ErrorHandler errors;
  PEquation eq;

  @BeforeClass
  public static void host() {
    RenderTest.show();
  }

  @AfterClass
  public static void close() {
    RenderTest.hide();
  }

  Box parse(String in) {
    eq = RenderTest.equation();
    errors = new ErrorHandler(new StringBuffer());
    new mathml().parse(in, null, eq.root, errors);
    return eq.root;
  }

  static String print(Box b) {
    OutputHandler out = new OutputHandler(new StringBuffer());
    b.print("", out);
    // All whitespace is stripped so comparisons ignore the printer's indentation and line breaks;
    // spaces inside text and attribute values go too.
    return out.getString().replaceAll("\\s", "");
  }

  static String cls(Box b) {
    // The first 16 characters are the prefix dormevel.schema., so only names such as MI or MFrac
    // remain.
    return b.getClass().getName().substring(16);
  }

  @Test
  public void presentationParsesRendersAndPrintsBack() {
    String in = "<math><mrow><mi> x </mi><mo>=</mo><mfrac><mn>1</mn>"
      + "<msqrt><msup><mi>y</mi><mn>2</mn></msup></msqrt></mfrac></mrow>"
      + "<mtable><mtr><mtd><mn>1</mn></mtd><mn>2</mn></mtr><mn>3</mn></mtable></math>";
    Box math = parse(in).getChild(0);
    assertFalse(errors.getString(), errors.errorOccurred);
    Box row = math.getChild(0);
    assertEquals("MI", cls(row.getChild(0)));
    // The spaces in " x " are gone from the stored data.
    assertEquals("x", row.getChild(0).adata);
    assertEquals("MFrac", cls(row.getChild(2)));
    // Row child 2 is the mfrac; its child 1 is the msqrt, whose child 0 is the msup.
    assertEquals("MSup", cls(row.getChild(2).getChild(1).getChild(0)));
    // cells and rows without their tags are wrapped
    Box table = math.getChild(1);
    // The loose 3 becomes an MTr holding an MTd, and the 2 at index 1 of the first row is put in
    // an MTd.
    assertEquals("MTr", cls(table.getChild(1)));
    assertEquals("MTd", cls(table.getChild(0).getChild(1)));
    assertEquals("MTd", cls(table.getChild(1).getChild(0)));

    eq.redraw();
    assertTrue(eq.root.getWidth() > 0 && eq.root.getHeight() > 0);

    String out = print(math);
    // The math element prints as an mrow, so the text starts with two. Parsing that output and
    // printing again must reproduce the identical string.
    assertTrue(out, out.startsWith("<mrow><mrow><mi>x</mi><mo>=</mo><mfrac><mn>1</mn><msqrt><msup>"));
    Box again = parse(out).getChild(0);
    assertFalse(errors.getString(), errors.errorOccurred);
    assertEquals(out, print(again));
  }

  @Test
  public void styleAttributesTakeEffect() {
    Box plain = parse("<mi>x</mi>").getChild(0);
    eq.redraw();
    int height = plain.getHeight();

    // The unquoted color value is accepted. At 36pt the x is taller than the plain one, and the
    // attributes print fontsize first, then color, in single quotes.
    Box style = parse("<mstyle color=#ff0000 fontsize='36pt'><mi>x</mi></mstyle>").getChild(0);
    assertFalse(errors.getString(), errors.errorOccurred);
    eq.redraw();
    assertTrue(style.getChild(0).getHeight() > height);
    // The alpha byte is masked off, so only an RGB of exactly red counts.
    BufferedImage img = (BufferedImage) eq.getImage();
    boolean red = false;
    for (int x = 0; x < img.getWidth() && !red; x++)
      for (int y = 0; y < img.getHeight() && !red; y++)
        red = (img.getRGB(x, y) & 0xffffff) == 0xff0000;
    assertTrue(red);
    String out = print(style);
    assertTrue(out, out.startsWith("<mstylefontsize='36pt'color='#ff0000'>"));

    parse("<mi colour='red'>x</mi>");
    // The misspelled colour is reported by name as an invalid parameter name.
    assertTrue(errors.getString(), errors.getString().indexOf("colour is an invalid parameter name") >= 0);
  }

  @Test
  public void contentGetsPresentationAndPrintsAsContent() {
    // The apply with power becomes an MSup of the ci and cn, yet printing returns the content
    // markup unchanged.
    Box power = parse("<apply><power/><ci>x</ci><cn>2</cn></apply>").getChild(0);
    assertFalse(errors.getString(), errors.errorOccurred);
    assertEquals("MSup", cls(power));
    assertEquals("x", power.getChild(0).adata);
    assertEquals("MN", cls(power.getChild(1)));
    assertEquals("<apply><power/><ci>x</ci><cn>2</cn></apply>", print(power));

    // The reln eq becomes an MRow of three boxes with = in the middle.
    Box reln = parse("<reln><eq/><ci>a</ci><ci>b</ci></reln>").getChild(0);
    assertEquals("MRow", cls(reln));
    assertEquals(3, reln.getNumChildren());
    assertEquals("=", reln.getChild(1).adata);
    assertEquals("<reln><eq/><ci>a</ci><ci>b</ci></reln>", print(reln));

    // The rational cn is shown as an MFrac of 1 over 2 but prints with its type attribute and sep.
    // It also lays out to a nonzero height.
    Box frac = parse("<cn type=\"rational\">1<sep/>2</cn>").getChild(0);
    assertFalse(errors.getString(), errors.errorOccurred);
    assertEquals("MFrac", cls(frac));
    assertEquals("2", frac.getChild(1).adata);
    assertEquals("<cntype='rational'>1<sep/>2</cn>", print(frac));
    eq.redraw();
    assertTrue(frac.getHeight() > 0);
  }

  @Test
  public void dOperatorPlacesDegreeAndFunction() throws Exception {
    // no element name gives the D operator, so its apply is built here
    parse("");
    // Keyword 171 for the apply, and 133 in group 206 for D, are set by hand. makeEquiv runs on D
    // before the degree and function are parsed into the apply, then on the apply itself, which
    // gives a row of an MSup and f.
    ContentBox apply = new ContentBox(eq.root, 171, 0);
    eq.root.addChild(apply);
    ContentBox d = new ContentBox(apply, 133, 206);
    d.name = "D";
    apply.addChild(d);
    PeerConverter.makeEquiv(d);
    new mathml().parse("<degree><cn>2</cn></degree><ci>f</ci>", null, apply, errors);
    PeerConverter.makeEquiv(apply);
    Box row = eq.root.getChild(0);
    assertEquals(2, row.getNumChildren());
    assertEquals("MSup", cls(row.getChild(0)));
    assertEquals("f", row.getChild(1).adata);
  }

  @Test
  public void selfClosingElementsAndEntities() {
    // The self-closing mi still counts as a child, so the row has two. &Prime; becomes U+2033 in
    // udata, and the mn after the row is a second child of root.
    Box row = parse("<mrow><mi/><mo>&Prime;</mo></mrow><mn>1</mn>").getChild(0);
    assertFalse(errors.getString(), errors.errorOccurred);
    assertEquals(2, eq.root.getNumChildren());
    assertEquals(2, row.getNumChildren());
    assertEquals("\u2033", row.getChild(1).udata);
    // A self-closing apply inside an mrow stays one child, ahead of the ci.
    row = parse("<mrow><apply/><ci>x</ci></mrow>").getChild(0);
    assertEquals(2, row.getNumChildren());
  }

  @Test
  public void commentIsSkipped() {
    // A comment may contain < and >, and it is dropped entirely, leaving one child and no text in
    // the row.
    Box row = parse("<mrow><!-- a <note> --><mi>x</mi><!--x--></mrow>").getChild(0);
    assertFalse(errors.getString(), errors.errorOccurred);
    assertEquals(1, row.getNumChildren());
    assertEquals("", row.adata);

    // A comment never closed before the end is reported as runaway.
    parse("<mrow><!-- open <mi>x</mi></mrow>");
    assertTrue(errors.getString().indexOf("runaway comment") >= 0);
  }

  @Test
  public void errorsGoToTheHandler() {
    // The message for a mismatched end tag names the open <mi>.
    parse("<mrow><mi>x</mo></mrow>");
    assertTrue(errors.errorOccurred);
    assertTrue(errors.getString(), errors.getString().indexOf("<mi>") >= 0);

    parse("<mrow>\n<mfoo/></mrow>");
    assertTrue(errors.getString(), errors.getString().indexOf("line 2: mfoo is not a valid MathML element") >= 0);

    // Input ending with mrow still open is reported as a missing end tag.
    parse("<mrow><mi>x</mi>");
    assertTrue(errors.getString(), errors.getString().indexOf("missing end tag") >= 0);

    // the same parser object parses a good string after a bad one
    mathml p = new mathml();
    // This first parse fails with an mi left open. After reset, the same object must parse mi y
    // with no error.
    p.parse("<mrow><mi>x</mrow>", null, eq.root, errors);
    errors.reset();
    p.parse("<mi>y</mi>", null, eq.root, errors);
    assertFalse(errors.getString(), errors.errorOccurred);
  }
}
