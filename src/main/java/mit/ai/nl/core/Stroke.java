/*
 * Stroke kept as parallel x and y float rows with a point count, a polyline length and the bounds
 * inherited from Box. finish computes the length and widens the bounds over the points, so each
 * constructor fills the points first and calls it last. flip, shift, scale and resample work on a
 * clone and leave this stroke unchanged, while their static forms edit a points array in place.
 * Clones drop the rejected flag and the token.
 */
package mit.ai.nl.core;

import java.util.List;

import java.awt.Point;

public final class Stroke extends Box implements Cloneable {
  public static final int X = 0;
  public static final int Y = 1;
  /**
   * Row X (0) holds x values and row Y (1) y values, pc of each.
   */
  private float[][] points;
  private float length;
  private int pc;
  private boolean rejected = false;
  private Object token;

  public final int getPointCount() {
    return pc;
  }

  public final float getLength() {
    return length;
  }

  public final float getX(int i) {
    // Returns the stored value without copying, unlike getPoints and getPointsX/Y, which copy so
    // callers cannot change the stroke.
    return points[0][i];
  }

  public final float getY(int i) {
    return points[1][i];
  }

  public final float[][] getPoints() {
    return clonePoints(points);
  }

  public final float[] getPointsX() {
    return points[0].clone();
  }

  public final float[] getPointsY() {
    return points[1].clone();
  }

  public final float getCentroidX() {
    float x = 0.0f;
    for (int i = 0; i < pc; i++)
      x += points[X][i];
    // With no points this is 0f/0, which is NaN.
    return x / pc;
  }

  public final float getCentroidY() {
    float y = 0.0f;
    for (int i = 0; i < pc; i++)
      y += points[Y][i];
    return y / pc;
  }

  public final boolean isRejected() {
    return rejected;
  }

  public final void setToken(Object obj) {
    token = obj;
  }

  public final Object getToken() {
    return token;
  }

  final void reject() {
    rejected = true;
  }

  final void accept() {
    rejected = false;
  }

