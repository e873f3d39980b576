package dormevel.parser.mathml;

import java.util.Hashtable;

import dormevel.constants.AttributeConstants;

/**
 * Maps MathML element names to the element codes that mathml.parseTag and
 * PeerConverter switch on, and attribute names to the attribute slots of
 * {@link AttributeConstants}. All names are lower case.
 */
public class MathMLDictionary {

  /** Attribute name to slot (an Integer), taken from AttributeConstants.attribute_names. */
  public static Hashtable AttributeTypes = new Hashtable();

  /**
   * Element name to code; the code is the position in its array plus the first code, so moving a
   * name changes the number that parseTag and PeerConverter switch on.
   */
  static Hashtable keywords = new Hashtable();

  /**
   * A null keeps the later names at their codes: "mtext" is 6 because code 5 is left empty.
   */
  static final String[] presentation = {
    "math", "mi", "mn", "mo", null, "mtext", "mspace", "ms", "mstyle", "merror", "mphantom",
    "mrow", "mfrac", "msqrt", "mroot", "msub", "msup", "msubsup", "munder", "mover",
    "munderover", "mmultiscripts", "mtable", "mtr", "mtd", "maction", "mfenced", "mpadded"
  };  // codes 1..28

  static final String[] alignment = {
    "none", "mprescripts", "maligngroup", "malignmark"
  };  // codes 70..73

  static final String[] content = {
    "neq", "eq", "lt", "leq", "gt", "geq", "notin", "notsubset", "notprsubset", "in",
    "subset", "prsubset", "tendsto", "inverse", "sep", "exp", "factorial", "divide", null, "minus",
    "power", "rem", "plus", "times", "max", "min", "gcd", "root", "ln", "log",
    "int", "diff", "partialdiff", null, "sum", "product", "limit", "sin", "cos", "tan",
    "sec", "csc", "cot", "sinh", "cosh", "tanh", "sech", "csch", "coth", "arcsin",
    "arccos", "arctan", "moment", "mean", "sdev", "var", "median", "mode", "select", "determinant",
    "transpose", "not", "implies", "and", "or", "xor", "setdiff", "union", "intersect", "ci",
    "cn", "apply", "fn", "lambda", "interval", "list", "matrix", "matrixrow", "set", "vector",
    "condition", "declare", "reln", "lowlimit", "uplimit", "bvar", "degree", "semantics", "e", "annotation",
    "quotient", "compose", "abs", "conjugate", "logbase", "ident", "forall", "exists"
  };  // codes 100..197

  static {
    add(presentation, 1);
    add(alignment, 70);
    add(content, 100);
    for (int i = 0; i < AttributeConstants.attribute_names.length; i++) {
      String name = AttributeConstants.attribute_names[i];
      // Null and empty slot names are skipped; names are lower-cased, so lookups must be too.
      if (name != null && name.length() > 0)
        AttributeTypes.put(name.toLowerCase(), new Integer(i));
    }
  }

  private static void add(String[] names, int first) {
    for (int i = 0; i < names.length; i++) {
      if (names[i] != null) keywords.put(names[i], new Integer(first + i));
    }
  }

  /** The attribute slot for a name in AttributeTypes. */
  public static int getAttribute(String name) {
    // name must be a key of AttributeTypes; for any other, the unboxing throws.
    return ((Integer) AttributeTypes.get(name)).intValue();
  }

  /** The element code for a tag name, -1 for a name that is not a MathML element. */
  public static int getKeyword(String name) {
    // Case-sensitive: pass the tag name in lower case.
    Integer code = (Integer) keywords.get(name);
    return code == null ? -1 : code.intValue();
  }
}
