package dormevel.schema;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.PrintStream;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

import dormevel.app.Equation;
import dormevel.constants.AttributeConstants;
import dormevel.constants.ColorDictionary;
import dormevel.constants.EntityNames;
import dormevel.constants.FontMapper;
import dormevel.fonts.ExtendedChar;
import dormevel.fonts.FontBroker;
import dormevel.util.OutputHandler;

public class Box implements Printable
{
// CONTENT DATA


/**
 * Available box types.
 */
public static final int TYPE_UNKNOWN = 1;
public static final int TYPE_TOKEN = 2;
public static final int TYPE_LAYOUT = 4;
public static final int TYPE_SCRIPT = 8;
public static final int TYPE_TABLE = 16;
public static final int TYPE_ACTION = 32;
public static final int TYPE_CONTAINER = 64;

public int type  = TYPE_UNKNOWN;
//default generic type UNKNOWN

public Stack[] attribute_stack;
String[] attributes= new String[67];

Box parent;

public Vector children;

public Equation my_view;
public Peer my_peer;

public int box_id;

public String udata="";
// unicode data
public String adata="";
// ascii data


/**
 * An array of references to ExtendedChar's.
 */
ExtendedChar[] data = new ExtendedChar[0];

// LAYOUT

protected int left;
protected int top;
protected int width;
protected int height;

protected int ascent;
protected int descent;
// width, ascent & descent for this Box

public int offsetx,offsety;
public int absleft,abstop; 		//these are absolute
int baseleft,basetop; 		//these are absolute

protected int depth;

protected Font fn,sfn;
// current font to use for text and symbols

protected FontMetrics fm;

protected Color fgcolor;
protected Color bgcolor;

protected int xheight;

protected boolean italic = false;
protected boolean reverse_video = false; //temp var for keeping track of ranges

static final int TO_EM = 0;  //convert to em
static final int TO_EX = 1;
static final int TO_PT = 2;

static int debug=2;

PrintStream o=System.out;

  void stack_init(){
	int i;
	for (i=0; i< 67; i++){
		attribute_stack[i] = new Stack();
	}

 	// Stack 0 starts with one entry, so lookups of attribute 0 always find an inherited value.
 	attribute_stack[0].push("X");
  }

public Box(Equation my_view){
	this.my_view = my_view;
	children = new Vector();
	parent = null;
	attribute_stack=new Stack[67];
	stack_init();
 	this.type = TYPE_CONTAINER | TYPE_LAYOUT;
}

public Box(Box parent){
	super();
	children = new Vector();
	this.parent = parent;
	my_view = parent.my_view;
	// Child boxes share their parent's attribute stacks rather than copying them, so pushes during
	// layout are seen by the whole tree.
	attribute_stack = parent.attribute_stack;
 	this.type = TYPE_CONTAINER | TYPE_LAYOUT;
}

public Box(){
	super();
	children = new Vector();
	parent = null;
	attribute_stack=new Stack[67];
	stack_init();
 	this.type = TYPE_CONTAINER | TYPE_LAYOUT;
}

   public final Box getChild(int i){
	try {
		return (Box)children.elementAt(i);
	}
	catch (Exception e){return null;}
  }

   public void insertChildAt(Box child, int i){
	child.setParent(this);
        // Ids must equal positions in the parent, so the ids of all later siblings are shifted up
        // by one.
        child.box_id = i;
        children.insertElementAt(child,i);
        for (int k = i+1; k< children.size(); k++){
        	getChild(k).box_id = k;
        }
  }

   public void addChild(Box child){
	child.parent = this;
        child.box_id = children.size();
        children.addElement(child);
  }

   public Box removeChildAt(int i){
	Box child=null;
	try {
       	 if (children.size() <= 0)  return null;
         child = getChild(i);
         children.removeElementAt(i);
       	 // After removal each following sibling moves down one place and its id follows.
       	 for (int k = i; k< children.size(); k++){
       		 getChild(k).box_id = k;
       	 }
	}
  	catch (Exception ex){
		ex.printStackTrace();
	}
        return child;
  }

   public Box removeChild(){
	return removeChildAt(children.size()-1);
  }

