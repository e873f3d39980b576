package dormevel.constants;

import java.util.Hashtable;

/** Contains a hashtable with the Unicode equivalents of various 
 *   entity names
 */
public class EntityNames implements CharConstants {
  
   /** Maps entity names to their Unicode characters
    */
  private static final Hashtable tab = new Hashtable(400);
  
  static {
    // Greek letters
    tab.put("alpha",            new Character('\u03b1'));
    tab.put("agr",              new Character('\u03b1'));
    tab.put("beta",             new Character('\u03b2'));
    tab.put("bgr",              new Character('\u03b2'));
    tab.put("delta",            new Character('\u03b4'));
    tab.put("dgr",              new Character('\u03b4'));
    tab.put("gamma",            new Character('\u03b3'));
    tab.put("ggr",              new Character('\u03b3'));
    tab.put("epsilon",          new Character('\u220a'));
    tab.put("epsi",             new Character('\u220a'));
    tab.put("egr",              new Character('\u220a'));
    tab.put("theta",            new Character('\u03b8'));
    tab.put("thgr",              new Character('\u03b8'));
    tab.put("lambda",           new Character('\u03bb'));
    tab.put("lgr",           new Character('\u03bb'));
    tab.put("pi",               new Character('\u03c0'));
    tab.put("pgr",               new Character('\u03c0'));
    tab.put("phi",              new Character('\u03c6'));
    tab.put("phgr",              new Character('\u03c6'));
    tab.put("fgr",              new Character('\u03c6'));
    tab.put("psi",              new Character('\u03c8'));
    tab.put("psgr",              new Character('\u03c8'));
    tab.put("zeta",             new Character('\u03b6'));
    tab.put("zgr",             new Character('\u03b6'));
    tab.put("eta",              new Character('\u03b7'));
    tab.put("eegr",              new Character('\u03b7'));
    tab.put("kappa",            new Character('\u03ba'));
    tab.put("kgr",              new Character('\u03ba'));
    tab.put("mu",               new Character('\u03bc'));
    tab.put("mgr",              new Character('\u03bc'));
    tab.put("xi",               new Character('\u03be'));
    tab.put("xgr",              new Character('\u03be'));
    tab.put("rho",              new Character('\u03c1'));
    tab.put("rgr",              new Character('\u03c1'));
    tab.put("sigma",            new Character('\u03c3'));
    tab.put("sgr",              new Character('\u03c3'));
    tab.put("tau",              new Character('\u03c4'));
    tab.put("tgr",              new Character('\u03c4'));
    tab.put("chi",              new Character('\u03c7'));
    tab.put("khgr",              new Character('\u03c7'));
    tab.put("omega",            new Character('\u03c9'));
    tab.put("ohgr",              new Character('\u03c9'));
    
     // arrows
       tab.put("leftarrow",             new Character('\u2190'));
       tab.put("larr",                  new Character('\u2190'));
       tab.put("LeftArrow",             new Character('\u2190'));
       tab.put("Leftarrow",             new Character('\u21d0'));
       tab.put("lArr",                  new Character('\u21d0'));
       tab.put("DoubleLeftArrow",       new Character('\u21d0'));
       tab.put("rightarrow",            new Character('\u2192'));
       // to is a plain alias and yields exactly the same char as rightarrow, rarr and RightArrow.
       tab.put("to",                    new Character('\u2192'));
       tab.put("rarr",                  new Character('\u2192'));
       tab.put("RightArrow",            new Character('\u2192'));
       tab.put("Rightarrow",            new Character('\u21d2'));
       tab.put("implies",               new Character('\u21d2'));
       tab.put("rArr",                  new Character('\u21d2'));
       tab.put("DoubleRightArrow",      new Character('\u21d2'));
       tab.put("Leftrightarrow",        new Character('\u21d4'));
       tab.put("hArr",                  new Character('\u21d4'));
       tab.put("DoubleLeftRightArrow",  new Character('\u21d4'));
       tab.put("iff",                   new Character('\uf502'));
       tab.put("Longleftrightarrow",    new Character('\uf502'));
       tab.put("xhArr",                 new Character('\uf502'));
       tab.put("mapsto",                new Character('\u21a6'));
       tab.put("map",                   new Character('\u21a6'));
       tab.put("mapr",                  new Character('\u21a6'));
       tab.put("RightTeeArrow",         new Character('\u21a6'));
       tab.put("longleftarrow",         new Character('\uf51c'));
       tab.put("llarrow",               new Character('\uf51c'));
       tab.put("xlarr",                 new Character('\uf51c'));
       tab.put("longrightarrow",        new Character('\uf51d'));
       tab.put("lrarrow",               new Character('\uf51d'));
       tab.put("xrarr",                 new Character('\uf51d'));
       tab.put("hookrightarrow",        new Character('\u21aa'));
       tab.put("hkarrow",               new Character('\u21aa'));
       tab.put("rarrhk",                new Character('\u21aa'));
       tab.put("uparrow",               new Character('\u2191'));
       tab.put("uarr",                  new Character('\u2191'));
       tab.put("UpArrow",               new Character('\u2191'));
       tab.put("downarrow",             new Character('\u2193'));
       tab.put("darr",                  new Character('\u2193'));
       tab.put("DownArrow",             new Character('\u2193'));
       tab.put("Uparrow",               new Character('\u21d1'));
       tab.put("uArr",                  new Character('\u21d1'));
       tab.put("DoubleUpArrow",         new Character('\u21d1'));
       tab.put("Downarrow",             new Character('\u21d3'));
       tab.put("dArr",                  new Character('\u21d3'));
       tab.put("DoubleDownArrow",       new Character('\u21d3'));
       tab.put("Updownarrow",           new Character('\u21d5'));
       tab.put("vArr",                  new Character('\u21d5'));
       tab.put("DoubleUpDownArrow",     new Character('\u21d5'));
       
       // set theory constants
       
       tab.put("emptyset",              new Character('\u2205'));
       tab.put("emptyv",              new Character('\u2205'));
       tab.put("varnothing",              new Character('\u2205'));
       tab.put("Empty",              new Character('\u2205'));
       tab.put("nullset",              new Character('\u2205'));       
       tab.put("EmptySet",              new Character('\u2205'));
       tab.put("cup",              new Character('\u222a'));
       tab.put("cap",              new Character('\u2229'));
       tab.put("subset",              new Character('\u2282'));
       tab.put("sub",              new Character('\u2282'));
       tab.put("Subset",              new Character('\u2282'));
       tab.put("subseteq",              new Character('\u2286'));
       tab.put("sube",              new Character('\u2286'));
       tab.put("subuline",              new Character('\u2286'));
       tab.put("SubsetEqual",              new Character('\u2286'));
       tab.put("in",              new Character('\u2208'));
       tab.put("isinv",              new Character('\u2208'));
       tab.put("isin",              new Character('\u2208'));
       tab.put("Element",              new Character('\u2208'));
       tab.put("nsubset",              new Character('\u2284'));
       tab.put("vnsub",              new Character('\u2284'));
       tab.put("nsub",              new Character('\u2284'));
       tab.put("sublineh",              new Character('\u2284'));
       tab.put("NotSubset",              new Character('\u2284'));
       tab.put("supset",              new Character('\u2283'));
       tab.put("sup",              new Character('\u2283'));
       tab.put("Superset",              new Character('\u2283'));
       tab.put("supseteq",              new Character('\u2287'));
       tab.put("supe",              new Character('\u2287'));
       tab.put("supuline",              new Character('\u2287'));
       tab.put("SupersetEqual",              new Character('\u2287'));
       tab.put("notin",              new Character('\u2209'));
       tab.put("nonit",              new Character('\u2209'));
       tab.put("NotElement",              new Character('\u2209'));

       // calculus constants
       tab.put("infty",              new Character('\u221e'));
       tab.put("infin",              new Character('\u221e'));
       tab.put("Infinity",              new Character('\u221e'));
       tab.put("sum",              new Character('\u2211'));
       tab.put("Sum",              new Character('\u2211'));
       tab.put("prod",              new Character('\u220f'));
       tab.put("Product",              new Character('\u220f'));
       tab.put("int",              new Character('\u222b'));
       tab.put("Integral",              new Character('\u222b'));
       tab.put("oint",              new Character('\u222e'));
       tab.put("conint",              new Character('\u222e'));
       tab.put("ContourIntegral",              new Character('\u222e'));
       tab.put("otimes",              new Character('\u2297'));
       tab.put("CircleTimes",              new Character('\u2297'));
       tab.put("oplus",              new Character('\u2295'));
       tab.put("CirclePlus",              new Character('\u2295'));

       // binary operators
       tab.put("times",              new Character('\u00d7'));
       tab.put("Times",              new Character('\u00d7'));
       tab.put("wedge",              new Character('\u2227'));
       tab.put("partial",              new Character('\u2202'));
       tab.put("part",              new Character('\u2202'));
       tab.put("PartialD",              new Character('\u2202'));
       tab.put("iint",              new Character('\u222c'));
       tab.put("Int",              new Character('\u222c'));
       tab.put("iiint",              new Character('\u222d'));
       tab.put("tint",              new Character('\u222d'));      

       //ordinary characters
       tab.put("cdot",              new Character('\u00b7'));
       tab.put("cdotp",              new Character('\u00b7'));
       tab.put("middot",              new Character('\u00b7'));
       
       tab.put("ldots",              new Character('\u2026'));
       tab.put("hellip",              new Character('\u2026'));
       tab.put("dots",              new Character('\u2026'));
       tab.put("ellip",              new Character('\u2026'));
       tab.put("Ellipsis",              new Character('\u2026'));
       
       tab.put("vdots",              new Character('\u22ee'));
       tab.put("vellip",              new Character('\u22ee'));
       tab.put("elipd",              new Character('\u22ee'));
       tab.put("VerticalEllipsis",              new Character('\u22ee'));
       tab.put("cdots",              new Character('\u22ef'));
       tab.put("ctdot",              new Character('\u22ef'));
       tab.put("cellip",              new Character('\u22ef'));
       tab.put("CenterEllipsis",              new Character('\u22ef'));
       tab.put("ddots",              new Character('\u22f1'));
       tab.put("dtdot",              new Character('\u22f1'));
       tab.put("soldotr",              new Character('\u22f1'));
       tab.put("Continuation",              new Character('\u22f1'));
    // relations and miscellaneous binary operators   
       
       tab.put("pm",              new Character('\u00b1'));
       tab.put("plusmn",              new Character('\u00b1'));
       tab.put("div",              new Character('\u00f7'));
       tab.put("divide",              new Character('\u00f7'));
       tab.put("Divide",              new Character('\u00f7'));
       tab.put("circ",              new Character('\u2218'));
       tab.put("compfn",              new Character('\u2218'));
       tab.put("SmallCircle",              new Character('\u2218'));
       tab.put("bulop",              new Character('\u2218'));
       tab.put("convolu",              new Character('\u2218'));
       
       tab.put("backslash",              new Character('\u2216'));
       tab.put("setminus",              new Character('\u2216'));

       //ordinary operators      
       
       tab.put("lt",              new Character('<'));
       tab.put("less",              new Character('<'));
       tab.put("leq",              new Character('\u2264'));
       tab.put("le",              new Character('\u2264'));
       tab.put("lE",              new Character('\u2264'));
       tab.put("LessEqual",              new Character('\u2264'));
       tab.put("geq",              new Character('\u2265'));
       tab.put("ge",              new Character('\u2265'));
       tab.put("gE",              new Character('\u2265'));
       tab.put("GreaterEqual",              new Character('\u2265'));
       tab.put("equiv",              new Character('\u2261'));
       tab.put("Congruent",              new Character('\u2261'));
       tab.put("sim",              new Character('\u223c'));
       tab.put("Tilde",              new Character('\u223c'));
       tab.put("approx",              new Character('\u2248'));       
       tab.put("ap",              new Character('\u2248'));      
       tab.put("TildeTilde",              new Character('\u2248'));     
       tab.put("cong",              new Character('\u2245'));
       tab.put("TildeFullEqual",              new Character('\u2245'));
       tab.put("neq",              new Character('\u2260'));
       tab.put("ne",              new Character('\u2260'));   
       tab.put("NotEqual",              new Character('\u2260'));
       tab.put("perp",              new Character('\u22a5'));
       tab.put("UpTee",              new Character('\u22a5'));
       tab.put("angle",              new Character('\u2220'));
       tab.put("ang",              new Character('\u2220'));
       tab.put("angupr",              new Character('\u2220'));
       tab.put("Angle",              new Character('\u2220'));
       tab.put("nabla",              new Character('\u2207'));
       tab.put("Del",              new Character('\u2207'));

    // Capital Greek letters
       tab.put("Gamma",            new Character('\u0393'));
       tab.put("Ggr",              new Character('\u0393'));
       tab.put("CapitalGamma",     new Character('\u0393'));
       tab.put("Delta",            new Character('\u0394'));
       tab.put("Dgr",              new Character('\u0394'));
       tab.put("CapitalDelta",     new Character('\u0394'));        
       // The capital short form for theta is THgr, with two capitals. The lowercase short form is
       // thgr, and any other casing misses.
       tab.put("Theta",            new Character('\u0398'));  
       tab.put("THgr",              new Character('\u0398'));  
       tab.put("CapitalTheta",     new Character('\u0398'));  
       tab.put("Lambda",           new Character('\u039b'));
       tab.put("Lgr",              new Character('\u039b'));
       tab.put("CapitalLambda",    new Character('\u039b'));
       tab.put("Phi",              new Character('\u03a6'));
       tab.put("Fgr",              new Character('\u03a6'));
       tab.put("CapitalPhi",       new Character('\u03a6'));
       tab.put("Psi",              new Character('\u03a8'));
       tab.put("PSgr",              new Character('\u03a8'));
       tab.put("CapitalPsi",       new Character('\u03a8'));
       tab.put("Omega",            new Character('\u03a9'));  
       tab.put("OHgr",              new Character('\u03a9'));  
       tab.put("CapitalOmega",     new Character('\u03a9'));  
       tab.put("iota",             new Character('\u03b9'));
       tab.put("nu",               new Character('\u03bd'));
       
       tab.put("qed",               new Character('\u25a0'));
       tab.put("blacksquare",               new Character('\u25a0'));
       tab.put("FilledRectangle",               new Character('\u25a0'));
       
       tab.put("bigsum",              new Character('\uee05'));
       tab.put("bigprod",             new Character('\uee06'));
       tab.put("bigint",              new Character('\uee07'));
       tab.put("bigoint",              new Character('\uee08'));
       tab.put("bigotimes",              new Character('\uee09'));
       tab.put("bigoplus",              new Character('\uee0a'));
       
       tab.put("bigcup",              new Character('\u22c3'));
       tab.put("bigcap",              new Character('\u22c2'));
       tab.put("bigwedge",              new Character('\u22c0'));
       tab.put("bigcoprod",              new Character('\uee18'));
       tab.put("bigiint",              new Character('\uee21'));
       tab.put("bigiiint",              new Character('\uee22'));
       
       tab.put("sqrt",              new Character('\u221a'));
       tab.put("radic",              new Character('\u221a'));
       tab.put("surd",              new Character('\u221a'));
       tab.put("Sqrt",              new Character('\u221a'));
       
       tab.put("verbar",              new Character('\u2223'));
       tab.put("vert",              new Character('\u2223'));
       tab.put("VerticalBar",              new Character('\u2223'));
       
       // bar, macr, OverBar, OverLine, tilde and DiacriticalTilde map into the Combining
       // Diacritical Marks block (U+0300 to U+036F). These are combining marks, not spacing
       // characters, so they attach to whatever character precedes them in text.
       tab.put("bar",             new Character('\u0304'));
       tab.put("macr",             new Character('\u0304'));
       tab.put("OverBar",             new Character('\u0304'));
       tab.put("OverLine",             new Character('\u0304'));
       tab.put("tilde",             new Character('\u0303'));
       tab.put("DiacriticalTilde",             new Character('\u0303'));
       
       tab.put("hat",             new Character('\u0302'));
       tab.put("caret",             new Character('\u0302'));
       tab.put("check",             new Character('\u030c'));      
       tab.put("caron",             new Character('\u030c'));      
       tab.put("d9",                new Character('\u030c'));      
       tab.put("hacek",             new Character('\u030c'));      
       tab.put("Hacek",             new Character('\u030c'));      

       tab.put("vec", new Character('\u21c0'));    
       tab.put("rharu", new Character('\u21c0'));  
       tab.put("rightharpoonup", new Character('\u21c0'));
       tab.put("RightVector", new Character('\u21c0'));
       
       tab.put("dot",               new Character('\u0307'));

       tab.put("ddot",              new Character('\u0308'));
       tab.put("die",               new Character('\u0308'));
       tab.put("DoubleDot",         new Character('\u0308'));
       
       tab.put("cub",              new Character('\uf612'));
       tab.put("OverBrace",        new Character('\uf612'));
       tab.put("ovrcub",           new Character('\uf612'));
       tab.put("clb",              new Character('\uf613'));
       tab.put("UnderBrace",       new Character('\uf613'));
       tab.put("udrcub",           new Character('\uf613'));

       tab.put("langle",           new Character('\u2329'));       
       tab.put("lang",             new Character('\u2329'));       
       tab.put("LeftAngleBracket", new Character('\u2329'));       
       tab.put("rangle",           new Character('\u232a'));       
       tab.put("rang",             new Character('\u232a'));       
       tab.put("RightAngleBracket",new Character('\u232a'));       
        
       tab.put("lfloor",           new Character('\u230a'));
       tab.put("floorl",           new Character('\u230a'));
       tab.put("LeftFloor",        new Character('\u230a'));
       
       tab.put("rfloor",           new Character('\u230b'));
       tab.put("floorr",           new Character('\u230b'));
       tab.put("RightFloor",       new Character('\u230b'));

       tab.put("lceil",            new Character('\u2308'));
       tab.put("ceill",            new Character('\u2308'));
       tab.put("LeftCeiling",      new Character('\u2308'));
       
       tab.put("rceil",            new Character('\u2309'));
       tab.put("ceilr",            new Character('\u2309'));
       tab.put("RightCeiling",     new Character('\u2309'));

       tab.put("{",          new Character('{'));
       tab.put("}",          new Character('}'));
       tab.put("|",          new Character('\uee17'));
       tab.put("Verbar",          new Character('\uee17'));
       tab.put("Vert",          new Character('\uee17'));
       
       // spaces and invisible characters
       
       tab.put("Space", new Character('\uf363'));
       tab.put("NonBreakingSpace", new Character('\uf363'));
       tab.put("ZeroWidthSpace", new Character('\ufffd'));
       tab.put("VeryThinSpace", new Character('\uf362'));
       tab.put("ThinSpace", new Character('\uf363'));
       tab.put("MediumSpace", new Character('\uf364'));
       tab.put("ThickSpace", new Character('\uf365'));
       tab.put("NegativeVeryThinSpace", new Character('\uf380'));
       tab.put("NegativeThinSpace", new Character('\uf382'));
       tab.put("NegativeMediumSpace", new Character('\uf383'));
       tab.put("NegativeThickSpace", new Character('\uf384'));      
       
       tab.put("thinsp", new Character('\uf362'));
       tab.put(",", new Character('\uf362'));
       tab.put("it", new Character('\uf362'));
       tab.put("medsp", new Character('\uf363'));
       tab.put("nbsp", new Character('\uf363'));
       tab.put("thicksp", new Character('\uf364'));
       tab.put("emsp", new Character('\uf364'));
       tab.put("quad", new Character('\uf365'));
       tab.put("negsp", new Character('\uf382'));
       tab.put("!", new Character('\uf380'));   
       
       tab.put("PlusMinus", new Character('\u00b1'));
       tab.put("InvisibleTimes", new Character('\uf362'));
       tab.put("ApplyFunction", new Character('\ufffd'));
       tab.put("AlignmentMarker", new Character('\ufffd'));
       tab.put("InvisibleComma", new Character('\ufffd'));
       tab.put("MissingTerm", new Character('\ufffd'));
       tab.put("NewLine", new Character('\ufffd'));
       tab.put("IndentingNewLine", new Character('\ufffd'));
       tab.put("NoBreak", new Character('\ufffd'));
       tab.put("GoodBreak", new Character('\ufffd'));
       tab.put("BadBreak", new Character('\ufffd'));
       tab.put("ic", new Character('\ufffd'));
       tab.put("af", new Character('\ufffd'));         
       
       // miscellaneous entity names
       
       tab.put("prime", new Character('\u2032'));
       tab.put("Prime", new Character('\u2033'));
       tab.put("exists", new Character('\u2203'));       
       tab.put("exist", new Character('\u2203'));   
       tab.put("Exists", new Character('\u2203'));   
       tab.put("top", new Character('\u22a4'));
       tab.put("DownTee", new Character('\u22a4')); 
       tab.put("bot", new Character('\u22a5'));
       tab.put("bottom", new Character('\u22a5')); 
       tab.put("forall", new Character('\u2200'));        
       tab.put("ForAll", new Character('\u2200')); 
       tab.put("Re", new Character('\uf79b')); 
       tab.put("Im", new Character('\uf792')); 
       
       tab.put("hbar", new Character('\u210f'));       
       tab.put("plankv", new Character('\u210f'));   
       tab.put("hslash", new Character('\u210f'));   
       tab.put("planck", new Character('\u210f'));   
       tab.put("HBar", new Character('\u210f'));  
       
       tab.put("neg", new Character('\u00ac')); 
       tab.put("not", new Character('\u00ac')); 
       tab.put("Not", new Character('\u00ac')); 
       tab.put("urcorn", new Character('\u00ac')); 
       
       tab.put("aleph", new Character('\u2135'));

     // more Greek letters
     
       tab.put("upsilon",          new Character('\u03c5'));        
       tab.put("upsi",             new Character('\u03c5'));        
       tab.put("ugr",             new Character('\u03c5'));   
       tab.put("Xi",               new Character('\u039e'));
       tab.put("Ygr",               new Character('\u039e'));
       tab.put("CapitalXi",        new Character('\u039e'));
       tab.put("Pi",               new Character('\u03a0'));
       tab.put("Pgr",               new Character('\u03a0'));
       tab.put("CapitalPi",        new Character('\u03a0'));
       tab.put("Sigma",            new Character('\u03a3'));
       tab.put("Sgr",            new Character('\u03a3'));
       tab.put("CapitalSigma",     new Character('\u03a3'));
       tab.put("Upsilon",          new Character('\u03a5'));
       tab.put("Ugr",          new Character('\u03a5'));
       tab.put("CapitalUpsilon",   new Character('\u03a5'));  
       
       // more symbols
       tab.put("gt",               new Character('>'));
       tab.put("greater",          new Character('>'));
       tab.put("nexists",          new Character('\u2204'));          
       tab.put("nexist",          new Character('\u2204'));          
       tab.put("NotExists",          new Character('\u2204'));  

       tab.put("imath",          new Character('\uf730'));
       tab.put("jmath",          new Character('\uf731'));
       
       tab.put("parallel",          new Character('\u2225'));
       tab.put("par",          new Character('\u2225'));
       tab.put("DoubleVerticalBar",          new Character('\u2225'));
       
       // the mid entity name maps to the same character as verticalbar
       tab.put("mid",          new Character('\u2223'));
       
       tab.put("ll",          new Character('\u226a'));
       tab.put("Lt",          new Character('\u226a')); 
       tab.put("LessLess",          new Character('\u226a'));
       tab.put("gg",          new Character('\u226b'));
       tab.put("Gt",          new Character('\u226b'));
       tab.put("GreaterGreater",          new Character('\u226b'));
       tab.put("ni",          new Character('\u220b'));
       tab.put("niv",          new Character('\u220b'));
       tab.put("ReverseElement",          new Character('\u220b'));

       tab.put("propto",          new Character('\u221d'));
       tab.put("prop",          new Character('\u221d'));
       tab.put("Proportional",          new Character('\u221d'));

       tab.put("centerdot",          new Character('\u00B7'));
       tab.put("CenterDot",          new Character('\u00B7'));

       tab.put("smallsetminus",          new Character('\uEE10'));
       
       tab.put("rtimes",          new Character('\u22ca'));
       tab.put("ltimes",          new Character('\u22c9'));

       tab.put("simeq",          new Character('\u2243'));
       tab.put("sime",          new Character('\u2243'));
       tab.put("TildeEqual",          new Character('\u2243'));

       tab.put("nless",          new Character('\u226e'));
       tab.put("nlt",          new Character('\u226e'));
       tab.put("NotLess",          new Character('\u226e'));
       
       tab.put("ngtr",          new Character('\u226f'));
       tab.put("ngt",          new Character('\u226f'));
       tab.put("NotGreater",          new Character('\u226f'));

       tab.put("nleq",          new Character('\u2270'));
       tab.put("nles",          new Character('\u2270'));
       tab.put("nleqslant",          new Character('\u2270'));
       tab.put("NotLessSlantEqual",          new Character('\u2270'));

       tab.put("ngeq",          new Character('\u2271'));
       tab.put("nges",          new Character('\u2271'));
       tab.put("ngeqslant",          new Character('\u2271'));
       tab.put("NotGreaterSlantEqual",          new Character('\u2271'));

       tab.put("nsubseteq",          new Character('\u2288'));
       tab.put("nsube",          new Character('\u2288'));
       tab.put("subNe",          new Character('\u2288'));
       tab.put("NotSubsetEqual",          new Character('\u2288'));
 
       tab.put("nsupseteq",          new Character('\u2289'));
       tab.put("nsupe",          new Character('\u2289'));
       tab.put("supNe",          new Character('\u2289'));
       tab.put("NotSupersetEqual",          new Character('\u2289'));
 
       tab.put("nsupset",          new Character('\u2285'));
       tab.put("vnsup",          new Character('\u2285'));
       tab.put("nsup",          new Character('\u2285'));
       tab.put("suplineh",          new Character('\u2285'));
       tab.put("NotSuperset",          new Character('\u2285'));
       
       tab.put("nparallel",          new Character('\u2226'));
       tab.put("npar",          new Character('\u2226'));
       tab.put("NotDoubleVerticalBar",          new Character('\u2226'));
 
       tab.put("ncong",          new Character('\u2247'));
       tab.put("NotTildeFullEqual",          new Character('\u2247'));

       tab.put("nmid",          new Character('\u2224'));
       tab.put("NotVerticalBar",          new Character('\u2224'));


       // alphabets
       tab.put("Bbb_A", new Character('\uf7a4'));
       tab.put("Aopf", new Character('\uf7a4'));
       tab.put("Bbb_B", new Character('\uf7a5'));
       tab.put("Bopf", new Character('\uf7a5'));
       tab.put("Bbb_C", new Character('\uf7a6'));
       tab.put("Copf", new Character('\uf7a6'));
       tab.put("Bbb_D", new Character('\uf7a7'));
       tab.put("Dopf", new Character('\uf7a7'));
       tab.put("Bbb_E", new Character('\uf7a8'));
       tab.put("Eopf", new Character('\uf7a8'));
       tab.put("Bbb_F", new Character('\uf7a9'));
       tab.put("Fopf", new Character('\uf7a9'));
       tab.put("Bbb_G", new Character('\uf7aa'));
       tab.put("Gopf", new Character('\uf7aa'));
       tab.put("Bbb_H", new Character('\uf7ab'));
       tab.put("Hopf", new Character('\uf7ab'));
       tab.put("Bbb_I", new Character('\uf7ac'));
       tab.put("Iopf", new Character('\uf7ac'));
       tab.put("Bbb_J", new Character('\uf7ad'));
       tab.put("Jopf", new Character('\uf7ad'));
       tab.put("Bbb_K", new Character('\uf7ae'));
       tab.put("Kopf", new Character('\uf7ae'));
       tab.put("Bbb_L", new Character('\uf7af'));
       tab.put("Lopf", new Character('\uf7af'));
       tab.put("Bbb_M", new Character('\uf7b0'));
       tab.put("Mopf", new Character('\uf7b0'));
       tab.put("Bbb_N", new Character('\uf7b1'));
       tab.put("Nopf", new Character('\uf7b1'));
       tab.put("Bbb_O", new Character('\uf7b2'));
       tab.put("Oopf", new Character('\uf7b2'));
       tab.put("Bbb_P", new Character('\uf7b3'));
       tab.put("Popf", new Character('\uf7b3'));
       tab.put("Bbb_Q", new Character('\uf7b4'));
       tab.put("Qopf", new Character('\uf7b4'));
       tab.put("Bbb_R", new Character('\uf7b5'));
       tab.put("Ropf", new Character('\uf7b5'));
       tab.put("Bbb_S", new Character('\uf7b6'));
       tab.put("Sopf", new Character('\uf7b6'));
       tab.put("Bbb_T", new Character('\uf7b7'));
       tab.put("Topf", new Character('\uf7b7'));
       tab.put("Bbb_U", new Character('\uf7b8'));
       tab.put("Uopf", new Character('\uf7b8'));
       tab.put("Bbb_V", new Character('\uf7b9'));
       tab.put("Vopf", new Character('\uf7b9'));
       tab.put("Bbb_W", new Character('\uf7ba'));
       tab.put("Wopf", new Character('\uf7ba'));
       tab.put("Bbb_X", new Character('\uf7bb'));
       tab.put("Xopf", new Character('\uf7bb'));
       tab.put("Bbb_Y", new Character('\uf7bc'));
       tab.put("Yopf", new Character('\uf7bc'));
       tab.put("Bbb_Z", new Character('\uf7bd'));
       tab.put("Zopf", new Character('\uf7bd'));

       tab.put("frak_A", new Character('\uf78a'));
       tab.put("Afr", new Character('\uf78a'));
       tab.put("frak_B", new Character('\uf78b'));
       tab.put("Bfr", new Character('\uf78b'));
       tab.put("frak_C", new Character('\uf78c'));
       tab.put("Cfr", new Character('\uf78c'));
       tab.put("frak_D", new Character('\uf78d'));
       tab.put("Dfr", new Character('\uf78d'));
       tab.put("frak_E", new Character('\uf78e'));
       tab.put("Efr", new Character('\uf78e'));
       tab.put("frak_F", new Character('\uf78f'));
       tab.put("Ffr", new Character('\uf78f'));

       tab.put("frak_G", new Character('\uf790'));
       tab.put("Gfr", new Character('\uf790'));
       tab.put("frak_H", new Character('\uf791'));
       tab.put("Hfr", new Character('\uf791'));
       tab.put("frak_I", new Character('\uf792'));
       tab.put("Ifr", new Character('\uf792'));
       tab.put("frak_J", new Character('\uf793'));
       tab.put("Jfr", new Character('\uf793'));
       tab.put("frak_K", new Character('\uf794'));
       tab.put("Kfr", new Character('\uf794'));
       tab.put("frak_L", new Character('\uf795'));
       tab.put("Lfr", new Character('\uf795'));
       tab.put("frak_M", new Character('\uf796'));
       tab.put("Mfr", new Character('\uf796'));
       tab.put("frak_N", new Character('\uf797'));
       tab.put("Nfr", new Character('\uf797'));
       tab.put("frak_O", new Character('\uf798'));
       tab.put("Ofr", new Character('\uf798'));
       tab.put("frak_P", new Character('\uf799'));
       tab.put("Pfr", new Character('\uf799'));
       tab.put("frak_Q", new Character('\uf79a'));
       tab.put("Qfr", new Character('\uf79a'));
       tab.put("frak_R", new Character('\uf79b'));
       tab.put("Rfr", new Character('\uf79b'));
       tab.put("frak_S", new Character('\uf79c'));
       tab.put("Sfr", new Character('\uf79c'));
       tab.put("frak_T", new Character('\uf79d'));
       tab.put("Tfr", new Character('\uf79d'));
       tab.put("frak_U", new Character('\uf79e'));
       tab.put("Ufr", new Character('\uf79e'));
       tab.put("frak_V", new Character('\uf79f'));
       tab.put("Vfr", new Character('\uf79f'));
       tab.put("frak_W", new Character('\uf7a0'));
       tab.put("Wfr", new Character('\uf7a0'));
       tab.put("frak_X", new Character('\uf7a1'));
       tab.put("Xfr", new Character('\uf7a1'));
       tab.put("frak_Y", new Character('\uf7a2'));
       tab.put("Yfr", new Character('\uf7a2'));
       tab.put("frak_Z", new Character('\uf7a3'));
       tab.put("Zfr", new Character('\uf7a3'));

       tab.put("frak_a", new Character('\uf6cc'));
       tab.put("afr", new Character('\uf6cc'));
       tab.put("frak_b", new Character('\uf6cd'));
       tab.put("bfr", new Character('\uf6cd'));
       tab.put("frak_c", new Character('\uf6ce'));
       tab.put("cfr", new Character('\uf6ce'));
       tab.put("frak_d", new Character('\uf6cf'));
       tab.put("dfr", new Character('\uf6cf'));
       tab.put("frak_e", new Character('\uf6d0'));
       tab.put("efr", new Character('\uf6d0'));
       tab.put("frak_f", new Character('\uf6d1'));
       tab.put("ffr", new Character('\uf6d1'));
       tab.put("frak_g", new Character('\uf6d2'));
       tab.put("gfr", new Character('\uf6d2'));
       tab.put("frak_h", new Character('\uf6d3'));
       tab.put("hfr", new Character('\uf6d3'));
       tab.put("frak_i", new Character('\uf6d4'));
       tab.put("ifr", new Character('\uf6d4'));
       tab.put("frak_j", new Character('\uf6d5'));
       tab.put("jfr", new Character('\uf6d5'));
       tab.put("frak_k", new Character('\uf6d6'));
       tab.put("kfr", new Character('\uf6d6'));
       tab.put("frak_l", new Character('\uf6d7'));
       tab.put("lfr", new Character('\uf6d7'));
       tab.put("frak_m", new Character('\uf6d8'));
       tab.put("mfr", new Character('\uf6d8'));
       tab.put("frak_n", new Character('\uf6d9'));
       tab.put("nfr", new Character('\uf6d9'));
       tab.put("frak_o", new Character('\uf6da'));
       tab.put("ofr", new Character('\uf6da'));
       tab.put("frak_p", new Character('\uf6db'));
       tab.put("pfr", new Character('\uf6db'));
       tab.put("frak_q", new Character('\uf6dc'));
       tab.put("qfr", new Character('\uf6dc'));
       tab.put("frak_r", new Character('\uf6dd'));
       tab.put("rfr", new Character('\uf6dd'));
       tab.put("frak_s", new Character('\uf6de'));
       tab.put("sfr", new Character('\uf6de'));
       tab.put("frak_t", new Character('\uf6df'));
       tab.put("tfr", new Character('\uf6df'));
       tab.put("frak_u", new Character('\uf6e0'));
       tab.put("ufr", new Character('\uf6e0'));
       tab.put("frak_v", new Character('\uf6e1'));
       tab.put("vfr", new Character('\uf6e1'));
       tab.put("frak_w", new Character('\uf6e2'));
       tab.put("wfr", new Character('\uf6e2'));
       tab.put("frak_x", new Character('\uf6e3'));
       tab.put("xfr", new Character('\uf6e3'));
       tab.put("frak_y", new Character('\uf6e4'));
       tab.put("yfr", new Character('\uf6e4'));
       tab.put("frak_z", new Character('\uf6e5'));
       tab.put("zfr", new Character('\uf6e5'));

              tab.put("cal_A", new Character('\uf770'));
      tab.put("Ascr", new Character('\uf770'));
      tab.put("cal_B", new Character('\uf771'));
      tab.put("Bscr", new Character('\uf771'));
      tab.put("cal_C", new Character('\uf772'));
      tab.put("Cscr", new Character('\uf772'));
      tab.put("cal_D", new Character('\uf773'));
      tab.put("Dscr", new Character('\uf773'));
      tab.put("cal_E", new Character('\uf774'));
      tab.put("Escr", new Character('\uf774'));
      tab.put("cal_F", new Character('\uf775'));
      tab.put("Fscr", new Character('\uf775'));
      tab.put("cal_G", new Character('\uf776'));
      tab.put("Gscr", new Character('\uf776'));
      tab.put("cal_H", new Character('\uf777'));
      tab.put("Hscr", new Character('\uf777'));
      tab.put("cal_I", new Character('\uf778'));
      tab.put("Iscr", new Character('\uf778'));
      tab.put("cal_J", new Character('\uf779'));
      tab.put("Jscr", new Character('\uf779'));
      tab.put("cal_K", new Character('\uf77a'));
      tab.put("Kscr", new Character('\uf77a'));
      tab.put("cal_L", new Character('\uf77b'));
      tab.put("Lscr", new Character('\uf77b'));
      tab.put("cal_M", new Character('\uf77c'));
      tab.put("Mscr", new Character('\uf77c'));
      tab.put("cal_N", new Character('\uf77d'));
      tab.put("Nscr", new Character('\uf77d'));
      tab.put("cal_O", new Character('\uf77e'));
      tab.put("Oscr", new Character('\uf77e'));
      tab.put("cal_P", new Character('\uf77f'));
      tab.put("Pscr", new Character('\uf77f'));
      tab.put("cal_Q", new Character('\uf780'));
      tab.put("Qscr", new Character('\uf780'));
      tab.put("cal_R", new Character('\uf781'));
      tab.put("Rscr", new Character('\uf781'));
      tab.put("cal_S", new Character('\uf782'));
      tab.put("Sscr", new Character('\uf782'));
      tab.put("cal_T", new Character('\uf783'));
      tab.put("Tscr", new Character('\uf783'));
      tab.put("cal_U", new Character('\uf784'));
      tab.put("Uscr", new Character('\uf784'));
      tab.put("cal_V", new Character('\uf785'));
      tab.put("Vscr", new Character('\uf785'));
      tab.put("cal_W", new Character('\uf786'));
      tab.put("Wscr", new Character('\uf786'));
      tab.put("cal_X", new Character('\uf787'));
      tab.put("Xscr", new Character('\uf787'));
      tab.put("cal_Y", new Character('\uf788'));
      tab.put("Yscr", new Character('\uf788'));
      tab.put("cal_Z", new Character('\uf789'));
      tab.put("Zscr", new Character('\uf789'));       

  tab.put("hookleftarrow", new Character('\u21A9'));
    tab.put("larrhk", new Character('\u21A9'));
    tab.put("leftrightarrow", new Character('\u2194'));
    tab.put("harr", new Character('\u2194'));
    tab.put("LeftRightArrow", new Character('\u2194'));
    tab.put("updownarrow", new Character('\u2195'));
    tab.put("varr", new Character('\u2195'));
    tab.put("UpDownArrow", new Character('\u2195'));
    tab.put("nearrow", new Character('\u2197'));
    tab.put("nearr", new Character('\u2197'));
    tab.put("UpperRightArrow", new Character('\u2197'));
    tab.put("searrow", new Character('\u2198'));
    tab.put("searr", new Character('\u2198'));
    tab.put("LowerRightArrow", new Character('\u2198'));
    tab.put("drarr", new Character('\u2198'));
    tab.put("rarrd", new Character('\u2198'));
    tab.put("swarrow", new Character('\u2199'));
    tab.put("swarr", new Character('\u2199'));
    tab.put("dlarr", new Character('\u2199'));
    tab.put("LowerLeftArrow", new Character('\u2199'));
    tab.put("nwarrow", new Character('\u2196'));
    tab.put("nwarr", new Character('\u2196'));
    tab.put("UpperLeftArrow", new Character('\u2196'));

    tab.put("amalg", new Character('\uE251'));

    tab.put("coprod", new Character('\u2210'));
    tab.put("Coproduct", new Character('\u2210'));

    tab.put("bigtriangleup", new Character('\u25B3'));
    tab.put("xutri", new Character('\u25B3'));
    tab.put("utri", new Character('\u25B3'));
    tab.put("EmptyUpTriangle", new Character('\u25B3'));

    tab.put("bigtriangledown", new Character('\u25BD'));
    tab.put("xdtri", new Character('\u25BD'));
    tab.put("dtri", new Character('\u25BD'));
    tab.put("EmptyDownTriangle", new Character('\u25BD'));

    tab.put("vee", new Character('\u2228'));

    tab.put("bullet", new Character('\u2022'));
    tab.put("bull", new Character('\u2022'));
    tab.put("bbull", new Character('\u2022'));
    tab.put("Bullet", new Character('\u2022'));

    tab.put("square", new Character('\u25A1'));
    tab.put("squ", new Character('\u25A1'));
    tab.put("Box", new Character('\u25A1'));

    tab.put("VecLap", new Character('\uEE26'));

    tab.put("varepsilon", new Character('\u03B5'));
    tab.put("epsiv", new Character('\u03B5'));
    tab.put("CurlyEpsilon", new Character('\u03B5'));

    // The var forms of theta, phi, pi and rho each get one key only, with no short or long alias.
    tab.put("vartheta", new Character('\u03D1'));

    tab.put("varphi", new Character('\u03D5'));

    tab.put("varpi", new Character('\u03D6'));

    tab.put("varrho", new Character('\u03F1'));

    tab.put("wp", new Character('\u2118'));

    tab.put("flat", new Character('\u266D'));

    tab.put("sharp", new Character('\u266F'));

    tab.put("natural", new Character('\u266E'));

    tab.put("ell", new Character('\uF6BD'));

    tab.put("therefore", new Character('\u2234'));

    tab.put("because", new Character('\u2235'));

    tab.put("prec", new Character('\u227A'));
    tab.put("pr", new Character('\u227A'));

    tab.put("succ", new Character('\u227B'));
    tab.put("sc", new Character('\u227B'));

    tab.put("preceq", new Character('\u227C'));
    tab.put("prcue", new Character('\u227C'));

    tab.put("succeq", new Character('\u227D'));
    tab.put("sccue", new Character('\u227D'));

    tab.put("nprec", new Character('\u2280'));
    tab.put("npr", new Character('\u2280'));

    tab.put("nsucc", new Character('\u2281'));
    tab.put("nsc", new Character('\u2281'));

    tab.put("npreceq", new Character('\u22E0'));

    tab.put("nsucceq", new Character('\u22E1'));

    tab.put("triangleleft", new Character('\u22B2'));

    tab.put("triangleright", new Character('\u22B3'));


    // The remaining capital Greek letters follow the same three-key pattern as the earlier
    // capitals. EEgr is the capital counterpart of the lowercase eegr.
    tab.put("Alpha", new Character('\u0391'));
    tab.put("Agr", new Character('\u0391'));
    tab.put("CapitalAlpha", new Character('\u0391'));
    tab.put("Beta", new Character('\u0392'));
    tab.put("Bgr", new Character('\u0392'));
    tab.put("CapitalBeta", new Character('\u0392'));
    tab.put("Epsilon", new Character('\u0395'));
    tab.put("Egr", new Character('\u0395'));
    tab.put("CapitalEpsilon", new Character('\u0395'));
    tab.put("Zeta", new Character('\u0396'));
    tab.put("Zgr", new Character('\u0396'));
    tab.put("CapitalZeta", new Character('\u0396'));
    tab.put("Eta", new Character('\u0397'));
    tab.put("EEgr", new Character('\u0397'));
    tab.put("CapitalEta", new Character('\u0397'));
    // Iota, Nu and Omicron have no short form among their keys. Only the capitalized name and the
    // Capital form are listed.
    tab.put("Iota", new Character('\u0399'));
    tab.put("CapitalIota", new Character('\u0399'));
    tab.put("Kappa", new Character('\u039A'));
    tab.put("Kgr", new Character('\u039A'));
    tab.put("CapitalKappa", new Character('\u039A'));
    tab.put("Mu", new Character('\u039C'));
    tab.put("Mgr", new Character('\u039C'));
    tab.put("CapitalMu", new Character('\u039C'));
    tab.put("Nu", new Character('\u039D'));
    tab.put("CapitalNu", new Character('\u039D'));
    tab.put("Omicron", new Character('\u039F'));
    tab.put("CapitalOmicron", new Character('\u039F'));
    tab.put("Rho", new Character('\u03A1'));
    tab.put("Rgr", new Character('\u03A1'));
    tab.put("CapitalRho", new Character('\u03A1'));
    tab.put("Tau", new Character('\u03A4'));
    tab.put("Tgr", new Character('\u03A4'));
    tab.put("CapitalTau", new Character('\u03A4'));
    tab.put("Chi", new Character('\u03A7'));
    tab.put("KHgr", new Character('\u03A7'));
    tab.put("CapitalChi", new Character('\u03A7'));
    // omicron has a single key. The Greek small omicron is not reachable under any other name
    // here.
    tab.put("omicron", new Character('\u03BF'));

     // The bracket names return plain ASCII. lbrace and lcub give '{', the same value as the
     // one-character key "{" above.
     tab.put("lparen", new Character('('));
    tab.put("lpar", new Character('('));
    tab.put("rparen", new Character(')'));
    tab.put("rpar", new Character(')'));
    tab.put("lbrace", new Character('{'));
    tab.put("lcub", new Character('{'));
    tab.put("rbrace", new Character('}'));
    tab.put("rcub", new Character('}'));
    tab.put("lbrak", new Character('['));
    tab.put("lsqb", new Character('['));
    tab.put("lbrack", new Character('['));
    tab.put("rbrak", new Character(']'));
    tab.put("rsqb", new Character(']'));
    tab.put("rbrack", new Character(']'));


    tab.put("ndash", new Character('\u2013'));
    tab.put("endash", new Character('\u2013'));
    tab.put("Dash", new Character('\u2013'));

    // plus gives '+', which get("+") also returns through the one-character fallback, since "+" is
    // not a key.
    tab.put("plus", new Character('+'));

    tab.put("equals", new Character('='));
    // These names map to ordinary ASCII letters. get("dd") returns 'd' and get("ee") returns 'e',
    // the same as the one-character lookups get("d") and get("e").
    tab.put("CapitalDifferentialD", new Character('D'));
    tab.put("DD", new Character('D'));
    tab.put("DifferentialD", new Character('d'));
    tab.put("dd", new Character('d'));
    tab.put("ExponentialE", new Character('e'));
    tab.put("ee", new Character('e'));
    tab.put("ImaginaryI", new Character('i'));
    tab.put("ii", new Character('i'));

    tab.put("Tab", new Character('\uf365'));
  } // static{ }
  
  
  /** Select the Unicode character corresponding to a given entity name */
  public static char get(String s)  {
  // The table is a raw Hashtable, so the value comes back as Object and is cast to Character.
  // Hashtable does not accept null keys, so get(null) throws NullPointerException here before any
  // fallback runs.
  Character tab_elem = (Character) tab.get(s);
  if (tab_elem != null) {
      // A hit always returns the stored value, even for a one-character key such as "|" whose
      // value differs from the character itself.
      return tab_elem.charValue();
  } // if
    // an unknown single character stands for itself
    if (s.length() == 1)
        return s.charAt(0);
    return '\uFFFE';
  }
  
}
