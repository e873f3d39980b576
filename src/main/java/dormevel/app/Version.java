/*
 * Holds the product version string and three parallel credit tables filled once in a static
 * initializer, where index i of authors, products and email refers to the same contributor.
 */
package dormevel.app;

/** Version holds the product version and the credits for the current build.
  */
public class Version {

    /// DormeVel Version ////
    public static final String version = "2.4";

    // DormeVel production leaders and contact info
    public static final String[] authors = new String[7];
    /**
     * Same length as authors; each slot names the work credited to the contributor at that index.
     */
    public static final String[] products = new String[7];
    public static final String[] email = new String[7];

    static {
        authors[0] = new String("Alice Archer");
        authors[1] = new String("Bruno Costa");
        authors[2] = new String("Carla Dunn");
        authors[3] = new String("Daniel Evers");
        authors[4] = new String("Elena Fischer");
        authors[5] = new String("Felix Garner");
        authors[6] = new String("Greta Holm");


        products[0] = new String("Overall design and direction");
        products[1] = new String("Packaging, installation, setup");
        products[2] = new String("Design; original LaTeX parser, action handling, equation editor");
        products[3] = new String("Documentation, WebTeX parser");
        products[4] = new String("Sizer, graphical sizer");
        products[5] = new String("Arrays");
        products[6] = new String("JAR, CAB, certificate support");

        email[0] = new String("alice@team.example");
        email[1] = new String("bruno@team.example");
        email[2] = new String("carla@team.example");
        email[3] = new String("daniel@team.example");
        email[4] = new String("elena@team.example");
        email[5] = new String("felix@team.example");
        email[6] = new String("greta@team.example");
    }
}
