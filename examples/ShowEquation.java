// Example: the equation renderer used as a library by an application. The formula, given as
// WebTeX or as MathML (presentation or content), is parsed into a PEquation hosted by a Handler
// in application mode and drawn in a window whose events go to the equation: a meta-click (right
// click) opens the point-size Controls, clicks run actions such as \toggle and \statusline.
import java.awt.*;
import dormevel.app.Handler;
import dormevel.app.PEquation;
import dormevel.parser.Parser;
import dormevel.parser.mathml.mathml;
import dormevel.parser.webtex.webtex;
import dormevel.util.ErrorHandler;

@SuppressWarnings("deprecation")
public class ShowEquation extends Frame {
  /**
   * Paint and events go straight to the equation. The field is set in the constructor before
   * show(), so it is never null when the canvas first paints.
   */
  final Canvas canvas = new Canvas() {
    public void paint(Graphics g) { equation.paint(g); }
    public boolean handleEvent(Event e) { return equation.handleEvent(e); }
  };
  final PEquation equation;

  ShowEquation(String formula) {
    super("ShowEquation");
    Handler handler = new Handler();
    handler.setParameters(canvas, new String[0]);   // application mode: the canvas is the host
    equation = new PEquation(handler);
    canvas.setBackground(Color.white);
    equation.initBG();
    // After trimming, a leading '<' selects MathML and anything else is read as WebTeX. Leading
    // blanks therefore do not change the choice.
    Parser parser = formula.trim().startsWith("<") ? new mathml() : new webtex();
    parser.parse(formula, null, equation.root, new ErrorHandler());  // errors go to stdout
    equation.registerActions();
    equation.setPointSize(24);
    equation.registerControls();
    canvas.setSize(500, 160);
    add("Center", canvas);
    pack();
    show();
    equation.redraw();                                // needs the shown canvas
    canvas.repaint();
  }

  public boolean handleEvent(Event e) {
    // Closing the window ends the program. Every other event returns false and is left to default
    // handling.
    if (e.id == Event.WINDOW_DESTROY) System.exit(0);
    return false;
  }

  public static void main(String[] args) {
    // With no argument, the built-in formula exercises both \toggle and \statusline.
    new ShowEquation(args.length > 0 ? args[0]
        : "\\toggle{x^2+\\sqrt{y}}{\\frac{a}{b}}{a square}{a fraction} = \\statusline{the sum}{\\sum_{i=1}^n i}");
  }
}
