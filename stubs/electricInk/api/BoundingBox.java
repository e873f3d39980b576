// Stand-in for the ink tablet's API (electricInk.api, a device library that is not available):
// the lower and upper x and y extents of some ink.
package electricInk.api;

public class BoundingBox {
  private final float lx, ly, ux, uy;

  public BoundingBox(float lx, float ly, float ux, float uy) {
    this.lx = lx;
    this.ly = ly;
    this.ux = ux;
    this.uy = uy;
  }

  public float lx() {
    return lx;
  }

  public float ly() {
    return ly;
  }

  public float ux() {
    return ux;
  }

  public float uy() {
    return uy;
  }
}
