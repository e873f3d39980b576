package dormevel.schema;

import dormevel.constants.AttributeConstants;
import dormevel.util.OutputHandler;

/**
 * Something that prints itself as MathML: a presentation box, or the content element recorded
 * beside it. The attribute names come with AttributeConstants.
 */
public interface Printable extends AttributeConstants {

    /**
     * Each printed line starts with indent; selected is handed on to the children.
     */
    public void printSelected(String indent, OutputHandler out, boolean selected);
}
