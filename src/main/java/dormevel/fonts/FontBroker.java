package dormevel.fonts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

/**
 * Hands out fonts by key and fills in the metrics of characters. The image fonts of blocks above
 * 0 are not shipped as images: each is drawn here, for the size asked, from the system serif font
 * into a strip of black glyphs on a transparent ground. Block 1 holds the private-use letters and
 * signs, block 5 the signs that MO draws from an image font, block 9 the display-size large
 * operators.
 */
public class FontBroker {

   /**
    * Cache of getFont, key to Font; filled on first request and never emptied here.
    */
   static final Hashtable fonts = new Hashtable();
   /**
    * Cache of imageFont, keyed block + "-" + size; written only under the lock of imageFont, after
    * the strip is complete.
    */
   static final Hashtable imageFonts = new Hashtable();

   // codes of each image font block, and the text that draws each code
   static final String[] blockCodes = {"", "", "", "", "", "", "", "", "", ""};
   /**
    * Code (a Character) to the text drawn for it; shared by all blocks, so a code registered twice
    * keeps the last text.
    */
   static final Hashtable shapes = new Hashtable();

   static {
      // the letters and signs that have private-use codes, block 1
      alphabet('\uf6cc', 0x1d51e, "");
      // For i = 2, 'C' is found at 0 in holes, so the text is holes.substring(1, 2) rather than
      // the code point letter + 2.
      alphabet('\uf78a', 0x1d504, "C\u212dH\u210cI\u2111R\u211cZ\u2128");
      alphabet('\uf770', 0x1d49c, "B\u212cE\u2130F\u2131H\u210bI\u2110L\u2112M\u2133R\u211b");
      alphabet('\uf7a4', 0x1d538, "C\u2102H\u210dN\u2115P\u2119Q\u211aR\u211dZ\u2124");
      // codes and texts pair up by position; each text is one character, and a texts shorter than
      // codes throws.
      shapes(1, "\uf730\uf731\ue251\uee10\uf6bd\uf502\uf51c\uf51d",
         "\u0131\u0237\u2a3f\u2216\u2113\u27fa\u27f5\u27f6");
      // the minus, plus and equals signs of MO
      shapes(5, "\u2013+=", "\u2212+=");
      // display-size large operators
      shapes(9, "\uee06\uee18\uee05\u22c0\u22c2\u22c3\uee07\uee21\uee22\uee08\uee0a\uee09",
         "\u220f\u2210\u2211\u22c0\u22c2\u22c3\u222b\u222c\u222d\u222e\u2a01\u2a02");
   }

   /**
    * block must be 0..9; the order of the calls fixes the order of the cells in the strip.
    */
   static void shape(int block, char code, String text)
   {
      blockCodes[block] += code;
      shapes.put(new Character(code), text);
   }

   static void shapes(int block, String codes, String texts)
   {
      for (int i = 0; i < codes.length(); i++)
         shape(block, codes.charAt(i), texts.substring(i, i+1));
   }

   /**
    * 26 private-use capitals or small letters from first on, drawn as the mathematical letters
    * from code point letter on; holes names the letters that Unicode keeps elsewhere.
    */
   static void alphabet(char first, int letter, String holes)
   {
      for (int i = 0; i < 26; i++) {
         // holes alternates a capital and its replacement, so indexOf finds the capital; letter +
         // i may lie above U+FFFF, giving a two-char text.
         int at = holes.indexOf('A' + i);
         shape(1, (char)(first + i),
            at >= 0 ? holes.substring(at+1, at+2) : new String(Character.toChars(letter + i)));
      }
   }

   /**
    * key is family + "-p" + point size + "-s" + style, style 0 plain, 1 bold, 2 italic, 3 both.
    */
   public static Font getFont(String key)
   {
      Font f = (Font) fonts.get(key);
      if (f == null) {
         // Both are searched from the end, so the family may itself contain "-p" or "-s". For
         // "Serif-p12-s1": family "Serif", size 12, style 1. A key missing either part throws.
         int s = key.lastIndexOf("-s");
         int p = key.lastIndexOf("-p", s);
         f = new Font(key.substring(0, p), Integer.parseInt(key.substring(s+2)),
            Integer.parseInt(key.substring(p+2, s)));
         fonts.put(key, f);
      }
      return f;
   }

   /**
    * Sets the width, height, ascent and descent of ec for its font and block; an image-font
    * character also gets its ExtendedFont and its cell in the strip.
    */
   static void register(ExtendedChar ec, Component c)
   {
      Font f = ec.getFont();
      // Image-font characters take their metrics from the cell in the strip; the fields below are
      // not set for them.
      if (ec.getBlock() > 0) {
         ExtendedFont efn = imageFont(ec.getBlock(), f.getSize(), c);
         ec.setExtendedFont(efn);
         ec.fi = efn.metrics.getInfo(ec);
         return;
      }
      FontMetrics fm = c.getFontMetrics(f);
      CharInfo fi = ec.fi;
      char ch = ec.getChar();
      fi.w = fm.charWidth(ch);
      fi.ascent = fm.getAscent();
      fi.descent = fm.getDescent();
      // Negative blocks are shapes drawn by lines; their sizes replace the font metrics just read.
      if (ec.getBlock() < 0)
         drawnMetrics(fi, ch, f, fm);
      // Computed after drawnMetrics, so h follows the ascent and descent it set.
      fi.h = fi.ascent + fi.descent;
   }

