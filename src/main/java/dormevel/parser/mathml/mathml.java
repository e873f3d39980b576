package dormevel.parser.mathml;

import java.io.StringReader;
import java.util.Stack;

import dormevel.constants.AttributeConstants;
import dormevel.constants.EntityNames;
import dormevel.parser.Parser;
import dormevel.schema.Box;
import dormevel.schema.ContentBox;
import dormevel.schema.MAction;
import dormevel.schema.MError;
import dormevel.schema.MFenced;
import dormevel.schema.MFrac;
import dormevel.schema.MI;
import dormevel.schema.MMultiscripts;
import dormevel.schema.MN;
import dormevel.schema.MO;
import dormevel.schema.MOver;
import dormevel.schema.MPadded;
import dormevel.schema.MPhantom;
import dormevel.schema.MRoot;
import dormevel.schema.MRow;
import dormevel.schema.MS;
import dormevel.schema.MSpace;
import dormevel.schema.MSqrt;
import dormevel.schema.MStyle;
import dormevel.schema.MSub;
import dormevel.schema.MSubsup;
import dormevel.schema.MSup;
import dormevel.schema.MTable;
import dormevel.schema.MTd;
import dormevel.schema.MText;
import dormevel.schema.MTr;
import dormevel.schema.MUnder;
import dormevel.schema.MUnderover;
import dormevel.util.ErrorHandler;

/**
 * Parser for MathML.
 * 
 * This class parses mathml documents and populates the Box-structure
 * to represent them.
 *
 * @see Parser
 **/

public class mathml extends Parser implements MathMLConstants, AttributeConstants {
  Tokenizer tokenizer;

  static final String copyright = "MathML parser: Copyright (c) 1997 The Regents of the University of Minnesota";

  /**
   * Holds the lower-cased names of open elements, innermost on top. parseTag pushes a name. An end
   * tag pops it, and so does a closing "/>" in parseParam.
   */
  private Stack start_tag_stack = new Stack();
  
  /**
   * Parse the string <var>in</var> into a tree of boxes rooted at <var>root</var>.
   *
   * @param in The string to parse
   * @param title Not used.
   * @param root The root box of the parsed structure.
   * @param handler The object to send errors to.
   **/
  public void parse (String in, String title, Box root, ErrorHandler handler) {
    // A new tokenizer and an empty tag stack are made for each call, so one parser object can
    // parse several strings in turn.
    tokenizer = new Tokenizer (new StringReader (in));
    start_tag_stack = new Stack();
    try {
      parseSequence (root);
    }    catch (ParseException e) {
      e.printError(handler);
    }    catch (Exception e) {
      handler.println("Unknown parsing problem...");
    }
  }

