/*
 * Lays out an over-script by padding the child list to the three slots MUnderover sizes, and
 * prints back only the real base and script.
 */
package dormevel.schema;

import dormevel.util.OutputHandler;

public class MOver extends MUnderover {

    double itc;

    public MOver(Box parent) {
        super(parent);
        type = TYPE_SCRIPT;
    }

    public MOver() {
        super();
        type = TYPE_SCRIPT;
    }

    public void size() {
        Box over;
        // With fewer than three children, an empty Box is added before the child returned by
        // removeChild, which is then appended again.
        if (children.size() < 3) {
            over = removeChild();
            addChild(new Box(this));
            addChild(over);
        }
        super.size();
    }

    public void printSelected(String ws, OutputHandler out, boolean selected) {
        if (!selected || reverse_video) {
            if (my_peer != null) my_peer.printSelected(ws, out, selected);
            else {
                out.println(ws + make_head());
                getChild(0).printSelected(ws + "  ", out, selected);
                // The last child is printed rather than the second, which skips the inserted empty
                // Box.
                getChild(children.size() - 1).printSelected(ws + "  ", out, selected);
                out.println(ws + "</" + make_tag() + ">");
            }
            return;
        }
        for (int i = 0; i < children.size(); i++) getChild(i).printSelected(ws, out, selected);
    }

}
