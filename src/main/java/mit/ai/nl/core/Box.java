package mit.ai.nl.core;

import electricInk.api.BoundingBox;

/** Box is a basic bounding box, given by its lower and upper x and y extents.
 *
 * It also provides distances, angles and edge relations between boxes, measured from their centers and edges.
 * 
 */
public class Box implements Cloneable, java.lang.Comparable {
	Box() {
	}

	/**
	 * Gets the lx attribute of the Box object
	 * 
	 * @return The lx value
	 */
	final public float getLx() {
		return lx;
	}
	/**
	 * Gets the ly attribute of the Box object
	 * 
	 * @return The ly value
	 */
	final public float getLy() {
		return ly;
	}
	/**
	 * Gets the ux attribute of the Box object
	 * 
	 * @return The ux value
	 */
	final public float getUx() {
		return ux;
	}
	/**
	 * Gets the uy attribute of the Box object
	 * 
	 * @return The uy value
	 */
	final public float getUy() {
		return uy;
	}
	/**
	 * Gets the cx attribute of the Box object
	 * 
	 * @return The cx value
	 */
	final public float getCx() {
		return (ux + lx) / 2;
	}
	/**
	 * Gets the cy attribute of the Box object
	 * 
	 * @return The cy value
	 */
	final public float getCy() {
		return (uy + ly) / 2;
	}

	/**
	 * Gets the width attribute of the Box object
	 * 
	 * @return The width value
	 */
	final public float getWidth() {
		// abs keeps width non-negative even if ux < lx, as in a box built from no points, where it
		// is infinite.
		return Math.abs(ux - lx);
	}
	/**
	 * Gets the height attribute of the Box object
	 * 
	 * @return The height value
	 */
	final public float getHeight() {
		return Math.abs(uy - ly);
	}
	/**
	 * Gets the area attribute of the Box object
	 * 
	 * @return The area value
	 */
	final public float getArea() {
		return getWidth() * getHeight();
	}

	final public float getAspectRatio() {
		// Height is passed before width to Util.ratioMap.
		return (float) Util.ratioMap(getHeight(), getWidth());
	}

	public Box(float lx, float ly, float ux, float uy) {
		this.lx = lx;
		this.ly = ly;
		this.ux = ux;
		this.uy = uy;
	}

	/**
	 * ptcoords[0] holds x values and ptcoords[1] y values, in parallel; the point count is taken
	 * from the x row.
	 */
	public Box(float[][] ptcoords) {
		int num = ptcoords[0].length;
		for (int i = 0; i < num; i++) {
			lx = lx < ptcoords[0][i] ? lx : ptcoords[0][i];
			ly = ly < ptcoords[1][i] ? ly : ptcoords[1][i];
			ux = ux > ptcoords[0][i] ? ux : ptcoords[0][i];
			uy = uy > ptcoords[1][i] ? uy : ptcoords[1][i];
		}
	}

	/**
	 * Folds several point sets into one box; an empty outer array leaves the inverted starting
	 * extents.
	 */
	public Box(float[][][] ptcoordssets) {
		int num;
		for (int k = 0; k < ptcoordssets.length; k++) {
			num = ptcoordssets[k][0].length;
			for (int i = 0; i < num; i++) {
				lx = lx < ptcoordssets[k][0][i] ? lx : ptcoordssets[k][0][i];
				ly = ly < ptcoordssets[k][1][i] ? ly : ptcoordssets[k][1][i];
				ux = ux > ptcoordssets[k][0][i] ? ux : ptcoordssets[k][0][i];
				uy = uy > ptcoordssets[k][1][i] ? uy : ptcoordssets[k][1][i];
			}
		}
	}

	public Box(BoundingBox bb) {
		lx = bb.lx();
		ly = bb.ly();
		ux = bb.ux();
		uy = bb.uy();
	}

	public Box(Box b) {
		this.lx = b.lx;
		this.ly = b.ly;
		this.ux = b.ux;
		this.uy = b.uy;
	}

	/**
	 * Union of the given boxes' extents; e.g. boxes (0,0,2,2) and (1,-1,3,1) give (0,-1,3,2).
	 */
	public Box(Box[] b) {
		for (int i = 0; i < b.length; i++) {
			lx = lx < b[i].lx ? lx : b[i].lx;
			ly = ly < b[i].ly ? ly : b[i].ly;
			ux = ux > b[i].ux ? ux : b[i].ux;
			uy = uy > b[i].uy ? uy : b[i].uy;
		}
	}

