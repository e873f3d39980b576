package dormevel.parser.webtex;

import java.io.PrintStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import dormevel.constants.AttributeConstants;
import dormevel.constants.OperatorDictionary;
import dormevel.parser.Parser;
import dormevel.schema.Box;
import dormevel.schema.MAction;
import dormevel.schema.MFrac;
import dormevel.schema.MI;
import dormevel.schema.MMultiscripts;
import dormevel.schema.MN;
import dormevel.schema.MO;
import dormevel.schema.MPhantom;
import dormevel.schema.MRoot;
import dormevel.schema.MRow;
import dormevel.schema.MSpace;
import dormevel.schema.MSqrt;
import dormevel.schema.MStyle;
import dormevel.schema.MSubsup;
import dormevel.schema.MSup;
import dormevel.schema.MTable;
import dormevel.schema.MTd;
import dormevel.schema.MText;
import dormevel.schema.MTr;
import dormevel.schema.MUnderover;
import dormevel.util.ErrorHandler;

/**
 * converts from WebTeX markup to MathML Formula
 */
public class webtex extends Parser implements AttributeConstants, TokenTypes {
    final static String copyright = "Webtex: Copyright (c) 1997 Example Institute";

    /**
     *  stream for printing
     */
    static PrintStream so = System.out;

    /**
     *  error output
     */
    static ErrorHandler err = null;


    /** scanner that turns chars into tokens **/
    Lexer lexer;

    boolean unary = false;


    /** when true, convert font style to fraktur/calligraphic/Bbb range */
    boolean convertToFraktur = false;
    boolean convertToCal = false;
    boolean convertToBbb = false;

    /** parseSequence() ending flags */
    final static int EOF = 0x0000;
    final static int DOLLAR = 0x0001;
    final static int AMPERSAND = 0x0002;
    final static int BACKSLASH = 0x0004;
    final static int RIGHT = 0x0008;
    final static int BRACE = 0x0010;

    /**
     * parse WebTeX markup and build a Box tree
     * @param equation text to parse
     * @param macros macros
     * @param root root node of parse tree
     * @param e error output
     */
    public void parse(String equation, String macros, Box root, ErrorHandler e) {
        // err is static, so the handler set here is shared by every instance, including for
        // macro-expansion failures reported in the three-argument parse.
        err = e;
        try {
            parse(equation, macros, root);
            // normalize runs only after a successful parse. On any exception the message goes to
            // the handler and root keeps whatever was built; other exceptions are also printed.
            Box.normalize(root); // delete empty elements
        } catch (ParseException pe) {
            pe.printError(err);
            return;
        } catch (Exception e1) {
            e1.printStackTrace();
            err.println("WebTeX error: " + e1);
            return;
        }
    }

    String equation = "";

    /**
     * This returns the text last handed to the lexer, after macro expansion, or "" before any
     * parse.
     */
    public String expandedSrc() {
        return equation;
    }

    /**
     * parse WebTeX markup and build a Box tree
     * @param equation text to parse
     * @param macros macros
     * @param root root node of parse tree
     */
    public void parse(String equation, String macros, Box root) throws ParseException {
        if (macros != null) {
            WebtexMacroParser mp = new WebtexMacroParser(new StringReader(macros));
            try {
                // On expansion failure the message goes to err and parsing still goes ahead on the
                // unexpanded text.
                this.equation = mp.expandString(equation);
            } catch (Exception e) {
                this.equation = equation;
                err.println("Macro Expansion Failed: " + e.getMessage());
            }
        } else {
            this.equation = equation;
        }

        StringReader reader = new StringReader(this.equation);

        lexer = new Lexer(reader);    // instance variable
        // With no stopping flags the top level runs to end of input, and any ending delimiter it
        // meets raises "unexpected ending delimiter".
        parseSequence(root, 0);
    }

    /**
     * parse an arbitrary sequence of LaTeX commands
     * Continues until it encounters one of the stopping flags
     * (e.g. EOF, dollar for floating LaTeX region, ampersand for table cell, ...)
     * @param root root node to which to add parsed entities
     * @param stopping_flags conditions to stop parsing
     */

    public void parseSequence(Box root, int stopping_flags) throws ParseException {
        // the parsed entities are wrapped in a row
        MRow row = new MRow(root);
        // Every call appends one new MRow to root. Callers that want the entities directly under
        // their own node remove or flatten that row afterwards.
        root.addChild((row));

        while (lexer.hasMoreTokens()) {
            Token t = lexer.nextToken();

            // if left brace, expression should be one or more entities wrapped within braces
            // Such expressions are treated as a single unary entity.
            if (t.type == BG) {
                lexer.pushBack();
                parseBraced(row);
                continue;
            }

            // an ending delimiter must match one of the stopping flags
            if (t.type == EG) {
                if (t.name.equals("}") && (stopping_flags & BRACE) != 0) {
                    lexer.pushBack();
                    return;
                } else if (t.name.equals("$") && (stopping_flags & DOLLAR) != 0) {
                    // "$" and "&" are consumed, so the caller resumes after them.
                    return;
                } else if (t.name.equals("\\\\") && (stopping_flags & BACKSLASH) != 0) {
                    // \\ is an ending delim for \multiline, but beginning delim
                    // for \array
                    if ((stopping_flags & AMPERSAND) != 0) {
                        // Inside an array cell (AMPERSAND also set), "\\" is pushed back so that
                        // parseArrayRow sees it and ends the row. Elsewhere it is consumed here.
                        lexer.pushBack();
                    }
                    return;
                } else if (t.name.equals("&") && (stopping_flags & AMPERSAND) != 0) {
                    return;
                } else if ((t.name.equals("\\right")
                        || t.name.equals("\\floatright")) && (stopping_flags & RIGHT) != 0) {
                    parseRight(row, t);
                    return;
                } else {
                    throw new ParseException("unexpected ending delimiter", lexer);
                }
            }

            lexer.pushBack();
            parseEntity(row);

        }
    }

    /**
     * parse a braced group of commands
     * @param root root node to hold parsed entities
     */
    public void parseBraced(Box root) throws ParseException {
        strip_first_brace("");

        // if right away there is a closing brace, an empty row
        // was enclosed. Just return at this point.
        if (safeGetToken("unexpected end of line").type == EG) {
            // Empty braces "{}" consume the closing brace and add nothing to root, not even an
            // empty row.
            return;
        }
        lexer.pushBack();

        parseSequence(root, BRACE);

        // After a BRACE-stopped sequence the "}" was pushed back, so it is read here. A null or
        // any other token means input ended before the group closed.
        Token t = lexer.nextToken();
        if (t == null || t.type != EG) {
            throw new ParseException("no matching '}'", lexer);
        }
    }