   public Box setChild(Box child, int i){
	Box temp =null;
	try {
       	 if (i<0) return null; 
       	 if (children.size() <= 0)  return null; 
	 temp = (Box)children.elementAt(i);
         child.setParent(this);
         child.box_id = i;
         children.setElementAt(child,i);
	}
  	catch (Exception ex){
		ex.printStackTrace();
	}
        return temp;
  }

/**
 * Move all children from index i onward to box e.
 */
   private void moveTail(Box row, int i, Box e){
	Vector v = new Vector();
	Box temp = null;
	int norc = row.getNumChildren();
	for (int j=i;j<norc; j++){
		temp = row.removeChild();
		temp.setParent(e);
		v.addElement(temp);
	} //children from the tail of row have been moved into a vector
	for (int k=v.size()-1;k>=0; k--){
		e.addChild((Box)v.elementAt(k));//move vector elements into new lowest child
	}
  }

  public Box getParent() {
	return parent;
  }
 
  public final void setParent(Box b){
      parent = b;
  }

/**
 * Make a copy of this box and its subtree; the attribute stacks are cloned.
 */
  public Box getCopy(){
	Box copy = null;

	try {
		// Copying needs a public no-argument constructor in every subclass; if construction fails,
		// copy stays null and the next line throws.
		copy = (Box)getClass().newInstance();
	}
	catch (Exception ex){
		System.out.println(ex);
		ex.printStackTrace();
	}

	copy.parent = parent;
	copy.my_view = my_view;
	copy.my_peer = my_peer;
	copy.attribute_stack = new Stack[67];
	for (int i=0; i< 67; i++){
		// Each copy gets its own stacks so the copy no longer shares inherited attributes with the
		// source tree.
		copy.attribute_stack[i] = (Stack)attribute_stack[i].clone();
	}
	copy.attributes = new String[67];
	for (int i=0; i< 67; i++){
		copy.attributes[i] = attributes[i];
	}
	copy.udata = udata;
	copy.adata = adata;
	for (int i=0; i<getNumChildren(); i++){
		Box b = getChild(i).getCopy();
		b.setParent(copy);
		copy.addChild(b);
	}
	return copy;
  }
 
