package dormevel.action;

import java.awt.Event;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import dormevel.app.Equation;
import dormevel.app.PEquation;
import dormevel.constants.ActionConstants;
import dormevel.constants.AttributeConstants;
import dormevel.schema.MAction;

public class ActionHandler implements ActionConstants,AttributeConstants
    {

    Equation eq;

    public ActionHandler() { }

    /**
     * Marks all six slots as having no pushed attribute, so the stale-attribute pass skips them
     * until something is stored.
     */
    public ActionHandler(Equation equation)
        {
        eq=equation;
        prev_found_attribute[0]=-1;
        prev_found_attribute[1]=-1;
        prev_found_attribute[2]=-1;
        prev_found_attribute[3]=-1;
        prev_found_attribute[4]=-1;
        prev_found_attribute[5]=-1;
        } // constructor

    public void registerAction(MAction b)
        {

        // Doubles the array when it is full, so registration is amortized constant time.
        if (num_actions>=boxes.length)
            {
	     MAction new_boxes[]=new MAction[boxes.length*2];
	     for (int i=0;i<boxes.length;i++)
                {
		 new_boxes[i]=boxes[i];
                }; // for i
	     boxes=new_boxes;
            };
        boxes[num_actions]=b;
        num_actions+=1;
        }; // registerAction

    /**
     * found_boxes is indexed by MAction.type, so types must lie in 0..5 or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    MAction boxes[]=new MAction[10];
    MAction found_boxes[]=new MAction[6];
    MAction prev_found_boxes[]=new MAction[6];
    int prev_found_attribute[]=new int[6];

    int num_actions;
    Vector extraFGhighlights = new Vector();
    Vector extraBGhighlights = new Vector();

    public boolean handleAction(Event e)
        {
        for (int i=0;i<num_actions;i++)
            {
	     MAction b=boxes[i];
	     // Absolute coordinates are refreshed on every event, so a box whose position has changed
	     // is still hit-tested correctly.
	     int cascade_abs[]=b.getAbsCoords();
	     b.absleft=cascade_abs[0];
	     b.abstop=cascade_abs[1];
	
             // is the mouse inside this box?
	     if (e.x>=b.absleft && e.y>=b.abstop
	        && e.x<=b.absleft+b.getWidth() && e.y<=b.abstop+b.getHeight())
                {
	         // this is a heuristic choice , a box inside
	         //   another box marks the innermost box mouse is in. choose the inner one.
	         if (found_boxes[ b.type ]==null)
                    {
	             found_boxes[ b.type ]=b;
                    } else
                    if (b.absleft>=found_boxes[ b.type ].absleft
                       && b.abstop>=found_boxes[ b.type ].abstop)
                        {
			// set attributes for the enclosing box before the inner one replaces it.
			if (b.type == 4 && (!extraFGhighlights.contains(found_boxes[4])))
			    {
                            found_boxes[4].pushAttribute(4,found_boxes[4].getAttribute(45));
			    extraFGhighlights.addElement(found_boxes[4]);
			    System.out.println("Adding a FG. (2 boxes)");
                            }
                        if (b.type == 5 && (!extraBGhighlights.contains(found_boxes[5])))
		            {
                            found_boxes[5].pushAttribute(17,found_boxes[5].getAttribute(45));
			    extraBGhighlights.addElement(found_boxes[5]);
			    System.out.println("Adding a BG. (2 boxes)");
                            };
	             found_boxes[ b.type ]=b;
 	           };
            } else // end if mouse inside
            if (b.type==4 && extraFGhighlights.contains(b))
                {
		    b.popAttribute(4);
		    extraFGhighlights.removeElement(b);
		    System.out.println("Removing a FG.");
		    }
            else if (b.type==5 && extraBGhighlights.contains(b))
                {
		    b.popAttribute(17);
		    extraBGhighlights.removeElement(b);
		    System.out.println("Removing a BG.");
		    };
	} // get the set of innermost boxes.

	// now try to reset all actions that found_boxes in previous mouse
	// event were impacted, but they have been impacted no longer.

        for (int i=0;i<4;i++)
	    {
	      if (prev_found_boxes[i]!=found_boxes[i]
                  && prev_found_boxes[i]!= null
                  && prev_found_attribute[i]>=0)
	        {
		    prev_found_boxes[i].popAttribute(prev_found_attribute[i]);
		    prev_found_boxes[i]=null;
	        }; // pop unused box attributes
            } // go check all boxes for stale box attributes

	// now assign mouse presses to cursor-sensitive boxes

        if (found_boxes[0]==null &&
            found_boxes[1]==null &&
            found_boxes[2]==null &&
            found_boxes[3]==null &&
	    found_boxes[4]==null &&
            found_boxes[5]==null) return false;
            // didn't find anything in which this point falls.

        if (found_boxes[0]!=null)
            {
  	        eq.getHandler().showStatus(found_boxes[0].getAttribute(45));
                   if (e.id==Event.MOUSE_DOWN)
	            {
	             try
	                 {
	                  // Type 0 boxes are links: the URL is resolved relative to the document base,
	                  // and a malformed value is only logged.
	                  URL to_show=new URL(eq.getHandler().getDocumentBase(),found_boxes[0].getAttribute(45));
	                  eq.getHandler().showDocument(to_show);
                         } catch (MalformedURLException ee)
                         {
                          System.out.println("invalid URL"+ee);
	                 };
                    }; // mouse down over link
            }; // found link in mouse point
        if (found_boxes[2]!=null)
	    { // show you can toggle the equation by clicking
	        eq.getHandler().showStatus("Click to toggle expression");
	        // This status message immediately replaces the toggle hint shown just above.
	        eq.getHandler().showStatus(found_boxes[2].active_text);
                if (e.id==Event.MOUSE_DOWN)
	            {
                     // toggle boolean
                     found_boxes[2].toggle();
                     // go propagate the new toggle truth value
                     ((PEquation)eq).redraw();
                     eq.getHandler().repaint();
		};
        };  // done with toggle
	if (found_boxes[1]!=null)
            {
  	        eq.getHandler().showStatus(found_boxes[1].getAttribute(45));
            }; // found text in mouse point
        if (found_boxes[4]!=null)
	    {
                // The contains check keeps repeated moves inside the same box from pushing the
                // attribute again.
                if (!extraFGhighlights.contains(found_boxes[4]))
		{	
                    found_boxes[4].pushAttribute(4,found_boxes[4].getAttribute(45));
		    extraFGhighlights.addElement(found_boxes[4]);
		    System.out.println("Adding a FG.");
                    };
            };
        if (found_boxes[5]!=null)
            {
                if (!extraBGhighlights.contains(found_boxes[5]))
                    {
		    found_boxes[5].pushAttribute(17,found_boxes[5].getAttribute(45));
                    extraBGhighlights.addElement(found_boxes[5]);
		    System.out.println("Adding a BG.");
                    };
	    };

	// Remembers this event's hits so the next event can detect boxes it has left, then clears the
	// slots so that stale hits cannot carry over.
	prev_found_boxes[0]=found_boxes[0];
	prev_found_boxes[1]=found_boxes[1];
	prev_found_boxes[2]=found_boxes[2];
	prev_found_boxes[3]=found_boxes[3];	
	prev_found_boxes[4]=found_boxes[4];
	prev_found_boxes[5]=found_boxes[5];

	// prepare for next mouse move
	found_boxes[0]=null;
	found_boxes[1]=null;
        found_boxes[2]=null;
	found_boxes[3]=null;
	found_boxes[4]=null;
	found_boxes[5]=null;

        return true;
        }; // handleAction
    }; // class ActionHandler
