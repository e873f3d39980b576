package mit.ai.nl.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilTest {
  /**
   * Row 0 of the array holds the x values and row 1 the y values, giving a two-point stroke.
   */
  private static Stroke line(float x0, float y0, float x1, float y1) {
    return new Stroke(new float[][] { { x0, x1 }, { y0, y1 } });
  }

  @Test
  public void spanningTreeJoinsNearestStrokesAndEdgesComeBack() {
    // three strokes in a row and one far below the first
    Stroke[] s = { line(0, 0, 10, 10), line(14, 0, 24, 10), line(30, 0, 40, 10), line(0, 100, 10, 110) };
    SSet[] edges = Util.makeMST(s);
    int count = 0;
    for (int i = 0; i < s.length; i++) {
      // Every undirected edge is counted from both ends, so 3 tree edges sum to 6.
      count += edges[i].getSize();
      // Iteration stops once next returns SSet.MAX or beyond.
      for (int j = edges[i].first(); j < SSet.MAX; j = edges[i].next(j))
        assertTrue("edges are undirected", edges[j].get(i));
    }
    assertEquals("a tree over 4 strokes has 3 edges", 6, count);
    assertTrue(edges[0].get(1));
    assertTrue(edges[1].get(2));
    assertTrue(edges[0].get(3));
    assertFalse(edges[0].get(2));
    // The clone lets the check confirm that removing and re-adding an edge restores the set
    // exactly.
    SSet before = (SSet) edges[1].clone();
    Util.removeEdge(edges, 1, 2);
    assertFalse(edges[1].get(2));
    assertFalse(edges[2].get(1));
    Util.addEdge(edges, 1, 2);
    assertEquals(before, edges[1]);
    assertTrue(edges[2].get(1));

    // a stroke inside another's box is as far from it as its nearest edge: 2 here, so stroke 0
    // joins the enclosing stroke 1, not stroke 2 (20 away)
    Stroke[] in = { line(2, 40, 10, 60), line(0, 0, 100, 100), line(30, 40, 38, 60) };
    edges = Util.makeMST(in);
    assertTrue(edges[0].get(1));
    assertTrue(edges[0].get(2));
    assertFalse(edges[2].get(1));
  }

  @Test
  public void pairSortsKeepKeysAndObjectsTogether() {
    Char[] c = { Char.getChar('1'), Char.getChar('2'), Char.getChar('3') };
    double[] p = { 0.2, 0.7, 0.1 };
    Util.descendingSort(c, p);
    assertArrayEquals(new double[] { 0.7, 0.2, 0.1 }, p, 0);
    assertSame(Char.getChar('2'), c[0]);
    assertSame(Char.getChar('3'), c[2]);

    // as TestModel.process: a clone of the keys sorts the strokes, the keys sort the features,
    // and both get the same permutation, also with equal keys
    double[] yc = { 0.5, -0.3, 0.5, 0.9, -0.3 };
    Object[] strokes = { "a", "b", "c", "d", "e" };
    Object[] mats = { "A", "B", "C", "D", "E", "geo" };
    // The strokes sort on a copy, so yc is still unsorted for the second call. That call sorts yc
    // itself over indices 0..4 only, which leaves "geo" at index 5.
    Util.quicksort(strokes, yc.clone());
    Util.quicksort(mats, yc, 0, yc.length - 1);
    for (int i = 0; i < strokes.length; i++)
      assertEquals(((String) strokes[i]).toUpperCase(), mats[i]);
    assertEquals("geo", mats[5]);
    assertArrayEquals(new double[] { -0.3, -0.3, 0.5, 0.5, 0.9 }, yc, 0);
  }

  @Test
  public void ratioMapSignAndEraseThreshold() {
    Stroke tall = line(0, 0, 2, 40), wide = line(0, 0, 40, 2);
    assertTrue(tall.getAspectRatio() > 0);
    assertTrue(wide.getAspectRatio() < 0);
    assertEquals(-tall.getAspectRatio(), wide.getAspectRatio(), 1e-6);
    // Thresholds are compared by magnitude, since ratioMap's sign marks tall against wide. A 30x20
    // box falls below the threshold and a 2x40 one does not.
    double thresh = Math.abs(Util.ratioMap(8, 1));
    assertTrue("a scribble's box passes", Math.abs(line(0, 0, 30, 20).getAspectRatio()) < thresh);
    assertFalse("a thin stroke does not", Math.abs(tall.getAspectRatio()) < thresh);
    assertTrue(thresh < 1);
  }

  @Test
  public void sizeCountsIndex63() {
    // Index 63 is a valid member, so a set holding only 63 has size 1. new SSet(0, 63) includes
    // both ends, which gives 64.
    SSet s = new SSet(63);
    assertEquals(1, s.getSize());
    s.set(0);
    assertEquals(2, s.getSize());
    assertEquals(64, new SSet(0, 63).getSize());
  }
}
