/*
 * MError is a container that prints its children wrapped in merror markup. When built with a
 * parent, it defaults attribute 4 to red; other boxes resolve that attribute into fgcolor. If
 * selected is true and the box is not in reverse video, only the children are printed, without the
 * tag.
 */
package dormevel.schema;

import dormevel.util.OutputHandler;

public class MError extends MStyle  {

  public MError() {
    type = TYPE_CONTAINER | TYPE_LAYOUT;
  }

  public MError(Box parent) {
    super(parent);
    // Only this constructor sets the red default. The no-argument constructor leaves attribute 4
    // unset.
    setAttribute(4, "#FF0000");
    type = TYPE_CONTAINER | TYPE_LAYOUT;
  }

  public void printSelected(String indent, OutputHandler out, boolean selected) {
    if (!selected || reverse_video) {
      if (my_peer != null) {
        my_peer.printSelected(indent, out, selected);
      }
      else {
        // With no children, the open and close tags go on one line. Otherwise the children are
        // printed one level deeper, inside the tags.
        if (children.size() == 0) {
          out.println(indent+"<merror></merror>");
        }
        else {
          out.println(indent+"<merror>");
          String nestedIndent = indent + "  ";
          for (int i=0; i<children.size(); i++) {
            getChild(i).printSelected(nestedIndent, out, selected);
          }
          out.println(indent+"</merror>");
        }
      }
    }
    else {
      // the children contain selected items and the merror tag
      // should not be shown.
      for (int i=0; i<children.size(); i++) {
        getChild(i).printSelected(indent, out, selected);
      }
    }
  }

}
