package dormevel.util;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * OutputHandler is a class for determining how to handle general output.
 * It permits redirection of output to a Frame, a File, or a StringBuffer.
 * An identical interface is used to handle output in all three cases.
 * <p>
 * OutputHandler implements this interaction with a minimal Frame
 * with a close button, a text display, and a facility
 * to close the Frame.
 *
 */

public class OutputHandler extends Frame
{
  /**
   * TextArea to write the text to.
   */
  TextArea outtext;

  /**
   * Panel onto which is a Close button to close down the frame.
   */
  Panel p;

  /**
   * Close button.
   */
  Button b;
  Button c;

  /**
   * OutputStream of either System.out or a FileOutputStream.
   */
  PrintStream outstrm;

  /**
   * fileout is a boolean that is true if the stream opened
   * successfully.  False otherwise.
   */
  public boolean fileout;
  public boolean comline;

  /**
   * StringBuffer to write to.
   */
  boolean stringout = false;
  StringBuffer sb = new StringBuffer();

  /**
   * Newline character used when writing to a file.
   */
  final String newline = System.getProperty("line.separator");

  /**
   * Constructor that opens an output method depending on the
   * arguments.  If the filename is non-null and it can
   * be opened, it creates a PrintStream to that filename.
   * Otherwise if the Frame is non-null, it creates a TextArea
   * of 20 rows by 80 columns to put up the output.
   * If both the filename and the Frame are null, it writes
   * to screen with System.out.
   * <p>
   * A default font is set in these cases of "Courier" 12 point.
   *
   * @param filename The file to write to.  If null, uses a Frame and
   *                 TextArea instead.
   * @param parent The Frame with which this object belongs to.
   *               If null, writes to screen with System.out.
   *
   */
  public OutputHandler(String filename, Frame parent)
  {
    fileout = (filename != null);
    comline = (parent == null);
    if (fileout)
    {
      try
      {
        outstrm = new PrintStream(new FileOutputStream(filename));
      } catch(IOException e)
      {
        fileout = false;
      }
    }
    // the check needs to be re-performed.
    if (!fileout)
    {
      if (comline)
        outstrm = System.out;
      else
      {
        setResizable(true);
        pack();

        // set the default font.
        setFont(new Font("Courier", Font.PLAIN, 12));

        // set up text box
        outtext = new TextArea(20, 80);
        outtext.setEditable(false);

        // set up close button
        p = new Panel();
        b = new Button("Close");
        p.add(b);
        add("South", p);
        add("Center", outtext);
        pack();
      }
    }
    if (!fileout && filename != null)
    {
      println("Couldn't open file " + filename + " for output.");
      println("Using the screen instead.");
      println("");
    }
  }

  /**
   * Same as above but with no Parent frame.
   *
   * @param filename The file to write to.  If null, uses a Frame and
   *                 TextArea instead.
   *
   */
  public OutputHandler(String filename)
  {
    this(filename, null);
  }

  /**
   * Same as above but with a null filename.
   * This implies that it writes to the screen using a {@link Frame}.
   *
   * @param parent The Frame with which this object belongs to.
   *               If null, writes to screen with System.out.
   *
   */
  public OutputHandler(Frame parent)
  {
    this(null, parent);
  }

  /**
   * Same as above but with a null filename and Frame.
   * This implies that it writes to the screen with System.out.
   *
   */
  public OutputHandler()
  {
    this(null, null);
  }

  /**
   * Constructor that takes an {@link StringBuffer} as input.
   *
   * @param input StringBuffer that the printed output goes to.
   */
  public OutputHandler(StringBuffer input)
  {
    sb = input;
    stringout = true;
    fileout = false;
    comline = false;
  }

  /**
   * Returns the String stored in the internal StringBuffer.
   *
   * @return String to return.
   */
  public String getString()
  {
    return sb.toString();
  }

  /**
   * Resets the OutputHandler.  It creates a new StringBuffer and,
   * when a TextArea is in use, erases it.  If using
   * a StringBuffer, a new sb is created, and the old StringBuffer
   * is left to the garbage collector to retreive.  Make sure to
   * store a StringBuffer pointer of the current buffer if it is
   * needed.
   *
   */
  public void reset()
  {
    sb = new StringBuffer();
    if (!stringout && !fileout && !comline)
      outtext.setText("");
  }