  public static void normalize(Box box) {
     int i,j;
    //normalize children first
	for (i = 0 ; i< box.children.size(); i++) {
		normalize (box.getChild(i));
	}
	//replace a singleton mrow by its only child
	if ( box.children.size()==1
		 && box.getParent() != null
		 && box.getClass().getName().equals("dormevel.schema.MRow")) {
		     // The position is saved before removal because the child is put back in the same
		     // slot.
		     int k = box.box_id;
		     box.getParent().removeChildAt(box.box_id);
		     Box e = box.removeChildAt(0);
		     // the child inherits the attributes it doesn't set itself
		     for (j = 0; j < 67; j++)
		     {
		      // Attributes left unset on the child are filled from the removed row, so its
		      // rendering does not change.
		      if (e.attributes[j] == null || "".equals(e.attributes[j]))  e.attributes[j] = box.attributes[j];
		     }
		     box.getParent().insertChildAt(e, k);
	}
  }

/**
 * Convenience method: set the peer and share attributes and data with it.
 */
public final void addPeer(Peer p){
        my_peer = p;
	// The peer gets the same attribute array, so later changes through either object are seen by
	// both.
	my_peer.attributes=attributes;
	my_peer.adata=adata;
}

/**
 * Convenience method: add data.
 * Entity references (&name;) are resolved to unicode in udata.
 */
public void addData(String f){
	StringBuffer newdata=new StringBuffer();
	int semicolon;
	 adata+=f;
	 int len=f.length();
	 char c;
	 for (int i=0; i<len; i++){
		c=f.charAt (i);
		if (c=='&' && f.indexOf (';', i) != -1){
			// An entity runs from '&' to the next ';'; the text before it goes to udata as is,
			// while adata keeps the raw entity text. A '&' with no ';' after it is a plain '&'.
			semicolon= f.indexOf (';', i);
			newdata.append (EntityNames.get(f.substring (i+1, semicolon)));
			i=semicolon;
		}
		else newdata.append(c);
	  }
	 udata+=newdata;
}

public void setAData(String data){
	adata = data;
}

public void setUData(String data){
	udata = data;
}


public void setData(){
    if (udata.length() != data.length){
		data = new ExtendedChar[udata.length()];
	}
	for (int i=0; i<udata.length(); i++){
  		data[i] = FontMapper.get(udata.charAt(i));
	}
}


public final int widthIncrement(){
    return width;
}

public final int heightIncrement(){
     return 0;
}

public final int getLeft(){
	return left;
}

public final int getTop(){
	return top;
}
public final int getWidth(){
	return width;
}

public final int getHeight(){
	return height;
}

public final int getXHeight(){
	return xheight;
}

public final int getAscent(){
    return ascent;
}

public final int getDescent(){
    return descent;
}

public final int getNumChildren(){
    return children.size();
}

public final int getBoxID(){
	return box_id;
}

public boolean isItalic(){
	return italic;
}

public boolean getReverseVideo(){
	return reverse_video;
}


public final void setLeft(int p){
	left = p;
}

public final void setTop(int p){
	top = p;
}

public final void setAttribute(int which, String value){
	attributes[which] = value;
}

public final void setAttributeVec(String[] v){
	attributes = v;
}

public final String[] getAttributeVec(){
	return attributes;
}


public final void setReverseVideo(boolean b){
	reverse_video = b;
}



public void print(String indent, OutputHandler report){
	printSelected(indent, report, false);		    		
}

/**
 * Recoursively get children to print themselves out,
 * calling make_head to print out tags.
 */
public void printSelected(String indent, OutputHandler report){
	printSelected(indent, report, true);		    		
}

public void printSelected(String indent, OutputHandler report, boolean sel){
	// In selection mode an unselected box prints nothing itself but still searches its children
	// for selected ones.
	if (sel && reverse_video == false) {
		for (int i=0; i< children.size(); i++) {
			getChild(i).printSelected(indent, report, sel);
		}
		return;
	}

	if (my_peer != null) my_peer.printSelected(indent, report, sel);
	else if (children.size()==0) { //!! handle empty internal tags!!
		report.println(indent + make_head() + "</" + make_tag() + ">");
	}
	else {
		report.println(indent + make_head());
		String newindent = indent+"  ";  
		for (int i=0; i< children.size(); i++){
			getChild(i).printSelected(newindent, report, sel);
		}
		report.println(indent + "</" + make_tag() + ">");
	}
}

public String make_head(){
	String head = "<" + make_tag();
  	for (int i=0; i< 67; i++){
  		if ( attributes[i]!=null
		     && !attributes[i].equals("")){
    		head += " "+ attribute_names[i] + "=\'"+attributes[i]+"\'";
		}
  	}
  	head +=">";

  	return head;
  }


public String make_tag(){
	String tg;
	
	tg = getClass().getName();
	if (tg.equals("dormevel.schema.Box")) return "math";
	
	// The tag is the class name after the package prefix "dormevel.schema." (16 characters),
	// lowercased, so MRow prints as "mrow".
	tg = tg.substring(16).toLowerCase();
	return tg;
}    

public void init(){
  }

public void layout(){

	
	left=0;top=0;width=0;ascent=0;descent=0;
	size();
	position();
}

public void size(){

	Box e;
	bgcolor = resolveColor(17);
	fgcolor = resolveColor(4);

	int c=children.size();

	// The start of -1000 lets the first child's descent win even when negative; a box with no
	// children keeps the zero set in layout.
	if (c>0) descent=-1000;
 
	for (int i=0; i<c; i++){
		e=getChild(i);
		e.depth = depth;
		e.layout();
		if (ascent<e.getAscent()) ascent=e.getAscent();
		if (descent<e.getDescent()) descent=e.getDescent();
		width+= e.getWidth();
	}
	height=ascent+descent;
}


public void position(){
    
	Box e;
	int l=0;
	int c=children.size(); 
	for (int i=0; i<c; i++){
		e=getChild(i);
		e.setLeft(l);
		// Children are aligned on a common baseline: each child's top is pushed down by how much
		// less it rises than the tallest one.
		e.setTop(ascent-e.getAscent());
		l+=e.widthIncrement();
	}
}


public void stretchTo(int asc, int desc){

	Box e;
	int c=children.size();

	for (int i=0; i<c; i++){
		e=getChild(i);

		//this is not enough: will need correction term for left positioning of subsequent.
		//and re-arrangement of stretched children in some cases!
		e.stretchTo(asc,desc);
		if (ascent<e.getAscent()) ascent=e.getAscent();
		if (descent<e.getDescent()) descent=e.getDescent();
	}
	height=ascent+descent;
}


/* Remember: everythinig is drawn relative to left and TOP-MOST possible extent of the 
	box in the view. This leaves space for rendering descenders, etc. */
	