   /**
    * Sizes of the shapes that CharRender.graphics_paint draws, to fit the lines it draws.
    */
   static void drawnMetrics(CharInfo fi, char ch, Font f, FontMetrics fm)
   {
      // p is the point size. With p = 12: a tilde gets ascent 7 and descent 8; dots get w = max(x,
      // 21), ascent 4, descent 5.
      int p = f.getSize();
      int em = fm.charWidth('M');
      int x = fm.charWidth('x');
      int d;
      switch (ch) {
      case '\u0302':
      case '\u030c':
         fi.w = x; fi.ascent = Math.max(2, p/3); fi.descent = 2; break;
      case '\u0303':
         d = Math.max(1, p/2);
         fi.w = em; fi.ascent = d+1; fi.descent = d+2; break;
      case '\u0304':
         fi.w = x; fi.ascent = 1; fi.descent = 2; break;
      case '\u0307':
      case '\u0308':
         d = p/2+1;
         fi.w = Math.max(x, 3*d); fi.ascent = d/2+1; fi.descent = d/2+2; break;
      case '\u21c0':
         fi.w = em; fi.ascent = (int)(p/2.2)+2; fi.descent = 3; break;
      case '\uf612':
      case '\uf613':
         fi.w = em; fi.ascent = p/2+1; fi.descent = 2; break;
      case '\uee17':
         fi.w = 2*fm.charWidth('|'); break;
      case '\ufffe':
         // Reads the font ascent set by register, so must run after it: ascent 15 gives 10.
         fi.w = x; fi.ascent = 2*fi.ascent/3; fi.descent = 0; break;
      case '\ufffd':
         fi.w = 0; fi.ascent = 0; fi.descent = 0; break;
      default:
         // thin, medium, thick and quad spaces, and the negative ones, in 18ths of an em
         if (ch >= '\uf362' && ch <= '\uf365') {
            // em times the table entry over 18; multiplying first keeps integer precision. The
            // spaces below have negative widths.
            fi.w = em * "\3\4\5\22".charAt(ch - '\uf362') / 18;
            fi.ascent = 0; fi.descent = 0;
         }
         else if (ch >= '\uf380' && ch <= '\uf384') {
            fi.w = -em * "\3\3\3\4\5".charAt(ch - '\uf380') / 18;
            fi.ascent = 0; fi.descent = 0;
         }
         else if (!f.canDisplay(ch))
            fi.w = fm.charWidth('(');
      }
   }

   /**
    * Draws the strip of one block at one size. Each glyph gets a cell as wide as its advance and
    * as high as its ink; the large operators of block 9 come at 8/5 of the size, centred on the
    * axis of the size asked.
    */
   static synchronized ExtendedFont imageFont(int block, int size, Component c)
   {
      // synchronized, so each block and size is drawn once and later calls share the cached strip.
      String key = block + "-" + size;
      ExtendedFont efn = (ExtendedFont) imageFonts.get(key);
      if (efn != null)
         return efn;
      String codes = blockCodes[block];
      // Block 9 is drawn larger: size 10 gives a 16-point font.
      Font f = new Font("Serif", Font.PLAIN, block == 9 ? size*8/5 : size);
      FontMetrics fm = c.getFontMetrics(f);
      // The axis comes from the size asked, not the enlarged one: ascent 11 gives 3.
      int axis = (int)(0.315 * c.getFontMetrics(new Font("Serif", Font.PLAIN, size)).getAscent());
      Hashtable info = new Hashtable();
      Rectangle[] ink = new Rectangle[codes.length()];
      // height starts at 1 so the image is never zero rows high; each cell adds at least 1 to
      // width.
      int width = 0, height = 1;
      for (int i = 0; i < codes.length(); i++) {
         String text = (String) shapes.get(new Character(codes.charAt(i)));
         // Ink bounds with the baseline at y = 0, so y is negative for ink above it.
         ink[i] = f.createGlyphVector(fm.getFontRenderContext(), text).getPixelBounds(null, 0, 0);
         CharInfo ci = new CharInfo();
         // Wide enough for the advance and for ink reaching past it.
         ci.w = Math.max(1, Math.max(fm.stringWidth(text), ink[i].x + ink[i].width));
         ci.h = Math.max(1, ink[i].height);
         // Block 9 is centred on the axis: h = 20, axis = 3 gives ascent 13, descent 7. Otherwise
         // the ascent is the ink above the baseline.
         ci.ascent = block == 9 ? ci.h/2 + axis : -ink[i].y;
         ci.descent = ci.h - ci.ascent;
         // Minus the cell's left edge in the strip; drawing below negates it back.
         ci.hoffset = -width;
         info.put(new Character(codes.charAt(i)), ci);
         width += ci.w;
         height = Math.max(height, ci.h);
      }
      BufferedImage strip = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = strip.createGraphics();
      g.setFont(f);
      g.setColor(Color.black);
      for (int i = 0; i < codes.length(); i++) {
         CharInfo ci = (CharInfo) info.get(new Character(codes.charAt(i)));
         // The baseline at -ink.y puts the top of the ink on row 0, whatever ascent the cell
         // reports.
         g.drawString((String) shapes.get(new Character(codes.charAt(i))), -ci.hoffset, -ink[i].y);
      }
      g.dispose();
      efn = new ExtendedFont(strip, new ExtendedFontMetrics(info));
      imageFonts.put(key, efn);
      return efn;
   }
}