    /**
     * parse ordinary LaTeX token
     * @param root root node to hold parsed entities
     */
    public void parseEntity(Box root) throws ParseException {
        Token t;
        // check to make sure more tokens exist
        if (lexer.hasMoreTokens()) {
            t = lexer.nextToken();
        } else {
            return;  // nothing more to append
        }

        switch (t.type) {
            case NUMBER:
                parseNUMBER(root, t);
                break;
            case FONT:
                parseFont(root, t);
                break;
            case SYMBOL:
                parseSymbol(root, t);
                break;
            case OP:
                parseOp(root, t);
                break;
            case SPACE:
                parseSpace(root, t);
                break;
            case ACCENT:
                parseAccent(root, t);
                break;
            case ACTION:
                parseAction(root, t);
                break;
            case LOGLIKE:
                parseLoglike(root, t);
                break;
            case DELIM:
                parseDelim(root, t);
                break;
            // Tokens of type SPC are consumed and produce no node.
            case SPC:
                break;
            case BG:
                lexer.pushBack();
                parseBraced(root);
                break;
            case SPECIAL:
                parseSpecial(root, t);
                break;
            case SCHEMA:
                parseSchema(root, t);
                break;
            case ARRAY:
                parseArray(root, t);
                break;
            // An ending delimiter is left for the enclosing parseSequence, which matches it
            // against its flags.
            case EG:
                lexer.pushBack();
                break;
            default:
                throw new ParseException("WebTeX Syntax Error: Unrecognized command: ",
                        lexer);
        }
    }

    /**
     *  parse Font commands
     *  @param root root node to hold parsed entities
     *  @param t token corresponding to font name
     */

    private void parseFont(Box root, Token t) throws ParseException {
        // The conversion flags are plain booleans, set only around one braced group and cleared
        // after it. Different flags can be active together when font commands nest.
        if (t.name.equals("\\mathfr")) {
            convertToFraktur = true;
            parseBraced(root);
            convertToFraktur = false;
            return;
        } else if (t.name.equals("\\mathcal")) {
            convertToCal = true;
            parseBraced(root);
            convertToCal = false;
            return;
        } else if (t.name.equals("\\mathbb")) {
            convertToBbb = true;
            parseBraced(root);
            convertToBbb = false;
            return;
        } else if (t.name.equals("\\fontcolor")) {
            String fontColor = getLiteralArg("\\fontcolor");

            try {
                // substring(1) skips the first character, such as a leading "#", and the rest must
                // parse as hex. An empty value, a lone first character, or a value above 7fffffff
                // (for example "#ffffffff") fails parseInt and is reported as an invalid font
                // color.
                Integer.parseInt(fontColor.substring(1), 16); // error check
            } catch (Exception e) {
                throw new ParseException("invalid font color value", lexer);
            }

            parseBraced(root);

            Box operand = root.removeChild(); // the braced expression to be affected

            Box child = new MStyle(root);
            child.setAttribute(4, fontColor);

            root.addChild(child);
            child.addChild(operand);
            // The row was created with root as its parent, so it is re-pointed to the MStyle that
            // now holds it.
            operand.setParent(child);

            return;
        } else if (t.name.equals("\\displaystyle") || t.name.equals("\\textstyle")) {
            parseBraced(root);

            Box operand = root.removeChild(); // the braced expression to be affected
            Box child = new MStyle(root);
            
            if (t.name.equals("\\textstyle")) {
                child.setAttribute(21, "false");
            } else
                child.setAttribute(21, "true");

            root.addChild(child);
            
            child.addChild(operand);
            operand.setParent(child);

            return;
        } else if (t.name.equals("\\textsize") || t.name.equals("\\scriptsize") ||
                t.name.equals("\\scriptscriptsize")) {
            parseBraced(root);

            Box operand = root.removeChild(); // the braced expression to be affected
            Box child = new MStyle(root);

            if (t.name.equals("\\textsize")) {
                child.setAttribute(20, "0");
            } else if (t.name.equals("\\scriptsize")) {
                child.setAttribute(20, "1");
            } else {  // scriptscriptsize
                child.setAttribute(20, "2");
            }

            root.addChild(child);
            
            child.addChild(operand);
            operand.setParent(child);

            return;
        } else {
            parseBraced(root);

            Box operand = root.removeChild(); // the braced expression to be affected
            Box child = new MStyle(root);

            if (operand.getNumChildren() == 1) {
                // only one entity, so cosmetically remove that one row
                operand = operand.removeChild();
            }

            // Any other font command reaching this branch gets an MStyle with no attribute set.
            if (t.name.equals("\\mathrm")) {
                child.setAttribute(2, "normal");
            } else if (t.name.equals("\\mathsf")) {
                child.setAttribute(3, "Helvetica");
            } else if (t.name.equals("\\mathtt")) {
                child.setAttribute(3, "Courier");
            } else if (t.name.equals("\\mathbf")) {
                child.setAttribute(1, "bold");
            } else if (t.name.equals("\\mathit")) {
                child.setAttribute(2, "italic");
            }

            root.addChild(child);

            child.addChild(operand);  // wrap MathStyle around operand
            operand.setParent(child);
        }
    }


    /**
     *  parse symbol commands
     *  @param root root node to hold parsed entities
     *  @param t token whose name corresponds to symbol
     */
    private void parseSymbol(Box root, Token t) {
        Box child = new MI(root);                       // mathml variable identifier
        child.addData(get_XML_string(t));
        // The character data and its entity form are both converted under the same active flag.
        if (convertToFraktur || convertToCal || convertToBbb) {
            child.setUData(convertFont(child.udata));
            child.setAData(convertFontName(child.adata));
        }

        root.addChild(child);
    }

    /**
     *  parse NUMBER
     *  @param root root node to hold parsed entities
     *  @param t token whose name corresponds to NUMBER
     */
    private void parseNUMBER(Box root, Token t) {
        Box child = new MN(root);                       // mathml constant number
        child.addData(t.name);
        root.addChild(child);
    }

    /**
     *  parse operator commands
     *  @param root root node to hold parsed entities
     *  @param t token whose name corresponds to symbol
     */
    private void parseOp(Box root, Token t) {
        Box child = new MO(root);                       // mathml operator
        child.addData(get_XML_string(t));
        root.addChild(child);
    }

