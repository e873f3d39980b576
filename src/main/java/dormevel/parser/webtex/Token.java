/*
 * Classifies the text of tokenizer output into one of the single-bit type codes declared in
 * TokenTypes. Escaped commands are looked up, minus their first character, in static key tables
 * that the static initializer fills once, and the tables are tried in a fixed order. Plain tokens
 * are classified by a switch on their first character. Number tokens are marked only by the
 * constructor argument. Each instance keeps the text and its type, and both are set once during
 * construction.
 */
package dormevel.parser.webtex;

import java.util.Hashtable;

/**
 * Basic Tokens used in the Tokenizer
 */

public class Token implements TokenTypes
{
  /**
   * Raw token text as given. For escaped tokens it still carries the leading character that
   * set_esc_type drops before its lookup.
   */
  String name;
  /**
   * token type
   * @see dormevel.parser.webtex.TokenTypes
   */
  int  type;  


  /**
   * Maps a token name to the corresponding type.
   * @param name of the token
   * @param toktype 2 marks a number token, anything else an
   * escaped token
   */
  public Token(String name, int toktype)
  { 
     this.name = name;  
     // Any toktype other than 2 sends name to the escaped lookup, so the caller must pass the full
     // text including its leading character. For example, ("\alpha", 0) gives SYMBOL, while
     // ("\foo", 0) matches no table and leaves type at its default 0, which is none of the
     // TokenTypes codes.
     if (toktype==2) {
       type = NUMBER;
     } else {
       set_esc_type(name);
     }
  }

  /**
   * Type lookup to get the token type for strings. Mostly
   * used for ascii tokens returned by the tokenizer;
   * @param t a string token from the tokenizer
   */
  public Token(LexToken t) {
     // The LexToken's own type is not consulted. Only its name is copied and classified by its
     // first character, and because that switch has a default, every token built this way gets a
     // nonzero type.
     name = t.name;
     set_ascii_type(t.name);
  }

  /**
   * string repr of this token (for debugging)
   */
  public String toString()
  { return name+"  type="+type;
  }

  /**
   * helper method to lookup and set the type field inside
   * this object given the name for the token
   */
  private void set_esc_type(String name) 
  { String token = name.substring(1);
    // The substring(1) above drops the first character and throws on an empty name. Tables are
    // tried from font through array and the first hit wins, so a key present in two tables would
    // take the earlier table's type. With no hit, type keeps its current value, which for a new
    // Token is 0.
    if (font.containsKey(token))
      type = FONT; else
    if (symbol.containsKey(token))
      type = SYMBOL; else
    if (op.containsKey(token))
      type = OP; else
    if (space.containsKey(token))
      type = SPACE; else
    if (accents.containsKey(token))
      type = ACCENT; else
    if (action.containsKey(token))
      type = ACTION; else
    if (eg.containsKey(token)) 
      type = EG; else
    if (loglike.containsKey(token))
      type = LOGLIKE; else
    if (delim.containsKey(token))
      type = DELIM; else
    if (schema.containsKey(token))
      type = SCHEMA; else
    if (array.containsKey(token))
      type = ARRAY;
  }

  /**
   * ascii lookup by switch statement
   */
  private void set_ascii_type(String name)
  {
    // Only the first character counts, so a longer name is typed by its lead character, and an
    // empty name makes charAt throw.
    switch (name.charAt(0)) 
    {
      case 0x24:    // '$'  &  '}'
      case 0x7d:
      case 0x26:
         type = EG; break;
      case 0x7b:    // '{'
         type = BG; break;
      case 0x5e:
      case 0x5f:
      case 0x22: 
      case 0x27:       // single quote!
        type = SPECIAL; break;
      case 0x2c:
      case 0x3e:
      case 0x3b:
      case 0x3a:
      case 0x2d:
      case 0x3d:
      case 0x2b:
        type = OP; break;
      case 0x5b:
      case 0x5d:
      case 0x28:
      case 0x29:
      case 0x7c:
        type = DELIM; break;
      // These two codes also give OP, the same result as the group above. Listing them separately
      // does not change the outcome.
      case 0x3c:
      case 0x2f:
        type= OP; break;
      case 0x20: 
         type = SPC; break;
      // Every character not listed, including all letters and digits, becomes SYMBOL. A number
      // token therefore gets NUMBER only through the toktype constructor.
      default:  
        type = SYMBOL;
    }
  }

