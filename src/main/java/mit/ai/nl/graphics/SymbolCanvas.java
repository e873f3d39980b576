/*
 * Shows a fixed-size picture of strokes and, when clicked, replays them. Each stroke is resampled
 * to NUMPOINTS points and mapped by a Transform into the canvas, inset by BORDER. The mapped
 * points are kept in data, which paint draws as polylines. The composite constructors also keep a
 * framing rectangle and a baseline row. A click starts run on a new thread; flag makes sure only
 * one replay runs at a time.
 */
package mit.ai.nl.graphics;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import mit.ai.nl.core.Box;
import mit.ai.nl.core.Stroke;

/**
 * This class is used to display strokes by size, shape, location or
 * what have you.  Clicking the canvas replays the strokes.
 */
public final class SymbolCanvas extends Canvas
    implements MouseListener, Runnable
{
    /**
     * X and Y are the row indices for the two coordinate arrays of each stroke.
     */
    private static final int X = 0, Y = 1, BORDER = 10, NUMPOINTS = 25;
    private Dimension size;
    /**
     * data[i][X][j] and data[i][Y][j] are the device coordinates of point j of stroke i, with
     * exactly NUMPOINTS points per stroke.
     */
    private int[][][] data;
    /**
     * Stays null unless a composite constructor set it; paint and run draw the frame only when it
     * is set.
     */
    private Rectangle rec;
    private int baseline;
    private boolean drawBase = false;
    /**
     * True while a replay thread owns the canvas; it is read and written only through the
     * synchronized getFlag and releaseFlag.
     */
    private boolean flag = false;

    // finishes up the constructor, doing the common work
    private final void finish(float data[][][], Transform transform)
    {
	this.data = new int[data.length][2][];
        
	for(int i = 0; i < data.length; i++){
	    this.data[i][X] = new int[NUMPOINTS];
	    this.data[i][Y] = new int[NUMPOINTS];

	    float[][] temp = Stroke.clonePoints(data[i]);
	    // The loop below reads NUMPOINTS entries from temp, so the resampled copy is what gets
	    // transformed.
	    Stroke.resample(temp, NUMPOINTS);

	    for(int j = 0; j < NUMPOINTS; j++){
		this.data[i][X][j] = transform.transX(temp[X][j]);
		this.data[i][Y][j] = transform.transY(temp[Y][j]);
	    }
	}
	setBackground(Color.white);
	setForeground(Color.black);
	addMouseListener(this);
    }
	
   public final void paint(Graphics g)
   {
       if(rec != null)
	   paintRec(g);

       for(int i = 0; i < data.length; i++)
	   for(int j = 1, size = data[i][X].length; j < size; j++)
	       g.drawLine(data[i][X][j], data[i][Y][j],
                          data[i][X][j - 1], data[i][Y][j - 1]);
   }

   private final void paintRec(Graphics g) {
       g.drawRect(rec.x, rec.y, rec.width, rec.height);
       if (drawBase) {
	   g.setColor(Color.darkGray);
	   g.drawLine(rec.x, baseline, rec.x+rec.width, baseline);
	   g.setColor(getForeground());
       }
   }

    /**
     * Clears the canvas, redraws the frame, and waits 500 ms. It then draws each segment with a
     * 100 ms pause and waits 500 ms after each stroke, so a 25-point stroke takes about 24 × 0.1 +
     * 0.5 = 2.9 s. If the thread is interrupted, the full picture is repainted at once.
     */
    public final void run() {
	final Graphics g = getGraphics();
	try {
	    g.clearRect(0, 0, size.width, size.height);
	    if(rec != null)
		paintRec(g);
	    Thread.sleep(500);

	    for(int i = 0; i < data.length; i++) {
		final int size = data[i][X].length;
		for(int j = 1; j < size; j++) {
		    g.drawLine(data[i][X][j], data[i][Y][j],
			       data[i][X][j - 1], data[i][Y][j - 1]);
		    Thread.sleep(100);
		}
		Thread.sleep(500);
	    }
	} catch(InterruptedException e){
	    repaint();
	}
	g.dispose();
	// Releasing the flag only after the replay ends lets the next click start a new one.
	releaseFlag();
    }

    /**
     * Test-and-set: only the caller that moves flag from false to true gets true.
     */
    private final synchronized boolean getFlag() {
	if(flag)
	    return false;
	else {
	    flag = true;
	    return true;
	}
    }
    
    private final synchronized void releaseFlag() {
	flag = false;
    }
    
    /**
     * All four size queries return the constructor's Dimension, so a layout manager keeps the
     * canvas at exactly that size.
     */
    public final Dimension getSize(){ return size; }
    public final Dimension getPreferredSize(){ return size; }
    public final Dimension getMinimumSize(){ return size; }
    public final Dimension getMaximumSize(){ return size; }
    
    /**
     * A click that comes during a replay finds the flag taken and is ignored.
     */
    public final void mouseClicked(MouseEvent e) {
        if (getFlag()) {
            new Thread(this).start();
        }
    }
    public final void mousePressed(MouseEvent e) {}
    public final void mouseReleased(MouseEvent e) {}
    public final void mouseEntered(MouseEvent e) {}
    public final void mouseExited(MouseEvent e) {}
    
    public SymbolCanvas(Stroke[] d, Dimension size) {
	float[][][] strokes = new float[d.length][2][];
	for(int i = 0; i < strokes.length; i++) {
	    strokes[i][X] = d[i].getPointsX();
	    strokes[i][Y] = d[i].getPointsY();
	}

	this.size = size;
	final Box[] boxes = new Box[strokes.length];
	for(int i = 0; i < strokes.length; i++)
	    boxes[i] = new Box(strokes[i]);
	
	// The union of all stroke boxes is fitted to the inset area. For example, a 50-wide, 20-tall
	// union in an 80 by 80 area gets scale 1/max(0.625, 0.25) = 1.6 and is centred vertically, 24
	// pixels down.
	final Box master = new Box(boxes);
	final Box size_box = new Box(BORDER, BORDER, size.width - BORDER, size.height - BORDER);

	final Transform transform = new Transform(master, size_box);
	finish(strokes, transform);
    }
    
    public SymbolCanvas(float data[][][], Dimension size) {
	this.size = size;
	final Box[] boxes = new Box[data.length];
	for(int i = 0; i < data.length; i++)
	    boxes[i] = new Box(data[i]);
	
	final Box master = new Box(boxes);
	final Box size_box = new Box(BORDER, BORDER, size.width - BORDER, size.height - BORDER);

	final Transform transform = new Transform(master, size_box);
	finish(data, transform);
    }

    public SymbolCanvas(Stroke[] strokes, Dimension size, Box composite, boolean drawBase) {
	float[][][] d = new float[strokes.length][2][];
	for(int i = 0; i < d.length; i++) {
	    d[i][X] = strokes[i].getPointsX();
	    d[i][Y] = strokes[i].getPointsY();
	}

	this.size = size;
	final Box size_box = new Box(BORDER, BORDER, size.width - BORDER, size.height - BORDER);
	// The caller's composite box, not the union of the strokes, sets the framing. This way the
	// strokes sit where they lie inside that box, and rec is the box's own image on screen.
	final Transform transform = new Transform(composite, size_box);

	final int lx = transform.transX(composite.getLx()),
	    ly = transform.transY(composite.getLy()),
	    ux = transform.transX(composite.getUx()),
	    uy = transform.transY(composite.getUy());
	rec = new Rectangle(lx, ly, ux - lx, uy - ly);
	this.drawBase = drawBase;
	// The baseline is the screen row where world y = 0 lands.
	baseline = transform.transY(0);
	
	finish(d, transform);
    }
    
    public SymbolCanvas(float data[][][], Dimension size, Box composite, boolean drawBase) {
	this.size = size;
	final Box size_box = new Box(BORDER, BORDER, size.width - BORDER, size.height - BORDER);
	final Transform transform = new Transform(composite, size_box);

	final int lx = transform.transX(composite.getLx()),
	    ly = transform.transY(composite.getLy()),
	    ux = transform.transX(composite.getUx()),
	    uy = transform.transY(composite.getUy());
	rec = new Rectangle(lx, ly, ux - lx, uy - ly);
	this.drawBase = drawBase;
	baseline = transform.transY(0);
	
	finish(data, transform);
    }
}
