/*
 * Places a base with a subscript and a superscript beside it, using the shared sub/superscript
 * sizing and positioning of MScripts.
 */
package dormevel.schema;

public class MSubsup extends MScripts{


    public MSubsup(Box par){
	super(par);
	type = TYPE_SCRIPT;
    }


    public MSubsup(){
	type = TYPE_SCRIPT;
    }


    public void setChildDepths(){
	base.depth = depth;
	// Both scripts are laid out one depth below the base.
	low.depth = depth + 1;
	high.depth = depth + 1;
    }


    public void size(){
	super.size();
    }


    public void sizeScripts(){
	sizeSubSup();
    }


    public void position(){
	positionSubSup();
    }

    public void stretchTo(int asc, int desc){
	if( !stretchy )
	    return;
	// pass the stretch on to the base
	Box child = getChild(0);
	// Only a stretchy base stretches. The scripts are then re-sized and re-placed around its new
	// size.
	child.stretchTo(asc, desc);

	sizeSubSup();
	positionSubSup();
    }
    
    // Debug functions

    public String toString(){
	return this.getClass().getName();
    }
}