  /**
   * These tables are shared by all Token instances and act as sets: set_esc_type calls only
   * containsKey, and every stored value is the empty string. No shown code changes them after the
   * static block runs at class initialization.
   */
  static Hashtable font, symbol, op, space, accents, action, eg,
                   loglike, delim, schema, array;

  /*
   * Lookup tables for the respective strings
   * 
   */
  static {
    // The constructor sizes are only initial capacity hints. Hashtable grows as needed, so the
    // sizes need not match the entry counts below.
    font = new Hashtable(20);
    symbol = new Hashtable(65);
    op = new Hashtable(150);
    space = new Hashtable(15);
    accents = new Hashtable(15);
    action = new Hashtable(5);
    eg = new Hashtable(5);
    loglike = new Hashtable(35);
    delim = new Hashtable(10);
    schema = new Hashtable(15);
    array = new Hashtable(15);    

    // Keys in every table are command names without the leading character. For example, input
    // "\mathbf" is looked up as "mathbf" and typed FONT.
    font.put("mathrm", "");
    font.put("mathbf", "");
    font.put("mathfr", "");
    font.put("mathsf", "");
    font.put("mathit", "");
    font.put("mathbb", "");
    font.put("mathcal", "");
    font.put("mathtt", "");
    font.put("fontcolor", "");
    font.put("displaystyle", "");
    font.put("textstyle", "");
    font.put("textsize", "");
    font.put("scriptsize", "");
    font.put("scriptscriptsize", "");


    // small gk
    symbol.put("alpha", "");       symbol.put("beta", "");
    symbol.put("delta", "");       symbol.put("gamma", "");
    symbol.put("epsilon", "");     symbol.put("theta", "");
    symbol.put("lambda", "");      symbol.put("pi", "");
    symbol.put("phi", "");         symbol.put("psi", "");
    symbol.put("zeta", "");        symbol.put("eta", "");
    symbol.put("kappa", "");       symbol.put("mu", "");
    symbol.put("nu", "");          symbol.put("xi", "");
    symbol.put("omicron", "");     symbol.put("rho", "");
    symbol.put("sigma", "");       symbol.put("tau", "");
    symbol.put("chi", "");         symbol.put("omega", "");
    symbol.put("upsilon", "");     symbol.put("iota", "");
    symbol.put("varepsilon", "");  symbol.put("vartheta", "");
    symbol.put("varphi", "");      symbol.put("varpi", "");
    symbol.put("varrho", "");
    // caps
    symbol.put("Alpha", "");      symbol.put("Beta", "");
    symbol.put("Delta", "");      symbol.put("Gamma", "");
    symbol.put("Epsilon", "");    symbol.put("Theta", "");
    symbol.put("Lambda", "");     symbol.put("Pi", "");  
    symbol.put("Phi", "");        symbol.put("Psi", "");
    symbol.put("Zeta", "");       symbol.put("Eta", "");
    symbol.put("Iota", "");       symbol.put("Kappa", "");
    symbol.put("Mu", "");         symbol.put("Nu", "");
    symbol.put("Xi", "");         symbol.put("Omicron", "");
    symbol.put("Rho", "");        symbol.put("Sigma", "");
    symbol.put("Tau", "");        symbol.put("Chi", "");
    symbol.put("Omega", "");      symbol.put("Upsilon", "");
    // other symbols
    symbol.put("infty", "");      symbol.put("emptyset", "");
    symbol.put("hbar","");        symbol.put("imath","");
    symbol.put("jmath", "");      symbol.put("aleph", "");
    symbol.put("wp", "");

    // relations
    op.put("leftarrow", "");         op.put("Leftarrow", "");
    op.put("rightarrow", "");        op.put("to", "");
    op.put("Rightarrow", "");        op.put("implies", "");
    op.put("Leftrightarrow", "");    op.put("leftrightarrow", "");
    op.put("iff", "");               op.put("Longleftrightarrow", "");
    op.put("mapsto", "");
    op.put("longleftarrow", "");     op.put("llarrow", ""); 
    op.put("longrightarrow", "");    op.put("lrarrow", ""); 
    op.put("hookrightarrow", "");    op.put("hookleftarrow", "");
    op.put("hkarrow", "");
    op.put("uparrow", "");           op.put("Uparrow", "");
    op.put("downarrow", "");         op.put("Downarrow","");
    op.put("updownarrow", "");       op.put("Updownarrow","");
    op.put("nearrow", "");           op.put("searrow", "");  
    op.put("nwarrow", "");           op.put("swarrow", "");  
    op.put("ngeq", "");              op.put("nleq", "");  
    op.put("nless", "");             op.put("ngtr", "");  
    op.put("nsupseteq", "");         op.put("nsupset", "");  
    op.put("nsubseteq", "");         op.put("nsubset", ""); 
    op.put("nexists", "");           op.put("nparallel", "");  
    op.put("nmid", "");              op.put("ni", "");  
    op.put("neg", "");               op.put("ncong", ""); 
    op.put("notin", "");


    op.put("gg", "");               op.put("ll", "");
    op.put("gt", "");               op.put("lt", "");
    op.put("leq", "");              op.put("geq", "");
    op.put("subset", "");           op.put("subseteq", "");
    op.put("in", "");               op.put("supset", "");
    op.put("supseteq", "");
    op.put("cdot", "");             op.put("centerdot", "");
    op.put("ldots", "");            op.put("vdots", "");
    op.put("cdots", "");            op.put("ddots", "");
    op.put("prime", "");            op.put("ell", "");
    op.put("sharp", "");            op.put("flat", "");
    op.put("natural", "");          op.put("therefore","");
    op.put("because", "");          op.put("qed","");
    op.put("spl","");               op.put("div","");
    op.put("circ","");              op.put("backslash","");
    op.put("setminus","");          op.put("smallsetminus","");
    // others
    op.put("partial","");           op.put("equiv","");  
    op.put("parallel","");          op.put("sim","");   
    op.put("approx","");            op.put("cong","");  
    op.put("neq","");               op.put("perp","");  
    op.put("top","");               op.put("bot","");
    op.put("mid","");               op.put("angle", "");
    op.put("nabla","");             op.put("pm", "");
    op.put("simeq", "");            op.put("forall", "");    
    op.put("exists", "");           op.put("Im", "");
    op.put("Re", "");               op.put("propto", "");

    op.put("rtimes","");            op.put("ltimes","");
    op.put("amalg","");             op.put("prec", "");
    op.put("preceq","");            op.put("nprec","");
    op.put("npreceq","");           op.put("succ","");
    op.put("succeq","");            op.put("nsucc","");
    op.put("nsucceq","");

    op.put("triangleleft","");      op.put("triangleright","");

    // Large operators such as "sum" and "int" are OP too. Only names in the loglike table, such as
    // "lim", get the separate LOGLIKE type.
    op.put("coprod", "");            op.put("prod", "");
    op.put("int", "");
    op.put("sum", ""); 		     op.put("oint", "");
    op.put("otimes", ""); 	     op.put("oplus", "");
    op.put("wedge", "");             op.put("cup", "");
    op.put("cap", ""); 		     op.put("oint", "");
    op.put("otimes", ""); 	     op.put("oplus", "");
    op.put("times", "");
    op.put("iint", ""); 	     op.put("iiint", "");
    op.put("bigotimes", ""); 	     op.put("bigoplus", "");
    op.put("bigcup", "");            op.put("bigcap", "");
    op.put("bigwedge", "");          op.put("bigcoprod", "");
    op.put("bigprod", "");           op.put("bigoint", "");
    op.put("bigtriangleup","");      op.put("bigtriangledown", "");
    op.put("vee", "");		     op.put("bullet", "");
    op.put("square", "");            op.put("Box","");
    op.put("VecLap","");

    // space characters
    space.put("thinsp", "");         space.put("medsp", "");
    space.put("thicksp", "");        space.put("negsp", "");
    // Punctuation keys work as well: escaped "\," strips to "," and gets SPACE. This is
    // independent of how set_ascii_type types a bare character.
    space.put(",", "");              space.put("!", "");
    space.put("quad", "");
    space.put("llap", "");           space.put("rlap", "");
    space.put("ulap", "");           space.put("dlap", "");
    space.put("rule", "");           space.put("space", "");
    space.put("mspace", "");
    space.put("phantom", "");

    // accents
    accents.put("bar", "");
    accents.put("tilde", "");      accents.put("hat", "");
    accents.put("check", "");      accents.put("vec", "");
    accents.put("dot", "");        accents.put("ddot", "");
    accents.put("widebar", "");    accents.put("widetilde", "");
    accents.put("widehat", "");    accents.put("widecheck", "");
    accents.put("widevec", "");    
    accents.put("widedot", "");    accents.put("wideddot", "");

    // actions
    action.put("href", "");           action.put("statusline", "");
    action.put("fghilight", "");      action.put("bghilight", "");
    action.put("toggle", "");

    // escaped groups
    eg.put("\\", "");
    eg.put("right", "");
    eg.put("floatright", "");

    // log-like functions
    loglike.put("arccos", "");    loglike.put("arcsin", "");
    loglike.put("arctan", "");    loglike.put("arg", "");
    loglike.put("cos", "");       loglike.put("cosh", "");
    loglike.put("cot", "");       loglike.put("coth", "");
    loglike.put("csc", "");       loglike.put("deg", "");
    loglike.put("det", "");       loglike.put("dim", "");
    loglike.put("exp", "");       loglike.put("gcd", "");
    loglike.put("hom", "");       loglike.put("inf", "");
    loglike.put("ker", "");       loglike.put("lg", "");
    loglike.put("lim", "");       loglike.put("liminf", "");
    loglike.put("limsup", "");    loglike.put("ln", "");
    loglike.put("log", "");       loglike.put("max", "");
    loglike.put("min", "");       loglike.put("Pr", "");
    loglike.put("sec", "");       loglike.put("sin", "");
    loglike.put("sinh", "");      loglike.put("sup", "");
    loglike.put("tan", "");       loglike.put("tanh", "");

    loglike.put("mathop","");

    // delimeters
    delim.put("lfloor", "");    delim.put("rfloor", "");
    delim.put("lceil", "");     delim.put("rceil", "");
    // Escaped braces "\{" and "\}" get DELIM, unlike bare '{' and '}', which set_ascii_type types
    // as BG and EG.
    delim.put("{", "");         delim.put("}", "");
    delim.put("langle", "");    delim.put("rangle", "");
    delim.put("|", "");         

    // schemata
    schema.put("sqrt", "");         schema.put("root","");
    schema.put("frac", "");         schema.put("binom", "");
    schema.put("overbrace","");     schema.put("underbrace","");
    schema.put("overset","");       schema.put("underset", "");
    schema.put("floatleft","");      schema.put("left","");
    schema.put("text","");

    // The escaped forms "\^" and "\_" get SCHEMA, whereas TokenTypes gives bare ^ and _ as its
    // examples of SPECIAL.
    schema.put("^","");  
    schema.put("_","");

    schema.put("tensor","");
    schema.put("multiscripts","");

    // array template
    array.put("array", "");
    array.put("mtable", "");
    array.put("arrayopts", "");
    array.put("rowopts", "");
    array.put("cellopts", "");
    array.put("collayout","");
    array.put("align", "");
    array.put("padding", "");
    array.put("equalrows", "");
    array.put("equalcols", "");
    array.put("underline", "");
    array.put( "rowspan","");
    array.put("colspan","");
    array.put("rowalign","");
    array.put("colalign","");


  }


}
