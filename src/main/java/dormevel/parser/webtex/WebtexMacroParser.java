/*
 * Reads macro definitions written as \define{\name}[n]{replacement}, with the bracketed count
 * optional, into a table keyed by the backslashed name, and expands calls to them in text. The
 * constructor hands the definition reader to parseMacroDefs, which passes each backslash to
 * parseDefine. parseDefine drives parseLHS and then parseRHS over the shared tokenizer field st,
 * and stores the macro only when both succeed. expandString rewrites its input in whole passes
 * with a three-state scanner, substituting #n placeholders with brace-delimited arguments, and
 * repeats until a pass changes nothing or MAX_RECURSE is exceeded.
 */
package dormevel.parser.webtex;

import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;

/**
 * This is the parser that handles macro substitution: it reads
 * \define macro definitions and expands them in input strings.
 */
public class WebtexMacroParser {

  /**
   * This counts passes that changed the text. passes starts at 0 and the check is ++passes > 100,
   * so the 101st changing pass throws. A self-feeding definition such as \define{\x}{\x\x} never
   * settles and ends here.
   */
  static final int MAX_RECURSE = 100;

  /**
   * Holds the result of the last successful expandString call. It is left untouched when expansion
   * throws.
   */
  public String expanded;

  /**
   * Keys include the leading backslash, as parseLHS builds them. A later definition with the same
   * name replaces the earlier one.
   */
  private Hashtable macrotable = new Hashtable();
  /**
   * Tracks brace nesting inside the replacement that parseRHS is reading. It is back at 0 after
   * every successful parseRHS, because that loop exits only at depth 0.
   */
  private int braceDepth;
  /**
   * Tokenizer over the definition source, created by parseMacroDefs and advanced in turn by
   * parseDefine, parseLHS and parseRHS. Each of these expects st to be positioned where the
   * previous one stopped.
   */
  MacroTokenizer st;
  private static PrintStream console = System.out;

  private boolean debug = false;


  /*----------- Parsing macros methods ------*/

  /**
   * Creates a macro parser and reads the macro definitions from
   * the reader. Errors in the definitions are printed to the console.
   */
    public WebtexMacroParser(Reader defs) {
      // Parsing halts at the first bad definition. Definitions completed before it are already in
      // macrotable and stay usable, and the error only reaches the console, never the caller.
      try {
        parseMacroDefs(defs);
      } catch (Exception e) {
        System.out.println("**********  Error Parsing Macros ***********");
        console.println(e.getMessage());
        System.out.println("********************************************\n");
      }
    }