    /**
     * parse space
     * \phantom{}: invisible box
     * \rule{}{}{}: rule box
     * \mspace{}{}{}, \space{}{}{}: space with given dimensions
     * \_lap{}: overlapping options
     * other space commands become text
     */
    private void parseSpace(Box root, Token t) throws ParseException {
        // This matches names made of a backslash, one letter and "lap"; for "\rlap", charAt(1) is
        // 'r'. The length test keeps substring(2, 5) in range. An unknown letter yields a phantom
        // with attribute 48 unset.
        if (t.name.length() > 4 && t.name.substring(2, 5).equals("lap")) {
            // add phantom node, set appropriate attribute
            Box child = new MPhantom(root);
            root.addChild(child);
            switch (t.name.charAt(1)) {
                case 'l':
                    child.setAttribute(48, "l");
                    break;
                case 'r':
                    child.setAttribute(48, "r");
                    break;
                case 'd':
                    child.setAttribute(48, "d");
                    break;
                case 'u':
                    child.setAttribute(48, "u");
                    break;
                default:
                    // bad command name
                    // should never occur, unless this routine is
                    // misused in the code, or a token is badly
                    // defined
            }
            parseBraced(child);
            return;
        }
        if (t.name.equals("\\phantom")) {
            // add phantom node
            Box child = new MPhantom(root);
            root.addChild(child);
            parseBraced(child);
            return;
        }
        if (t.name.equals("\\rule") || t.name.equals("\\space") || t.name.equals("\\mspace")) {
            // The three literal arguments are read in order and go to attributes 15, 16 and 14
            // respectively. Each must be a brace group with no nested braces.
            String dim[] = new String[3];
            for (int i = 0; i < 3; i++) {
                dim[i] = getLiteralArg("space/rule dimensions");
            }
            Box child = new MSpace(root);  // mathml space
            child.setAttribute(15, dim[0]);
            child.setAttribute(16, dim[1]);
            child.setAttribute(14, dim[2]);
            root.addChild(child);

            if (t.name.equals("\\rule")) {
                child.setAttribute(49, "true");
            }
            return;
        }

        // Any other space token becomes text holding its entity form, so a name "\xyz" gives
        // "&xyz;".
        Box child = new MText(root);
        child.addData(get_XML_string(t));
        root.addChild(child);
    }

    /**
     *  parse accents
     *  @param root root node to hold parsed entities
     *  @param t token whose name corresponds to accent
     */
    private void parseAccent(Box root, Token t) throws ParseException {
        Box child = null;                               // mathml underover element
        child = new MUnderover(root);
        root.addChild((child));
        child.setAttribute(28, "true");

        // A "wide" accent needs a name longer than five characters. "\widehat" becomes the entity
        // "&hat;".
        Box accent;
        if (t.name.length() > 5 && t.name.substring(1, 5).equals("wide")) {
            accent = new MO(child);
            accent.setAttribute(7, "true");
            accent.addData(new StringBuffer("&").append(t.name.substring(5)).append(";").toString());
        } else {
            accent = new MO(child);                       // mathml operator
            accent.addData(get_XML_string(t));
        }

        // MUnderover children are base, under, over. The braced base is parsed first, then an
        // empty MRow fills the under slot and the accent goes over.
        parseBraced(child);
        child.addChild((new MRow(child)));
        child.addChild(accent);
    }

    /**
     *  parse hypertext actions
     *  @param root root node to hold parsed entities
     *  @param t token whose name corresponds to hypertext action
     */
    private void parseAction(Box root, Token t) throws ParseException {
        Box child = null;
        if (t.name.equals("\\href") || t.name.equals("\\statusline")) {
            String url = "";
            if (t.name.equals("\\href")) {
                url = getLiteralArg("\\href");
            } else {
                url = getLiteralArg("\\statusline");
            }
            // init runs after the attributes are set and before the content is parsed.
            child = new MAction(root);
            root.addChild((child));
            if (t.name.equals("\\href")) {
                child.setAttribute(4, "#0000ff");
                child.setAttribute(46, "href");
                child.setAttribute(45, url);
            } else {
                child.setAttribute(46, "statusline");
                child.setAttribute(45, url);
            }
            ((MAction)child).init();
            parseBraced(child);

        } else if (t.name.equals("\\bghilight") || t.name.equals("\\fghilight")) {
            String color = "";
            child = new MAction(root);
            root.addChild(child);

            if (t.name.equals("\\bghilight")) {
                color = getLiteralArg("\\bghilight");
            } else {
                color = getLiteralArg("\\fghilight");
            }

            // This applies the same hex rule as \fontcolor: the first character is skipped and the
            // rest must fit an int.
            try {
                Integer.parseInt(color.substring(1), 16); // error check
            } catch (Exception e) {
                throw new ParseException("invalid hilight color value", lexer);
            }

            if (t.name.equals("\\bghilight")) {
                child.setAttribute(46, "bghilight");
            } else {
                child.setAttribute(46, "fghilight");
            }
            child.setAttribute(45, color);


            ((MAction)child).init();
            parseBraced(child);

        } else if (t.name.equals("\\toggle")) {
            // \toggle takes its two braced alternatives first and then two literal text arguments.
            // init runs only after both text fields are set.
            child = new MAction(root);
            root.addChild(child);
            child.setAttribute(46, "toggle");
            parseBraced(child);
            parseBraced(child);

            ((MAction)child).text1 = getLiteralArg("\\toggle");
            ((MAction)child).text2 = getLiteralArg("\\toggle");

            ((MAction)child).init();

        } else {
            /*
             * undefined ACTION, do nothing
             */
        }
    }

    /**
     *  parse loglike operators
     *  @param root root node to hold parsed entities
     *  @param t token whose name corresponds to loglike operator
     */
    private void parseLoglike(Box root, Token t) throws ParseException {
        Box child = null;                               // mathml operator element
        String op;
        if (t.name.equals("\\mathop")) {
            op = getLiteralArg("\\mathop");
        } else {
            // For example, "\sin" gives "sin". \mathop takes its text from a literal brace
            // argument instead.
            op = t.name.substring(1); // strip leading backslash
        }
        child = new MO(root);                       // mathml operator
        child.setAttribute(12, "true");
        child.addData(op);
        root.addChild(child);
    }


    /**
     *  parse Delimiters
     *  @param root root node to hold parsed entities
     *  @param t token whose name corresponds to delimiter
     */
    private void parseDelim(Box root, Token t) {
        Box child = null;                               // mathml operator element
        child = new MO(root);                           // mathml operator element
        child.setAttribute(7, "false");
        child.addData(get_XML_string(t));
        root.addChild(child);
    }