  public final Object clone() {
    try {
      Stroke s = (Stroke) super.clone();
      // super.clone shares the points array, so it is copied here; length, pc and bounds carry
      // over as they are.
      s.points = clonePoints(points);
      s.rejected = false;
      s.token = null;
      return s;
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public static final float[][] clonePoints(float[][] points) {
    float[][] copy;
    copy = new float[2][];
    copy[0] = points[0].clone();
    copy[1] = points[1].clone();
    return copy;
  }

  private final void finish() {
    length = 0;
    for (int i = 1; i < pc; i++)
      length += euclid(points[0][i - 1], points[1][i - 1], points[0][i], points[1][i]);
    // Bounds only grow from their current values, which is why resample resets them to infinities
    // first.
    for (int i = 0; i < pc; i++) {
      if (points[0][i] > ux)
        ux = points[0][i];
      if (points[0][i] < lx)
        lx = points[0][i];
      if (points[1][i] > uy)
        uy = points[1][i];
      if (points[1][i] < ly)
        ly = points[1][i];
    }
  }

  /**
   * Reverses the point order; bounds and length still hold, since the point set is the same.
   */
  public final Stroke flip() {
    Stroke res = (Stroke) clone();
    flip(res.points);
    return res;
  }

  public final Stroke shift(float dx, float dy) {
    Stroke res = (Stroke) clone();
    shift(res.points, dx, dy);
    // The bounds move with the points; a shift leaves the length unchanged.
    res.ux -= dx;
    res.uy -= dy;
    res.lx -= dx;
    res.ly -= dy;
    return res;
  }

  public final Stroke scale(float factor) {
    Stroke res = (Stroke) clone();
    scale(res.points, factor);
    res.ux *= factor;
    res.uy *= factor;
    res.lx *= factor;
    res.ly *= factor;
    return res;
  }

  public final Stroke resample(int numSamples) {
    Stroke res = (Stroke) clone();
    resample(res.points, numSamples);
    res.pc = numSamples;
    // Reset so that finish takes the bounds from the new points alone; length is recomputed there
    // too.
    res.ux = res.uy = Float.NEGATIVE_INFINITY;
    res.lx = res.ly = Float.POSITIVE_INFINITY;
    res.finish();
    return res;
  }

  public static final void flip(float[][] points) {
    float[] x = points[X];
    float[] y = points[Y];
    int max = x.length;
    for (int i = 0; i < max / 2; i++) {
      int j = max - 1 - i;
      float tmp = x[i];
      x[i] = x[j];
      x[j] = tmp;
      tmp = y[i];
      y[i] = y[j];
      y[j] = tmp;
    }
  }

  public static final void shift(float[][] points, float dx, float dy) {
    int len = points[0].length;
    for (int i = 0; i < len; i++) {
      points[X][i] -= dx;
      points[Y][i] -= dy;
    }
  }

  public static final void scale(float[][] points, float factor) {
    int len = points[0].length;
    for (int i = 0; i < len; i++) {
      points[X][i] *= factor;
      points[Y][i] *= factor;
    }
  }

  /**
   * Replaces both rows with numSamples points spaced evenly along the path and returns that
   * spacing; (0,0),(10,0),(10,10) with 5 samples has length 20 and spacing 5, giving
   * (0,0),(5,0),(10,0),(10,5),(10,10).
   */
  public static final float resample(float[][] points, int numSamples) {
    int N = points[0].length;
    float[] srcX = points[X];
    float[] srcY = points[Y];
    float[][] dest = new float[2][numSamples];
    float[] desX = dest[X];
    float[] desY = dest[Y];
    // cumulative arc length up to each source point
    float[] arcLengths = new float[N];
    arcLengths[0] = 0.0f;
    for (int i = 1; i < N; i++)
      arcLengths[i] = arcLengths[i - 1] + euclid(srcX[i - 1], srcY[i - 1], srcX[i], srcY[i]);
    float length = arcLengths[N - 1];
    float dx = numSamples == 1 ? 0.0f : length / (numSamples - 1);
    desX[0] = srcX[0];
    desY[0] = srcY[0];
    // A single point, or points that all coincide, is repeated for every sample.
    if (N == 1 || length == 0)
      for (int i = 1; i < numSamples; i++) {
        desX[i] = srcX[0];
        desY[i] = srcY[0];
      }
    else {
      int i1 = 0;
      for (int i = 1; i < numSamples - 1; i++) {
        float r = i * dx;
        // i1 only moves forward, since the sample distances rise; it stops at the first point
        // whose arc length reaches r, and since the one before lies below r, the divisor below is
        // above zero.
        for (; arcLengths[i1] < r; i1++)
          ;
        float f = (r - arcLengths[i1 - 1]) / (arcLengths[i1] - arcLengths[i1 - 1]);
        float dx1 = srcX[i1] - srcX[i1 - 1];
        float dy1 = srcY[i1] - srcY[i1 - 1];
        desX[i] = f * dx1 + srcX[i1 - 1];
        desY[i] = f * dy1 + srcY[i1 - 1];
      }
      // The end point is copied exactly, not interpolated; with one sample it overwrites the
      // start.
      desX[numSamples - 1] = srcX[N - 1];
      desY[numSamples - 1] = srcY[N - 1];
    }
    // Only the outer array's row references change; the caller's old rows are left as they were.
    points[0] = desX;
    points[1] = desY;
    return dx;
  }

  public Stroke(float[][] points) {
    pc = points[0].length;
    // The input is copied, so later changes to it do not reach this stroke.
    this.points = clonePoints(points);
    finish();
  }

  public Stroke(List ev) {
    pc = ev.size();
    points = new float[2][pc];
    for (int i = 0; i < pc; i++) {
      // Each element must be a java.awt.Point; its integer coordinates become floats.
      points[0][i] = ((Point) ev.get(i)).x;
      points[1][i] = ((Point) ev.get(i)).y;
    }
    finish();
  }

  public Stroke(electricInk.api.Stroke ev) {
    pc = ev.pointCount();
    points = new float[2][pc];
    for (int i = 0; i < pc; i++) {
      electricInk.api.Point p = ev.pointAt(i);
      points[0][i] = p.x();
      points[1][i] = p.y();
    }
    finish();
  }
}
