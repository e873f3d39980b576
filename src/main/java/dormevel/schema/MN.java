/*
 * MN measures and draws a run of characters as a token box. size chooses the font and measures
 * each ExtendedChar, keeping the tallest ascent and descent and the summed width. paint draws the
 * characters left to right on a shared baseline. printSelected writes the tag with adata or
 * delegates to a peer.
 */
package dormevel.schema;

import java.awt.Graphics;

import dormevel.fonts.CharRender;
import dormevel.fonts.ExtendedChar;
import dormevel.util.OutputHandler;

public class MN extends Box {

  public MN(Box parent)
  {
    super(parent);
    type = TYPE_TOKEN;
  }

  public MN() { }

  public void size()
  {
    width = 0;
    ascent = 0;
    descent = 0;

    setData();
    setfont(depth);
    // Attribute 0, whether the box's own or an inherited value other than "X", overrides the font.
    // A non-numeric code is ignored.
    if ( (attributes[0] != null) ||
         (!attribute_stack[0].peek().toString().equals("X")) ) {
      String fontval = getAttribute(0);
      try {
        setrawfont(Integer.parseInt(fontval));
      }
      catch (NumberFormatException e) { }
    }
    fgcolor = resolveColor(4);
    bgcolor = resolveColor(17);
    for (int i=0; i<data.length; i++) {
      ExtendedChar c = data[i];
      // fn is used for system characters and sfn for the rest.
      if (c.is_system) {
        c.setFont(fn, my_view.getHandler().getComponent());
      }
      else {
        c.setFont(sfn, my_view.getHandler().getComponent());
      }
      int asc = c.getAscent();
      int desc = c.getDescent();

      if (asc > ascent) ascent = asc;
      if (desc > descent) descent = desc;
      width += c.getWidth();
    }
    height = ascent+descent;
  }

  public void paint(Graphics g, int xpos, int ypos)
  {
    paintBackground(g, xpos, ypos);
    int xcoord = xpos+left+my_view.root.offsetx;
    for (int i=0; i<data.length; i++) {
      ExtendedChar c = data[i];
      // In reverse video the foreground and background colours trade places.
      if (reverse_video) {
        CharRender.paint(g, c, xcoord, ypos+top+my_view.root.offsety+ascent,
                         bgcolor, fgcolor, my_view.getHandler().getComponent());
      }
      else {
        CharRender.paint(g, c, xcoord, ypos+top+my_view.root.offsety+ascent,
                         fgcolor, bgcolor, my_view.getHandler().getComponent());
      }
      // Each character advances the pen by its own width, matching the widths summed in size.
      xcoord += c.getWidth();
    }
    absleft = xpos+left+my_view.root.offsetx;
    abstop = ypos+top+my_view.root.offsety;
  }

  public void printSelected(String indent, OutputHandler out, boolean selected)
  {
    // When selected is true and the box is not in reverse video, the output is empty.
    if (!selected || reverse_video ) {
      if (my_peer != null) {
        my_peer.printSelected(indent, out, selected);
      }
      else {
        out.println(indent+make_head()+adata+"</"+make_tag()+">");
      }
    }
  }
}