    /**
     *  parse SPECIAL
     *  @param root root node to hold parsed entities
     *  @param t token whose name corresponds to SPECIAL
     */
    private void parseSpecial(Box root, Token t) throws ParseException {
        if (t.name.equals("^")) {
            parseSup(root, t);
        } else if (t.name.equals("_")) {
            parseSub(root, t);
        } else if (t.name.equals("'")) {
            // If primes appear immediately to the right of a symbol,
            // they are interpreted as a superscript of that symbol.
            // Multiple primes stack up horizontally in the same superscript.

            Box operand = root.removeChild();    // the MI if enclosed in braces
            if (operand == null) {
                throw new ParseException("no base for '", lexer);
            }

            // create a supsub element
            Box supsub = new MSup(root);
            // All consecutive primes go into one MO, so "x''" gives MSup(x, MO holding two
            // "&prime;"). The loop stops at the first non-prime token, which is pushed back, or at
            // end of input after a prime, where nothing is pushed back.
            root.addChild(supsub);
            supsub.addChild(operand);
            operand.setParent(supsub);

            // get mathml operator element
            MO o = new MO(supsub);
            // since practically enclosed within braces, convert to superscript
            for (; t.name.equals("'"); t = lexer.nextToken()) {
                o.addData("&prime;");
                if (!lexer.hasMoreTokens()) break;
            }

            // pushback the last token that wasn't a prime
            if (!t.name.equals("'")) lexer.pushBack();

            supsub.addChild(o);
        }
    }

    /**
     *  parse SCHEMA. These entities start with \ and don't fit any specific category
     *  of similar entities.
     *  @param root root node to hold parsed entities
     *  @param t token to parse
     */
    private void parseSchema(Box root, Token t) throws ParseException {
        if (t.name.equals("\\frac") || t.name.equals("\\binom")) {
            parseFrac(root, t.name.equals("\\frac"));
        } else if (t.name.equals("\\sqrt")) {
            parseSqrt(root);
        } else if (t.name.equals("\\root")) {
            parseRoot(root);
        } else if (t.name.equals("\\_")) {
            parsePreScripts(root, t);
        } else if (t.name.equals("\\^")) {
            parsePreScripts(root, t);
        } else if (t.name.equals("\\left") || t.name.equals("\\floatleft")) {
            parseLeft(root, t);
        } else if (t.name.equals("\\text")) {
            parseText(root);
        } else if (t.name.equals("\\overset") || t.name.equals("\\underset")) {
            parseOverUnder(root, t.name.equals("\\overset"));
        } else if (t.name.equals("\\overbrace") || t.name.equals("\\underbrace")) {
            parseOverUnderBrace(root, t.name.equals("\\overbrace"));
        } else if (t.name.equals("\\tensor")) {
            parseTensor(root);
        } else if (t.name.equals("\\multiscripts")) {
            parseMultiscripts(root);
        }
    }

    /**
     *  parse ARRAY: an \array or \mtable command with its rows.
     *  @param root root node to hold parsed entities
     *  @param t token to parse
     */
    private void parseArray(Box root, Token t) throws ParseException {
        if (t.name.equals("\\array") || t.name.equals("\\mtable")) {
            Box table = new MTable(root);
            root.addChild(table);
            // The expected layout is "{", an optional \arrayopts{...}, then rows until the closing
            // "}". parseArrayRow leaves "}" pushed back so this loop reads it and stops; a
            // consumed "\\" ends only the row.
            strip_first_brace("while parsing \\array");

            t = safeGetToken("missing }; unexpected EOF");

            // optional array options
            if (t.name.equals("\\arrayopts")) {
                parseArrayOpts(table, 0);
                t = safeGetToken("missing }; unexpected EOF");
            }

            while (!t.name.equals("}")) {
                lexer.pushBack();    // get back to arrayRow

                // recursive
                parseArrayRow(table);

                t = safeGetToken("missing }; unexpected EOF");
            }
        } else {
            throw new ParseException("array command out of context", lexer);
        }
    }

    /**
     * Parse a superscript.
     */
    private void parseSup(Box root, Token t) throws ParseException {
        // remove the preceding base entity
        Box base = root.removeChild();
        // The base is the last entity appended to root, so a script at the start of a row has
        // none.
        if (base == null) {
            throw new ParseException("no base for ^", lexer);
        }

        Box child = null; // mathml script node
        Box script;       // corresponding script
        String base_class = base.getClass().getName();
        // An MUnderover takes part in slot filling only when its innermost base is a
        // movable-limits operator. Any other MUnderover is treated as an ordinary base.
        boolean movable_limits = false;
        // check to see if set to movable.
        // if base is MUnderOver, then must dig deeper to find real base.

        if (base_class.equals("dormevel.schema.MUnderover")) {
            child = base.getChild(0);
            while (base_check(child)) {
                child = child.getChild(0);
            }
            movable_limits = movable_limits_check(child);
        }

        // check to see if MSubSup or movable limits
        if (base_class.equals("dormevel.schema.MSubsup") || movable_limits) {

            // if last script is empty, then we just want to add this script after the previous one.
            script = base.removeChild();

            // This mirrors parseSub. "x_1^2" first builds MSubsup(x, 1, empty), and the "^" fills
            // that empty last slot in place. If the last slot is already filled, as in "x^2^3",
            // the whole script node becomes the base of a new one.
            if (script.getClass().getName().equals("dormevel.schema.MRow")) {
                // getChild(0) returning null is how an empty placeholder row is recognised.
                if (script.getChild(0) == null) {
                    parseSingleScript(base);
                    root.addChild(base);
                    return;
                }
            }

            // adding a second script
            base.addChild(script);
        }

        child = base;

        while (base_check(child)) {
            child = child.getChild(0);
        }

        // The new node is an MUnderover when the innermost base is an operator marked movescripts
        // in OperatorDictionary, and an MSubsup otherwise.
        if (movable_limits_check(child)) {
            child = new MUnderover(root);
        } else {
            child = new MSubsup(root);    // mathml script node
        }

        // Children are added as base, empty subscript slot, superscript. parseSub relies on this
        // order when it later fills the slot.
        child.addChild(base);
        script = new MRow(child);
        child.addChild(script);
        parseSingleScript(child);
        root.addChild(child);
    }

