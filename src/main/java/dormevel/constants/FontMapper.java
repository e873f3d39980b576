package dormevel.constants;

import dormevel.fonts.ExtendedChar;

/**
 * Tells for each character how it is drawn: block 0 with the system font, below 0 by
 * CharRender's own lines, above 0 from an image font.
 */
public class FontMapper {

   /**
    * Gives a new ExtendedChar on each call, since every character keeps its own metrics.
    */
   public static ExtendedChar get(char c)
   {
      // Any character not listed stays in block 0 and is drawn with the system font.
      int block = 0;
      switch (c) {
      // accents, arrows, braces and bars that CharRender draws
      case '\u0302': case '\u0303': case '\u0304': case '\u0307': case '\u0308': case '\u030c':
      case '\u21c0': case '\u2329': case '\u232a': case '\uee17': case '\uf612': case '\uf613':
      // unknown and invisible characters
      case '\ufffe': case '\ufffd':
         // Block -1 characters are drawn by CharRender's own lines instead of a font.
         block = -1;
         break;
      // display-size large operators
      case '\uee05': case '\uee06': case '\uee07': case '\uee08': case '\uee09': case '\uee0a':
      case '\uee18': case '\uee21': case '\uee22':
         // Block 9 holds the display-size large operators.
         block = 9;
         break;
      // private-use letters and signs
      case '\uf730': case '\uf731': case '\ue251': case '\uee10': case '\uf6bd': case '\uf502':
      case '\uf51c': case '\uf51d':
         block = 1;
         break;
      default:
         // Fraktur, script and double-struck letters
         if (c >= '\uf6cc' && c <= '\uf6e5' || c >= '\uf770' && c <= '\uf7bd')
            block = 1;
         // spaces
         else if (c >= '\uf362' && c <= '\uf365' || c >= '\uf380' && c <= '\uf384')
            block = -1;
      }
      // The caller owns the result and may change its metrics freely.
      return new ExtendedChar(c, block);
   }
}
