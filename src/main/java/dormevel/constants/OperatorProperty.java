package dormevel.constants;

/**
 * The dictionary properties of one operator form. lspace and rspace are in tenths of an em
 * until MO.size turns them into pixels; minsize and maxsize are multiples of the normal height.
 */
public class OperatorProperty {
   public boolean movescripts;
   public boolean large;
   public boolean accent;
   public boolean stretchy;
   public boolean symmetric;
   public int lspace;
   public int rspace;
   /**
    * The constructor does not set these, so every property starts at 1 and 10000.
    */
   public double minsize = 1.0;
   public double maxsize = 10000.0;

   /**
    * flags holds 'm' movescripts, 'L' large, 'a' accent, 's' stretchy, 'y' symmetric.
    */
   public OperatorProperty(String flags, int lspace, int rspace) {
      // Flags are case-sensitive and unknown letters are ignored. For example, "Lmy" is large,
      // moves its scripts and is symmetric, but is not stretchy.
      movescripts = flags.indexOf('m') >= 0;
      large = flags.indexOf('L') >= 0;
      accent = flags.indexOf('a') >= 0;
      stretchy = flags.indexOf('s') >= 0;
      symmetric = flags.indexOf('y') >= 0;
      this.lspace = lspace;
      this.rspace = rspace;
   }
}
