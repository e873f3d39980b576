// Stand-in for the ink tablet's API (electricInk.api, a device library that is not available):
// one sampled pen position.
package electricInk.api;

public class Point {
  private final float x, y;

  public Point(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public float x() {
    return x;
  }

  public float y() {
    return y;
  }
}
