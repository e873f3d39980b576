/*
 * MMultiscripts lays out a base (child 0) with script pairs. Each odd index is a subscript and the
 * even index after it is its superscript. Pairs below num_postscripts go after the base and the
 * rest go before it. postscripts_done fixes that boundary and must be called before the prescripts
 * are added. size fills col_widths and the shared subscript and superscript offsets, which
 * position and position_scripts then read. printSelected writes mprescripts at the boundary and
 * none for plain Box placeholders.
 */
package dormevel.schema;

import dormevel.util.OutputHandler;

public class MMultiscripts extends Box {

  public MMultiscripts(Box parent)
  {
    super(parent);
    type = TYPE_SCRIPT;
  }

  public MMultiscripts()
  {
    type = TYPE_SCRIPT;
  }

  public void postscripts_done()
  {
    // The children count at this call marks where the prescripts begin.
    num_postscripts = children.size();
  }

  public void size()
  {
    // Initialize variables
    sub_asc = 0;
    sub_desc = 0;
    sup_asc = 0;
    sup_desc = 0;
    sub_height = 0;
    sup_height = 0;
    sub_bottom = 0;
    sup_top = 0;
    pre_width = 0;
    post_width = 0;
    my_view.standardPointsize(depth);


    // First we compute the size of scripts
    col_widths = new int[ ((children.size()-1)/2) + 1];

    // set the point where the subscript and superscript
    // scripts change over
    if (num_postscripts == 0)
      num_postscripts = children.size();

    setfont(depth);
    base = getChild(0);
    base.depth = depth;
    base.layout();
    truebasewidth = base.getWidth();

    // base_check lets the search step through single-item wrappers and script or under/over boxes
    // by their child 0. Italic correction is then taken from the innermost base.
    Box tmpbase = base;
    while (base_check(tmpbase)) {
      tmpbase = tmpbase.getChild(0);
    }


    if (tmpbase.isItalic()) {
      itc = 0.14;
    }
    else {
      itc = 0.0;
    }
    truebasewidth = base.getWidth();
    // A non-italic base gets 0.2 x-height of extra room before its postscripts.
    if (!base.isItalic()) {
      truebasewidth += (int) (xheight * 0.2);
    }

    // An MO base has its own lspace and rspace taken out of the base width and added back at the
    // sides. A stretchy operator enables stretchTo.
    if (base.getClass().getName().equals("dormevel.schema.MO")) {
      lspace = ((MO) base).op.lspace;
      rspace = ((MO) base).op.rspace;
      truebasewidth = truebasewidth - lspace - rspace;
      if (((MO) base).op.stretchy) {
        stretchy = true;
      }
    }


    for (int i=1; i<children.size(); i++) {
      script = getChild(i);
      script.depth = depth + 1;
      script.layout();

      // part1  the postscripts and part2 the prescripts
      if (i%2 != 0) {
        col_widths[(i-1)/2] = script.getWidth();

        // the vertical extent for the ith subscript
        if (sub_asc < script.getAscent()) {
          sub_asc = script.getAscent();
        }
        if (sub_desc < script.getDescent()) {
          sub_desc = script.getDescent();
        }
      }
      else {
        if (col_widths[(i-2)/2] < script.getWidth()) {
          col_widths[(i-2)/2] = script.getWidth();
        }
        // the vertical extent for the ith supscript
        if (sup_asc < script.getAscent()) {
          sup_asc = script.getAscent();
        }
        if (sup_desc < script.getDescent()) {
          sup_desc = script.getDescent();
        }
      }
    }
    sup_height = sup_asc + sup_desc;
    sub_height = sub_asc + sub_desc;


    // compute the total width of the whole thing
    // first compute the before and after widths
    for (int i=0; i<(num_postscripts-1)/2; i++) {
      post_width += col_widths[i];
    }
    for (int i=(num_postscripts-1)/2; i<(children.size()-1)/2; i++) {
      pre_width += col_widths[i];
    }
    // The italic slant adds itc times the base height.
    width = pre_width + post_width + (int) (itc *
        base.getHeight());
    width += lspace + truebasewidth + rspace;

    // now setup subscript positioning
    if (sub_height != 0) {
      // sub_bottom is how far the subscripts reach below the baseline. It grows when the base
      // descends further.
      sub_bottom = (int) (0.3 * xheight) + sub_desc;
      if (sub_bottom < (base.getDescent() - (int) (0.2 * xheight))) {
        sub_bottom = base.getDescent() + (int) (0.1 * xheight);
      }

      if (sup_height != 0) {  // check for collisions
        // This caps how far subscripts rise above the baseline: 0.65 x-height when superscripts
        // are present, otherwise 0.8.
        if ((sub_height - sub_bottom) > (int) (0.65 * xheight)) {
          sub_bottom = sub_height - (int) (0.65 * xheight);
        }
      }
      else {
        if ((sub_height - sub_bottom) > (int) (0.8 * xheight)) {
          sub_bottom = sub_height - (int) (0.8 * xheight);
        }
      }
    }

    if (sup_height != 0) {
      // sup_top is how far the superscripts reach above the baseline. With xheight 10, sup_asc 8,
      // sup_desc 2 and depth 0, it starts at 16. Because subscripts are present, the bottom must
      // be at least 8 above the baseline, so 16-10=6 becomes 18.
      sup_top = (int) (((base.depth>=2)? 0.55: 0.80) * xheight) +sup_asc;
      if (sup_top < (base.getAscent() + sup_asc - (int) (0.80 * xheight))) {
        sup_top = base.getAscent() + sup_asc - (int) (0.80 * xheight);
      }

      if (sub_height != 0) { //  check for collisions
        if ((sup_top - sup_height) < (int) (0.8 * xheight)) {
          sup_top = sup_height + (int) (0.8 * xheight);
        }
      }
      else {
        if ((sup_top - sup_height) < (int) (0.25 * xheight)) {
          sup_top = sup_height + (int) (0.25 * xheight);
        }
      }
    }
    // The box encloses both the base and the script extents.
    ascent = (base.getAscent() < sup_top) ? sup_top : base.getAscent();
    descent = (base.getDescent() < sub_bottom) ? sub_bottom : base.getDescent();
    height = ascent+descent;

  }


