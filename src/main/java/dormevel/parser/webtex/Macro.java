package dormevel.parser.webtex;

/**
 * A macro read from \define{\name}[numargs]{replacement}.
 */
class Macro {
    /** name with its backslash, e.g. "\R" */
    String name;
    /** number of arguments #1..#numargs */
    int numargs = 0;
    /** replacement text, built up by the macro parser */
    String replacement = "";
}
