package mit.ai.nl.graphics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

import mit.ai.nl.core.Engine;
import mit.ai.nl.core.EngineListener;

/**
 * A handy class for quickly displaying conversion results to a text
 * area.
 *
 * <p>Listens for the finished signal from the expression canvas and
 * displays the results.</p>
 */
public final class OutputPanel extends Panel
    implements EngineListener, ExpressionListener
{
    private final boolean showoutput;
    private final ExpressionCanvas expression;
    
    /**
     * The LaTeX area is always updated. The MathML area and the typeset canvas are updated only
     * when showoutput is true.
     */
    private final TextArea LaTeXArea = new TextArea("", 10, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
    private final TextArea mathMLArea = new TextArea("", 10, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
    private final TextField statusfield = new TextField();

    // labels the results
    static final Panel labelPanel(Label label, Component compo)
    {
	 // Puts the label at the top left, with the component filling the space below it.
	 final Container lpanel = new Panel(new FlowLayout(FlowLayout.LEFT));
	 lpanel.add(label);

	 Panel panel = new Panel(new BorderLayout());
	 panel.add("North", lpanel);
	 panel.add("Center", compo);
	 return panel;
    }

    /**
     * onInterpret() is implemented such that it displays the engine's
     * TeX output, or "None" if there is none.
     *
     * @param engine A handle to the engine.
     */
    public final void onInterpret(Engine engine)
    {
	final String latex = engine.getTeX();
	// An empty TeX string is shown as "None".
	setExpression(latex.equals("") ? "None" : latex);
	statusfield.setText("Done.");
    }

    /**
     * onClear() is implemented such that it resets the displayed
     * expression to "None".
     *
     * @param engine A handle to the engine.  Not used by this method.
     */
    public final void onClear(Engine engine)
    {
	setExpression("None");
	statusfield.setText("Cleared");
    }

    /**
     * Sets the text displayed by the LaTeX text area and the
     * expression canvas.
     *
     * @param expr The expression to display.
     */
    public final void setExpression(String expr)
    {
	LaTeXArea.setText(expr);
	if(showoutput) {
            // The canvas receives the text wrapped in \displaystyle{...}, while the LaTeX area
            // shows it unwrapped.
            expression.setExpression("\\displaystyle{" + expr + "}");
            String mml = expression.getMathML();
            // When no MathML is returned, the MathML area keeps its previous text.
            if (mml != null) {
                mathMLArea.setText(mml);
            }
        }
    }

    /**
     * This method prints mathML to the appropriate output component.
     *
     * @see mit.ai.nl.graphics.ExpressionListener#finished
     **/
    public final void finished() {
        // Called by the expression canvas when it was built with this panel as its listener
        // (listen true).
        if (showoutput) mathMLArea.setText(expression.getMathML());
    }

    /** Creates an instance of OutputPanel. The LaTeX text is always
     * displayed; if showoutput is true, the typeset expression and
     * MathML are updated as well. If listen is true, the expression
     * canvas reports back to this panel when it has finished.
     **/
    public OutputPanel(Engine engine, boolean showoutput, boolean listen)
    {
	super();
        this.showoutput = showoutput;

	setLayout(new BorderLayout());
	setBackground(Color.lightGray);

	// Three columns: typeset expression, LaTeX, MathML.
	final Container upper = new Panel(new GridLayout(1, 3));
	final Container lower = new Panel(new GridLayout(1, 1));
	
	final Font font = new Font("Monospaced", Font.PLAIN, 12);

	LaTeXArea.setFont(font);
	LaTeXArea.setEditable(false);
	LaTeXArea.setBackground(Color.lightGray);

	mathMLArea.setFont(font);
	mathMLArea.setEditable(false);
	mathMLArea.setBackground(Color.lightGray);

	// Create the expression canvas, registering this panel as its
	// listener if requested.
	expression = listen ? new ExpressionCanvas(this) : new ExpressionCanvas(false);
	final Container exprholder = new Panel(new GridBagLayout());
	exprholder.add(expression);

	upper.add(labelPanel(new Label("Typeset Expression:"), exprholder));
	upper.add(labelPanel(new Label("LaTeX Expression:"), LaTeXArea));
        upper.add(labelPanel(new Label("MathML Expression:"), mathMLArea));

	statusfield.setEditable(false);
	statusfield.setBackground(Color.lightGray);

	lower.add(statusfield);

	add("Center", upper);
	add("South", lower);

	// Registration comes after every component is built, so engine events always find the panel
	// complete.
	engine.addEngineListener(this);
    }
}
