package dormevel.schema;

/**
 * Text, set like an identifier but upright unless a font style is given or inherited.
 */
public class MText extends MI {

    public MText(Box parent) {
        super(parent);
        type = TYPE_TOKEN;
    }

    public MText() {
        type = TYPE_TOKEN;
    }

    public void size() {
        // An empty slot 2 means no style given or inherited.
        boolean upright = getAttribute(2).length() == 0;
        // Pushed only around super.size(), so siblings and later layouts do not see the "normal".
        if (upright) attribute_stack[2].push("normal");
        super.size();
        if (upright) attribute_stack[2].pop();
    }
}