	// implements comparable interface by using the unique sequential identifier;
	// this way every bounding box can have a sensible location for it in a
	// sorted structure.
	public int compareTo(Object obj) {
		// Orders by creation id, not by position; the subtraction could overflow only once ids
		// span more than half the int range.
		return this.id - ((Box) obj).id;
	}

	public String toString() {
		return "lx: " + lx + "\tly:" + ly + "\tux:" + ux + "\tuy:" + uy;
	}

	final public static float euclid(float x1, float y1, float x2, float y2) {
        float dx = x1-x2;
        float dy = y1-y2;
        return (float)Math.sqrt((dx*dx) + (dy*dy));
	}

	final public static float euclid(Box a, Box b) {
		return euclid(a.getCx(), a.getCy(), b.getCx(), b.getCy());
	}

    /** Computes an angle between two boxes. Returns sine (X) or cosine (Y).
     *The box centers provide the reference points. */
    static final double angle(Box anchorBox, Box shiftBox, boolean getX) {
        float dx = shiftBox.getCx() - anchorBox.getCx();
        float dy = shiftBox.getCy() - anchorBox.getCy();        
        
        double hypotenuse = Math.sqrt(dx * dx + dy * dy);

        double sin, cos;
        
        sin = Math.abs(dx/hypotenuse);
        cos = Math.abs(dy/hypotenuse);
        
        return getX ? sin : cos;
    }

    public static final int IDENTICAL  = 0;
    public static final int OUT        = -1;
    public static final int IN         = 1;
    public static final int UP         = -2;
    public static final int DOWN       = 2;
    public static final int LEFT       = -3;
    public static final int RIGHT      = 3;
    public static final int ULEFT      = -4;
    public static final int LRIGHT     = 4;
    public static final int LLEFT      = -5;
    public static final int URIGHT     = 5;
    

    public static final int X = 0;
    public static final int Y = 1;
    
    /**
     * Classifies other relative to anchor. Disjoint in x gives a side or corner; disjoint only in
     * y gives UP/DOWN when either center lies in the other's x span, else a corner. Overlapping
     * boxes give IN when other's center lies in anchor, OUT for the reverse; when both hold, the
     * larger area and then the larger width decide, and equal ones give IDENTICAL.
     */
    public static final int edgeType(Box anchor, Box other) {

        int ret; // return value;

        float acx = anchor.getCx();
        float acy = anchor.getCy();
        float ocx = other.getCx();
        float ocy = other.getCy();

        if (other.ux < anchor.lx) {
            if (other.uy < anchor.ly) {
                return ULEFT;
            } else if (other.ly > anchor.uy) {
                return LLEFT;
            } else {
                return LEFT;
            }
        } else if (other.lx > anchor.ux) {
            if (other.uy < anchor.ly) {
                return URIGHT;
            } else if (other.ly > anchor.uy) {
                return LRIGHT;
            } else {
                return RIGHT;
            }
        } else {

            if (other.uy < anchor.ly) {
                if ((anchor.lx <= ocx && ocx <= anchor.ux)
                    || (other.lx <= acx && acx <= other.ux)) {
                    return (UP);
                } else {
                    return (ocx > acx) ? URIGHT : ULEFT;
                }
            } else if (other.ly > anchor.uy) {
                if ((anchor.lx <= ocx && ocx <= anchor.ux)
                    || (other.lx <= acx && acx <= other.ux)) {
                    return (DOWN);
                } else {
                    return (ocx > acx) ? LRIGHT : LLEFT;
                }
            }

            // in aligned x and y axes

            boolean otherCenterInAnchor = (anchor.lx <= ocx && ocx <= anchor.ux)
                && (anchor.ly <= ocy && ocy <= anchor.uy); // other's
            // center in
            // anchor box?

            boolean anchorCenterInOther = (other.lx <= acx && acx <= other.ux)
                && (other.ly <= acy && acy <= other.uy); // anchor's center in
            // other box?

            if (!otherCenterInAnchor && !anchorCenterInOther) { // no definite outie or innie

                // Overlapping, but neither center inside the other box: fall back to direction
                // from the centers.
                if ((anchor.lx <= ocx && ocx <= anchor.ux)
                    || (other.lx <= acx && acx <= other.ux)) {
                    ret = ocy < acy ? UP : DOWN;
                } else if (ocy < anchor.ly) {
                    ret = (ocx < acx) ? ULEFT : URIGHT;
                } else if (ocy > anchor.uy) {
                    ret = (ocx < acx) ? LLEFT : LRIGHT;
                } else {
                    ret = (ocx < acx) ? LEFT : RIGHT;
                }

            } else {
                ret = otherCenterInAnchor ^ anchorCenterInOther ? (otherCenterInAnchor ? IN : OUT)
                    : (other.getArea() != anchor.getArea()) ? (anchor
                                                               .getArea() > other.getArea() ? IN
                                                               : OUT)
                    : (anchor.getWidth() != other.getWidth()) ? (anchor
                                                                 .getWidth() > other
                                                                 .getWidth() ? IN
                                                                 : OUT)
                    : IDENTICAL;

            }

        }

        return ret;

    }
    
