/*
 * MAction shows one of its children at a time, the one indexed by active_toggle, and sizes,
 * positions and paints itself around that child. The exception is while the wizard runs for a
 * toggle action: size then takes the largest ascent, descent and width of children 0 and 1. init
 * turns the string in attribute 46 into the numeric type. pushAttribute and popAttribute save and
 * restore one attribute value through local_attributes and redraw the view after each change.
 * toggle flips active_toggle between 0 and 1 and switches active_text to match.
 */
package dormevel.schema;

import java.awt.Color;
import java.awt.Graphics;
import java.io.PrintStream;
import java.util.Hashtable;

import dormevel.app.PEquation;
import dormevel.constants.ActionConstants;
import dormevel.constants.AttributeConstants;

public class MAction extends MRow
    implements ActionConstants, AttributeConstants
{
  public MAction(Box parent)
  {
    super(parent);
  }

  public MAction() { }

  public void init()
  {
    // An unmatched string leaves type at its current value, which is 0, the same as "href", unless
    // it was set elsewhere.
    String a = getAttribute(46);
    if (a.equals("href")) {
      type = 0;
    }
    else if (a.equals("statusline")) {
      type = 1;
    }
    else if (a.equals("fghilight")) {
      type = 4;
    }
    else if (a.equals("bghilight")) {
      type = 5;
    }
    else if (a.equals("toggle")) {
      type = 2;
    }
    // active_text was set from text1 when text1 was still "", so a text1 assigned later only
    // reaches active_text here.
    if (active_text.equals("")) {
      active_text = text1;
    }
  }

  public void pushAttribute(int which, String value)
  {
    // There is one save slot per attribute index. A second push on the same index before a pop
    // overwrites the saved value with the value pushed first.
    local_attributes[which] = attributes[which];
    setAttribute(which, value);
    ((PEquation) (my_view)).redraw();
    my_view.getHandler().getComponent().repaint();
  }

  public void popAttribute(int which)
  {
    // The slot is cleared to null after the restore.
    attributes[which] = local_attributes[which];
    local_attributes[which] = null;
    ((PEquation) (my_view)).redraw();
    my_view.getHandler().getComponent().repaint();
  }

  public void toggle()
  {
    // The toggle alternates 0 → 1 → 0, which also selects the child that size, position and paint
    // use.
    active_toggle = (active_toggle + 1)%2;
    if (active_text.equals("")) {
      active_text = text1;
    }
    if (active_toggle == 0) {
      active_text = text1;
    }
    else {
      active_text = text2;
    }
  }

  public void size()
  {
    fgcolor = resolveColor(4);
    bgcolor = resolveColor(17);
    // while the wizard runs, a toggle is sized to fit both alternatives
    if (my_view.WizardIsRunning && type == 2) {
      // This path needs both child 0 and child 1 to exist.
      Box child0 = getChild(0);
      child0.depth = depth;
      child0.layout();
      int a0 = child0.getAscent();
      int d0 = child0.getDescent();
      int w0 = child0.getWidth();

      Box child1 = getChild(1);
      child1.depth = depth;
      child1.layout();
      int a1 = child1.getAscent();
      int d1 = child1.getDescent();
      int w1 = child1.getWidth();

      ascent = Math.max(a0, a1);
      descent = Math.max(d0, d1);
      width = Math.max(w0, w1);
      height = ascent + descent;
      return;
    }
    // Outside the wizard, only the active child is laid out, and its extents become this box's
    // extents.
    Box active = getChild(active_toggle);
    active.depth = depth;
    active.layout();
    ascent = active.getAscent();
    descent = active.getDescent();
    width = active.getWidth();
    height = ascent + descent;
  }

  public void position()
  {
    Box active = getChild(active_toggle);
    active.setLeft(0);
    // Baselines are aligned by offsetting the child by the box ascent minus its own ascent. In
    // wizard sizing, the child with the smaller ascent ends up lower.
    active.setTop(ascent - active.getAscent());
  }

  public void paint(Graphics g, int xpos, int ypos)
  {
    if (bgcolor != null) {
      g.setColor(bgcolor);
      // The background fill uses absolute coordinates, which include the root offsets. The child
      // paint call receives relative ones.
      g.fillRect(xpos+left+my_view.root.offsetx, ypos+top+my_view.root.offsety, width, height);
      g.setColor(Color.black);
    }
    getChild(active_toggle).paint(g, xpos+left, ypos+top);
    absleft = xpos+left+my_view.root.offsetx;
    abstop = ypos+top+my_view.root.offsety;
  }

  public int type;     // type of action

  public String text1 = "";
  public String text2 = "";

  public String active_text = text1;

  public int active_toggle;

  /**
   * One slot per attribute index, indexed the same way as attributes.
   */
  String local_attributes[] = new String[67];
  Box current;
  int nesting_depth;


  static Hashtable actions = new Hashtable();

  PrintStream out = System.out;
  boolean debug = true;
}