    /**
     * preprocessor method
     *
     * The substitution algorithm is applied repeatly on the input string
     * until there are no more expansions
     */
    public synchronized String expandString(String input) throws Exception {
      String expand = "";
      String originput = String.valueOf(input.toCharArray());
      MacroTokenizer mst;

      /**
       * The states for the DFA where 0 is the starting state
       */
      final int START = 0,
                SAW_BACKSLASH=1,
                SAW_MACRO_NAME=2;

      int state;
      Macro macro;
      // number of expansion passes done so far
      int passes = 0;

      while (true) {

        // Each pass rescans the whole current text with a fresh tokenizer and the scanner reset to
        // START. Calls that appear inside replacement text are therefore expanded on the next
        // pass.
        mst = new MacroTokenizer(new StringReader(originput));
        macro = null;
        state = START;

        mst.nextToken();
        while (mst.ttype != MacroTokenizer.TT_EOF) {
          switch (state) {
            case START:
              if (mst.ttype=='\\') {
                state = SAW_BACKSLASH;
              } else
              if (mst.ttype==MacroTokenizer.TT_WORD) {
                expand += mst.sval;
              } else {
                expand += (char) mst.ttype;
              }
              break;
            case SAW_BACKSLASH:
              // A backslash followed by a non-word token is kept as a two-character escape, so
              // "\{" passes through unchanged.
              if (mst.ttype!=MacroTokenizer.TT_WORD) {
                expand += "\\" + ((char) mst.ttype);
                state = START;
              } else
              if (macrotable.containsKey("\\" + mst.sval)) {
                macro = (Macro) macrotable.get("\\"+ mst.sval);
                // A zero-argument macro is replaced at once. One with arguments defers to
                // SAW_MACRO_NAME, which runs on the next token and expects it to be the first
                // argument's '{'.
                if (macro.numargs>0) state = SAW_MACRO_NAME; else {
                  expand += macro.replacement;
                  state = START;
                }
              } else {
                expand += "\\" + mst.sval;
                state = START;
              }
              break;
            case SAW_MACRO_NAME:
              String[] args = new String[macro.numargs];
              int curly_level = 0;
              for (int i=0;i<macro.numargs; i++) {
                args[i]= new String("");
              }
              // Arguments must follow the name and each other directly as brace groups; for
              // example, a two-argument \f needs "\f{a}{b}". Any other token where a '{' belongs
              // aborts the expansion.
              for (int i=0; i<macro.numargs;i++) {
                // need the next token to be the contents of the arg
                if (mst.ttype!= '{') throw new Exception (
                   "no beginning '{' while expanding macro '"+
                   macro.name+"'");
                mst.nextToken();
                loop: while (true) {
                  switch (mst.ttype) {
                    case MacroTokenizer.TT_WORD:
                      args[i] += mst.sval;
                      break;
                    case MacroTokenizer.TT_EOF:
                      throw new Exception(
                        "unexpected EOF in rhs of macro '"+macro.name+"'");
                    // Nested braces stay inside the argument, and curly_level makes only the
                    // matching brace end it: "{a{b}c}" yields the argument "a{b}c".
                    case '{':   // for nested
                      args[i] += (char) mst.ttype;
                      curly_level++; break;
                    case '}':
                      // end of this argument
                      if (curly_level==0) {
                        mst.nextToken();
                        break loop;
                      } else {   // for embedded '}'
                        args[i] += (char) mst.ttype;
                        curly_level--; break;
                      }
                    default:
                      args[i] += (char) mst.ttype;
                      break;
                  }
                  mst.nextToken();
                }
              }   // end for
              // The argument loop has already read one token past the call. Pushing it back lets
              // the nextToken at the bottom of the outer loop deliver it again to the START state
              // instead of losing it.
              mst.pushBack();

              // substitute #n with actual args
              String repl = String.valueOf(macro.replacement.toCharArray());
              for (int i=0;i<macro.numargs;i++) {
                // Every occurrence of #n is replaced by argument n, counting from 1; e.g.
                // replacement #1+#2 with arguments x and y gives x+y. The search goes on after the
                // inserted argument, so a #n inside it stays.
                int replvar = repl.indexOf("#"+(i+1));
                while (replvar>=0) {
                  String s1 = repl.substring(0,replvar);
                  // Each placeholder is exactly two characters, '#' and one digit, so replvar+2
                  // skips just that pair.
                  String s2 = repl.substring(replvar+2);
                  repl = s1 + args[i] + s2;
                  replvar = repl.indexOf("#"+(i+1), replvar + args[i].length());
                }
              }
              expand += repl;
              state = START;
              break;
          }   // end switch
          mst.nextToken();
        }

        // A pass that changes nothing is the stopping point, so even input with one macro takes
        // two passes. With \define{\R}{\mathbb{R}}, "\R" becomes "\mathbb{R}" on pass one, and
        // pass two copies it back unchanged and returns.
        if (expand.equals(originput)) {
          expanded = originput;
          return expanded;
        } else {
          if (++passes>MAX_RECURSE) throw new Exception(
            "recursion limit reached in macro expansion");
          originput = expand;
          expand = "";
        }
      }
    }

    /**
     * Parse macro definitions from a reader
     */
    public synchronized void parseMacroDefs(Reader r) throws Exception {
      st = new MacroTokenizer(r);
      st.nextToken();

      while (st.ttype != MacroTokenizer.TT_EOF) {
        switch (st.ttype) {
          case '\\':
            parseDefine();
            break;
          default:
            // whitespace and control characters are skipped
            if (st.ttype<=' ') break;
            throw new Exception ("macro definition must start with a '\\'");
        }
        // parseDefine leaves st on the replacement's closing '}', so this advance moves to
        // whatever follows the definition.
        st.nextToken();
      }
    }   // end parseMacroDefs

    /*
     * Parse entire macro definition. This function will throw
     * the exception
     * or properly parse the macro syntax
     */
    private void parseDefine() throws Exception {

      st.nextToken();
      if (st.ttype==MacroTokenizer.TT_EOF) {
        throw new Exception("unexpected EOF after '\\'");
      } else if ((st.ttype != MacroTokenizer.TT_WORD) ||
                 (!(st.sval.equals("define")))) {
        throw new Exception("no define keyword after '\\'");
      } else {
        st.nextToken();
        if (st.ttype == MacroTokenizer.TT_EOF) {
          throw new Exception("unexpected EOF after define keyword");
        } else if (st.ttype != '{') {
          throw new Exception ("no '{' after define keyword");
        } else {
          Macro macro = new Macro();
          parseLHS(macro);
          // parseLHS must run first: it sets the name and count and leaves st just before the
          // replacement's '{'. The put follows both calls, so a definition that throws never
          // enters the table.
          parseRHS(macro);
          // if parse successful then put the macro into a hashtable
          macrotable.put(macro.name,macro);
        }
      }
    }