	public void paint(Graphics g, int offsetx, int offsety){
		paintBackground(g,offsetx, offsety);
		for (int i=0; i<children.size(); i++){
				getChild(i).paint (g, offsetx+left, offsety+top);
		}

		// Absolute coordinates are recorded after painting and include the root view offset.
		absleft = offsetx + left + my_view.root.offsetx ; 
		abstop = offsety + top + my_view.root.offsety ; 
	}


public void paint(Graphics g){
}


public void paintBackground(Graphics g, int offsetx, int offsety){
  if (bgcolor != null) {
  	if (reverse_video) g.setColor(fgcolor);
	else               g.setColor(bgcolor);
	g.fillRect(offsetx+left + my_view.root.offsetx, offsety+top + my_view.root.offsety, width, height);
	    g.setColor(Color.black);
  }
  else if (reverse_video) {
	g.setColor(Color.black);
	g.fillRect(offsetx+left + my_view.root.offsetx , offsety+top + my_view.root.offsety, width,  height);
  }

}


/******************** DOM CALLS ************************/

/** 
 * Get the raw value of the attribute with the given index.
*/

public String getAttributeString(int n){
	// An explicit attribute on this box wins; otherwise the innermost inherited value on the
	// shared stack, and with an empty stack the table default.
	String def = null;
	if (attributes[n] != null)
		def= attributes[n];
	else try {
		def = (String)attribute_stack[n].peek();
	}
	catch (EmptyStackException ex){
		return AttributeConstants.defaultValue[n];
	}

	// toLowerCase returns a new string that is discarded here, so the value keeps its case.
	if (def != null) def.toLowerCase();
	return def.trim();
}

public String getDefaultAttributeString(int n){
	String def=null;
	try {
		def = (String)attribute_stack[n].peek();
	}
	catch (EmptyStackException ex){
		return AttributeConstants.defaultValue[n];
	}
	if (def != null) def.toLowerCase();
	return def;
}

public String getAttribute(int n){
  String def = getAttributeString(n);
  if (AttributeConstants.hasUnits[n] == 'v' )
  	def = processUnits(def, TO_EX, n);
  else if (AttributeConstants.hasUnits[n] == 'h' )
  	def = processUnits(def, TO_EM, n);
  else if (AttributeConstants.hasUnits[n] != 'b' && AttributeConstants.hasUnits[n]=='p')
	def = processUnits (def, TO_PT, n);

  return def;
}


public String getDefaultAttribute(int n){
  String def = getDefaultAttributeString(n);
  if (AttributeConstants.hasUnits[n] == 'v' )
  	def = processUnits(def, TO_EX, n);
  else if (AttributeConstants.hasUnits[n] == 'h' )
  	def = processUnits(def, TO_EM, n);
  else if (AttributeConstants.hasUnits[n] != 'b' && AttributeConstants.hasUnits[n]=='p')
	def = processUnits (def, TO_PT, n);

  return def;
}

/* one of the (potentially many) standard sizes based on style will be used, depending on
this ops script level */
public void setfont(int suggested_depth){
	int newdepth=resolveDepth(suggested_depth);
	int 
		fsize = my_view.standardPointsize(newdepth),
		ssize = my_view.standardSymbolsize(newdepth);
	 set_font_internal(fsize, ssize);
	
}


public void setrawfont(int pointsize){
	// Only the stored depth is resolved here; the font sizes come from the pointsize argument as
	// passed.
	this.depth=resolveDepth(this.depth);
	int[] sizes= new int[2];
	 my_view.getPointsize(pointsize,sizes);
	 int 
	 fsize = sizes[0],
	 ssize = sizes[1];	
	 set_font_internal(fsize, ssize);
}

private void set_font_internal(int fsize, int ssize){

	int style = 0;
	String newfamily= getAttribute(3);
	String fontweight = getAttribute(1);
	if ("bold".equals(fontweight)) style = 1;

	String font_style_declared = getAttribute(2);
	if ("italic".equals(font_style_declared)){
		style += 2;
	}
	else if (!"normal".equals(font_style_declared) && data != null && data.length == 1) {//DROP single chars into italics, unless style says no.
		//likely to be mtext, id, mi, etc.
		style += 2;
	}

		char c ='a';
		if (data != null && data.length >0) {
				c = data[0].getChar();
		}

		if (c >= 'A' && c <= 'Z'
		    || c >= 'a' &&  c <='z') {
            		     fn=FontBroker.getFont(newfamily+"-p"+fsize+ "-s" + style );
			}

		else 
			if (c >= 945 && c <= 969) {
			     fn=FontBroker.getFont((newfamily+"-p"+fsize+ "-s" + style));

			}
			else {	
				// Clearing bit 2 removes italic while keeping bold; style is 1 for bold plus 2 for
				// italic.
				fn=FontBroker.getFont((newfamily+
					    "-p"+fsize+ "-s" + (style & (~ 2))));
			}
			if (fn.isItalic()){
				italic=true;
			}
		sfn=FontBroker.getFont(newfamily+"-p"+ssize+"-s" + style);

	fm =  my_view.getHandler().getComponent().getFontMetrics(fn);
	// The x-height is estimated as 63% of the font ascent; with an ascent of 20 it is 12.
	xheight = (int) (0.63 * fm.getAscent());

}//setfont

//NB: some mathML attributes are coded as possible plain english string of color names

public Color resolveColor (int which){
  Color col= null;
  String str = null;
  try {
  	 str=getAttribute(which);

  // "#rrggbb" is parsed directly; "#rgb" is widened by doubling each digit, so "#f80"
  // becomes "ff8800".
  if (str.length() == 7 && str.startsWith("#") ){
			col = new Color(Integer.parseInt(str.substring(1), 16));
  } else if (str.length() == 4 && str.startsWith("#") ){
			String colstr = 
				""+ str.charAt(1) + str.charAt(1) +
				""+ str.charAt(2) + str.charAt(2) +
				""+ str.charAt(3) + str.charAt(3) ;
			col= new Color(Integer.parseInt(colstr, 16));
  } else  if (! ColorDictionary.ColorTable.containsKey(str.toLowerCase())){
			System.out.println("Strange color format: "+str+ " for attrib " + which);
			// An unknown color name leaves col null, so the box gets no color from this attribute.
			throw new Exception();//bomb out, return null
	} else {
			col= new Color((Integer.parseInt((String)ColorDictionary.ColorTable.get(str.toLowerCase()),16)));
	}
  } catch (NumberFormatException ex){
    System.out.println (ex);
 }
  catch (Exception ex){
  	 ex.printStackTrace();
  }

  return col;
}//end resolvecolor

/**
 * Decide what the current depth is.
 */
public int resolveDepth(int suggested){
	// The attribute 20 value, when it is a valid integer, overrides the suggested depth;
	// non-numeric values leave the suggestion in place.
	int newdepth=suggested;
	String value = getAttribute(20);
	if (value.length() > 0) {
		try {
			newdepth = Integer.parseInt(value);
		}
		catch (NumberFormatException ex){
		}
	}
	return newdepth;
}

	
	public int[] getAbsCoords(){
		int[] tmp= new int[2];

		// the root is painted at its own left and top, past the view offset
		tmp[0]= offsetx + left;
		tmp[1]= offsety + top;

		if (parent == null) return tmp;
		else {

			tmp= parent.getAbsCoords ();
			tmp[0] += left;
			tmp[1] += top;

			return tmp;
		}
	}

/**
 * Splits a value like "15.5em" at the first letter or '%' into number and unit, then converts to
 * the target unit; the font metrics must already be set.
 */
public String processUnits(String def, int which_to, int which_att){
			int
				i,
				len,
				unit_start;
			String
				units="";
			float
				num=1.00f;
	
			if ("".equals(def)) return "";

			// an infinite value is kept as is
			if (which_att == 9 && def.trim().equals("infinity")) return def;

			len=def.length();//e.g. 15.5fred
			for (unit_start=0; unit_start< len; unit_start++){
				if (Character.isLetter(def.charAt(unit_start))
				    || def.charAt(unit_start) == '%' ) break;
			} 
			//found the index of first unit char
			if (unit_start ==0)//no number given
	      			units = def;
	     	 	else if (unit_start == len){//no units
				// A bare number gets a two-blank unit so convertToEM can read two characters and
				// hit its blank case.
				num = Float.valueOf(def.trim());
				units = "  ";
	      		} else {
				units = def.substring(unit_start);
				num=Float.valueOf(def.substring(0,unit_start).trim());
			}

			if (which_to==TO_PT){
				// Point results are truncated to a whole number of points; em and ex results stay
				// as floats.
				i = (int)convertToEM(num, units, which_to, which_att);
				return Integer.toString(i);
			}
			else 
		 	return (Float.toString(convertToEM(num, units, which_to, which_att)) );
		}


/** Convert a number in the given units to em, then to the requested
	target unit (TO_EM, TO_EX or TO_PT).
	NB the font has to be set before this function is called.
**/