  /**
   * Parse a sequence of tokens and update <var>root</var> to contain the
   * parsed tree.
   *
   * @param root The root box of where to add parse elements to the tree.
   **/
  public void parseSequence (Box root) throws ParseException {
    // Reads the content of one element into root. It returns when that element's end tag is
    // matched, or at EOF when no element is still open. Nested tags recurse through parseTag.
    boolean done = false;
    String buf = "";
    Token nextToken;

    while (!done) {
      nextToken = tokenizer.nextTokenOrSep();
      switch (nextToken.ttype) {

        case '<':
        Token st = tokenizer.nextToken();
        if (st.ttype == '!') {
          //uh-oh. macros or commented text
          st = tokenizer.nextToken();
          // After "<!" only a comment is accepted, and its first token must start with "--".
          if (st.sval.length() >= 2 && st.sval.substring(0, 2).equals("--")) {
            //we found a comment (the only legal thing for '<!')
            Token prev_token = null;
            //eat the comment
            boolean runaway = true;
            while (st.ttype != Token.TT_EOF) {
              prev_token = st;
              st = tokenizer.nextToken();
              // The comment ends only at a '>' whose previous token ends in "--". For "<!-- note
              // -->" that token is "--".
              if (st.ttype == '>') {
                String end_comment = prev_token.sval;
                if (end_comment.length() > 2) {
                  end_comment = end_comment.substring(end_comment.length() - 2);
                }
                if (end_comment.equals("--")) {
                  runaway = false;
                  break;
                }
              }
            }
            if (runaway) {
              throw new ParseException("unexpected EOF: runaway comment?", tokenizer);
            }
          }
          else {
            throw new ParseException("malformed comment", tokenizer);
          }
        }
        else if (st.ttype == '/') {
             
          //we found the end tag that matches the current parse_tag
          st = tokenizer.nextToken();
          if (st.ttype == Token.TT_WORD) {
            // The name is popped before it is compared. Any end tag that does not match the
            // innermost open element is an error.
            String end_tag = (String) start_tag_stack.pop();
            if (end_tag.equals(st.sval.toLowerCase())) {
              //ok, we found the end tag, toss the '>'
              st = tokenizer.nextToken();
              if (st.ttype == '>') {
                if (buf.length() != 0) {
                  // At most one leading space and one trailing space are removed, and only if the
                  // text is longer than one character. " x " becomes "x", "  x" becomes " x", and
                  // a lone " " is kept.
                  if (buf.length() > 1 && buf.charAt(0) == ' ') {
                    buf = buf.substring(1);
                  }
                  if (buf.length() > 1 && buf.charAt(buf.length() - 1) == ' ') {
                    buf = buf.substring(0, buf.length() - 1);
                  }
                  root.addData(buf);
                }
                done = true;
              }
              else {
               throw new ParseException("missing '>'", tokenizer);
              }
            }
            else {
              throw new ParseException("unexpected EOF: missing end tag for <" + end_tag + ">", tokenizer);
            }
          }
          else {
            throw new ParseException("malformed end tag", tokenizer);
          }
        }
        //tag token example: <b blah=yo>Hello<b/>
        else {
          // Text read so far is flushed before the child tag is parsed, so data and children are
          // added to root in document order.
          if (buf.length() != 0) {
            if (buf.length() > 1 && buf.charAt(0) == ' ') {
              buf = buf.substring(1);
            }
            if (buf.length() > 1 && buf.charAt(buf.length() - 1) == ' ') {
              buf = buf.substring(0, buf.length() - 1);
            }
            root.addData(buf);
            buf = "";
          }
          // push back the tag name so parseTag can read it
          tokenizer.pushBack();
          parseTag (root);
        }
        break;

        case Token.TT_EOF:
        // EOF with an element still open is an error. At top level, EOF with an empty stack ends
        // the parse.
        if (!start_tag_stack.empty()) {
          throw new ParseException("unexpected EOF: missing end tag ?", tokenizer);
        }
        done = true;
        break;

        case Token.TT_WORD:
        case Token.TT_WHITESPACE:
        buf += nextToken.sval;
        break;

        default:
        buf += nextToken.sval;
      }
    }
  }

  /**
   * Parse the parameters to a <<i>tag</i>> element.
   *
   * @param root The root box of where to add parse elements to the tree.
   * @param tag The name of the tag.
   * @param empty_el If the tag has no content (just parameters) then this is
   * true. Otherwise, it is false.
   **/
  public void parseParam (Box root, String tag, boolean empty_el)
  throws ParseException {
    String val;
    boolean done = false;

    // Reads name=value pairs until '>' or "/>". With empty_el true, only "/>" may close the tag.
    while (!done) {
      Token nextToken = tokenizer.nextToken();
      switch (nextToken.ttype) {
        case '>':
        done = true;
        // > is just ending the empty-element tage:
        if (!empty_el)
        break;
        else
        throw new ParseException("malformed empty element", tokenizer);
        
        case '/':
        if (tokenizer.nextToken().ttype == '>') {
          done = true;
          // After "/>" no end tag will follow, so the name pushed by parseTag is popped here.
          start_tag_stack.pop();
        }
        else
        throw new ParseException("malformed empty element", tokenizer);
        break;

        case Token.TT_WORD:
        String param = nextToken.sval.toLowerCase();
        // look for the '='
        Token type = tokenizer.nextToken();
        if (type.ttype == '=') {
          // found another parameter
          val = "";

          nextToken = tokenizer.nextToken();
          // A quoted value runs to the same kind of quote, so the other quote may appear inside
          // it. Separators are kept through nextTokenOrSep.
          if (nextToken.ttype == '\'' || nextToken.ttype == '\"') {
            int end_quote = nextToken.ttype;
            nextToken = tokenizer.nextTokenOrSep();
            while (nextToken.ttype != Token.TT_EOF && nextToken.ttype != end_quote) {
              val += nextToken.sval;
              nextToken = tokenizer.nextTokenOrSep(); // <sp>
            }
          }
          else {
            while (nextToken.ttype != Token.TT_EOF && nextToken.ttype != Token.TT_WHITESPACE) {
              if (nextToken.ttype != '>' && nextToken.ttype != '/') {
                val += nextToken.sval;
                nextToken = tokenizer.nextTokenOrSep();
                continue;
              }
              if ("".equals(val)) {
                throw new ParseException ("missing parameter value", tokenizer);
              }
              // The '>' or '/' is pushed back so the outer loop closes the tag. An unquoted value
              // must be nonempty when it is reached.
              tokenizer.pushBack();
              break;
            }
          }
          if (nextToken.ttype == Token.TT_EOF) {
            throw new ParseException ("run away parameter value?", tokenizer);
          }
          // the value is set
          if (MathMLDictionary.AttributeTypes.containsKey(param))
            root.setAttribute(MathMLDictionary.getAttribute(param), toUnicode(val));
          else
            throw new ParseException(param + " is an invalid parameter name", tokenizer);
        }
        else {
          throw new ParseException("missing '=' in parameter in " + tag, tokenizer);
        }
        break;

        default:
        throw new ParseException("parameters to tags must start with words",
                                  tokenizer);
      }
    }
  }

