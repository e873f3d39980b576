/*
 * Lays out a table whose children are rows. size builds a fresh ArrayDims, fills it from the table
 * attributes, and gives it to every row before that row's layout. dims.process then yields the
 * final sizes, which size copies back onto each row and onto the table. position stacks the rows
 * downward, and paint draws the children and then the rule lines from the same dims, so size must
 * run before either.
 */
package dormevel.schema;

import java.awt.Graphics;
import java.io.PrintStream;
import java.util.StringTokenizer;

import dormevel.array.ArrayDims;
import dormevel.constants.ArrayConstants;
import dormevel.constants.AttributeConstants;

public class MTable extends Box implements ArrayConstants,AttributeConstants{

     ArrayDims dims; // Row Dims
     PrintStream o = System.out;
     int align = 2;
     int center_axis;

     int xwidth;
     int em;
     boolean equalrows = true, equalcols = true;

     public MTable(Box box){
	  super(box);
	  type = TYPE_CONTAINER | TYPE_TABLE;
     }
     public MTable(){
	 type = TYPE_CONTAINER | TYPE_TABLE;
     }

     public void size(){
          dims = new ArrayDims();
          setfont(depth);
	  // xwidth and em are the scale units. Row spacing and vertical frame spacing use xwidth;
	  // column spacing and horizontal frame spacing use em.
	  xwidth = fm.charWidth('x');
	  em = fm.charWidth('M');
          dims.setXDims(xwidth, xheight);
	  
	  // set the frame, cell and column,row align parameters
	  setUnparsedAttributes();
	  
	  // Attributes are parsed into dims before any row receives it in the loop below.
	  storeParsedAttributes();
          
          // trigger children's layout()
          for (int i=0;i<children.size();i++){
               // Every child is cast to MTr, so a non-row child makes this throw
               // ClassCastException.
               MTr row = (MTr)(getChild(i));
               row.depth = depth;
               row.setDims(dims,i); // passed dimensions object to MTr
               row.layout();
	  }
    
          // process runs once every row has been laid out into dims. The per-row ascent, descent
          // and height and the table totals read afterwards replace what each row computed.
          dims.process();
          
          for (int i = 0; i < children.size(); i++){
               MTr row = (MTr)(getChild(i)); // MTr instance
               // Every row gets the full table width.
               row.width = dims.getWidth();
               row.ascent = dims.getRowAscent(i);
               row.descent = dims.getRowDescent(i);
               row.height = dims.getRowHeight(i);
          }// for ends
          width = dims.getWidth();
          ascent = dims.getAscent();
          descent = dims.getDescent();
          height = ascent + descent;

     }//Size Ends

     public void position(){
          // Rows start at the frame height. Each next row moves down by the row height plus the
          // separation below it.
          int x = 0, y = dims.getFrameHeight();
          for (int i = 0; i < children.size(); i++){
               Box box_i = getChild(i); // should be MTr instance
               box_i.setLeft(x);
               box_i.setTop(y);
               box_i.position();
               y += (dims.getRowHeight(i) + dims.getRowSepHeight(i));
          }
     }
     
     public void paint(Graphics g, int x, int y){
          super.paint(g,x,y);
          // Rule lines are drawn over the children, at the table's absolute position.
          dims.drawSeps(g, x + left + my_view.root.offsetx,
			y + top + my_view.root.offsety);

	  my_view.root.absleft = x + left + my_view.root.offsetx;
	  my_view.root.abstop = y + top + my_view.root.offsety;
	  
	  absleft = x + left + my_view.root.offsetx;
	  abstop = y + top + my_view.root.offsety;
     }

     /**
      * Tables ignore stretch requests.
      */
     public void stretchTo(int asc,int desc){
     }


     /*
      * set the unparsed Attributes
      */


