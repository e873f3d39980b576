/*
 * A small debug window with five buttons that print the engine's current symbols or expressions to
 * standard output, or flip the static DEBUG flag. The constructor adds the window as an engine
 * listener and shows it at once. Its event methods do nothing, so the output is read from the
 * engine only when a button is clicked.
 */
package mit.ai.nl.graphics;

import java.util.Iterator;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mit.ai.nl.core.Engine;
import mit.ai.nl.core.EngineListener;
import mit.ai.nl.core.Expression;
import mit.ai.nl.core.Symbol;

public final class Test extends CFrame
    implements ActionListener, EngineListener
{
    /**
     * Static and public, so every Test window toggles the same flag.
     */
    public static boolean DEBUG = false;
    Button probs = new Button("Probabilities");
    Button asp = new Button("Aspect Ratios");
    Button math = new Button("Mathematica");
    Button debug = new Button("Debug");
    Button tex = new Button("TeX");
    
    Engine eng;

    public final void actionPerformed(ActionEvent ae) {
	Symbol symb;
	// An iterator over the symbols is made on each click, but only the Probabilities and Aspect
	// Ratios branches use it.
	Iterator it = eng.getSymbols().iterator();
	if(ae.getSource() == probs) {
	    System.out.println("------------------- Probabilities ---------------");
	    while(it.hasNext()) {
		symb = (Symbol)it.next();
		System.out.println("-------------");
		System.out.println("Cost:" + symb.cost);
		// Prints exactly four candidates per symbol, pairing characters[i] with probabilities[i]
		// by index.
		for(int i = 0; i < 4; i++) {
		    System.out.print(symb.characters[i].description + ":\t");
		    System.out.println(symb.probabilities[i]);
		}
	    }
	} else if(ae.getSource() == asp) {
	    System.out.println("------------------- Aspect Ratios ---------------");
	    while(it.hasNext()) {
		symb = (Symbol)it.next();
		System.out.println("Value:" + symb.characters[0] +
				   "\t\tAspect Ratio:" + symb.getAspectRatio());
	    }
	}
	// This starts a second if chain, but each event has one source button, so at most one branch
	// of the two chains runs.
	if(ae.getSource() == math) {
	    Expression e;
	    Iterator eit = eng.getExpressions().iterator();
	    while(eit.hasNext()) {
		e = (Expression)eit.next();
		System.out.println(e.getMathematica());
	    }
	} else if(ae.getSource() == debug) {
	    DEBUG = !DEBUG;
	} else if(ae.getSource() == tex) {
	    Expression e;
	    Iterator eit = eng.getExpressions().iterator();
	    // Only the first expression returned by the iterator is printed; the Mathematica branch
	    // prints them all.
	    if(eit.hasNext()) {
		e = (Expression)eit.next();
		System.out.println(e.getTeX());
	    }
	}
    }

    public final void onInterpret(Engine engine) {}
    public final void onClear(Engine engine) {}

    public Test(Engine eng) {
	super("Test");
	this.eng = eng;
	eng.addEngineListener(this);
	// A five-row, one-column grid gives each button its own row in the order they are added below.
	setLayout(new GridLayout(5, 1));
	setSize(200, 200);

	probs.addActionListener(this);
	asp.addActionListener(this);
	math.addActionListener(this);
	debug.addActionListener(this);
	tex.addActionListener(this);

	add(probs);
	add(asp);
	add(math);
	add(debug);
	add(tex);

	show();
    }
}