  /**
   * Parse a <<i>tag</i>>.
   *
   * @param root The root box of where to add parse elements to the tree.
   **/
  public void parseTag (Box root) throws ParseException {
    int kw_num;
    String tagname;
    Box curRoot = null;

    // get the name of the tag
    Token nextToken = tokenizer.nextToken();
    if (nextToken.ttype == Token.TT_WORD) {
      tagname = nextToken.sval.toLowerCase();
      // push it on the stack
      start_tag_stack.push(tagname);

      kw_num = MathMLDictionary.getKeyword(tagname);
      switch (kw_num) {

        case 1:
        case 12:
        process_pr (root, curRoot = new MRow(root), tagname);
        break;

        case 2:
        process_pr (root, curRoot = new MI(root), tagname);
        break;

        case 3:
        process_pr (root, curRoot = new MN(root), tagname);
        break;

        case 4:
        process_pr (root, curRoot = new MO(root), tagname);
        break;

        case 6:
        process_pr (root, curRoot = new MText(root), tagname);
        break;

        case 7:
        // This element is always empty. It is added and its attributes are read, and no content is
        // parsed.
        curRoot = new MSpace(root);
        root.addChild(curRoot);
        parseParam(curRoot, tagname, true);
        break;

        case 8:
        process_pr (root, curRoot =  new MS(root), tagname);
        break;

        case 9:
        process_pr (root, curRoot = new MStyle(root), tagname);
        break;

        case 10:
        process_pr (root, curRoot = new MError(root), tagname);
        break;

        case 11:
        process_pr (root, curRoot = new MPhantom(root), tagname);
        break;

        case 13:
        process_pr (root, curRoot = new MFrac(root), tagname);
        break;

        case 14:
        process_pr (root, curRoot = new MSqrt(root), tagname);
        break;

        case 15:
        process_pr (root, curRoot = new MRoot(root), tagname);
        break;

        case 16:
        process_pr (root, curRoot = new MSub(root), tagname);
        break;

        case 17:
        process_pr (root, curRoot = new MSup(root), tagname);
        break;

        case 18:
        process_pr (root, curRoot = new MSubsup(root), tagname);
        break;

        case 19:
        process_pr (root, curRoot = new MUnder(root), tagname);
        break;

        case 20:
        process_pr (root, curRoot = new MOver(root), tagname);
        break;

        case 21:
        process_pr (root, curRoot = new MUnderover(root), tagname);
        break;

        case 22:
        process_pr (root, curRoot = new MMultiscripts(root), tagname);
        break;

        case 23:
        process_pr (root, curRoot = new MTable(root), tagname);
        // This runs after all of the table's content is parsed, so every direct child is already
        // in the tree to be wrapped.
        wrapMatrixRows(curRoot);
        break;

        case 24:
        process_pr (root, curRoot = new MTr(root), tagname);
        wrapMatrixCells(curRoot);
        break;

        case 25:
        process_pr (root, curRoot = new MTd(root), tagname);
        break;

        case 26:
        process_pr (root, curRoot = new MAction(root), tagname);
        // init runs only after the children are parsed.
        curRoot.init();
        break;
        
        case 27:
        process_pr (root, curRoot = new MFenced(root), tagname);
        break;

        case 28:
        process_pr (root, curRoot = new MPadded(root), tagname);
        break;

        case 71:
        // The exact class name is compared, so a subclass does not match.
        if (root.getClass().getName().equals("dormevel.schema.MMultiscripts")) {
          ((MMultiscripts)root).postscripts_done();
          // Attributes go to a Box that is never added to the tree. The call only checks and
          // consumes the "/>".
          parseParam(new Box(root), tagname, true);
        } else
          throw new ParseException("<mprescripts/> encountered outside of mmultiscripts environment", tokenizer);
        break;

        case 70:
        if (root.getClass().getName().equals("dormevel.schema.MMultiscripts")) {
          // An empty MRow keeps the script's place.
          curRoot = new MRow(root); // treat a `none' as `mrow'
          root.addChild(curRoot);
          parseParam(curRoot, tagname, true);
        } else
          throw new ParseException ("<none/> encountered outside of  mmultiscripts environment", tokenizer);
        break;

        case 72:
        case 73:
        curRoot = new MRow(root);
        root.addChild(curRoot);
        parseParam(curRoot, tagname, true);
        break;

        /*
        -----------------------------------------------------
        CONTENT MARKUP STARTS HERE
        -----------------------------------------------------
        */
        case 100:
        case 106:
        case 107:
        case 108:
        case 112:
        // The third argument groups these keywords. All of them must be written as empty elements.
        process_empty_ct(root, new ContentBox (root, kw_num, 200), tagname);
        break;

        case 101:
        case 102:
        case 103:
        case 104:
        case 105:
        case 109:
        case 110:
        case 111:
        process_empty_ct(root, new ContentBox (root, kw_num, 201), tagname);
        break;

        case 113:
        case 115:
        case 116:
        case 128:
        case 137:
        case 138:
        case 139:
        case 140:
        case 141:
        case 142:
        case 143:
        case 144:
        case 145:
        case 146:
        case 147:
        case 148:
        case 149:
        case 150:
        case 151:
        case 159:
        case 160:
        case 161:
        case 192:
        case 193:
        case 195:
        case 196:
        case 197:
        process_empty_ct(root, new ContentBox (root, kw_num, 203), tagname);
        break;

        case 114:
        process_sep(root, new ContentBox (root, kw_num, 202), tagname);
        break;

        case 117:
        case 118:
        case 119:
        case 120:
        case 121:
        case 162:
        case 166:
        case 190:
        process_empty_ct(root, new ContentBox (root, kw_num, 204), tagname);
        break;

        case 122:
        case 123:
        case 124:
        case 125:
        case 126:
        case 153:
        case 154:
        case 155:
        case 156:
        case 157:
        case 158:
        case 163:
        case 164:
        case 165:
        case 167:
        case 168:
        case 191:
        process_empty_ct(root, new ContentBox (root, kw_num, 205), tagname);
        break;

        case 127:
        case 129:
        case 136:
        case 152:
        process_empty_ct(root, new ContentBox (root, kw_num, 208), tagname);
        break;

        case 130:
        case 134:
        case 135:
        process_empty_ct(root, new ContentBox (root, kw_num, 207), tagname);
        break;

        case 131:
        case 132:
        case 133:
        process_empty_ct(root, new ContentBox (root, kw_num, 206), tagname);
        break;

        // content elements that have content of their own
        case 169:
        case 170:
        case 171:
        case 172:
        case 173:
        case 174:
        case 175:
        case 176:
        case 177:
        case 178:
        case 179:
        case 180:
        case 181:
        case 182:
        case 183:
        case 184:
        case 185:
        case 186:
        case 187:
        case 188:
        case 189:
        case 194:
        process_ct(root, new ContentBox (root, kw_num, 0), tagname);
        break;

        default:
        throw new ParseException (tagname + " is not a valid MathML element",
                                    tokenizer);
      }
    }
    else {
     throw new ParseException("missing tag name", tokenizer);
    }
  }

