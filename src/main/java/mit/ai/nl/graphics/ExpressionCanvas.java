package mit.ai.nl.graphics;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

import dormevel.action.ActionHandler;
import dormevel.app.Handler;
import dormevel.app.PEquation;
import dormevel.parser.webtex.webtex;
import dormevel.schema.Box;
import dormevel.util.ErrorHandler;
import dormevel.util.OutputHandler;

/**
 * Typesets an expression given in WebTeX with the DormeVel renderer.
 * The canvas hosts the equation as its application: mouse events go
 * to the equation, so a meta-click opens the point-size controls and
 * actions answer clicks.
 *
 * @see ExpressionListener
 */
public final class ExpressionCanvas extends Canvas
{
    // the equation is drawn 2 pixels in from the left (PEquation.redraw); the same margin is kept
    // on every side
    private static final int MARGIN = 2;

    private final PEquation equation;
    private final ExpressionListener listener;
    // parse errors are written to standard output
    private final ErrorHandler errors = new ErrorHandler();
    // the equation size the canvas was last fitted to
    private Dimension fitted;

    /**
     * Parses the expression into a fresh equation, draws it and tells
     * the listener, if there is one, that it has finished.
     *
     * @param expr The expression, in WebTeX.
     */
    public final void setExpression(String expr)
    {
	// the parser appends to the root it is given, so each expression gets a new one
	equation.root = new Box(equation);
	equation.initBG();
	new webtex().parse(expr, null, equation.root, errors);

	// the actions of the previous root are dropped with it
	equation.ah = new ActionHandler(equation);
	equation.registerActions();
	equation.registerControls();

	// fit() asks getPreferredSize for the root's measured size, so the equation must be laid out
	// first.
	equation.redraw();
	fit();
	repaint();

	// The listener is null for a canvas made with the boolean constructor.
	if(listener != null)
	    listener.finished();
    }

    /**
     * Returns the expression as MathML, or null when there is none.
     */
    public final String getMathML()
    {
	// An expression that produced no boxes gives null, not an empty string.
	if(equation.root.getNumChildren() == 0)
	    return null;

	final OutputHandler out = new OutputHandler(new StringBuffer());
	equation.root.print("", out);
	return out.getString();
    }

    // gives the canvas the size of the laid-out equation, drawing the equation again when the size
    // changes
    private final void fit()
    {
	fitted = getPreferredSize();
	// When the size is unchanged, the second redraw is skipped.
	if(fitted.equals(getSize()))
	    return;

	setSize(fitted);
	invalidate();
	// Validating the parent lets its layout take up the new size. A canvas not yet added only sets
	// its own size.
	if(getParent() != null)
	    getParent().validate();
	equation.redraw();
    }

    /**
     * Shows the equation's image.  When the equation has changed size
     * (new point size from the controls), the canvas is fitted to it
     * first.
     */
    public final void paint(Graphics g)
    {
	// fitted stays null until the first expression, so an earlier paint does no fitting.
	if(fitted != null && !fitted.equals(getPreferredSize()))
	    fit();
	equation.paint(g);
    }

    /**
     * The laid-out equation with a margin.  The equation's baseline is
     * drawn at mid-height, so the height holds twice the larger of its
     * ascent and descent.
     */
    public final Dimension getPreferredSize()
    {
	final Box root = equation.root;
	// Example: width 40, ascent 12 and descent 5 give a 44 x 28 canvas.
	return new Dimension(root.getWidth() + 2*MARGIN,
			     2*Math.max(root.getAscent(), root.getDescent()) + 2*MARGIN);
    }

    /**
     * A canvas taken off the screen can no longer be drawn, so it leaves
     * the point-size controls; the next expression registers it again.
     */
    public final void removeNotify()
    {
	// The controls are released before the native peer goes.
	equation.unregisterControls();
	super.removeNotify();
    }

    /**
     * Hands the event to the equation.
     */
    public final boolean handleEvent(Event e)
    {
	return equation.handleEvent(e);
    }

    /**
     * Creates a canvas that tells the listener when it has finished
     * showing an expression.
     */
    public ExpressionCanvas(ExpressionListener listener)
    {
	super();

	this.listener = listener;

	final Handler handler = new Handler();
	// The handler gets this canvas and no parameters.
	handler.setParameters(this, new String[0]);
	equation = new PEquation(handler);
    }

    /**
     * Creates a canvas with no listener.
     *
     * @param listen Whether a listener is to be told; false, as no
     * listener is given.
     */
    public ExpressionCanvas(boolean listen)
    {
	this((ExpressionListener)null);
    }
}