    private void parseLHS(Macro macro) throws Exception {
      st.nextToken();
      if (st.ttype==MacroTokenizer.TT_EOF) {
        throw new Exception("unexpected EOF after '{'");
      } else if (st.ttype != '\\') {
        throw new Exception("macro name must start with a ''");
      } else {
        st.nextToken();
        if (st.ttype== MacroTokenizer.TT_EOF) {
          throw new Exception("unexpected EOF after ''");
        } else if (st.ttype != MacroTokenizer.TT_WORD) {
          throw new Exception("invalid macro name");
        } else {
          macro.name = "\\" + st.sval;
          st.nextToken();
          if (st.ttype == MacroTokenizer.TT_EOF) {
            throw new Exception("unexpected EOF after arg count in macro name '"+
                                 macro.name+"'");
          } else if (st.ttype != '}') {
            throw new Exception ("no closing '}' macro name '"+macro.name+"'");
          } else {
            st.nextToken();
            if (st.ttype == MacroTokenizer.TT_EOF) {
              throw new Exception("unexpected EOF after macro name '"+macro.name+"'");
            } else if (st.ttype != '[') {
              // Without a '[' there is no count. Pushing the token back lets parseRHS read it as
              // the replacement's opening '{'.
              st.pushBack();
            } else if (st.ttype == '[') {
              st.nextToken();
              if (st.ttype==MacroTokenizer.TT_EOF) {
                throw new Exception("unexpected EOF after arg count in macro name '"+
                                     macro.name+"'");
              } else {
                String arg= "";
                // The count text is gathered from single-character tokens up to ']'. A word token
                // stops the loop and then fails the ']' check below.
                while (st.ttype != ']' && st.ttype != MacroTokenizer.TT_WORD &&
                       st.ttype != MacroTokenizer.TT_EOF) {
                  arg += (char) st.ttype;
                  st.nextToken();
                }
                if (st.ttype==MacroTokenizer.TT_EOF) {
                  throw new Exception("unexpected EOF after arg count in macro name '"+
                                       macro.name+"'");
                } else if (st.ttype != ']') {
                  throw new Exception("no closing ']' after arg count in macro name '"+
                                       macro.name+"'");
                } else {
                  try {
                    // An empty count such as "[]" leaves arg empty, so parseInt throws and the
                    // invalid-count exception is raised.
                    macro.numargs = Integer.parseInt(arg);
                  } catch (NumberFormatException e) {
                    throw new Exception ("invalid arg count given in macro name '"+
                                          macro.name+"'");
                  }
                }
              }
            } // end if
          } // end if
        } // end if
      } // end if
    }

    private void parseRHS(Macro macro) throws Exception {
      st.nextToken();
      if (st.ttype == MacroTokenizer.TT_EOF) {
        throw new Exception("unexpected EOF after macro name '"+macro.name+"'");
      } else if (st.ttype != '{') {
        throw new Exception("no beginning '{' in rhs of macro name '"+macro.name+"'");
      } else {
        st.nextToken();
        loop: while (true) {
          switch (st.ttype) {
            case MacroTokenizer.TT_WORD:
              macro.replacement += st.sval;
              break;
            case MacroTokenizer.TT_EOF:
              throw new Exception(
                "unexpected EOF in rhs of macro '"+macro.name+"'");
            case '{':
              macro.replacement += (char) st.ttype;
              // Nested braces are copied into the replacement, and only a '}' at depth 0 ends it.
              // For example, "{\mathbb{R}}" stores "\mathbb{R}".
              braceDepth++;
              break;
            case '}':
              // The closing '}' is neither appended nor consumed, so st stays on it for
              // parseMacroDefs to step past.
              if (braceDepth==0) break loop; else {
                macro.replacement += (char) st.ttype;
                braceDepth--;
                break;
              }
            default:
              macro.replacement += (char) st.ttype;
              break;
          }
          st.nextToken();
        }
        // we should be at the '}' now
      }
    }

}
