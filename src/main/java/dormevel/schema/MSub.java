/*
 * Subscript element held as an MSubsup whose superscript is an empty Box, added when it is sized
 * and left out when printed.
 */
package dormevel.schema;

import dormevel.util.OutputHandler;

/**
 * Children are base and subscript; an empty Box takes the superscript's place.
 */
public class MSub extends MSubsup {

    public MSub(Box parent) {
        super(parent);
        type = TYPE_SCRIPT;
    }

    public MSub() {
        super();
        type = TYPE_SCRIPT;
    }

    public void size() {
        // The Box is added only while fewer than three children exist, so repeated layouts add the
        // placeholder once.
        if (children.size() < 3) addChild(new Box(this));
        super.size();
    }

    public void printSelected(String ws, OutputHandler out, boolean selected) {
        if (!selected || reverse_video) {
            if (my_peer != null) my_peer.printSelected(ws, out, selected);
            else {
                out.println(ws + make_head());
                getChild(0).printSelected(ws + "  ", out, selected);
                getChild(1).printSelected(ws + "  ", out, selected);
                out.println(ws + "</" + make_tag() + ">");
            }
            return;
        }
        // Otherwise the children are printed in place, without this element's own tags.
        for (int i = 0; i < children.size(); i++) getChild(i).printSelected(ws, out, selected);
    }
}
