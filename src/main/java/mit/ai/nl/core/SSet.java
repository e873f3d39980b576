/*
 * Set of integers 0 to 63 kept as the bits of one long. Instance operations change this set and
 * return it for chaining, while the static forms build a new set; iteration runs from first()
 * through next(i) until the result reaches MAX.
 */
package mit.ai.nl.core;

public final class SSet implements Cloneable {
  public static final int MIN = -1;
  public static final int MAX = 64;
  private long val;

  protected final Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public final int hashCode() {
    // Folds the high 32 bits into the low ones so that both halves affect the hash.
    return (int) (val ^ (val >> 32l));
  }

  public final boolean equals(Object other) {
    if (other == null || !(other instanceof SSet))
      return false;
    return val == ((SSet) other).val;
  }

  public final String toString() {
    StringBuffer s = new StringBuffer("SSet:");
    for (int i = first(); i < MAX; i = next(i))
      s.append("" + i + ":");
    return s.toString();
  }

  public final SSet not() {
    val ^= 0xffffffffffffffffl;
    return this;
  }

  public static final SSet not(SSet s) {
    return new SSet(s.val ^ 0xffffffffffffffffl);
  }

  public final SSet equalsNot(SSet s) {
    val = s.val ^ 0xffffffffffffffffl;
    return this;
  }

  public final SSet setEqualTo(SSet s) {
    val = s.val;
    return this;
  }

  public final SSet and(SSet s) {
    val &= s.val;
    return this;
  }

  public final SSet or(SSet s) {
    val |= s.val;
    return this;
  }

  public final SSet xor(SSet s) {
    val ^= s.val;
    return this;
  }

  public static final SSet and(SSet s1, SSet s2) {
    return new SSet(s1.val & s2.val);
  }

  public static final SSet or(SSet s1, SSet s2) {
    return new SSet(s1.val | s2.val);
  }

  public static final SSet xor(SSet s1, SSet s2) {
    return new SSet(s1.val ^ s2.val);
  }

  public final void set(int i) {
    val |= 1l << i;
  }

  public final void clear(int i) {
    // The shift binds before ^, so the mask has every bit set except bit i.
    val &= (1l << i ^ 0xffffffffffffffffl);
  }

  public final boolean get(int i) {
    return (val & 1l << i) != 0l;
  }

  public final boolean isEmpty() {
    return val == 0l;
  }

  public final int first() {
    return next(MIN);
  }

  public final int last() {
    return prev(MAX);
  }

  /**
   * Returns the next set index above i, or MAX when none is left; prev mirrors this, ending at
   * MIN.
   */
  public final int next(int i) {
    do {
      i++;
      if (i >= MAX)
        return MAX;
    } while ((val & 1l << i) == 0l);
    return i;
  }

  public final int prev(int i) {
    do {
      i--;
      if (i <= MIN)
        return MIN;
    } while (!get(i));
    return i;
  }

  /**
   * Loops all 64 bits; the unsigned shift and the mask count bit 63 like any other.
   */
  public final int getSize() {
    int size = 0;
    long v = val;
    for (int i = 0; i < MAX; i++) {
      size += v & 1l;
      v >>>= 1;
    }
    return size;
  }

  public SSet() {
    val = 0l;
  }

  public SSet(int i) {
    val = 1l << i;
  }

  /**
   * Bounds are clamped to 0..63 and a reversed range gives an empty set; (2, 4) builds 0b111 and
   * shifts it up to bits 2, 3 and 4.
   */
  public SSet(int min, int max) {
    if (min > max) {
      val = 0l;
      return;
    }
    if (min < 0)
      min = 0;
    if (max > 63)
      max = 63;
    // A full-width mask needs a literal, because in Java a long shifted by 64 is shifted by 0.
    val = max == 63 ? 0xffffffffffffffffl : (1l << max - min + 1) - 1;
    val <<= min;
  }

  private SSet(long v) {
    val = v;
  }
}
