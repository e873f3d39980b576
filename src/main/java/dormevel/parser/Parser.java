package dormevel.parser;

import dormevel.schema.Box;
import dormevel.util.ErrorHandler;

/**
 * common base of the markup parsers (webtex, mathml): each turns its markup
 * into a Box tree under a given root
 */
public abstract class Parser {

    /**
     * parse markup and build a Box tree
     * @param input text to parse
     * @param extra parser specific text (webtex: macros, mathml: title)
     * @param root root node of parse tree
     * @param handler error output
     */
    public abstract void parse(String input, String extra, Box root, ErrorHandler handler);
}
