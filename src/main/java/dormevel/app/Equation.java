package dormevel.app;

import java.awt.Dimension;

import dormevel.schema.Box;

/** Equation is what the box tree sees of its view: the host handler, the root
 * box, and the point sizes the boxes take at each script depth.
  */
public abstract class Equation {

    /// host adapter (applet or application component)
    public Handler handler;

    /// root of the box tree
    public Box root;

    /// wrap rows wider than the drawing area (MRow.paint)
    public boolean linebreak = false;

    /// while true, toggles are sized to fit both alternatives
    public boolean WizardIsRunning = false;

    /// text point size at script depth 0, 1 and 2; pts[0] is the base size
    protected int pts[];

    /**
     * Sizes derive from 12 points until setPointSize is called again.
     */
    public Equation() {
        setPointSize(12);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Each script level is set smaller: 70% of the base, then 50%. Deeper levels keep the last size
     * and negative levels the base size.
     */
    public void setPointSize(int size) {
        // A new array is made on every call. For example, size 24 gives 24, 17 (16.8 rounded) and
        // 12.
        pts = new int[3];
        pts[0] = size;
        pts[1] = Math.round(0.7f * size);
        pts[2] = Math.round(0.5f * size);
    }

    /**
     * The depth is clamped to the table, so any depth of 2 or more gets pts[2].
     */
    public int standardPointsize(int depth) {
        if (depth < 0) return pts[0];
        if (depth >= pts.length) return pts[pts.length - 1];
        return pts[depth];
    }

    /// symbols are set at the text size of the same depth
    public int standardSymbolsize(int depth) {
        return standardPointsize(depth);
    }

    /// sizes for an explicit point size: out[0] text, out[1] symbols
    public void getPointsize(int size, int out[]) {
        // An explicit size is used unchanged for both text and symbols.
        out[0] = size;
        out[1] = size;
    }

    /// the drawing area of the host
    public Dimension size() {
        // handler must be set before this is called.
        return handler.size();
    }
}