	public float convertToEM(float num,
				    String units, 
				    int which_to,
				    int which_att
		){
		float
			returner=num;
		int
			pointsize = my_view.standardPointsize(depth),
			xh = getXHeight(),
			em = fm.charWidth('M');

	// Only the first letter, and for 'e' and 'p' the second, selects the unit; "em"-to-em is 1:1,
	// so a number with no units (padded to two blanks by processUnits) passes straight through.
	switch (units.charAt(0) ){
		case 'e': switch (units.charAt(1)) {
			case 'm': returner =  num;
			break;
		
			// An ex length becomes em by scaling with the x-height over the width of 'M'; a unit
			// string shorter than two characters throws here, since charAt(1) is read unguarded.
			case 'x': returner = (num * xh)/em;
			}
			break;
		//absolute units
		case 'p':switch(units.charAt(1)) {
			// Absolute units are taken relative to the standard point size at this depth: 12pt at
			// a 12-point size gives 1em, 6pt gives 0.5em.
			case 't': returner = num/pointsize;
			break;
			case 'x': returner = num*0.8f/pointsize;
			break;
			case 'c': returner = 12 * num/pointsize;	
			}
			break;
		// Millimetres and centimetres go through points at about 2.83pt per mm, so 10mm at a
		// 12-point size gives 28.3/12, about 2.36em.
		case 'm': returner = 2.83f * num/pointsize;
			break;
		case 'c': returner = 28.3f * num/pointsize;
			break;
		case 'i': returner = 72f * num/pointsize; 
			break;
		//non-absolute

		case 'w': returner = (num * width) /em;
			break;
		
		case 'h': returner = (num * ascent) /em;
			break;
		
		case 'd': returner = (num * descent) /em;
			break;

		// A blank unit means no unit was given; the bare number is returned without the final
		// conversion to the target unit.
		case ' ': return num;

		case '%':switch (which_att) {
		  case 14: 
		  case 15: 
		  case 16:
		  case 5:
			//decide which?
			 int k=1;
			while (k< units.length() && units.charAt(k)==' ') k++;
			// With a bare "%" the index is reset to the '%' itself, which matches no letter case
			// and so falls to the per-attribute default below.
			if (units.length() == 1) k=0; //a bare % falls back to the attribute's own dimension
			switch (units.charAt(k)){
			  case 'w':
				returner =  (.01f* num * width) /em;
				break;
			  case 'h':
				returner =  (.01f* num * ascent) /em;
				break;
			  case 'd':
				returner =  (.01f* num * descent) /em;
				break;
			  case 'l':
			  		returner = 0f; //return 0 for this case.
				break;

				default:
					  //attempt to match attrib type:
					switch (which_att) {
						case 14:
							returner =  (.01f * num * width) /em;
							break;
						case 16:
							returner =  (.01f* num * descent) /em;
							break;
						case 15:
							returner =  (.01f* num * ascent) /em;
							break;
						case 5:
							returner =  0f; //return 0 for this case.
							break;
					}
				break;
				}
			  break;

		  default:
			// percentage of the inherited value
			if (getDefaultAttributeString(which_att).equals("infinity")) return 10000f;
			// For other attributes the percentage applies to the inherited value from the
			// attribute stack, so 50% of an inherited 2 gives 1; an inherited "infinity" is capped
			// at 10000 first.
			return .01f * num * Float.valueOf(getDefaultAttribute(which_att));
			}
			break;

		default: returner = num;
			break;
	       }//end switch units
	  // The result so far is in em; ex multiplies by width of 'M' over the x-height, points
	  // multiply by the point size.
	  switch (which_to) {
		case TO_EX:
			return returner*((em))/ xh;
		case TO_EM: 
			return returner;
		case TO_PT:
			 returner *= pointsize;
			 return returner;
		}
	  return returner;
	}

}
