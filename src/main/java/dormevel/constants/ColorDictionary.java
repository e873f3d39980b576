package dormevel.constants;

import java.util.Hashtable;

/**
 * The colour names an attribute may give instead of "#rrggbb": lower-case name to six hex
 * digits (Box.resolveColor).
 */
public class ColorDictionary {

   /**
    * Keys are lower case, so a name must be lower-cased before lookup. Values are six hex digits
    * without '#'.
    */
   public static Hashtable ColorTable = new Hashtable();

   static {
      String[] names = {
         "black", "000000", "silver", "c0c0c0", "gray", "808080", "white", "ffffff",
         "maroon", "800000", "red", "ff0000", "purple", "800080", "fuchsia", "ff00ff",
         "green", "008000", "lime", "00ff00", "olive", "808000", "yellow", "ffff00",
         "navy", "000080", "blue", "0000ff", "teal", "008080", "aqua", "00ffff"
      };
      // The array alternates name and value, so its length must stay even.
      for (int i = 0; i < names.length; i += 2)
         ColorTable.put(names[i], names[i+1]);
   }
}