  public void position()
  {
    base.setTop(ascent - base.getAscent());
    // The base sits after the prescripts and is shifted left by the slant at its descent.
    base.setLeft(pre_width-(int) (itc*base.getDescent()));
    position_scripts(num_postscripts, children.size(), lspace);
    position_scripts( 1, num_postscripts, pre_width + truebasewidth +
                      (int) (itc * base.getAscent()) );
  }

  void position_scripts(int i, int n, int sx)
  {
    for (int j=i; j<n; j++) {
      script = getChild(j);
      // mod(j, 2) index into the pair of arrays
      if (j%2 != 0) {
        // Subscripts hang from sub_bottom and shift left by the slant. Superscripts hang from
        // sup_top and shift right. Each script is centred in its column.
        script.setTop(ascent + sub_bottom - script.getHeight());
        script.setLeft(sx +
                       (col_widths[(j-1)/2] - script.getWidth())/2 -
                       (int) (itc * base.getDescent())
                      );
      }
      else {
        script.setTop(ascent - sup_top + sup_asc - script.getAscent());
        script.setLeft(sx +
                       (col_widths[(j-1)/2] - script.getWidth())/2 +
                       (int) (itc * base.getAscent())
                      );
        // The x position advances only after a superscript, so a subscript and its superscript
        // share one column.
        sx += col_widths[(j-2)/2];
      }
    }
  }

  public void stretchTo(int asc, int desc)
  {
    // Only a stretchy MO base stretches. The box is then sized and positioned again around it.
    if (!stretchy) {
      return;
    }
    getChild(0).stretchTo(asc, desc);
    size();
    position();
  }

  public void printSelected(String indent, OutputHandler out, boolean selected)
  {
    if (!selected || reverse_video) {
      if (my_peer != null) {
        my_peer.printSelected(indent, out, selected);
      }
      else {
        if (children.size() == 0) {
          out.println(indent+make_head()+"</"+make_tag()+">");
        }
        else {
          out.println(indent+make_head());
          for (int i=0; i<children.size(); i++) {
            Box b = getChild(i);
            // mprescripts is written just before the first prescript child.
            if (i == num_postscripts) {
              out.println(indent + "  " + "<mprescripts/>");
            }
            // A child of exact class Box is a placeholder and is written as none.
            if (!b.getClass().getName().equals("dormevel.schema.Box")) {
              b.printSelected(indent+"  ", out, selected);
            }
            else {
              out.println(indent + "  " + "<none/>");
            }
          }
          out.println(indent+"</"+make_tag()+">");
        }
      }
    }
    else {
      // For a selection without reverse video, the children are printed at the same indent and
      // without this tag.
      for (int i=0; i<children.size(); i++) {
        getChild(i).printSelected(indent, out, selected);
      }
    }
  }

  private boolean base_check(Box tmpbase)
  {
    boolean term = false;
    String base_switch = tmpbase.getClass().getName();

    // The base object may be any switch which expands to a single item.
    if ("dormevel.schema.MRow".equals(base_switch) &&
        tmpbase.getNumChildren() == 1) {
      term = true;
    }
    else if ("dormevel.schema.MUnder".equals(base_switch)
             | "dormevel.schema.MOver".equals(base_switch)
             | "dormevel.schema.MUnderover".equals(base_switch)
             | "dormevel.schema.MSubsup".equals(base_switch)
             | "dormevel.schema.MSub".equals(base_switch)
             | "dormevel.schema.MSup".equals(base_switch)) {
      term = true;
    }
    return term;
  }

  boolean stretchy = false;

  int sub_asc, sub_desc;
  int sup_asc, sup_desc;
  int sub_height, sup_height;
  int sub_bottom, sup_top;
  int pre_width, post_width;
  int lspace, rspace ;
  int col_widths[];
  double itc;
  Box base;
  Box script;
  int num_postscripts;
  int truebasewidth;

}
