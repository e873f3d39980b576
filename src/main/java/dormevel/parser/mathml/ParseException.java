package dormevel.parser.mathml;

import dormevel.util.ErrorHandler;

/**
 * A syntax error in MathML input, with the line the tokenizer had reached.
 */
public class ParseException extends Exception {
  int line;

  public ParseException(String msg, Tokenizer tokenizer) {
    super(msg);
    // Taken when the exception is built, so later reads do not move it.
    line = tokenizer.lineno();
  }

  /** Reports the error through the handler. */
  public void printError(ErrorHandler handler) {
    handler.println("MathML error, line " + line + ": " + getMessage());
  }
}
