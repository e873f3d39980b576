package dormevel.parser.mathml;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits MathML text into tokens. The separators &lt; &gt; / ! = ' " are
 * tokens of their own; a word is a run of other characters up to a
 * separator or white space.
 */
public class Tokenizer {
  static final String separators = "<>/!='\"";

  Reader in;
  /**
   * -1 cannot mark "none", since Reader.read returns it at the end of input.
   */
  int peek = -2;        // the next character, -2 when none is read ahead
  int line = 1;
  Token last = null;
  boolean pushedBack = false;

  public Tokenizer(Reader in) {
    this.in = in;
  }

  /** The line the tokenizer has read up to, from 1. */
  public int lineno() {
    return line;
  }

  private int read() {
    int c = peek;
    if (c == -2) {
      try {
        c = in.read();
      } catch (IOException e) {
        // A failed read ends the input like end of file.
        c = -1;
      }
    }
    peek = -2;
    // Lines are counted when a character is consumed, not peeked, so each newline counts once.
    if (c == '\n') line++;
    return c;
  }

  private int lookAhead() {
    if (peek == -2) {
      try {
        peek = in.read();
      } catch (IOException e) {
        peek = -1;
      }
    }
    return peek;
  }

  /**
   * The next token, a run of white space included as one TT_WHITESPACE
   * token.
   */
  public Token nextTokenOrSep() {
    if (pushedBack) {
      pushedBack = false;
      // A fresh copy, so a caller changing the returned token does not change the pushed-back one.
      return last = new Token(last.ttype, last.sval);
    }
    int c = read();
    if (c == -1) {
      return last = new Token(Token.TT_EOF, "");
    }
    if (Character.isWhitespace((char) c)) {
      while (lookAhead() != -1 && Character.isWhitespace((char) lookAhead())) read();
      return last = new Token(Token.TT_WHITESPACE, " ");
    }
    if (separators.indexOf(c) >= 0) {
      return last = new Token(c, String.valueOf((char) c));
    }
    StringBuffer word = new StringBuffer();
    word.append((char) c);
    while ((c = lookAhead()) != -1 && !Character.isWhitespace((char) c)
           && separators.indexOf(c) < 0) {
      word.append((char) read());
    }
    return last = new Token(Token.TT_WORD, word.toString());
  }

  /** The next token that is not white space. */
  public Token nextToken() {
    Token t = nextTokenOrSep();
    while (t.ttype == Token.TT_WHITESPACE) t = nextTokenOrSep();
    return t;
  }

  /** The next read gives the last token again. */
  public void pushBack() {
    // Before any token this does nothing; pushing back twice still gives the token only once.
    if (last != null) pushedBack = true;
  }
}
