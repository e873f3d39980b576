// Stand-in for the ink tablet's API (electricInk.api, a device library that is not available):
// a stroke as the tablet hands it over, a list of points in the order they were drawn.
package electricInk.api;

public class Stroke {
  private final Point[] points;

  public Stroke(Point[] points) {
    this.points = points;
  }

  public int pointCount() {
    return points.length;
  }

  public Point pointAt(int i) {
    return points[i];
  }
}
