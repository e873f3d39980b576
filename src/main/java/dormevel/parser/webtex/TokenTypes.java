package dormevel.parser.webtex;

/**
 * token types that may be returned by the
 * Tokenizer and handled by the Parser
 */
interface TokenTypes {
    /**
     * ex. \mathrm
     */
    public final static int FONT = 1<<0;  
    /**
     * ex. \alpha
     */
    public final static int SYMBOL = 1<<1;   
    /**
     * a number
     */
    public final static int NUMBER = 1<<2;   
    /**
     * an op that is also a symbol eg. \nabla or \div
     */
    public final static int OP = 1<<3; 
    /**
     * ex. \quad
     */  
    public final static int SPACE = 1<<4;   
    /**
     * ex. \bar
     */
    public final static int ACCENT = 1<<5;   

    /**  ex. \href
     */
    public final static int ACTION = 1<<6;
    /***  ex. \sin
     */
    public final static int LOGLIKE = 1<<7;    
    /**
     * ex. \rfloor
     */
    public final static int DELIM = 1<<8;   
    /**
     * ex. ^ or _
     */
    public final static int SPECIAL = 1<<9;   
    /***  ex. \sqrt
     */
    public final static int SCHEMA = 1<<10;    
    /***  ex. \mtable
     */
    public final static int ARRAY = 1<<11; 
    /**
     * corresponds to actual space characters in the input
     */
    public final static int SPC = 1<<12;
    /**
     * beginning '{' of a group
     */
    public final static int BG=  1<<13;
    /**
     * ending '}' of a group
     */
    public final static int EG = 1<<14;
  
}
