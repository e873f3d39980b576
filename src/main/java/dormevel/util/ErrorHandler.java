package dormevel.util;

import java.awt.Frame;
import java.awt.TextArea;

/**
 * ErrorHandler is a specialized form of OutputHandler that
 * overrides various methods in order to track over errors having
 * occured.
 *
 */
public class ErrorHandler extends OutputHandler
{

  /**
   * errorOccurred is the public boolean flag that is set the
   * first time the print() method is called.  It keeps track of
   * whether an error has occurred since the last reset().  It has no
   * initializer, which would run after the super constructor and clear
   * the flag set by its notice of a file that could not be opened.
   *
   */
  public boolean errorOccurred;

  /**
   * Constructor that takes an {@link StringBuffer} as input.
   *
   * @param input StringBuffer that the printed output goes to.
   */
  public ErrorHandler(StringBuffer input)
  {
    super(input);
  }

  /**
   * Constructor that takes an filename, a Parent frame, and the
   * rows and columns of the text display.
   *
   * @param filename File to write to.  If null or if file open failed,
   *        use a TextArea instead.
   * @param parent    Parent Frame for the TextArea display.
   * @param rows      Rows to display.
   * @param cols      Columns to display.
   */
  public ErrorHandler(String filename, Frame parent, int rows, int cols)
  {
    super(filename, parent);
    setTitle("Error");
    if (!fileout && !comline)
    {
      remove(outtext);
      outtext = new TextArea(outtext.getText(), rows, cols);
      outtext.setEditable(false);
      add("Center", outtext);
      pack();
    }
  }

  /**
   * Constructor that takes an filename, a Parent frame, and the
   * rows and columns of the text display.  Uses a null filename
   * so it will use a TextArea.
   *
   * @param parent    Parent Frame for the TextArea display.
   * @param rows      Rows to display.
   * @param cols      Columns to display.
   */
  public ErrorHandler(Frame parent, int rows, int cols)
  {
    this(null, parent, rows, cols);
  }

  /**
   * Constructor that takes an filename and a Parent frame.
   * The rows and columns of the text display defaults to 10 and
   * 45 respectively.
   *
   * @param filename File to write to.  If null or if file open failed,
   *        use a TextArea instead.
   * @param parent    Parent Frame for the TextArea display.
   */
  public ErrorHandler(String filename, Frame parent)
  {
    this(filename, parent, 10, 45);
  }

  /**
   * Constructor that takes a Parent frame.  The rows and columns of
   * the text display defaults to 10 and  45 respectively.
   * Uses a null filename so it will use a TextArea.
   *
   * @param parent    Parent Frame for the TextArea display.
   */
  public ErrorHandler(Frame parent)
  {
    this(null, parent, 10, 45);
  }

  /**
   * Constructor that takes an filename.  Rows and columns
   * default to 10 and 45 respectively.
   *
   * @param filename File to write to.  If null or if file open failed,
   *        use a TextArea instead.
   */
  public ErrorHandler(String filename)
  {
    this(filename, null);
  }

  /**
   * Default constructor.  With a null filename and a null parent,
   * output goes to System.out.
   *
   */
  public ErrorHandler()
  {
    this(null, null);
  }


  /**
   * Print the String passed in past calls to reset() and set errorOccurred
   * to true.
   *
   * @param s The String to print out.
   */
  public void print(String s)
  {
    if (fileout || comline)
      outstrm.print(s);
    else
    {
      sb.append(s);
      if (!stringout)
      {
        outtext.appendText(s);
        if (!isShowing()) show();
      }
    }
    errorOccurred = true;
  }

  /**
   * Resets the ErrorHandler.  This involves creating a new StringBuffer
   * and clearing the TextArea and sets errorOccurred to false.
   */
  public void reset()
  {
    // a new StringBuffer pointer will free up the old buffer's memory.
    errorOccurred = false;
    sb = new StringBuffer();
    if (!stringout && !fileout && !comline)
      outtext.setText("");
  }

}