  /**
   * Print the String passed in to the internal text area/file/StringBuffer.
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
      }
    }
  }

  /**
   * Convenience, equivalent to print("").
   */
  public void print()
  {
    print("");
  }

  /**
   * Asks object for toString() and
   * sends the result on to print(String).
   *
   * @param s Object to use toString() of.
   */
  public void print(Object s)
  {
    print(s.toString());
  }

  /**
   * Converts the char [] to a String and sends it to be printed.
   *
   * @param s char [] to print.
   */
  public void print(char [] s)
  {
    print(String.valueOf(s));
  }

  /**
   * Converts the char to a String and sends it to be printed.
   *
   * @param s char to print.
   */
  public void print(char s)
  {
    print(String.valueOf(s));
  }

  /**
   * Converts the int to a String and sends it to be printed.
   *
   * @param s int to print.
   */
  public void print(int s)
  {
    print(String.valueOf(s));
  }

  /**
   * Converts the long to a String and sends it to be printed.
   *
   * @param s long to print.
   */
  public void print(long s)
  {
    print(String.valueOf(s));
  }

  /**
   * Converts the float to a String and sends it to be printed.
   *
   * @param s float to print.
   */
  public void print(float s)
  {
    print(String.valueOf(s));
  }

  /**
   * Converts the double to a String and sends it to be printed.
   *
   * @param s double to print.
   */
  public void print(double s)
  {
    print(String.valueOf(s));
  }

  /**
   * Converts the boolean to a String and sends it to be printed.
   *
   * @param s boolean to print.
   */
  public void print(boolean s)
  {
    print(String.valueOf(s));
  }




  /**
   * Print the String passed in to active output with a newline following.
   *
   * @param s The String to print out.
   */
  public void println(String s)
  {
    if (fileout)
      print(s + newline);
    else
      print(s+"\n");
  }

  /**
   * Equivalent to println("").
   */
  public void println()
  {
    println("");
  }

  /**
   * Asks object for toString() and
   * sends the result on to println(String).
   *
   * @param s Object to use toString() of.
   */
  public void println(Object s)
  {
    println(s.toString());
  }

  /**
   * Converts the char [] to a String and sends it to be printed.
   *
   * @param s char [] to println.
   */
  public void println(char [] s)
  {
    println(String.valueOf(s));
  }

  /**
   * Converts the char to a String and sends it to be printed.
   *
   * @param s char to println.
   */
  public void println(char s)
  {
    println(String.valueOf(s));
  }

  /**
   * Converts the int to a String and sends it to be printed.
   *
   * @param s int to println.
   */
  public void println(int s)
  {
    println(String.valueOf(s));
  }

  /**
   * Converts the long to a String and sends it to be printed.
   *
   * @param s long to println.
   */
  public void println(long s)
  {
    println(String.valueOf(s));
  }

  /**
   * Converts the float to a String and sends it to be printed.
   *
   * @param s float to println.
   */
  public void println(float s)
  {
    println(String.valueOf(s));
  }

  /**
   * Converts the double to a String and sends it to be printed.
   *
   * @param s double to println.
   */
  public void println(double s)
  {
    println(String.valueOf(s));
  }

  /**
   * Converts the boolean to a String and sends it to be printed.
   *
   * @param s boolean to println.
   */
  public void println(boolean s)
  {
    println(String.valueOf(s));
  }


  /**
   * Disposes of this output handler.
   * Should be called before a handler is garbage collected.
   */
  public void close()
  {
    if (fileout)
      outstrm.close();
    else if (comline)
      outstrm.flush();
  }

  /**
   * Handles events, standard boiler-plate.  If the Close button is pushed,
   * it hides and disposes of the object to free up memory.
   *
   * @param evt The Event to handlle.
   */
  public boolean handleEvent(Event evt)
  {
    boolean didhandle = false;

    switch(evt.id)
    {
      case Event.WINDOW_DESTROY:
        hide();
        dispose();
        didhandle = true;
        break;
      case Event.ACTION_EVENT:
        if (evt.target == b)
        {
          hide();
          dispose();
          didhandle = true;
        }
        break;
    }
    return didhandle;
  }

  /**
   * Sets all colors to the given Color.
   *
   * @param c Color to use for setting all of the substructures' colors.
   */
  public void setColor(Color c)
  {
    // only the frame's text area has parts to colour
    if (stringout || fileout || comline)
      return;
    p.setBackground(c);
    b.setBackground(c);
    outtext.setBackground(c);
  }

}
