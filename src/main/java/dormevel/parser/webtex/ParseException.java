package dormevel.parser.webtex;

import dormevel.util.ErrorHandler;

/**
 * A WebTeX syntax error, with the place in the input where the
 * Lexer stood when it was found.
 */
public class ParseException extends Exception {
    private int line;
    private int column;
    private String context;

    ParseException(String msg, Lexer lexer) {
        super(msg);
        line = lexer.line;
        // Counted from 0 at the line start.
        column = lexer.pos - lexer.lineStart;
        // the current line up to the error
        context = lexer.src.substring(Math.max(lexer.lineStart, lexer.pos - 40), lexer.pos);
    }

    /**
     * prints the message and where it happened
     */
    public void printError(ErrorHandler h) {
        h.println("WebTeX error at line " + line + ", column " + column + ": " + getMessage());
        h.println("  " + context + " <--");
    }
}
