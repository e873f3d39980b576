package mit.ai.nl.graphics;

import java.awt.BorderLayout;
import java.util.Properties;

import mit.ai.nl.core.Engine;

/**
 * Starts the recognizer: one window with the ink canvas, its options
 * and the output panel.
 *
 * <p>Settings are Java system properties: <code>showsymbols</code> and
 * <code>showexpressions</code> (canvas options, off by default),
 * <code>showoutput</code> and <code>listen</code> (OutputPanel flags, on
 * by default) and <code>debug</code> (opens the Test frame).</p>
 */
public final class Main
{
    public static void main(String[] args)
    {
	final Properties p = System.getProperties();

	Engine engine = null;
	try {
	    engine = new Engine();
	} catch(Exception e) {
	    System.err.println(e.getMessage());
	    // Without an engine, the program ends with status 1 before any window opens.
	    System.exit(1);
	}

	// Any value other than exactly "false", including none, leaves these flags on.
	final boolean showoutput = !"false".equals(p.getProperty("showoutput"));
	final boolean listen = !"false".equals(p.getProperty("listen"));

	final CFrame frame = new CFrame("Handwritten Math Recognizer");
	final InkCanvas inkcanvas = new InkCanvas(engine);

	frame.setLayout(new BorderLayout());
	// The control is given every system property, not only the two options.
	frame.add("North", new InkCanvasControl(inkcanvas, p));
	frame.add("Center", inkcanvas);
	frame.add("South", new OutputPanel(engine, showoutput, listen));
	frame.setSize(900, 700);
	frame.show();

	// Only exactly "true" opens the Test frame, the opposite default from the flags above.
	if("true".equals(p.getProperty("debug")))
	    new Test(engine);
    }
}
