package dormevel.schema;

import java.util.Vector;

import dormevel.util.OutputHandler;

/**
 * This class expands an mfenced element to an mrow. Its printSelected()
 * method must take care when the selected boolean is true, that no markup shown
 * by the mfenced element is printed.
 */
public class MFenced extends MRow
{
  // keep a copy of the original vector of children.
  // we need to reset it 'cause we're gonna monkey with it
  Vector children_orig;


  public MFenced(Box parent)
  {
    super(parent);
    type = TYPE_CONTAINER | TYPE_LAYOUT;
  }

  public MFenced() {
    type = TYPE_CONTAINER | TYPE_LAYOUT;
  }

  /**
   * The synthetic children are built once; later calls reuse them, so attribute changes after the
   * first sizing are not reflected.
   */
  public void size() {
    fgcolor = resolveColor(4);
    bgcolor = resolveColor(17);

    // first time through, set up the mrow for sizing
    if (children_orig == null) {
      // The original children are kept so printSelected can emit the source form rather than the
      // expanded operators.
      children_orig = children;
      children = new Vector();

      // make mo from open attribute, add to children
      MO open_fence = new MO(this);
      open_fence.addData(getAttribute(42));
      addChild(open_fence);

      // handle the separators
      String separators = getAttribute(52);
      int len = separators.length();
      MO mo_separator = null;
      Box child_box = null;
      // Separators: the i-th character goes between child i and i+1, and the last character
      // repeats once they run out; e.g. "," with four children gives three commas. An empty string
      // inserts none.
      for (int i=0; i<children_orig.size()-1; i++) {
        child_box = (Box)(children_orig.elementAt(i));
        child_box.setParent(this);
        addChild(child_box);
        if (len > 0) {
          mo_separator = new MO(this);
          if (i < len) {
            mo_separator.addData(separators.substring(i, i+1));
          }
          else {
            mo_separator.addData(separators.substring(len-1));
          }
          addChild(mo_separator);
        }
      }

      // get the last child and add it; an empty mfenced shows its fences alone
      if (children_orig.size() > 0) {
        child_box = (Box)(children_orig.elementAt(children_orig.size()-1));
        child_box.setParent(this);
        addChild(child_box);
      }

      // get the closing delimiter
      MO close_fence = new MO(this);
      close_fence.addData(getAttribute(43));
      addChild(close_fence);
    }

    super.size();
  }

  public void printSelected(String indent, OutputHandler out, boolean selected) {
    if (!selected || reverse_video) {
      if (my_peer != null) {
        my_peer.printSelected(indent, out, selected);
      }
      else {
        // Swaps in the original children so the inherited printer emits the mfenced's own content,
        // then restores the expanded list.
        Vector old_children = this.children;
        this.children = children_orig;
        super.printSelected(indent, out, selected);
        this.children = old_children;
      }
    }
    else {
      // the children contain selected items and the mfenced tag
      // should not be shown.
      for (int i=0; i<children_orig.size(); i++) {
        ((Box)children_orig.elementAt(i)).printSelected(indent, out, selected);
      }
    }
  }

}
