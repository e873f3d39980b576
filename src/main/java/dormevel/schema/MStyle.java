/*
 * Scopes the attributes this element sets to its own subtree. layout pushes them onto the shared
 * attribute stacks, sizes and positions the children, then pops them again.
 */
package dormevel.schema;

import dormevel.app.Equation;

public class MStyle extends Box{

    public MStyle(Box par){
	super(par);
	type = TYPE_CONTAINER | TYPE_LAYOUT;
    }
    public MStyle(Equation eq){
        super(eq);
        type = TYPE_CONTAINER | TYPE_LAYOUT;
    }
    public MStyle(){
	type = TYPE_CONTAINER | TYPE_LAYOUT;
    }


    public void layout(){

        left = 0;
        top = 0;
        width = 0;
        ascent = 0;
        descent = 0;

	// PUSH STACK
	for( int a = 0; a < 67; a++ ){
	    if( attributes[a] != null ) 
		attribute_stack[a].push(attributes[a]);
	}

 
	// change the scriptlevel parameter

	if (attributes[20] != null) {
	    // A leading + or - makes the value relative: the pushed value is replaced by the default
	    // plus the signed amount, so "+1" with an empty default becomes "1".
	    char sign = attributes[20].trim().charAt(0);
	    if (sign == '+' || sign == '-') {
		try {
		    int incData = 1;
		    if (sign == '-')
			incData = -1;
		    attribute_stack[20].pop();
		    int integerValue = Integer.parseInt(attributes[20].substring(attributes[20].indexOf(sign)+1).trim());
		    String defaultAttr = getDefaultAttributeString(20).trim();
		    if (defaultAttr.equals(""))
			defaultAttr = "0";
		    attribute_stack[20].push(Integer.toString(incData * integerValue + Integer.parseInt(defaultAttr)));
		}
		catch (Exception ex) {
		    System.out.println("MStyle Error: SCRIPTLEVEL attribute not specified correctly.");
		    ex.printStackTrace();
		    // On a bad number, the raw value is pushed back so the stack stays balanced for the
		    // pop loop.
		    attribute_stack[20].push(attributes[20]);
		}
	    }
	}

	size();
	position();


	// POP STACK
	for( int a = 0; a < 67; a++ ){
	    if( attributes[a] != null )
		attribute_stack[a].pop();
	}
    }
}
