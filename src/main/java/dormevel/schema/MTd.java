/*
 * A table cell. On size it takes the ArrayDims of its parent row, records its row and column span
 * there, and then sizes its children as an ordinary box. setCellAlign resolves the cell's vertical
 * and horizontal alignment and stores it in dims at the cell's index. Values set on the cell
 * itself take precedence over row and table settings.
 */
package dormevel.schema;

import dormevel.array.ArrayDims;
import dormevel.constants.ArrayConstants;

public class MTd extends Box implements ArrayConstants{

     int row,col;
     // dims acts as MTr dims, i.e., row alignment and row spacing are same as in MTr
     int rowspan = 1, colspan = 1;
     ArrayDims dims;

     public MTd(Box par){
     	 super(par);
     	 type = TYPE_CONTAINER | TYPE_LAYOUT;
     }

     public MTd(){
	  type = TYPE_CONTAINER | TYPE_LAYOUT;
     }

     public void size(){
          // The parent must be an MTr whose dims is already set. row and col must hold this cell's
          // indices, since setSpanInfo records the span at them.
          dims = ((MTr)parent).dims;  // MTd dims are set from MTr ...
          setSpanInfo();
          super.size();

     }
     
     public void stretchTo(int a, int b){
     }
	  
     public void setIndex(int r, int c){
          row = r;  col = c;
     }

     public int getCellRspan(){
          int val = 1;
	  String r_str = getAttribute(40);
	  try{
	      val = Integer.parseInt(r_str);
	  }
	  catch( java.lang.NumberFormatException e ){
	  }
	  // A missing or non-integer span falls back to 1, and so does 0.
	  if( val != 0 )
	      return val;
	  else
	      return 1;
     }
	  
     public int getCellCspan(){
          int val = 1;
	  String c_str = getAttribute(41);
	  try{
	      val = Integer.parseInt(c_str);
	  }
	  catch( java.lang.NumberFormatException e ){
	  }
	  
	  if( val != 0 )
	      return val;
	  else
	      return 1;
     }
	  
     private void setSpanInfo(){
          int cellRspan = getCellRspan(); // row span
          int cellCspan = getCellCspan(); // column span
          dims.setCellSpan(row, col, cellRspan, cellCspan);
     }
	  
     public void setCellAlign(){ // Utility for args passed to ArrayDims . Check for TD specific values

          int valign = 0, halign = 0;
	  
	  // first parse row
	  String temp = (attributes[30] == null) ? "" : attributes[30].trim();
	  if (temp.equals("top"))
	      valign = 10;
	  else
	      if (temp.equals("bottom"))
		  valign = 11;
	      else
		  if (temp.equals("center"))
		      valign = 2;
		  else
		      if (temp.equals("baseline"))
			  valign = 12;
		      else
			  if (temp.equals("axis"))
			      valign = 13;
			  else
			      valign = dims.getRowAlign(row);
	  
	  // With no row-level column list, the table's column alignment is used. With one, column col
	  // takes its entry and columns past the end reuse the last one, so the list "left right"
	  // gives "right" for column 3.
	  temp = (attributes[31] == null) ? "" : attributes[31].trim();
	  
	  if (temp.equals("left"))
	      halign = 1;
	  else
	      if (temp.equals("right"))
		  halign = 3;
	      else
		  if (temp.equals("center"))
		      halign = 2;
		  else
		      if( dims.MTrColAlignValues.size() == 0 )
			  halign = dims.getColAlign(col);
		      else
			  halign = (col < dims.MTrColAlignValues.size()) ?
			      dims.colValueToType((String)dims.MTrColAlignValues.elementAt(col)) :
			      dims.colValueToType((String)dims.MTrColAlignValues.lastElement());
	  
	  dims.setCellAlign(row, col, valign, halign); 
	  
     }
     
}// MTd Ends