     private void setUnparsedAttributes(){
          // set the align attribute for matrix, e.g. "top 2"
	 String alignval = getAttribute(29);
	 // A value such as "top 2" splits at the first space into the word "top" and row 2. With no
	 // space, row stays 0.
	 alignval = alignval.trim();

	 int row = 0;
	 int space = alignval.indexOf(" ");
	 if( space > 0 ){
	     try{
		 row = Integer.parseInt(alignval.substring(space + 1).trim());
		 alignval = alignval.substring(0, space);
	     }
	     catch( java.lang.NumberFormatException numform ){
		 alignval = alignval.substring(space);
	     }
	 }

	 // Each recognized word maps to a numeric code for setMatrixAlign. Any other word, including
	 // "axis", falls to 13.
	 if (alignval.equals("top"))
	     dims.setMatrixAlign(10, row);
	 else
	     if (alignval.equals("bottom"))
		 dims.setMatrixAlign(11, row);
	     else
		 if (alignval.equals("center"))
		     dims.setMatrixAlign(2, row);
		 else
		     if (alignval.equals("baseline"))
			 dims.setMatrixAlign(12, row);
		     else
			 dims.setMatrixAlign(13, row);

          // frame type can be solid, dashed or none
	 String frame_type = getAttribute(36);
	 frame_type = frame_type.trim();
	 // Only "solid" and "dashed" are recognized; anything else sets 7.
	 if (frame_type.equals("solid"))
	     dims.setFrame(5);
	 else
	     if (frame_type.equals("dashed"))
		 dims.setFrame(6);
	     else
		 dims.setFrame(7);




          // set Inset
	 String framespacing = getAttribute(37);
	 
	 // The first token scales em for horizontal spacing and the second scales xwidth for vertical
	 // spacing. A missing second token means .5, and an empty value means .4 and .5. For example,
	 // "1 0.5" with em 12 and xwidth 6 gives 12 and 3.
	 StringTokenizer temp = new StringTokenizer(framespacing.toLowerCase());
	 
	 // A non-numeric token skips setFrameSpacing entirely.
	 try{
	     float xval;
	     float yval;
	     if( temp.hasMoreTokens() ){
		 xval = Float.valueOf(temp.nextToken()).floatValue();
		 
		 if( temp.hasMoreTokens() )
		     yval = Float.valueOf(temp.nextToken()).floatValue();
		 else
		     yval = (float).5;
	     }
	     else{
		 xval = (float).4;
		 yval = (float).5;
	     }
	     dims.setFrameSpacing((int)(xval*em), (int)(yval*xwidth));
	 }
	 catch( java.lang.NumberFormatException numform ){
	 }
	 
	 String roweq = getAttribute(38);  //will set equalrow in dims
	 // Only the exact word "false" turns equal rows off; any other value leaves dims untouched.
	 if (roweq.trim().equals("false"))
	     dims.setEqualRows(false);
	 
	 String coleq = getAttribute(39);  //similarly
	 if (coleq.trim().equals("false"))
	     dims.setEqualCols(false);

     }

     /*
      * collect column entities before trigerring layout
      */
     private void storeParsedAttributes(){
	 Float val = null;

	 // Get all values from each attribute

	 String line;

	 // COLUMNALIGN
	 line = getAttribute(31).toLowerCase();
	 // Each whitespace-separated, lower-cased token becomes one list entry in dims. The lists are
	 // not padded to the row or column count here.
	 StringTokenizer temp = new StringTokenizer(line);
	 while(temp.hasMoreTokens()){
	     line = temp.nextToken();
	     dims.ColAlignValues.addElement(line);
	 }
	 
          
          

	 // ROWALIGN
	 line = getAttribute(30).toLowerCase();
	 temp = new StringTokenizer(line);
	 while(temp.hasMoreTokens()){
	     line = temp.nextToken();
	     dims.RowAlignValues.addElement(line);
	 }




	 // ROWSPACING
	 line = getAttribute(32).toLowerCase();
	 temp = new StringTokenizer(line);
	 while(temp.hasMoreTokens()){
	     line = temp.nextToken();    // one number
	     // Row spacings are stored in pixels, so "1.0 0.5" with xwidth 6 gives 6.0 and 3.0. Column
	     // spacings below scale by em instead.
	     val = new Float(Float.valueOf(line).floatValue() * (float)xwidth);
	     dims.RowSpacingValues.addElement(val);
	 }
	 



	 // COLUMNSPACING
	 line = getAttribute(33).toLowerCase();
	 temp = new StringTokenizer(line);
	 while(temp.hasMoreTokens()){
	     line = temp.nextToken();    // one number
	     val = new Float(Float.valueOf(line).floatValue() * (float)em);
	     dims.ColSpacingValues.addElement(val);
	 }
	 


	 // ROWLINES
	 line = getAttribute(34).toLowerCase();
	 temp = new StringTokenizer(line);
	 while(temp.hasMoreTokens()){
	     line = temp.nextToken();
	     dims.RowLinesValues.addElement(line);
	 }
	 
          

	 // COLUMNLINES
	 line = getAttribute(35).toLowerCase();
	 temp = new StringTokenizer(line);
	 while(temp.hasMoreTokens()){
	     line = temp.nextToken();
	     dims.ColLinesValues.addElement(line);
	 }


    }

}// MTable Ends
