/*
 * MFrac lays out a fraction: child 0 is the numerator, child 1 is the denominator, and a
 * horizontal rule sits between them. size works out the rule thickness, child depths, padded width
 * and vertical extents from the x-heights of both levels. position centres the children using
 * those values, and paint draws both children and then the rule at offset mid. stretchTo does
 * nothing.
 */
package dormevel.schema;

import java.awt.Color;
import java.awt.Graphics;

public class MFrac extends Box {

  public MFrac()
  {
    type = TYPE_LAYOUT;
  }

  public MFrac(Box parent)
  {
    super(parent);
    type = TYPE_LAYOUT;
  }

  public void size()
  {
    Box num = getChild(0);
    Box denom = getChild(1);

    linethickness = 1;
    try {
      // If attribute 24 is not numeric, the thickness stays 1.
      linethickness = Integer.parseInt(getAttribute(24));
    }
    catch (NumberFormatException e) { }
    // Above 18 points the thickness grows by one, but a thickness of 0 stays 0, so no rule is
    // drawn.
    linethickness = (my_view.standardPointsize(depth) > 18 && linethickness != 0)
      ? linethickness+1 : linethickness;
    fgcolor = resolveColor(4);
    bgcolor = resolveColor(17);
    // Children stay at this depth only for a top-level fraction whose attribute 21 is "true". In
    // every other case they go one level deeper.
    int flag = ( (depth == 0) &&
      ("true".equals(getAttribute(21))) ) ? 0 : 1;
    // "false" is pushed for the children's layout, so nested fractions do not see "true". It must
    // be popped afterwards to restore the stack for the siblings.
    attribute_stack[21].push("false");
    num.depth = depth+flag;
    denom.depth = depth+flag;
    num.layout();
    denom.layout();
    attribute_stack[21].pop();
    int w1 = num.getWidth();
    int w2 = denom.getWidth();
    width = (w1 > w2) ? w1 : w2;
    // The rule overhang is kept between 2 and 10 pixels. Widths 50→60, 100→110 (capped) and 5→7
    // (raised).
    int frac_length = (int) (width * 1.2);
    if ((frac_length - width) > 10) {
      frac_length = width + 10;
    }
    if ((frac_length - width) < 2) {
      frac_length = width + 2;
    }
    // The side margin is 8% of the point size, truncated. At 12 points it is 0, at 20 points it is
    // 1.
    spacing = (int) (0.08 * (my_view.standardPointsize(depth) ));
    width = frac_length + (2 * spacing);

    // Setting the denominator's font captures its x-height in dxheight. setfont(depth) then
    // restores xheight for this level.
    setfont(denom.depth);
    dxheight = xheight;
    setfont(depth);
    ascent = num.getAscent() +
      (int) ((0.6 * xheight) + (0.35 * dxheight) + (linethickness/2));
    // Ascent is raised when the gap under the rule is smaller than the numerator's descent plus 2.
    if ((0.35 * dxheight) - (linethickness/2) < (num.getDescent() + 2)) {
      ascent += (int) ((num.getDescent() - (0.35 * dxheight))
        + (linethickness/2) + 2);

    }
    descent = denom.getDescent() +
              (int) ((1.8 *dxheight) - (0.6 * xheight));
    // Descent is widened so that the whole denominator fits below the part of the box above the
    // baseline.
    if (denom.getHeight() > descent + (int) ((0.6 * xheight)
                         - (0.25 * dxheight) - (linethickness/2))) {
      descent = denom.getHeight() - (int) ((0.6 * xheight)
                 - (0.25 * dxheight) - (linethickness/2));
    }
    height = ascent + descent;
    // mid is the rule's top offset from the box top, which paint uses.
    mid = ascent - (int) ((0.6 * xheight) + (linethickness/2));
  }

  public void position()
  {
    Box num = getChild(0);
    Box denom = getChild(1);
    num.setLeft((width - num.getWidth())/2);
    denom.setLeft((width - denom.getWidth())/2);
    num.setTop(0);
    denom.setTop(height - denom.getHeight());
  }

  public void stretchTo(int asc, int desc) {

  }

  public void paint(Graphics g, int xpos, int ypos)
  {
    paintBackground(g, xpos, ypos);
    getChild(0).paint(g, xpos+left, ypos+top);
    getChild(1).paint(g, xpos+left, ypos+top);
    if (reverse_video) {
      g.setColor(bgcolor);
    }
    else {
      g.setColor(fgcolor);
    }
    // The rule is inset by spacing on each side.
    g.fillRect(xpos+left+my_view.root.offsetx+spacing, ypos+top+my_view.root.offsety+mid,
               width-(2*spacing), linethickness);
    g.setColor(Color.black);
    my_view.root.absleft = xpos+left+my_view.root.offsetx;
    my_view.root.abstop = ypos+top+my_view.root.offsety;
    absleft = xpos+left+my_view.root.offsetx;
    abstop = ypos+top+my_view.root.offsety;
  }

  int linethickness = 1;
  int mid, spacing, dxheight;

}