    /**
     * Parse a subscript.
     */
    private void parseSub(Box root, Token t) throws ParseException {
        // remove the preceding base entity
        Box base = root.removeChild();
        if (base == null) {
            throw new ParseException("no base for _", lexer);
        }

        // Scripted bases keep their children in the order base, subscript, superscript, and an
        // empty MRow in a slot marks it as unfilled. "x^2_1" first builds MSubsup(x, empty, 2);
        // the "_" here fills the empty subscript to give MSubsup(x, 1, 2) instead of nesting a new
        // script node.
        Box child = null; // mathml script node
        Box script;       // corresponding script
        String base_class = base.getClass().getName();
        boolean movable_limits = false;

        // check to see if set to movable.
        // if base is MUnderOver, then must dig deeper to find real base.

        if (base_class.equals("dormevel.schema.MUnderover")) {
            child = base.getChild(0);

            while (base_check(child)) {
                child = child.getChild(0);
            }
            movable_limits = movable_limits_check(child);
        }

        // check to see if MSubSup or movable limits
        if (base_class.equals("dormevel.schema.MSubsup") || movable_limits) {

            // Remove scripts, then re-add in previous order wrt our new script.
            // The script is only added if the current subscript is empty.
            script = base.removeChild();                       // superscript
            Box subscript = base.removeChild();                // subscript

            // fill the subscript if it is still empty
            if (subscript.getClass().getName().equals("dormevel.schema.MRow")) {
                if (subscript.getChild(0) == null) {
                    // parse the new subscript into the base
                    parseSingleScript(base);
                    // re-add second script
                    base.addChild(script);
                    root.addChild(base);
                    return;
                }
            }

            // re-add both scripts in correct order
            base.addChild(subscript);                           // re-add subscript
            base.addChild(script);                              // re-add superscript
        }

        child = base;

        while (base_check(child)) {
            child = child.getChild(0);
        }

        if (movable_limits_check(child)) {
            // change this script into a MUnderover node
            child = new MUnderover(root);
        } else {
            child = new MSubsup(root);    // mathml script node
        }
        // Children are added as base, subscript, empty superscript slot, which parseSup fills in
        // place.
        child.addChild(base);
        parseSingleScript(child);
        script = new MRow(child);     // superscript
        child.addChild(script);
        root.addChild(child);
    }

    /**
     * Parse a prescript.
     */
    private void parsePreScripts(Box root, Token t) throws ParseException {
        // This reads \_{sub}\^{sup} or \^{sup}\_{sub}, with either script optional, then either
        // further prescripts or the braced base. Further prescripts recurse, and the inner
        // MMultiscripts becomes this node's base. After a single script only the same kind can
        // follow, because the other kind would have been taken as its partner.
        boolean two_scripts = false;
        MMultiscripts child = new MMultiscripts(root);
        root.addChild(child);
        boolean super_first = t.name.equals("\\^");

        Box firstArg = null;

        Box secondArg = null;

        // get the first script

        parseBraced(child);
        firstArg = child.removeChild(); // either super or subscript
        Token temp = lexer.nextToken();

        // check to see if looking for one or two pairs of scripts

        if ((super_first && temp.name.equals("\\_"))
                || (!super_first && temp.name.equals("\\^"))) {
            two_scripts = true;
            parseBraced(child);
            secondArg = child.removeChild();  // other of super/subscript
        } else {
            // only one script
            lexer.pushBack();
            secondArg = new MRow(child);
        }

        temp = lexer.nextToken();

        // Now check to see if more prescripts follow

        if ((two_scripts && (temp.name.equals("\\_") || temp.name.equals("\\^")))
                || (!two_scripts && super_first && temp.name.equals("\\^"))
                || (!two_scripts && !super_first && temp.name.equals("\\_"))) {

            parsePreScripts(child, temp);
        } else {
            lexer.pushBack();
            parseBraced(child);  // get base
        }


        // First add base, then add prescripts.
        child.postscripts_done();

        // Prescripts are always added subscript first, then superscript, with an empty MRow
        // standing in for a missing one.
        if (super_first) {
            child.addChild(secondArg);
            child.addChild(firstArg);
        } else {
            child.addChild(firstArg);
            child.addChild(secondArg);
        }
    }

    /**
     * parse one script entity: either a braced group or
     * a single symbol, number or operator
     */
    private void parseSingleScript(Box script) throws ParseException {
        // Unbraced, only tokens handled by parseSymbol, parseNUMBER or parseOp are accepted, as in
        // "x^2". Anything else must be wrapped in braces.
        Token t = safeGetToken("script missing; unexpected EOF");

        // group entity and single-braced entity are the same
        if (t.type == BG) {
            lexer.pushBack();
            parseBraced(script);
            return;
        }

        // otherwise only a symbol, number or operator is accepted
        if (t.type == SYMBOL || t.type == NUMBER || t.type == OP) {
            lexer.pushBack();
            parseEntity(script);
        } else {
            throw new ParseException("missing {; expression must be wrapped in braces",
                    lexer);
        }
    }


    /**
     * Parse a fraction or binomial
     * @param frac is true iff this is a MFrac
     * @param root root node to hold parsed entities
     */
    private void parseFrac(Box root, boolean frac) throws ParseException {
        MFrac f = new MFrac(root);
        if (!frac) {
            f.setAttribute(24, "0");
        }
        root.addChild(f);
        parseSingleScript(f);
        parseSingleScript(f);
    }


    /**
     * Parse a square root
     */
    private void parseSqrt(Box root) throws ParseException {
        MSqrt child = new MSqrt(root);                      // mathml script node
        root.addChild(child);
        parseSingleScript(child);
    }

    /**
     * Parse a n-root
     */
    private void parseRoot(Box root) throws ParseException {
        Box child = new MRoot(root);                      // mathml root node
        root.addChild(child);
        // For \root{n}{x} the children become radicand then index. The first group is the index
        // and is held back until the radicand is parsed.
        parseBraced(child);
        Box firstArg = child.removeChild(); // root quantity
        parseBraced(child);
        child.addChild(firstArg);
    }

    /**
     * Parse --left-- right delimiters
     */
    private void parseLeft(Box root, Token t) throws ParseException {
        boolean floating = t.name.equals("\\floatleft");

        Token delimiter = safeGetToken("delimiter missing; unexpected EOF");
        Box child = null;
        child = new MRow(root);
        root.addChild(child);

        // A non-delimiter after \left is pushed back and parsed as content, and the row then has
        // no opening MO.
        if (delimiter.type == DELIM) {
            Box op = new MO(child);                           // mathml operator element
            child.addChild(op);
            if (floating) {
                op.setAttribute(8, "false");
            }
            op.addData(get_XML_string(delimiter));
        } else {
            lexer.pushBack();
        }

        // parseSequence stops at \right or \floatright, and parseRight appends the closing MO
        // inside the inner row, so flattening moves it into child as well. Reaching end of input
        // without \right is not an error.
        parseSequence(child, RIGHT);

        // clean up;
        // parseSequence will have wrapped the entities in a row,
        // so flatten and remove grandchild row
        Box tmp = child.removeChild();
        for (int j = 0; j < tmp.getNumChildren(); j++) {
            child.addChild(tmp.getChild(j));
        }
    }


