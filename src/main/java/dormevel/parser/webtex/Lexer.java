package dormevel.parser.webtex;

import java.io.IOException;
import java.io.Reader;

/**
 * Scanner that turns WebTeX text into Tokens.
 * Math mode (nextToken) skips white space and returns control words
 * (\name), control symbols (\\, \{, \, ...), runs of digits as numbers
 * and every other character on its own. Text mode (nextTextToken)
 * returns one character at a time, spaces included.
 * One token can be pushed back.
 */
class Lexer {
    /** the whole input */
    String src;
    /** index of the next unread character */
    int pos = 0;
    /** line of the next unread character, from 1 */
    int line = 1;
    /** index of the first character of the current line */
    int lineStart = 0;

    private Token last = null;
    private boolean pushedBack = false;

    Lexer(Reader in) {
        StringBuffer buf = new StringBuffer();
        char[] chunk = new char[1024];
        try {
            // The whole input is read at once; pos, line and lineStart index into src.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.append(chunk, 0, n);
            }
        } catch (IOException e) {
            // a StringReader does not fail; keep what was read
        }
        src = buf.toString();
    }

    /** true if a token is pushed back or a non white space character remains */
    boolean hasMoreTokens() {
        if (pushedBack) return true;
        for (int i = pos; i < src.length(); i++) {
            if (!Character.isWhitespace(src.charAt(i))) return true;
        }
        return false;
    }

    /** next math mode token, white space skipped; null at the end */
    Token nextToken() {
        if (pushedBack) {
            pushedBack = false;
            // The same object is returned again.
            return last;
        }
        // read() rather than pos++, so newlines in skipped space still move line and lineStart.
        while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) {
            read();
        }
        if (pos >= src.length()) {
            // last is cleared, so pushBack after the end does nothing.
            return last = null;
        }
        char c = src.charAt(pos);
        if (Character.isDigit(c)) {
            int start = pos;
            // A dot belongs to a number only when a digit follows: "3.14" is one token, "3." is
            // "3" then ".".
            while (pos < src.length() && (Character.isDigit(src.charAt(pos))
                    || (src.charAt(pos) == '.' && pos + 1 < src.length()
                        && Character.isDigit(src.charAt(pos + 1))))) {
                pos++;
            }
            return last = new Token(src.substring(start, pos), 2);
        }
        // ".5" is not a number here: '.' comes first, then "5".
        return last = readChar();
    }

    /** next text mode token: one character, white space kept; null at the end */
    Token nextTextToken() {
        if (pushedBack) {
            pushedBack = false;
            return last;
        }
        if (pos >= src.length()) {
            return last = null;
        }
        return last = readChar();
    }

    /** the next nextToken() or nextTextToken() returns the last token again */
    void pushBack() {
        if (last != null) pushedBack = true;
    }

    /** reads a control sequence or a single character */
    private Token readChar() {
        char c = read();
        // A backslash at the end of input is a plain one-character token.
        if (c != '\\' || pos >= src.length()) {
            return new Token(new LexToken(String.valueOf(c)));
        }
        int start = pos;
        // A control word is all letters: "\alpha2" gives "\alpha", then "2".
        if (Character.isLetter(src.charAt(pos))) {
            while (pos < src.length() && Character.isLetter(src.charAt(pos))) {
                pos++;
            }
        } else {
            // A control symbol is one character; read() keeps the line count right when it is a
            // newline.
            read();
        }
        return new Token("\\" + src.substring(start, pos), 1);
    }

    private char read() {
        char c = src.charAt(pos++);
        if (c == '\n') {
            line++;
            lineStart = pos;
        }
        return c;
    }
}