    /**
     * Gap distance between the boxes; note the edge tests here compare anchor against other, the
     * reverse of edgeType.
     */
    static final double edgeMetric (Box anchor, Box other) {

        int et;

        if (anchor.ux < other.lx) {
            if (anchor.uy < other.ly) {
                et = ULEFT;
            } else if (anchor.ly > other.uy) {
                et = LLEFT;
            } else {
                et = LEFT;
            }
        } else if (anchor.lx > other.ux) {
            if (anchor.uy < other.ly) {
                et = URIGHT;
            } else if (anchor.ly > other.uy) {
                et = LRIGHT;
            } else {
                et = RIGHT;
            }
        } else {

            if (anchor.uy < other.ly) {
                et = UP;
            } else if (anchor.ly > other.uy) {
                et = DOWN;
            } else {

                boolean lxInside = (other.lx <= anchor.lx)
                    && (anchor.lx <= other.ux);
                boolean uxInside = (other.lx <= anchor.ux)
                    && (anchor.ux <= other.ux);
                boolean lyInside = (other.ly <= anchor.ly)
                    && (anchor.ly <= other.uy);
                boolean uyInside = (other.ly <= anchor.uy)
                    && (anchor.uy <= other.uy);

                if (lxInside && uxInside && lyInside && uyInside) {
                    et = IN;
                } else if (lxInside | uxInside | lyInside | uyInside) {
                    // Partial overlap counts as touching, so the distance is zero.
                    return 0;
                } else {
                    et = OUT;
                }

            } // in x, in y

        } // in x, in y

        // The edge type selects which gaps make up the distance.

        double xdist = 0, ydist = 0;
        
        // The edge type picks the gaps; e.g. LEFT with anchor.ux = 2 and other.lx = 5 gives 3.
        // Corner types combine x and y gaps by Pythagoras.
        switch (et) {
            case ULEFT:
                xdist = (other.lx - anchor.ux);
                ydist = (other.ly - anchor.uy);
                break;

            case LLEFT:                
                xdist = (other.lx - anchor.ux);
                ydist = (anchor.ly - other.uy);
                break;

            case URIGHT:
                xdist = (anchor.lx - other.ux);
                ydist = (other.ly - anchor.uy);
                break;

            case LRIGHT:
                xdist = (anchor.lx - other.ux);
                ydist = (anchor.ly - other.uy);
                break;

            case LEFT:
                xdist = (other.lx - anchor.ux);
                break;

            case RIGHT:
                xdist = (anchor.lx - other.ux);
                break;

            case UP:
                ydist = (other.ly - anchor.uy);
                break;

            case DOWN:
                ydist = (anchor.ly - other.uy);
                break;

            case IN:
                // Smallest margin between the anchor's edges and the enclosing box's edges.
                xdist = Math.min(Math.min(anchor.lx - other.lx, anchor.ly - other.ly),
                        Math.min(other.ux - anchor.ux, other.uy - anchor.uy));
                break;

            case OUT:
                // Smallest margin between matching edges, with the x and y margins mixed in one
                // min.
                xdist = Math.min(other.lx - anchor.lx, other.ly - anchor.ly);
                xdist = Math.min(xdist, anchor.ux - other.ux);
                xdist = Math.min(xdist, anchor.uy - other.uy);
                break;

            case IDENTICAL:
                ydist = xdist = 0;
                break;
        }
        
        // Cases that set only one axis leave the other at 0.
        return Math.sqrt(xdist*xdist + ydist*ydist);
    }


	/**
	 * Attempts to ensure that each Box has a unique identifier.
	 */
	final private int id = index++;

	private static int index = 0;

	/**
	 * The lower and upper extents of the box on each axis.
	 */
	float ly = Float.POSITIVE_INFINITY, uy = Float.NEGATIVE_INFINITY, lx = Float.POSITIVE_INFINITY,
		ux = Float.NEGATIVE_INFINITY;
}
