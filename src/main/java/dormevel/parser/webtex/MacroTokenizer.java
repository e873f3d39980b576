package dormevel.parser.webtex;

import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Tokenizer for macro definitions and expansion. Runs of letters are
 * words (TT_WORD, text in sval); every other character comes back on
 * its own as ttype, so no character of the input is lost.
 */
class MacroTokenizer extends StreamTokenizer {
    MacroTokenizer(Reader r) {
        super(r);
        // Every character becomes ordinary: no comments, quotes, numbers or white space skipping,
        // so "#1" comes back as '#', then '1'.
        resetSyntax();
        wordChars('a', 'z');
        wordChars('A', 'Z');
    }
}
