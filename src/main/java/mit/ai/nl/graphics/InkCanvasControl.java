package mit.ai.nl.graphics;

import java.awt.Choice;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

/**
 * This class provides some canvas control functionality.
 * Specifically, the user can turn on or off symbol boxes,
 * baselines, expression boxes and the tree on the canvas.
 *
 * @see InkCanvas
 */
public final class InkCanvasControl extends Choice
    implements ItemListener
{
    // for accessing options directly
    public final static int SYMBOL = 0;
    /**
     * Each option constant is an index into labels and states. Its item sits at choice index
     * option + 1, after the title.
     */
    public final static int LINES = 1;
    public final static int EXPRESSION = 2;
    public static final int TREE = 3;
    
    private static final String[] labels =
    {
	"Draw Symbol Boxes",
	"Draw Baselines",
	"Draw Expression Boxes",
	"Draw Tree"
    };

    private InkCanvas inkcanvas;
    private boolean states[] = new boolean[labels.length];

    /**
     * Toggles the state of the option selected.
     *
     * @param e The event for this item.
     */
    public final void itemStateChanged(ItemEvent e)
    {
	// Remember that the index 0 is just the title of the menu ...
	final int index = getSelectedIndex() - 1;
	// Selecting the title item (index 0) changes nothing.
	if(index == -1)
	    return;

	setOption(index, !states[index]);
    }

    /**
     * Allows the user to set whether a specific option should be
     * painted or not.
     *
     * @param option The option to set.
     * @param state Whether it should be set or not.
     */
    public final void setOption(int option, boolean state)
    {
	states[option] = state;

	// Every label carries two leading spaces. The first becomes '*' when the option is on, e.g. "*
	// Draw Baselines".
	StringBuffer sb = new StringBuffer("  " + labels[option]);
	sb.setCharAt(0, state ? '*' : ' ');

	// Remember that the index 0 is just the title of the menu ...
	final int index = option + 1;

	// The item is replaced so its marker updates, and select(0) afterwards puts the title back, so
	// the Choice behaves like a menu.
	remove(index);
	insert(sb.toString(), index);

	switch(option) {
	case SYMBOL:
	    inkcanvas.setPaintSymbols(state);
	    break;
	case LINES:
	    inkcanvas.setPaintLines(state);
	    break;
	case EXPRESSION:
	    inkcanvas.setPaintExpressions(state);
	    break;
	case TREE:
	    inkcanvas.setPaintTree(state);
	    break;
	}

	select(0);
    }

    public InkCanvasControl(InkCanvas inkcanvas)
    {
	super();

	this.inkcanvas = inkcanvas;

	addItem("Canvas Options");
	for(int i = 0; i < labels.length; i++)
	    addItem("  " + labels[i]);

	setBackground(Color.lightGray);
	addItemListener(this);
    }

    public InkCanvasControl(InkCanvas inkcanvas, Properties p)
    {
	this(inkcanvas);

	// Only symbols and expressions are read from the properties. A missing key or any value other
	// than "true" leaves the option off.
	setOption(SYMBOL, "true".equals(p.getProperty("showsymbols")));
	setOption(EXPRESSION, "true".equals(p.getProperty("showexpressions")));
    }
}
