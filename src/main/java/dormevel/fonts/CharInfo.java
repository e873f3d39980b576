package dormevel.fonts;

/**
 * Metrics of one character in pixels: point size p, cell width w and height h, the extent above
 * and below the baseline, the cell's place in an image font strip (hoffset, voffset), and the
 * drawing position x, y that CharRender writes before drawing.
 */
public class CharInfo {
   public int p, h, w, ascent, descent, hoffset, voffset, x, y;

   /**
    * Copies field by field, so a new field must also be added here.
    */
   public CharInfo copy()
   {
      CharInfo ci = new CharInfo();
      ci.p = p; ci.h = h; ci.w = w;
      ci.ascent = ascent; ci.descent = descent;
      ci.hoffset = hoffset; ci.voffset = voffset;
      ci.x = x; ci.y = y;
      return ci;
   }
}
