package mit.ai.nl.graphics;

import mit.ai.nl.core.Box;

// encapsulates the translation from world (screen) coordinates to device (window) coordinates
public final class Transform {
    /**
     * Device coordinate = world coordinate * scale + shift, rounded to the nearest int.
     */
    private float shiftX, shiftY, scale;

    public final int transX(float worldX) {
	return Math.round(worldX*scale + shiftX);
    }
	
    public final int transY(float worldY) {
	return Math.round(worldY*scale + shiftY);
    }
	
    public Transform(Box screen, Box device) {
	float sHeight = screen.getHeight(), sWidth = screen.getWidth();
	float dHeight = device.getHeight(), dWidth = device.getWidth();

	float xRatio = sWidth/dWidth;
	float yRatio = sHeight/dHeight;

	// scale by the tighter dimension and center along the other one
	if(xRatio > yRatio) {
	    scale = 1/xRatio;
	    shiftX = -screen.getLx()*scale + device.getLx();
	    shiftY = -screen.getLy()*scale + device.getLy() + (dHeight - scale*sHeight)/2;
	} else {
	    scale = 1/yRatio;
	    shiftX = -screen.getLx()*scale + device.getLx() + (dWidth - scale*sWidth)/2;
	    shiftY = -screen.getLy()*scale + device.getLy();
	}
    }
}
