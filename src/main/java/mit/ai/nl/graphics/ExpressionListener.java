package mit.ai.nl.graphics;

/**
 * Told by an ExpressionCanvas when it has finished showing a new
 * expression.
 *
 * @see ExpressionCanvas
 */
public interface ExpressionListener
{
    /**
     * Called once the canvas has typeset its expression.
     */
    public void finished();
}