    /**
     * Parse right delimiter
     * called from parseSequence()
     * usually ignores things except right delimiters
     */
    private void parseRight(Box root, Token t) throws ParseException {
        boolean floating = t.name.equals("\\floatright");

        // A \right at end of input adds nothing.
        if (!lexer.hasMoreTokens()) return;

        Box child = null;
        Token delimiter = lexer.nextToken();

        if (delimiter.type == DELIM) {
            child = new MO(root);
            root.addChild(child);
            if (floating) {
                child.setAttribute(8, "false");
            }
            child.addData(get_XML_string(delimiter));
        } else {
            // A token that is not a delimiter is left for the enclosing sequence, and no closing
            // MO is added.
            lexer.pushBack();
            return;
        }
    }


    /**
     * Parse a text entity
     */
    private void parseText(Box root) throws ParseException {

        strip_first_brace("while parsing \\text");

        Token c = safeGetToken("missing }; unexpected EOF");

        Box child = new MRow(root);
        child.setAttribute(3, "TimesRoman");
        child.setAttribute(1, "normal");
        child.setAttribute(2, "normal");
        root.addChild(child);

        while (!c.name.equals("}")) {
            // The math row and the text row that follows it are siblings under root, not nested in
            // the current text row. Text after the math continues in a fresh styled row, and the
            // closing "$" is consumed by parseSequence.
            if (c.name.equals("$")) { // math mode inside braces
                MRow math = new MRow(root);
                root.addChild(math);
                parseSequence(math, DOLLAR);

                child = new MRow(root);
                child.setAttribute(3, "TimesRoman");
                child.setAttribute(1, "normal");
                child.setAttribute(2, "normal");
                root.addChild(child);
            } else {
                Box symbol = new MI(child);
                child.addChild((symbol));
                symbol.addData(get_XML_string(c));
            }

            // This check also catches a "$" that was never closed.
            if (!lexer.hasMoreTokens()) {
                throw new ParseException("missing }; unexpected EOF", lexer);
            }

            // After the first token, characters are read with nextTextToken.
            c = lexer.nextTextToken();
        }
    }

    /**
     * add over-under pair of scripts to pair of expressions
     */
    private void parseOverUnder(Box root, boolean overset) throws ParseException {
        Box child = null;  // pointer to MUnderOver script
        Box over = null;   // over event script
        Box under = null;  // under event script
        child = new MUnderover(root);
        root.addChild(child);

        // For \overset{script}{base}, the first group is the script and the second the base. The
        // children end up as base, under, over, with an empty MRow in the unused slot.
        parseBraced(child);     // the affected event
        Box first = child.removeChild();

        if (overset) {         // overset
            over = first;
            // Empty first braces add nothing, so removeChild finds no script and an empty MRow
            // takes its place.
            if (over == null) {     // no over event present, so add it
                over = new MRow(child);
            }

            under = new MRow(child);   // empty first row
        } else {               // underset
            under = first;
            if (under == null) {
                under = new MRow(child);
            }
            over = new MRow(child);
        }

        parseBraced(child);        // other event
        child.addChild(under);
        child.addChild(over);
    }

    /**
     * add over-under pair of scripts to pair of expressions
     */
    private void parseOverUnderBrace(Box root, boolean overbrace) throws ParseException {
        Box child = null;  // pointer to MUnderOver script
        Box over = null;   // over event script
        Box under = null;  // under event script
        child = new MUnderover(root);
        root.addChild(child);

        if (overbrace) {       // overbrace
            over = new MO(child);
            over.setAttribute(7, "true");
            over.addData("&cub;");   // character for upper curly brace

            under = new MRow(child);
        } else {               // underbrace
            under = new MO(child);
            under.setAttribute(7, "true");
            under.addData("&clb;");   // character for lower curly brace
            over = new MRow(child);
        }

        // The child order is again base, under, over; the brace operator fills one slot and an
        // empty MRow the other.
        parseBraced(child);        // the affected event
        child.addChild(under);
        child.addChild(over);
    }


    /**
     * Tensor
     */
    private void parseTensor(Box root) throws ParseException {
        Box child = new MMultiscripts(root);  // mathml tensor node
        root.addChild(child);

        parseBraced(child);     // the base expression

        // With \tensor{base}{scripts}, every script is a postscript.
        parseTensorArguments(child);
    }


    /**
     * Multiscripts
     */
    private void parseMultiscripts(Box root) throws ParseException {
        MMultiscripts child = new MMultiscripts(root);  // mathml tensor node
        root.addChild(child);

        // To handle pre-scripts, these need to be added first.
        // However, \multiscripts and \tensor expect prescripts
        // to come after the arguments.
        // Parse prescripts into throwaway Box for safekeeping.
        Box prescripts = new Box(root);

        // The syntax is \multiscripts{prescripts}{base}{postscripts}. Prescripts are read first
        // into a holding Box outside the tree, then moved after postscripts_done and re-parented.
        parseTensorArguments(prescripts);

        parseBraced(child);
        parseTensorArguments(child);
        child.postscripts_done();
        for (int k = 0; k < prescripts.children.size(); k++) {
            child.addChild(prescripts.getChild(k));
            (prescripts.getChild(k)).setParent(child);
        }
    }

    /**
     * Parse arguments to Tensor and Multiscripts.
     */
    private void parseTensorArguments(Box root) throws ParseException {
        boolean open_mrow_vacant = true;   // true iff no subscript is waiting for its superscript
        boolean sup = false;               // true iff a superscript was just added with an empty subscript
        strip_first_brace("while parsing \\tensor or \\multiscripts");

        Token t = safeGetToken("missing }; unexpected EOF in \\tensor or \\multiscripts.");

        Box open_mrow = new Box(root);

        // The loop builds subscript/superscript pairs in order and appends the same placeholder
        // box for every empty slot. "_b^a" gives (b, a). "^a" gives (placeholder, a). "^a"
        // followed by "_b" rewrites that to (b, a). "_b_c" gives (b, placeholder, c, placeholder).
        // An argument list holding only "}" is rejected, because the body runs once before the
        // closing brace is tested.
        do {
            if (t.name.equals("^")) {
                if (open_mrow_vacant) {
                    // empty subscript, then the superscript
                    root.addChild(open_mrow);
                    parseSingleScript(root);
                    open_mrow_vacant = true;
                    sup = true;
                } else {
                    // superscript completes the pending subscript
                    parseSingleScript(root);
                    open_mrow_vacant = true;
                }
            } else if (t.name.equals("_")) {
                if (open_mrow_vacant) {
                    if (sup) {
                        // replace the empty subscript in front of the last superscript
                        Box super_script = root.removeChild();
                        // Only the "^" branch that set sup reaches here, so this removed child is
                        // the placeholder added in front of that superscript.
                        root.removeChild(); // the empty subscript
                        parseSingleScript(root);
                        root.addChild(super_script);
                        open_mrow_vacant = true;
                        sup = false;
                    } else {
                        // subscript waits for its superscript
                        parseSingleScript(root);
                        open_mrow_vacant = false;
                        sup = false;
                    }
                } else {
                    // previous subscript gets an empty superscript
                    root.addChild(open_mrow);
                    parseSingleScript(root);
                    open_mrow_vacant = false;
                    sup = false;
                }
            } else {
                throw new ParseException(
                        "Only ^ and _ are allowed in tensor arguments.",
                        lexer
                );
            }
            t = safeGetToken("missing }; unexpected EOF in \\tensor or \\multiscripts.");
        } while (!t.name.equals("}"));
        // A subscript still waiting for its superscript gets the placeholder here, so the children
        // always form complete pairs.
        if (open_mrow_vacant == false) {
            root.addChild(open_mrow);
        }
    }

