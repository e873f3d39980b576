package mit.ai.nl.graphics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import mit.ai.nl.core.Box;
import mit.ai.nl.core.Engine;
import mit.ai.nl.core.EngineListener;
import mit.ai.nl.core.Expression;
import mit.ai.nl.core.SSet;
import mit.ai.nl.core.Stroke;
import mit.ai.nl.core.Util;

/**
 * InkCanvas is a convenient class for drawing electronic ink.  It
 * simplifies drawing strokes since the user need only control or
 * react to particular events.
 *
 * <p>Strokes drawn on the canvas are passed to the engine.  "Erasing"
 * gestures are not passed on as strokes; instead they delete the
 * strokes they touch.</p>
 * 
 * <p>This class paints strokes automatically.</p>
 */
public final class InkCanvas extends Canvas
	implements EngineListener, MouseListener, MouseMotionListener
{
    private static final Color darkGreen = new Color(0, 0.5f, 0);
    private static final Color deepPurple  = new Color(0.5f, 0, 0.5f);

    // Thresholds used to turn mouse clicks into gestures.
    private static final double LENGTH_THRESH = 3.0;
    /**
     * A stroke counts as an erase gesture only when the absolute value of its aspect ratio is
     * below this and its length is more than LENGTH_THRESH times the square root of its area.
     */
    private static final double RATIO_THRESH = Math.abs(Util.ratioMap(8, 1));

    private boolean expressions = false;
    private boolean symbols = false;
    private boolean lines = false;
    private boolean tree = false;
 
    private Engine engine;
    /**
     * Holds the points of the stroke being drawn, as java.awt.Point, in order. It is empty between
     * strokes, and mouseReleased clears it.
     */
    private final List last = new ArrayList(64);

    /**
     * onInterpret() is implemented such that it calls repaint() when
     * the engine is interpreted.
     *
     * @param engine A handle to the engine.  Not used by this method.
     */
    public final void onInterpret(Engine engine)
    {
	repaint();
    }

    /**
     * onClear() is implemented such that it calls repaint() when the
     * engine is cleared.
     *
     * @param engine A handle to the engine.  Not used by this method.
     */
    public final void onClear(Engine engine)
    {
	repaint();
    }

    /**
     * Sets whether the zones corresponding to expressions are
     * painted.  The default is no expressions are painted.
     */
    public final void setPaintExpressions(boolean paint)
    {
	expressions = paint;
	repaint();
    }

    /**
     * Sets whether the zones corresponding to symbols are painted.
     * The default is no symbols are painted.
     */
    public final void setPaintSymbols(boolean paint)
    {
	symbols = paint;
	repaint();
    }

    /**
     * Sets whether the baselines corresponding to expressions are
     * painted.  The default is no lines are painted.
     */
    public final void setPaintLines(boolean paint)
    {
	lines = paint;
	repaint();
    }

    /**
     * Sets whether the clustering tree should be painted.
     *
     * @param paint Whether to paint the current tree configuration.
     */
    public final void setPaintTree(boolean paint)
    {
	tree = paint;
	repaint();
    }

    /**
     * Not implemented.
     */
    public final void mouseClicked(MouseEvent me)
    {
    }

    /**
     * Dragged and pressed are identical operations.
     *
     * @see #mouseDragged
     */
    public final void mousePressed(MouseEvent me)
    {
	mouseDragged(me);
    }

    /**
     * Draws a line segment to point where the mouse was dragged from
     * the last mouseDragged event, or mousePressed event if it was
     * the first.
     */
    public final void mouseDragged(MouseEvent me)
    {
	// Ink is drawn straight onto the component while dragging rather than through repaint(), so it
	// shows up immediately. The Graphics is disposed once the segment is drawn.
	final Graphics g = getGraphics();
	
	// The first point of a stroke has no predecessor, so a zero-length line marks it as a dot.
	if(last.isEmpty())
	    g.drawLine(me.getX(), me.getY(), me.getX(), me.getY());
	else {
	    final Point p = (Point)last.get(last.size() - 1);
	    g.drawLine(p.x, p.y, me.getX(), me.getY());
	}

	g.dispose();

	// The point is appended after drawing, so the next event's segment starts from it.
	last.add(new Point(me.getX(), me.getY()));
    }

    /**
     * This method culls out the accumulated points and creates a new
     * stroke from them.  If it passes a predefined heuristic (aspect
     * ratio and length relative to its area) it is determined to be a
     * gesture.
     *
     * <p>If this is a gesture, then it deletes any strokes that are
     * touched by the gesture.  Otherwise, it transfers the gesture as
     * a stroke.</p>
     *
     * @param me The mouse event to process.  Not used by this method.
     */
    public final void mouseReleased(MouseEvent me)
    {
	// A release with no recorded points, for example when the press happened elsewhere, produces
	// no stroke.
	if(last.isEmpty())
	    return;

        //  Create a stroke from the mouse data.
	final Stroke s = new Stroke(last);
	// Clearing here makes the next press start a fresh stroke, whichever branch follows.
	last.clear();

        //  See if this a gesture
	if((Math.abs(s.getAspectRatio()) < RATIO_THRESH) &&
           (s.getLength()/Math.sqrt(s.getArea()) > LENGTH_THRESH)) {

            //  Then delete intersected strokes, if there are any,
            //  otherwise transfer the gesture as a stroke.

            final Set strokes = engine.getStrokes();
	    final Set match = new HashSet(15);

            //  Cull out the strokes to be deleted (edge type IN).
	    for(final Iterator it = strokes.iterator(); it.hasNext();) {
		final Stroke t = (Stroke)it.next();
		if(Box.edgeType(s, t) == Box.IN)
		    match.add(t);
	    }

            // A gesture that touches no stroke is kept as ink, so a narrow stroke drawn on empty
            // space is not lost.
            if(match.size() == 0) {
                //  Nothing to be deleted, so transfer the gesture as a
                //  regular stroke.
                engine.addStroke(s);
            } else {
                //  Delete the matched strokes.
                engine.deleteStrokes(match);
            }

        } else {
            //  This is not a gesture, so transfer it as a regular
            //  stroke.
            engine.addStroke(s);
        }
    }

    /**
     * Not implemented.
     */
    public final void mouseMoved(MouseEvent me)
    {
    }

    /**
     * Not implemented.
     */
    public final void mouseEntered(MouseEvent me)
    {
    }

    /**
     * Not implemented.
     */
    public final void mouseExited(MouseEvent me)
    {
    }

    /**
     * Paints the strokes that have been transferred.  Expression boxes,
     * symbol boxes, baselines and the tree are painted according to
     * the options set.
     *
     * <p>Strokes are painted according to whether their rejected flag
     * is set.  If so, they are painted red, otherwise they are
     * painted with the usual color, black.</p>
     */
    public final void paint(Graphics g)
    {
	// Paint order matters. Boxes and baselines go first so strokes are drawn over them, and the
	// tree is drawn last, on top.
	if(expressions) {
	    g.setColor(darkGreen);

	    for(final Iterator it = engine.getExpressions().iterator(); it.hasNext();)
		paintExpression((Expression)it.next(), g);
	}

	if(symbols) {
	    g.setColor(Color.lightGray);
	    paintBoxes(g, engine.getSymbols().iterator(), 0);
	}

	if(lines) {
	    g.setColor(deepPurple);
	    paintLines(g, engine.getExpressions().iterator());
	}

        //  For each stroke ...
	for(final Iterator it = engine.getStrokes().iterator(); it.hasNext();) {
	    final Stroke s = (Stroke)it.next();

	    //  Set the color according to its status ...
	    g.setColor(s.isRejected() ? Color.red : Color.black);
	    paintStroke(g, s);
	}

	if(tree) {
	    g.setColor(Color.red);
	    paintTree(g, engine.getStrokes(), engine.getTree());
	}
	
    }

    // paints a box around the expression and each of its subexpressions
    private static final void paintExpression(Expression expression, Graphics g)
    {
	// Each box is padded by 2 pixels on every side, so width and height grow by 4. Subexpressions
	// get their own, smaller boxes inside.
	g.drawRect((int)expression.getLx() - 2,
		   (int)expression.getLy() - 2,
		   (int)expression.getWidth() + 4,
		   (int)expression.getHeight() + 4);

	if(expression.argument1 != null)
	    paintExpression(expression.argument1, g);
	if(expression.argument2 != null)
	    paintExpression(expression.argument2, g);
	if(expression.subscript != null)
	    paintExpression(expression.subscript, g);
	if(expression.superscript != null)
	    paintExpression(expression.superscript, g);
	if(expression.myExprs != null)
	    for(int i = 0; i < expression.myExprs.length; i++)
		paintExpression(expression.myExprs[i], g);
    }

    // paints a set of boxes extended by some margin on each side
    private static final void paintBoxes(Graphics g, Iterator it, int margin)
    {
	final int m = margin;
	while(it.hasNext()) {
	    final Box box = (Box)it.next();
	    g.drawRect((int)box.getLx() - m, (int)box.getLy() - m,
		       (int)box.getWidth() + 2*m, (int)box.getHeight() + 2*m);
	}
    }

    // paints a stroke
    private static final void paintStroke(Graphics g, Stroke s)
    {
	// The walk starts at point 0, so the first segment has zero length and a one-point stroke
	// still shows as a dot.
	int xa = (int)s.getX(0), ya = (int)s.getY(0), xb, yb;
	for(int i = 0, num_points = s.getPointCount(); i < num_points; i++) {
	    xb = (int)s.getX(i);
	    yb = (int)s.getY(i);
	    g.drawLine(xa, ya, xb, yb);
	    xa = xb;
	    ya = yb;
	}
    }

    // paints a tree
    private static final void paintTree(Graphics g, Set s, SSet[] tree)
    {
	// tree[i] is read for the i-th box in this array's order, and the indices it yields pick boxes
	// in the same order. The clustering tree must therefore follow the iteration order of the
	// stroke set.
	final Box[] boxes = new Box[s.size()];
	s.toArray(boxes);
	
	for(int i = 0; i < boxes.length; i++) {
	    int i_x = (int)boxes[i].getCx(), i_y = (int)boxes[i].getCy();
	    int j_x, j_y;
	    g.fillOval(i_x - 2, i_y - 2, 4, 4);
	    // Iteration over the SSet stops once an index reaches 64, so only boxes 0 to 63 can be
	    // linked.
	    for(int j = tree[i].first(); j < SSet.MAX ; j = tree[i].next(j)) {
		j_x = (int)boxes[j].getCx(); j_y = (int)boxes[j].getCy();
		g.drawLine(i_x, i_y, j_x, j_y);
	    }
	}
    }

    // paints a baseline
    private static final void paintLines(Graphics g, Iterator it) {
	while(it.hasNext()) {
	    Expression exp = (Expression)it.next();
	    // Draws the baseline from the left to the right edge, plus a vertical tick as tall as the
	    // font size rising from its left end. Screen y grows downward, so base - size lies above.
	    final int base = Math.round(exp.getBaseline());
	    final int size = Math.round(exp.getFontSize());
	    final int x = Math.round(exp.getLx());

	    g.drawLine(x, base, Math.round(exp.getUx()), base);
	    g.drawLine(x, base, x, base - size);
	}
    }

    /**
     * Sets coloring, and registers the desired mouse listeners with
     * the canvas.
     *
     * @param engine The engine that should be given the data.
     */
    public InkCanvas(Engine engine)
    {
	super();

	this.engine = engine;
	// Registering as a listener makes interpret and clear events repaint the canvas.
	engine.addEngineListener(this);
	
	setBackground(Color.white);
	setForeground(Color.black);

	addMouseListener(this);
	addMouseMotionListener(this);
    }
}