  /**
   * Add a presentation element and parse its attributes and content.
   **/
  private void process_pr (Box parent, Box child, String tagname) throws ParseException {
    // The child is attached before its attributes and content are parsed. Attributes always come
    // before content, and an element closed by "/>" (its name popped in parseParam) has none.
    parent.addChild(child);
    int depth = start_tag_stack.size();
    parseParam(child, tagname, false);
    if (start_tag_stack.size() == depth)
      parseSequence(child);
  }

  /**
   * Parse attributes for empty content markup.
   **/
  private void process_empty_ct (Box parent, ContentBox child, String tagname) throws ParseException {
    child.name = tagname;
    parent.addChild(child);

    // the flag true is passed in as the empty_el argument to parseParam in
    // order to enforce the convention that all empty content markup
    // elements must also be empty elements (syntactically)

    parseParam(child, tagname, true);
    try {
      // makeEquiv runs after the attributes are set. Its PeerException is rethrown with the
      // tokenizer's position.
      PeerConverter.makeEquiv(child);
    } catch (PeerException e) {
     throw new ParseException(e.getMessage(),tokenizer);
    }
  }

  /**
   * Parse attributes for content markup.
   **/
  private void process_ct(Box parent, ContentBox child, String tagname) throws ParseException {
    child.name = tagname;
    parent.addChild(child);

    int depth = start_tag_stack.size();
    parseParam(child, tagname, false);

    // an element closed by "/>" has no content
    if (start_tag_stack.size() == depth)
      parseSequence(child);

    try {
      PeerConverter.makeEquiv(child);
    }    catch (PeerException e) {
     throw new ParseException(e.getMessage(),tokenizer);
    }
  }