    /**
     * parse an array row
     */
    private void parseArrayRow(Box root) throws ParseException {
        Box child = new MTr(root);
        root.addChild(child);

        Token t = safeGetToken("missing }; unexpected EOF");

        if (t.name.equals("\\rowopts")) {
            parseArrayOpts(child, 1);
            t = safeGetToken("premature end of array row; unexpected EOF");
        }

        // "\\" ends the row and is consumed. "}" is pushed back so that parseArray sees the end of
        // the table.
        while (!t.name.equals("}") && !t.name.equals("\\\\")) {
            lexer.pushBack();

            // recursive
            parseArrayCell(child);

            t = safeGetToken("missing }; unexpected EOF");
        }
        if (t.name.equals("}")) {
            lexer.pushBack();
        }

        // This guarantees every row at least one cell.
        if (child.getNumChildren() == 0) {
            // if nothing was included in row, include filler
            // cell with one MI of a space
            Box cell = new MTd(child);
            Box filler = new MI(cell);
            filler.addData(" ");
            cell.addChild(filler);
            child.addChild(cell);
        }
    }


    /**
     * parse an array cell
     */
    private void parseArrayCell(Box root) throws ParseException {
        // A cell ends at "&", which is consumed so the next cell follows, or at "\\" or "}", both
        // of which are left for parseArrayRow.
        Box child = new MTd(root);

        root.addChild(child);
        Token t = safeGetToken("missing }; unexpected EOF");

        if (t.name.equals("\\cellopts")) {
            parseArrayOpts(child, 2);
        } else {
            lexer.pushBack();
        }

        // recursive for each argument
        parseSequence(child, AMPERSAND | BACKSLASH | BRACE);
    }


    /**
     * parse array options
     *  @param type 0 for array, 1 for row options, 2 for cell
     */
    private void parseArrayOpts(Box root, int type) throws ParseException {
        strip_first_brace(" while parsing \\arrayopts");

        Token t = safeGetToken("missing }; unexpected EOF");
        // Each option is a name token followed by a literal brace value. Unknown names and bad
        // values are reported through parseOption.
        while (!t.name.equals("}")) {
            // Every option's value is consumed here, including values of options that then only
            // produce a warning.
            String value = getLiteralArg("array/row/cell option");

            if (t.name.equals("\\padding")) {
                // \padding is an abbreviation for setting values,
                // for \rowspacing, \columnspacing, and \framespacing
                ArrayOpt rowSpacing = parseOption("\\rowspacing", value, type);
                root.setAttribute(rowSpacing.index, rowSpacing.value);

                // The value must parse as a float. \padding{10} sets row spacing "10", column
                // spacing "8.0" and frame spacing "4.0 5.0".
                float m = Float.valueOf(value).floatValue();  // parse to float
                float m1 = m * 0.8F;
                float m2 = m * 0.4F;
                float m3 = m * 0.5F;
                ArrayOpt columnSpacing = parseOption("\\columnspacing", String.valueOf(m1), type);
                root.setAttribute(columnSpacing.index, columnSpacing.value);

                ArrayOpt frameSpacing = parseOption(
                        "\\framespacing",
                        String.valueOf(m2) + " " + String.valueOf(m3),
                        type
                );
                root.setAttribute(frameSpacing.index, frameSpacing.value);
            } else if (t.name.equals("\\collayout")) {
                // this option has been deprecated.
                // need to extract column spacing options and column lines options
                System.err.println("WARNING: \\arrayopt{\\collayout} is now divided between the " +
                        "array options \\colalign and \\collines.");
                // Tokens starting with 's' or 'd' are column-line markers; the others are
                // alignments. "l s c d r" gives colalign "l c r " and collines "s d ". "l c" gives
                // colalign "l c " and collines "none ". A marker before the first column, or a
                // second marker in a row, is dropped. StringTokenizer never yields an empty token,
                // so charAt(0) is in range.
                String colalign = "";
                String collines = "";
                StringTokenizer st = new StringTokenizer(value);
                boolean justonline = true;
                while (st.hasMoreTokens()) {
                    String temp = st.nextToken();
                    if (temp.charAt(0) == 's' || temp.charAt(0) == 'd') {
                        if (!justonline) {
                            collines += temp + ' ';
                            justonline = true;
                        }
                    } else {
                        if (!justonline) {
                            collines += "none ";
                        }
                        colalign += temp + ' ';
                        justonline = false;
                    }
                }

                // Line settings are written only when some column follows another column.
                if (!collines.equals("")) {
                    ArrayOpt temp = parseOption("\\collines", collines, type);
                    root.setAttribute(temp.index, temp.value);
                }

                ArrayOpt temp = parseOption("\\colalign", colalign, type);
                root.setAttribute(temp.index, temp.value);
            } else if (t.name.equals("\\underline")) {
                // this option has been deprecated
                // \arrayopt{\rowlines{...}} is preferred
                System.err.println("WARNING: \\rowopt{\\underline} is no longer supported.\n" +
                        "Use \\arrayopt{\\rowlines{}}");
            } else {
                // The \align mapping applies only to row options (type 1).
                if (type == 1 && t.name.equals("\\align")) {
                    // \align as a row option is mapped to \rowalign
                    System.err.println("WARNING: \\rowopt{\\align} is now implemented as " +
                            "\\rowopt{\\rowalign}");
                    ArrayOpt temp = parseOption("\\rowalign", value, type);
                    root.setAttribute(temp.index, temp.value);
                } else {
                    ArrayOpt temp = parseOption(t.name, value, type);
                    root.setAttribute(temp.index, temp.value);
                }
            }
            t = safeGetToken("missing }; unexpected EOF");
        }
    }





