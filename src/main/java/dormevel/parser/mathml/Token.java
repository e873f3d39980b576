package dormevel.parser.mathml;

/**
 * A token read by the MathML {@link Tokenizer}. A separator has its own
 * character as ttype; words, white space and the end of input have the
 * TT_ codes below.
 */
public class Token {
  /**
   * Negative, so they never clash with a separator character as ttype.
   */
  public static final int TT_EOF = -1;
  public static final int TT_WHITESPACE = -2;
  public static final int TT_WORD = -3;

  /** The token type: a separator character or one of the TT_ codes. */
  public int ttype;

  /** The token's text; a run of white space reads as " ", the end of input as "". */
  public String sval;

  public Token(int ttype, String sval) {
    this.ttype = ttype;
    this.sval = sval;
  }
}
