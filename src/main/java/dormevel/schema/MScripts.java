package dormevel.schema;

import java.util.Hashtable;

/**
 * Child 0 is the base, child 1 the low script and child 2 the high script. Subclasses pick sub/sup
 * or under/over layout through sizeScripts.
 */
public abstract class MScripts extends Box{
    // keeps track of base, low and high values
    Box base = null;
    Box low = null;
    Box high = null;
    /**
     * Italic slant factor: 0 unless the innermost base is italic, then 0.13.
     */
    double itc;
    int truebasewidth;
    int lspace;
    int rspace;
    int high_ascent;
    int low_descent;


    // values for bigger operators
    boolean move_scripts = false;
    boolean stretchy = false;

    public MScripts(Box par){
	super(par);
    }

    public MScripts(){
    }

    public void size(){

	setfont(depth);

	// get the base, low and high
	base = getChild(0);
	low = getChild(1);
	high = getChild(2);

	setChildDepths();

	// size these now
	base.layout();
	low.layout();
	high.layout();

	// find correct italic value for base
	// if base is <m[nu]>, the correct
	// italic value is in the last term
	Box mtag = base;
	// Walk into single-child MRows and nested script elements to find the box whose italic flag
	// decides itc.
	while( base_check(mtag) ){
	    mtag = mtag.getChild(0);
	}

	if( mtag.isItalic() )
	    itc = 0.13;
	else
	    itc = 0.0;

	truebasewidth = base.getWidth();

	if( base.getClass().getName().equals("dormevel.schema.MO") ){
	    // look up lspaces and rspaces for this operator
	    lspace = ((MO)base).op.lspace;
	    rspace = ((MO)base).op.rspace;
	    // Operator spacing is taken out of truebasewidth here and added back as lspace/rspace in
	    // the total width.
	    truebasewidth = truebasewidth - lspace - rspace;
	    // check for bigger operators
	    if( ((MO)base).op.stretchy )
		stretchy = true;
	    if( ((MO)base).op.movescripts )
		move_scripts = true;
	    if( "true".equals(getAttribute(21)) )
		move_scripts = false;
	    if( base.depth > 0 )
		move_scripts = false;
	}

	// if not italic add an .2x fudge factor in width
	if( itc == 0.0 )
	    truebasewidth += (int)(0.2 * xheight);

        sizeScripts();
    }

    public void sizeSubSup(){
	double low_scriptpush = 0.0;
	double high_scriptpush = 0.0;

	int my_scriptpush = 0;
	int italic_pushup;

	// First, find width
	int innerwidth = 0;
	// The subscript tucks left by itc*descent and the superscript moves right by itc*ascent, so
	// the wider of the two sets innerwidth. For example, itc 0.13 and ascent 20 give 3.
	italic_pushup = (int)(itc * base.getDescent() + 0.5);
	innerwidth = low.getWidth() - italic_pushup;
	italic_pushup = (int)(itc * base.getAscent());
	if( high.getWidth() + italic_pushup > innerwidth )
	    innerwidth = high.getWidth() +
		(int)(itc * base.getAscent() + 0.5);

	width = lspace + innerwidth + truebasewidth + rspace + 1;

	// place low subscript, need to calculate descent
	if( low.getHeight() != 0 ){

	    // check subscript shift
	    try{ 
		low_scriptpush =
		    Double.valueOf(getAttribute(25)).doubleValue();
	    }
	    catch( java.lang.NumberFormatException e ){
	    }

	    // Minimum subscript drop is 0.35 x-height. An unparsable attribute 25 leaves 0, which is
	    // raised to this minimum.
	    if( low_scriptpush < 0.35 )
		low_scriptpush = 0.35;

	    my_scriptpush = (int)( low_scriptpush * xheight );

	    low_descent = low.getDescent() + my_scriptpush; 

	    if( base.getClass().getName().equals("dormevel.schema.MI") ){
		if( low_descent < base.getDescent() - (int)(0.2 * xheight) )
		    low_descent =
		    base.getDescent() + (int)(0.1 * xheight); 
	    }
	    else{
		if( low_descent < base.getDescent() + (int)(0.1 * xheight) )
		    low_descent = base.getDescent() + (int)(0.1 * xheight); 
	    }

	    // but still need to check to see that the subscript does not
	    // run into the superscript
	    if( high.getHeight() != 0 ){
		// low.getHeight() - low_descent is how far the subscript's top rises above the baseline.
		// It is capped at 0.6 x-height when a superscript is present and 0.8 when alone.
		if( (low.getHeight() - low_descent) > (int)(0.6 * xheight) ){
		    low_descent = low.getHeight() - (int)(0.6 * xheight);
		}
	    }
	    else{
		if( (low.getHeight() - low_descent) > (int)(0.8 * xheight) )
		    low_descent = low.getHeight() - (int)(0.8 * xheight);
	    }
	}

	// place high superscript, need to calculate ascent
	if( high.getHeight() != 0 ){

	    // check superscript shift
	    try{ 
		high_scriptpush =
		    Double.valueOf(getAttribute(26)).doubleValue();
	    }
	    catch( java.lang.NumberFormatException e ){
	    }

	    double high_drop;
	    // Superscripts with depth below 3 rise 0.8 x-height and deeper ones 0.55. Attribute 26
	    // wins only when it is larger.
	    if( high.depth < 3 )
		high_drop = 0.8;
	    else
		high_drop = 0.55;

	    if( high_drop > high_scriptpush )
		my_scriptpush = (int)( high_drop * xheight );
	    else
		my_scriptpush = (int)( high_scriptpush * xheight );

	    high_ascent = high.getAscent() + my_scriptpush;

	    // if high_ascent is not > then min amount then adjust it
	    if( high_ascent < base.getAscent() + high.getAscent() -
		(int)(0.8 * xheight) )
		high_ascent = base.getAscent() + high.getAscent() -
		    (int)(0.8 * xheight);

	    // if height of subscript is > high_ascent, then adjust it
	    if( low.getHeight() != 0 ){
		// Keeps the superscript's bottom at least 0.8 x-height above the baseline when there is a
		// subscript, or 0.25 when there is not.
		if( high_ascent - high.getHeight() < (int)(0.8 * xheight) )
		    high_ascent = high.getHeight() + (int)(0.8 * xheight);
	    }
	    else{
		if( high_ascent - high.getHeight() < (int)(0.25 * xheight) )
		    high_ascent = high.getHeight() + (int)(0.25 * xheight);
	    }
	}


	// check to see that ascent and descent of main are covered
	ascent = (base.getAscent() < high_ascent) ? high_ascent : 
	    base.getAscent();

	// can't clip descent as it won't fit in the bbox

	descent = (base.getDescent() < low_descent) ? low_descent :
	    base.getDescent();

	height = ascent + descent;
    }




