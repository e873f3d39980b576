package mit.ai.nl.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Static helpers shared by the recognizer: aspect ratios, paired sorts, the stroke spanning tree and
 * object files.
 */
public final class Util {
  private Util() {
  }

  /**
   * Maps height and width to (h - w) / (h + w): 0 for a square, towards 1 for tall boxes and
   * towards -1 for wide ones; a box with no extent maps to 0.
   */
  public static final double ratioMap(double h, double w) {
    // The guard avoids 0/0, which would give NaN. Example: h 30 and w 10 give 20/40 = 0.5.
    return h + w == 0 ? 0 : (h - w) / (h + w);
  }

  /**
   * Sorts both arrays together, highest probability first.
   */
  public static final void descendingSort(Char[] c, double[] p) {
    // Insertion sort over p.length; c needs at least that many entries.
    for (int i = 1; i < p.length; i++) {
      double key = p[i];
      Char ch = c[i];
      int j = i - 1;
      // The comparison is strict, so equal probabilities keep their input order.
      for (; j >= 0 && p[j] < key; j--) {
        p[j + 1] = p[j];
        c[j + 1] = c[j];
      }
      p[j + 1] = key;
      c[j + 1] = ch;
    }
  }

  /**
   * Sorts o and k together by ascending key.
   */
  public static final void quicksort(Object[] o, double[] k) {
    // An empty array gives hi = -1 and returns at once.
    quicksort(o, k, 0, k.length - 1);
  }

  /**
   * Sorts o[lo..hi] and k[lo..hi] together by ascending key; the same keys always give the same
   * permutation.
   */
  public static final void quicksort(Object[] o, double[] k, int lo, int hi) {
    if (lo >= hi)
      return;
    // The scans stop on any key equal to the pivot. Because the pivot is inside the range, neither
    // scan can leave it.
    double pivot = k[(lo + hi) / 2];
    int i = lo, j = hi;
    while (i <= j) {
      while (k[i] < pivot)
        i++;
      while (k[j] > pivot)
        j--;
      if (i <= j) {
        double t = k[i];
        k[i] = k[j];
        k[j] = t;
        Object x = o[i];
        o[i] = o[j];
        o[j] = x;
        i++;
        j--;
      }
    }
    // After partitioning, j < i. Keys in lo..j are at most the pivot, and keys in i..hi are at
    // least the pivot.
    quicksort(o, k, lo, j);
    quicksort(o, k, i, hi);
  }

  /**
   * Minimum spanning tree over the strokes (Prim), weighted by Box.edgeMetric; edges[i] holds the
   * neighbours of stroke i.
   */
  public static final SSet[] makeMST(Stroke[] s) {
    int n = s.length;
    SSet[] edges = new SSet[n];
    for (int i = 0; i < n; i++)
      edges[i] = new SSet();
    // Stroke 0 seeds the tree, so an empty input must return before s[0] is read.
    if (n == 0)
      return edges;
    boolean[] in = new boolean[n];
    double[] dist = new double[n];
    int[] from = new int[n];
    // from[] starts at 0, so each stroke's first candidate edge leads to stroke 0, matching dist.
    in[0] = true;
    for (int i = 1; i < n; i++)
      dist[i] = Box.edgeMetric(s[0], s[i]);
    for (int added = 1; added < n; added++) {
      int best = -1;
      // On a tie, the lowest index wins.
      for (int i = 0; i < n; i++)
        if (!in[i] && (best < 0 || dist[i] < dist[best]))
          best = i;
      in[best] = true;
      // Each added stroke adds one edge, so n strokes give n - 1 edges.
      addEdge(edges, from[best], best);
      for (int i = 0; i < n; i++) {
        if (in[i])
          continue;
        double d = Box.edgeMetric(s[best], s[i]);
        if (d < dist[i]) {
          dist[i] = d;
          from[i] = best;
        }
      }
    }
    return edges;
  }

  /**
   * Both ends are cleared so the neighbour sets stay symmetric.
   */
  public static final void removeEdge(SSet[] e, int i, int j) {
    e[i].clear(j);
    e[j].clear(i);
  }

  public static final void addEdge(SSet[] e, int i, int j) {
    e[i].set(j);
    e[j].set(i);
  }

  /**
   * Reads one serialized object; null when the file cannot be read.
   */
  public static final Object readObject(File f) {
    try {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
      Object o = in.readObject();
      in.close();
      return o;
    } catch (Exception e) {
      System.err.println("Failed to read " + f + ": " + e);
      return null;
    }
  }

  /**
   * Serializes o into f; false when it cannot be written.
   */
  public static final boolean writeObject(File f, Object o) {
    try {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
      out.writeObject(o);
      out.close();
      return true;
    } catch (Exception e) {
      System.err.println(e);
      return false;
    }
  }

  /**
   * A random integer in lo..hi, both ends included.
   */
  public static final int randomInt(int lo, int hi) {
    // Math.random() is below 1, so hi is reached but never passed. Example: lo 3 and hi 5 give 3 +
    // (0..2).
    return lo + (int) (Math.random() * (hi - lo + 1));
  }
}
