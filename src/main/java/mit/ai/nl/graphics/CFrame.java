package mit.ai.nl.graphics;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A Frame that closes when its close box is used.
 */
public class CFrame extends Frame
{
    public CFrame(String title)
    {
	super(title);

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent we)
		{
		    // Only this window is disposed; System.exit is not called.
		    dispose();
		}
	    });
    }
}
