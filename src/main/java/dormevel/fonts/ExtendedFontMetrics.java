/*
 * Keeps per-character glyph metrics in a Hashtable keyed by Character. load fills the table from a
 * number stream, and getInfo returns independent copies.
 */
package dormevel.fonts;

import java.io.InputStream;
import java.io.StreamTokenizer;
import java.util.Hashtable;

/**
 *<DL>
 *<DT><B>Purpose:</B>
 *<DD>ExtendedFontMetrics is img metrics
 *</DL>
 *
 *
 */


public class ExtendedFontMetrics
{
   Hashtable info;

   public ExtendedFontMetrics(Hashtable info)
   {
      this.info=info;
   }

   public CharInfo getInfo(ExtendedChar c)
   {
      // Copying keeps pen writes out of the table. A char with no entry causes a
      // NullPointerException.
      return ((CharInfo)info.get(new Character(c.getChar()))).copy();
   }



   public void load(InputStream inp)
   {
      // Each record is six numbers: char code, hoffset, voffset, ascent, descent and width, and
      // '#' starts a comment.
      StreamTokenizer st = new StreamTokenizer(inp);
      st.commentChar('#');
      try {
      st.nextToken();
      while (st.ttype != StreamTokenizer.TT_EOF)
      {
         CharInfo c_info = new CharInfo();
         char c = (char)st.nval;
         st.nextToken();
         c_info.hoffset = (int)st.nval;
         st.nextToken();
         c_info.voffset = (int)st.nval;
         st.nextToken();
         c_info.ascent = (int)st.nval;
         st.nextToken();
         c_info.descent = (int)st.nval;
         st.nextToken();
         c_info.w = (int)st.nval;
         c_info.h = c_info.ascent+c_info.descent;

         info.put(new Character(c), c_info);
         st.nextToken();
      }
      }
      catch (Exception ex)
      {
         // Any exception ends loading quietly, and records stored so far stay in the table.
         return;
      }
   }
}
