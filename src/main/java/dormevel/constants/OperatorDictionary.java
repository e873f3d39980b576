package dormevel.constants;

import java.util.Hashtable;

/**
 * Operator properties by operator text. MO looks up the prefix and infix forms under the text
 * itself and the postfix form under "_post_" + text; a postfix form with no entry of its own
 * takes the text's entry, and an unknown text the default one.
 */
public class OperatorDictionary {

   // key, flags (see OperatorProperty), lspace, rspace in tenths of an em
   private static final String[] entries = {
      // fences
      "(", "sy", "0", "0",   ")", "sy", "0", "0",
      "[", "sy", "0", "0",   "]", "sy", "0", "0",
      "{", "sy", "0", "0",   "}", "sy", "0", "0",
      "|", "sy", "0", "0",   "\u2223", "sy", "0", "0",   "\u2016", "sy", "0", "0",
      "\uee17", "sy", "0", "0",
      "\u2308", "sy", "0", "0",   "\u2309", "sy", "0", "0",
      "\u230a", "sy", "0", "0",   "\u230b", "sy", "0", "0",
      "\u2329", "sy", "0", "0",   "\u232a", "sy", "0", "0",
      "\u221a", "sy", "0", "0",
      // large operators: sums and products move their limits, integrals do not
      "\u2211", "Lmy", "2", "2",   "\u220f", "Lmy", "2", "2",   "\u2210", "Lmy", "2", "2",
      "\u22c0", "Lmy", "2", "2",   "\u22c1", "Lmy", "2", "2",
      "\u22c2", "Lmy", "2", "2",   "\u22c3", "Lmy", "2", "2",
      "\u2a01", "Lmy", "2", "2",   "\u2a02", "Lmy", "2", "2",
      "\uee05", "Lmy", "2", "2",   "\uee06", "Lmy", "2", "2",   "\uee18", "Lmy", "2", "2",
      "\uee09", "Lmy", "2", "2",   "\uee0a", "Lmy", "2", "2",
      "\u222b", "Ly", "0", "1",   "\u222c", "Ly", "0", "1",   "\u222d", "Ly", "0", "1",
      "\u222e", "Ly", "0", "1",
      "\uee07", "Ly", "0", "1",   "\uee21", "Ly", "0", "1",   "\uee22", "Ly", "0", "1",
      "\uee08", "Ly", "0", "1",
      // named operators with limits under them in display
      "lim", "m", "0", "2",   "liminf", "m", "0", "2",   "limsup", "m", "0", "2",
      "max", "m", "0", "2",   "min", "m", "0", "2",   "sup", "m", "0", "2",
      "inf", "m", "0", "2",   "det", "m", "0", "2",   "gcd", "m", "0", "2",
      "Pr", "m", "0", "2",
      // accents
      "\u0302", "as", "0", "0",   "\u0303", "as", "0", "0",   "\u0304", "as", "0", "0",
      "\u0307", "a", "0", "0",   "\u0308", "a", "0", "0",   "\u030c", "as", "0", "0",
      "\u21c0", "as", "0", "0",   "\uf612", "as", "0", "0",   "\uf613", "as", "0", "0",
      "^", "a", "0", "0",   "~", "a", "0", "0",   "\u00af", "as", "0", "0",
      "\u02c6", "a", "0", "0",   "\u02c7", "a", "0", "0",   "\u02dc", "a", "0", "0",
      "\u00a8", "a", "0", "0",   "\u02d9", "a", "0", "0",
      // binary operators, relations and punctuation
      "-", "", "2", "2",   "\u2212", "", "2", "2",   "+", "", "2", "2",   "\u00b1", "", "2", "2",
      "\u2213", "", "2", "2",   "\u00d7", "", "2", "2",   "\u00f7", "", "2", "2",
      "\u22c5", "", "2", "2",   "*", "", "2", "2",   "/", "", "1", "1",
      "\u2227", "", "2", "2",   "\u2228", "", "2", "2",   "\u2229", "", "2", "2",
      "\u222a", "", "2", "2",   "\u2295", "", "2", "2",   "\u2297", "", "2", "2",
      "=", "", "3", "3",   "<", "", "3", "3",   ">", "", "3", "3",
      "\u2260", "", "3", "3",   "\u2264", "", "3", "3",   "\u2265", "", "3", "3",
      "\u2261", "", "3", "3",   "\u2248", "", "3", "3",   "\u223c", "", "3", "3",
      "\u2208", "", "3", "3",   "\u2209", "", "3", "3",   "\u2282", "", "3", "3",
      "\u2286", "", "3", "3",   "\u2190", "", "3", "3",   "\u2192", "", "3", "3",
      "\u21d2", "", "3", "3",   "\u21d4", "", "3", "3",   ":", "", "3", "3",
      ",", "", "0", "2",   ";", "", "0", "2",   ".", "", "0", "0",
      "\ufffd", "", "0", "0",
      // postfix forms
      "_post_!", "", "0", "0",   "_post_\u2032", "", "0", "0",   "_post_'", "", "0", "0"
   };

   /**
    * Maps each key to the index of its first field in entries, so entries must stay in groups of
    * four.
    */
   private static final Hashtable table = new Hashtable();

   static {
      // If a key appears twice, the later group wins.
      for (int i = 0; i < entries.length; i += 4)
         table.put(entries[i], new Integer(i));
   }

   /**
    * Gives a new property on each call, since MO rescales its spacing in place.
    */
   public static OperatorProperty lookUp(String key) {
      Integer at = (Integer) table.get(key);
      // A postfix form without its own entry falls back to the bare text: "_post_+" takes the "+"
      // entry (2, 2), while "_post_!" has its own.
      if (at == null && key.startsWith("_post_"))
         at = (Integer) table.get(key.substring(6));
      if (at == null)
         return new OperatorProperty("", 3, 3);
      int i = at.intValue();
      // The spacing fields must parse as integers.
      return new OperatorProperty(entries[i+1], Integer.parseInt(entries[i+2]),
         Integer.parseInt(entries[i+3]));
   }
}