    public void sizeUnderOver(int basepush, int scriptpush){

	// The base is split into halves, and an odd width puts the extra pixel on the right, e.g. 11
	// gives 5 and 6.
	int halftruebasewidth = truebasewidth/2;
	int halftruebasewidth2 = truebasewidth - halftruebasewidth;

	double italic_pushup;

	// calculate width
	// check low width
	italic_pushup = itc * base.getDescent();
	// low.getWidth()/2 is integer division, so an odd width drops half a pixel before the slant is
	// added.
	if( (int)(low.getWidth()/2 + italic_pushup + 0.5) > halftruebasewidth )
	    halftruebasewidth =
		(int)(low.getWidth()/2 + italic_pushup + 0.5);
	if( (int)(low.getWidth()/2 - italic_pushup + 0.5) > halftruebasewidth2 )
	    halftruebasewidth2 =
		(int)(low.getWidth()/2 - italic_pushup + 0.5);
	// check high width
	italic_pushup = itc * base.getAscent();
	if( (int)(high.getWidth()/2 - italic_pushup + 0.5) > halftruebasewidth )
	    halftruebasewidth =
		(int)(high.getWidth()/2 - italic_pushup + 0.5);
	if( (int)(high.getWidth()/2 + italic_pushup + 0.5) > halftruebasewidth2 )
	    halftruebasewidth2 =
		(int)(high.getWidth()/2 + italic_pushup + 0.5);


	width = halftruebasewidth + halftruebasewidth2 + lspace + rspace;
        // basepush and scriptpush are gaps placed between the base and the under or over script.
        descent = base.getDescent() + low.getHeight() + basepush;
        ascent = base.getAscent() + high.getHeight() + scriptpush;

        height = ascent + descent;
    }

    public void positionUnderOver(){

	double italic_pushup;
	int calculated_width = width - lspace - rspace;

        base.setTop(ascent - base.getAscent());
        base.setLeft((calculated_width - truebasewidth)/2 + lspace);

        // The under script sits flush with the bottom and the over script at top 0. Both are
        // centred on calculated_width, then shifted by the slant.
        low.setTop(height - low.getHeight());
	italic_pushup = itc * base.getDescent();
        low.setLeft((int)((calculated_width - low.getWidth())/2 -
			  italic_pushup + 0.5) + lspace);

        high.setTop(0);
	italic_pushup = itc * base.getAscent();
        high.setLeft((int)((calculated_width - high.getWidth())/2 +
			   italic_pushup + 0.5) + lspace);
    }


    public void positionSubSup(){

	int italic_pushup;

        base.setTop(ascent - base.getAscent());
	base.setLeft(lspace);

        low.setTop(ascent + low_descent - low.getHeight());
	// The subscript's left tuck grows with its own drop below the baseline, and the superscript's
	// shift grows with high_ascent.
	italic_pushup = (int)(itc * low_descent + 0.5);
        low.setLeft(lspace + truebasewidth - italic_pushup);

        high.setTop(ascent - high_ascent);
	italic_pushup = (int)(itc * high_ascent + 0.5);
        high.setLeft(lspace + truebasewidth + italic_pushup);
    }

    // helper functions for MUnder, MOver, MUnderover, MSub, MSup and MSubsup

    abstract void setChildDepths();

    abstract void sizeScripts();

    
    /**
     * Used only as a set of class names; the stored values are never read.
     */
    private static Hashtable baseCheck = new Hashtable();

    static{
	baseCheck.put("dormevel.schema.MSubsup", baseCheck);
	baseCheck.put("dormevel.schema.MSub", baseCheck);
	baseCheck.put("dormevel.schema.MSup", baseCheck);
	baseCheck.put("dormevel.schema.MUnderover", baseCheck);
	baseCheck.put("dormevel.schema.MUnder", baseCheck);
	baseCheck.put("dormevel.schema.MOver", baseCheck);
    }

    /**
     * True when the box is a single-child MRow or one of the script classes, meaning its italic
     * flag should be taken from its first child.
     */
    protected boolean base_check(Box b){
	String classname = b.getClass().getName();
	return
	    ("dormevel.schema.MRow".equals(classname) && b.getNumChildren()==1) ||
	    baseCheck.containsKey(classname);
    }	   
    
}
