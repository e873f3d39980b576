package dormevel.schema;

/**
 * A content MathML element as parsed, before PeerConverter replaces it by presentation boxes or
 * gives it a Peer. Box.type holds the content keyword number.
 */
public class ContentBox extends Box {

    /**
     * The tag name as read, printed by make_tag instead of a fixed element name.
     */
    public String name;
    public int content_type;

    public ContentBox(Box parent, int type, int content_type) {
        super(parent);
        this.type = type;
        this.content_type = content_type;
    }

    public ContentBox() {
    }

    /** An element left unconverted prints under its own tag name. */
    public String make_tag() {
        return name;
    }
}
