/*
 * Measures and paints characters from FontMapper and ExtendedChar with fonts from FontBroker,
 * using a frame given a native peer. Font keys read family, then -p and the point size, then -s
 * and the style number. paint draws a character at x 10, baseline 40, on an 80 by 60 white image
 * and counts only pixels exactly equal to the foreground colour. The tests cover system
 * characters, drawn characters, image-font characters in any colour, and display-size operators.
 */
package dormevel.fonts;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dormevel.constants.FontMapper;

public class CharRenderTest {
   static Frame frame;
   /**
    * TimesRoman, 20 points, style 0; the 20 is read back from getSize in the system-character
    * test.
    */
   static Font font = FontBroker.getFont("TimesRoman-p20-s0");

   /**
    * addNotify creates the frame's native peer without showing it. The frame then serves as the
    * component for setFont, getFontMetrics and CharRender.paint.
    */
   @BeforeClass public static void show() { frame = new Frame(); frame.addNotify(); }
   @AfterClass public static void hide() { frame.dispose(); }

   /**
    * Every character is measured with the same 20-point font and frame, so sizes compare across
    * tests.
    */
   static ExtendedChar set(ExtendedChar ec) { ec.setFont(font, frame); return ec; }

   /** Paints ec at baseline 40 on white and counts the pixels of colour fg. */
   static int paint(ExtendedChar ec, Color fg) {
      BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 80, 60);
      CharRender.paint(g, ec, 10, 40, fg, Color.white, frame);
      int n = 0;
      for (int x = 0; x < 80; x++)
         for (int y = 0; y < 60; y++)
            if (img.getRGB(x, y) == fg.getRGB()) n++;
      return n;
   }

   @Test public void fontKeysGiveFamilySizeAndStyle() {
      // Style 3 gives bold italic and style 1 is not italic. The same key yields the very same
      // Font object.
      Font f = FontBroker.getFont("Helvetica-p14-s3");
      assertEquals(14, f.getSize());
      assertTrue(f.isBold() && f.isItalic());
      assertFalse(FontBroker.getFont("Helvetica-p14-s1").isItalic());
      assertSame(f, FontBroker.getFont("Helvetica-p14-s3"));
   }

   @Test public void systemCharacterTakesTheFontMetrics() {
      // For x, width comes from charWidth and height is ascent plus descent of the frame's
      // metrics. FontMapper.get hands out a new ExtendedChar on each call.
      ExtendedChar ec = set(FontMapper.get('x'));
      FontMetrics fm = frame.getFontMetrics(font);
      assertTrue(ec.is_system);
      assertEquals(fm.charWidth('x'), ec.getWidth());
      assertEquals(fm.getAscent() + fm.getDescent(), ec.getHeight());
      assertEquals(20, ec.getSize());
      assertNotSame(FontMapper.get('x'), FontMapper.get('x'));
      assertTrue(paint(ec, Color.black) > 0);
   }

   @Test public void drawnCharactersAreSizedForTheirLines() {
      ExtendedChar hat = set(FontMapper.get('\u0302'));
      // U+0302 is in a negative block, with an ascent above zero but under the 20-point size, and
      // it paints. U+FFFD has zero width and paints nothing. U+F365 is exactly as wide as M, and
      // U+F380 has a negative width.
      assertTrue(hat.getBlock() < 0);
      assertTrue(hat.getAscent() > 0 && hat.getAscent() < font.getSize());
      assertTrue(paint(hat, Color.black) > 0);
      ExtendedChar gap = set(FontMapper.get('\ufffd'));
      assertEquals(0, gap.getWidth());
      assertEquals(0, paint(gap, Color.black));
      ExtendedChar quad = set(FontMapper.get('\uf365'));
      assertEquals(frame.getFontMetrics(font).charWidth('M'), quad.getWidth());
      assertTrue(set(FontMapper.get('\uf380')).getWidth() < 0);
   }

   @Test public void imageFontCharactersAreDrawnInAnyColour() {
      // A character built with block 5 has an extended font and paints pixels of exactly the
      // requested colour, for both black and red.
      ExtendedChar plus = set(new ExtendedChar('+', 5));
      assertNotNull(plus.getExtendedFont());
      assertTrue(plus.getWidth() > 0 && plus.getHeight() > 0);
      assertTrue(paint(plus, Color.black) > 0);
      assertTrue(paint(plus, Color.red) > 0);
      ExtendedChar bbb = set(FontMapper.get('\uf7a4'));
      // U+F7A4 from FontMapper falls in block 1.
      assertEquals(1, bbb.getBlock());
      assertTrue(paint(bbb, Color.black) > 0);
   }

   @Test public void displayOperatorsAreLargerAndCentred() {
      // The block 9 character is taller than the block 0 sum's ascent and reaches below the
      // baseline, but less far than above it. It also paints more pixels.
      ExtendedChar sum = set(new ExtendedChar('\u2211', 0));
      ExtendedChar big = set(new ExtendedChar('\uee05', 9));
      assertTrue(big.getHeight() > sum.getAscent());
      assertTrue(big.getDescent() > 0 && big.getAscent() > big.getDescent());
      assertTrue(paint(big, Color.black) > paint(sum, Color.black));
   }
}
