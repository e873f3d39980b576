package dormevel.parser.webtex;

/**
 * A plain (unescaped) token read by the Lexer: a single character,
 * typed by its first character in Token(LexToken).
 */
class LexToken {
    /** token text, never empty */
    String name;

    /**
     * Built by Lexer.readChar from one character, a backslash at the end of input included.
     */
    LexToken(String name) {
        this.name = name;
    }
}
