package dormevel.parser.mathml;

/**
 * A content MathML element that cannot be given a presentation.
 */
public class PeerException extends Exception {
  public PeerException(String msg) {
    // Carries only a message, with no place in the input.
    super(msg);
  }
}