    /**********************************************************************
     * SPECIAL UTILITY METHODS
     **********************************************************************
     */

    private ArrayOpt parseOption(String option, String value, int type) throws ParseException {
        // parses array, row, cell options
        // returns an ArrayOpt object
        try {
            // Any exception from ArrayOpt becomes a ParseException at the current lexer position.
            return new ArrayOpt(option, value, type);
        } catch (Exception e) {
            throw new ParseException("invalid array/row/cell option value", lexer);
        }
    }


    /**
     * convert a symbol token to XML entity string form.
     *
     * @return MathML entity corresponding to input name
     * @param t token whose name corresponds to symbol
     */
    private String get_XML_string(Token t) {
        // "\alpha" becomes "&alpha;", and other names such as "x" or "+" are returned unchanged.
        // The name must be non-empty.
        if (t.name.charAt(0) == '\\') {
            return new StringBuffer("&").append(t.name.substring(1)).append(";").toString();
        } else {
            return t.name;
        }
    }

    /** Checks for and strips initial left brace from a string.  **/
    private void strip_first_brace(String cmd) throws ParseException {
        Token t = null;

        if (!lexer.hasMoreTokens()) {
            throw new ParseException("missing {; unexpected EOF " + cmd, lexer);
        }

        // Exactly one token is consumed. Anything other than "{" is rejected with the same message
        // as end of input.
        t = lexer.nextToken();
        if (!t.name.equals("{")) {
            throw new ParseException("missing {; unexpected EOF " + cmd, lexer);
        }
    }

    /** Checks that there is a token before it's used.  **/
    private Token safeGetToken(String missingTokenMsg) throws ParseException {
        if (!lexer.hasMoreTokens()) {
            throw new ParseException(missingTokenMsg, lexer);
        }

        return lexer.nextToken();
    }

    /** Checks that there is a token before it's used.  **/
    private Token safeGetTextToken(String missingTokenMsg) throws ParseException {
        if (!lexer.hasMoreTokens()) {
            throw new ParseException(missingTokenMsg, lexer);
        }

        return lexer.nextTextToken();
    }

    /** Returns a raw string in the form {...}. No checking is performed. **/
    private String getLiteralArg(String fn) throws ParseException {
        strip_first_brace("missing { after " + fn);

        // Tokens are joined with no separators, and newlines become single spaces. The first "}"
        // ends the argument, so nested braces are not supported, and "{}" returns an empty string.
        // The first token is read with nextToken and the rest with nextTextToken.
        Token t = safeGetToken("missing } after " + fn + "; unexpected EOF");
        String rawtokens = "";
        while (!t.name.equals("}")) {
            if (t.name.equals("\n")) {
                rawtokens += " ";
            } else {
                rawtokens += t.name;
            }
            t = safeGetTextToken("missing }; unexpected EOF parsing " + fn + " argument");
        }

        return rawtokens;
    }

    /**
     * Maps an ASCII string to the appropriate character range for math alphanumerics.
     * @param s string to convert
     * @return converted string
     */
    private String convertFont(String s) {
        // For calligraphic and double-struck only uppercase letters are shifted; Fraktur also
        // shifts lowercase. Under Fraktur, 'A' (0x41) + 0xF749 gives 0xF78A and 'a' (0x61) +
        // 0xF66B gives 0xF6CC. When Fraktur is set, its offsets win over the other flags.
        int upper_offset =
                (convertToFraktur) ? 0xF749 :
                (convertToBbb) ? 0xF763 :
                (convertToCal) ? 0xF72F :
                0x0000;

        int lower_offset =
                (convertToFraktur) ? 0xF66B :
                0x0000;

        StringBuffer mathalpha = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            // Character.isUpperCase also accepts non-ASCII capitals, and these are shifted by the
            // same offset.
            if (Character.isUpperCase(s.charAt(i))) {
                mathalpha.append((char)(s.charAt(i) + upper_offset));
            } else if (convertToFraktur && Character.isLowerCase(s.charAt(i))) {
                mathalpha.append((char)(s.charAt(i) + lower_offset));
            } else {
                mathalpha.append(s.charAt(i));
            }
        }

        return mathalpha.toString();
    }

    /**
     * Changes an ASCII string to entity style for font conversion.
     * e.g. "A" => "&Bbb_A;"
     * @param s string to convert
     */
    private String convertFontName(String s) {
        String prefix;

        // With Bbb, "A" gives "&Bbb_A;". With Fraktur, "ab" gives "&frak_a;&frak_b;". Other
        // characters are copied unchanged.
        if (convertToFraktur) {
            prefix = "&frak_";
        } else if (convertToCal) {
            prefix = "&cal_";
        } else if (convertToBbb) {
            prefix = "&Bbb_";
        } else {
            return s;
        }

        StringBuffer mathalpha = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            if (Character.isUpperCase(s.charAt(i)) || (convertToFraktur && Character.isLowerCase(s.charAt(i)))) {
                mathalpha.append(prefix + s.charAt(i) + ";");
            } else {
                mathalpha.append(s.charAt(i));
            }
        }

        return mathalpha.toString();
    }

    /***********************************************************************/
    /**
     *  checks to see if box should be set to true movable limits
     * or false movable_limits
     * @param t expects a Box that has been cast to an mathml element
     * @return true if should have movable limits, else false
     */
    private boolean movable_limits_check(Box t) {

        // Only MO nodes qualify, and class names are compared as exact strings, so subclasses do
        // not match.
        if (t.getClass().getName().equals("dormevel.schema.MO") &&
                OperatorDictionary.lookUp(t.udata).movescripts) {
            return true;
        }

        return false;
    }


    /**
     * The table is used as a set of class names, and its values are never read. Names are compared
     * exactly, so renaming, moving or subclassing these classes stops them matching.
     */
    private static Hashtable baseCheck = new Hashtable();

    static {
        baseCheck.put("dormevel.schema.MSubsup", baseCheck);
        baseCheck.put("dormevel.schema.MSub", baseCheck);
        baseCheck.put("dormevel.schema.MSup", baseCheck);
        baseCheck.put("dormevel.schema.MUnderover", baseCheck);
        baseCheck.put("dormevel.schema.MUnder", baseCheck);
        baseCheck.put("dormevel.schema.MOver", baseCheck);
    }


    /**
     * This returns true for a single-child MRow or a script element, so callers that descend by
     * getChild(0) reach the innermost base, for example from a braced single operator to that
     * operator.
     */
    protected boolean base_check(Box t) {
        String classname = t.getClass().getName();
        if ("dormevel.schema.MRow".equals(classname) && t.getNumChildren() == 1) {
            return true;
        }

        return baseCheck.containsKey(classname);
    }

}
