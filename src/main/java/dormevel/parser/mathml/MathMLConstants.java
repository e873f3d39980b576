package dormevel.parser.mathml;

/**
 * Marks the classes that work with the MathML element codes of
 * {@link MathMLDictionary}; the codes are written as numbers.
 */
public interface MathMLConstants {
}
