/*
 * Lets equation code run either inside an applet or inside a plain component application through
 * one set of calls. A setParameters call picks the mode: the applet form sets is_applet, and each
 * method then forwards to the applet. Otherwise calls go to the stored component or to local
 * substitutes, such as printing status to standard output and using the working directory as the
 * base URL.
 */
package dormevel.app;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

/** The handler class encapsulates features provided by
 * containing applets and applications.
  */
public class Handler {

    /**
     * Only the applet form of setParameters sets this; it starts false, so without that call every
     * method uses main, which the component form must have set.
     */
    boolean is_applet = false;

    Applet my_applet;			// invoking applet
    Component main;             // AWT main handler for applications 
    String argv[]; 			// arguments for applications 

    String defaultStatus = "";	// default status (unused for applications)

    /// set hosted applet
    public void setParameters(Applet applet) {
        my_applet = applet;
        is_applet = true;
    }

    /// set hosted main
    public void setParameters(Component component, String[] args) {
        main = component;
        argv = args;
    }

    /// set default status /////
    public void setDefaultStatus(String status) {

        defaultStatus = status;
    }

    /// get background Color from component or host system ////
    public Color getBackground() {
        if (is_applet) {
            return my_applet.getBackground();
        }
        return main.getBackground();
    }

    public ImageObserver getImageObserver() {
        if (is_applet) {
            return my_applet;
        }
        return main;
    }


    public Component getComponent() {

        if (is_applet) {
            return my_applet;
        }
        return main;
    }


    /**
     * Applications have no parameters, so callers get null and keep their own defaults.
     */
    public String getParameter(String param) {
        if (is_applet) {
            return my_applet.getParameter(param);
        }
        return null;
    }

    public Dimension size() {
        if (is_applet) {
            return my_applet.size();
        }
        return main.size();
    }

    public void showStatus(String message) {
        if (is_applet) {
            my_applet.showStatus(message);
        } else {
            System.out.println(message);
        }
    }

    /**
     * Does nothing for applications, since they have no status line.
     */
    public void showDefaultStatus() {
        if (is_applet) {
            my_applet.showStatus(defaultStatus);
        }
    }

    /**
     * Outside an applet both base URLs point at the working directory, with a trailing slash so
     * relative names resolve inside it.
     */
    public URL getCodeBase() {
        if (is_applet) {
            return my_applet.getCodeBase();
        } else {
            try {
                return new URL("file:" + System.getProperty("user.dir") + "/");
            } catch (MalformedURLException me) {
                me.printStackTrace();
                return null;
            }
        }
    }

    public URL getDocumentBase() {
        if (is_applet) {
            return my_applet.getDocumentBase();
        } else {
            try {
                return new URL("file:" + System.getProperty("user.dir") + "/");
            } catch (MalformedURLException me) {
                me.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Only an applet context can open a document; applications ignore the link.
     */
    public void showDocument(URL link) {
        if (is_applet) {
            my_applet.getAppletContext().showDocument(link);
        }
    }

    // delegate repaint method
    public void repaint() {
        if (is_applet) {
            my_applet.repaint();
        } else {
            main.repaint();
        }
    }
}
