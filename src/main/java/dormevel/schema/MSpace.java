/*
 * Lays out an empty box whose width, height and depth come from numeric attributes. It paints a
 * solid rectangle only when the fill attribute is "true".
 */
package dormevel.schema;

import java.awt.Color;
import java.awt.Graphics;

public class MSpace extends Box{

    int currentx;
    int currenty;
    int em;

    boolean filled = false;
    Color filled_color;

    public MSpace(Box par){
	super(par);
	type = TYPE_TOKEN;
    }

    public MSpace(){
    }

    public void size(){
	setfont(depth);
	// font size
	if( (attributes[0] != null) ||
	    !attribute_stack[0].peek().toString().equals("X") ){
	    String attrval = getAttribute(0);
	    try{
		setrawfont(Integer.parseInt(attrval));
	    }
	    catch(java.lang.NumberFormatException e){
	    }
	}

	// Width is measured in ems, the width of 'M', and height and depth in x-heights. For example,
	// a width of 1.5 with an em of 12 gives 18 pixels.
	em = fm.charWidth('M');

	double widthval = 0.0;
	double heightval = 0.0;
	double depthval = 0.0;

	// A missing or non-numeric value leaves that dimension at zero.
	try{
	    widthval =
		Double.valueOf(getAttribute(14)).doubleValue();
	}
	catch( java.lang.NumberFormatException e ){
	}

	try{
	    heightval =
		Double.valueOf(getAttribute(15)).doubleValue();
	}
	catch( java.lang.NumberFormatException e ){
	}

	try{
	    depthval =
		Double.valueOf(getAttribute(16)).doubleValue();
	}
	catch( java.lang.NumberFormatException e ){
	}

	ascent = (int)( heightval * xheight );
	descent = (int)( depthval * xheight );
	width = (int)( widthval * em );

	height = ascent + descent;

	// Any value other than exactly "true" leaves the box unfilled, but it still takes up its
	// space.
	filled =
	    (getAttribute(49)
	     .equals("true")) ? true : false;

	filled_color = resolveColor(4);
    }

    public void paint(Graphics g, int x, int y){
	if( filled ){
	    g.setColor(filled_color);
	    g.fillRect( x + left + my_view.root.offsetx,
			y + top + my_view.root.offsety, width, height);
	}
	// Besides its own absolute position, this also sets the root's absolute position to this
	// box's.
	my_view.root.absleft = x + left + my_view.root.offsetx;
	my_view.root.abstop = y + top + my_view.root.offsety;

	absleft = x + left + my_view.root.offsetx;
	abstop = y + top + my_view.root.offsety;
    }

}
