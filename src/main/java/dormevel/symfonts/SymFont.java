package dormevel.symfonts;

/**
 * Common base of the sym* classes: each fills fontinfo in its constructor.
 */
public class SymFont {
   /**
    * Stays null in a plain SymFont, because only subclass constructors fill it.
    */
   protected String[][] fontinfo;
}