  /**
   * Parse `sep' elements
   **/
  private void process_sep(Box parent, ContentBox child, String tagname) throws ParseException {
    // The child box is never added to the tree. Attributes and "/>" are consumed, and the literal
    // "<sep/>" is added to the parent's data as a marker.
    parseParam(child, tagname, true);
    parent.addData("<sep/>");
  }


  /**
   * Performs some `tree-munging' so that every child of `root' that is not
   * an `mtr' gets wrapped in a new row of the table.
   *
   * @param root The root box which is the start of the matrix.
   **/
  private void wrapMatrixRows(Box root) {
    Box next_b = null;
    // Removing and inserting at the same index keeps getNumChildren unchanged, so k stays valid.
    // Each child is visited once.
    for (int k = 0;k < root.getNumChildren();k++) {
      next_b = root.getChild(k);
      if (!(next_b.getClass().getName().equals("dormevel.schema.MTr"))) {
        // no explicit row, need to wrap in a MTr
        next_b = root.removeChildAt(k);
        Box newBox = new MTr(root);
        next_b.setParent(newBox);
        newBox.addChild(next_b);
        // A newly made row has its cells wrapped here. Explicit rows were wrapped when they were
        // parsed.
        wrapMatrixCells(newBox);
        root.insertChildAt(newBox, k);
      }
    }
  }

  /**
   * Performs some `tree-munging' so that every child of `root' that is not
   * an `mtd' gets wrapped in a new cell of the row.
   *
   * @param root The root box which is the start of the row.
   **/
  private void wrapMatrixCells (Box root) {
    Box next_b = null;
    for (int k = 0;k < root.getNumChildren();k++) {
      next_b = root.getChild(k);
      // Any child whose exact class is not MTd, subclasses included, is wrapped in a new cell.
      if (!(next_b.getClass().getName().equals("dormevel.schema.MTd"))) {
        // no explicit cell, need to wrap in a MTd
        next_b = root.removeChildAt(k);
        Box newBox = new MTd(root);
        next_b.setParent(newBox);
        newBox.addChild(next_b);
        root.insertChildAt(newBox, k);
      }
    }
  }

  /**
   * Create a unicode string from <var>raw</var> by resolving
   * SGML-entities.
   *
   * @param raw The raw String.
   * @return A new String with unicode.
   **/
  private String toUnicode (String raw) {
    StringBuffer buf = new StringBuffer();
    int len = raw.length();
    for (int k = 0;k < len;k++) {
      char ch = raw.charAt(k);
      // The text between an '&' and the next ';' is looked up, so "a&lt;b" gives
      // "a" + EntityNames.get("lt") + "b"; an '&' with no ';' after it stays as it is.
      if (ch == '&' && raw.indexOf(';', k) >= 0) {
        int j = raw.indexOf(';', k);
        buf.append(EntityNames.get(raw.substring(k + 1, j)));
        // The loop's k++ then moves past the ';'.
        k = j;
      }
      else
      buf.append(ch);
    }
    return buf.toString();
  }
}
