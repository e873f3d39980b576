/*
 * Pairs one character code with its font block and a CharInfo record that holds its size, ascent,
 * descent, width and height. A block of 0 keeps is_system true, and any other block clears it.
 * setFont stores the font and copies its point size into the record, while the other metrics come
 * through the setters.
 */
package dormevel.fonts;

import java.awt.Component;
import java.awt.Font;

public class ExtendedChar {
   char char_code;
   Font fn;
   ExtendedFont efn;
   int font_block;
   /**
    * getCharInfo hands out this same object, and CharRender writes pen positions into it while
    * drawing.
    */
   CharInfo fi = new CharInfo();
   public boolean is_system=true;

   public ExtendedChar (char char_code, int font_block) {
      this.char_code=char_code;
      this.font_block=font_block;
      if (this.font_block != 0)
         is_system=false;
   }

   /**
    * Registers with FontBroker before copying the size into p. A null f fails at getSize.
    */
   public void setFont(Font f, Component c)
   {
      fn = f;
      FontBroker.register(this, c);
      fi.p=fn.getSize();
   }

   public final void setHeight(int h)
   {
      fi.h = h;
   }

   public final void setAscent(int a)
   {
      fi.ascent = a;
   }

   public final void setDescent(int d)
   {
      fi.descent = d;
   }

   public final void setWidth(int w)
   {
      fi.w = w;
   }

   final void setExtendedFont(ExtendedFont f)
   {
      efn = f;
   }

   public final char getChar() {
      return char_code;
   }

   public final Font getFont() {
      return fn;
   }

   public final ExtendedFont getExtendedFont() {
      return efn;
   }

   public final int getBlock() {
      return font_block;
   }

   public final int getSize() {
      return fi.p;
   }

   public final CharInfo getCharInfo() {
      return fi;
   }

   public final int getWidth() {
      return fi.w;
   }

   public final int getHeight() {
      return fi.h;
   }

   public final int getAscent() {
      return fi.ascent;
   }

   public final int getDescent() {
      return fi.descent;
   }

   /**
    * Prints the code as a number: 'A' in block 2 gives "Char val = 65 fb = 2".
    */
   public String toString() {
      return new StringBuffer("Char val = ").append((int)char_code).append(" fb = ").append(font_block).toString();
   }

}
