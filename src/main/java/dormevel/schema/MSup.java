package dormevel.schema;

import dormevel.util.OutputHandler;

/**
 * Children are base and superscript; an empty Box takes the subscript's place, so the
 * superscript is the last child before and after the first layout.
 */
public class MSup extends MSubsup {

    public MSup(Box parent) {
        super(parent);
        type = TYPE_SCRIPT;
    }

    public MSup() {
        super();
        type = TYPE_SCRIPT;
    }

    public void size() {
        // Inserted at 1, the subscript slot, so the superscript stays last.
        if (children.size() < 3) insertChildAt(new Box(this), 1);
        super.size();
    }

    public void printSelected(String ws, OutputHandler out, boolean selected) {
        if (!selected || reverse_video) {
            if (my_peer != null) my_peer.printSelected(ws, out, selected);
            else {
                out.println(ws + make_head());
                getChild(0).printSelected(ws + "  ", out, selected);
                // The superscript is the last child whether or not the empty box is in yet.
                getChild(children.size() - 1).printSelected(ws + "  ", out, selected);
                out.println(ws + "</" + make_tag() + ">");
            }
            return;
        }
        for (int i = 0; i < children.size(); i++) getChild(i).printSelected(ws, out, selected);
    }
}
