package dormevel.schema;

import java.util.Vector;

import dormevel.util.OutputHandler;

/**
 * A content MathML element kept beside the presentation boxes that render it. A box with a peer
 * prints the content element instead of its own markup.
 */
public class Peer implements Printable {

    public String name;
    public int type;          // content keyword number
    public int content_type;  // keyword group, e.g. 200 and 201 for relations
    public boolean empty = true;

    /**
     * One slot per attribute, in the same order as attribute_names; printSelected reads all 67
     * slots.
     */
    String[] attributes = new String[67];
    String adata = "";

    /**
     * The content children. They stay in the presentation tree, so recording them here changes
     * neither their parent nor their ids.
     */
    Vector children = new Vector();

    public Peer(String name, int type, int content_type) {
        this.name = name;
        this.type = type;
        this.content_type = content_type;
    }

    /**
     * The array is kept as passed. It needs at least 67 entries, or printSelected runs past its
     * end.
     */
    public void setAttributeVec(String[] v) {
        attributes = v;
    }

    public void addData(String f) {
        adata += f;
    }

    public void addChild(Box child) {
        children.addElement(child);
    }

    /**
     * An empty element with no children and no data prints as <name/>; otherwise the data follows the start
     * tag and each child prints on its own line.
     */
    public void printSelected(String indent, OutputHandler out, boolean selected) {
        String head = "<" + name;
        for (int i = 0; i < 67; i++) {
            // Null and empty values are left out of the start tag.
            if (attributes[i] != null && !attributes[i].equals(""))
                head += " " + attribute_names[i] + "=\'" + attributes[i] + "\'";
        }
        // An element whose empty flag is false, with nothing inside, still prints as a start and
        // end tag pair, not as <name/>.
        if (empty && children.size() == 0 && adata.length() == 0) {
            out.println(indent + head + "/>");
        }
        else if (children.size() == 0) {
            out.println(indent + head + ">" + adata + "</" + name + ">");
        }
        else {
            out.println(indent + head + ">" + adata);
            for (int i = 0; i < children.size(); i++) {
                ((Box) children.elementAt(i)).printSelected(indent + "  ", out, selected);
            }
            out.println(indent + "</" + name + ">");
        }
    }
}
