package mit.ai.nl.core;

import java.util.Arrays;

/** A structure for indexing collections of boxes, in conjunction with a HashMap. 
 * However, it requires sorting the incoming Box arrays, and it copies the arrays.
 */
final class BoxArrayKey {

    /**
     * Sorted by Box id, so equal keys hold the same boxes in the same order whatever order they
     * came in.
     */
    private Box[] elements;

    /**
     * XOR of the element hashes, which does not depend on order.
     */
    private int hashcode = 0;

    public final int hashCode() {
        return hashcode;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof BoxArrayKey))
            return false;

        BoxArrayKey bak = (BoxArrayKey) o;

        // Compares hash and length first; elements are then compared by identity.
        if (bak.hashcode != this.hashcode || bak.elements.length != elements.length)
            return false;
        else {
            boolean ret = true;
            for (int i = 0; i < elements.length; i++)
                ret &= bak.elements[i] == elements[i];
            return ret;
        }
    }

    BoxArrayKey(Box[] strokes) {
        // Sorts a copy so the caller's array order is left unchanged.
        elements = strokes.clone();
        Arrays.sort(elements);
        for (int i = 0; i < strokes.length; i++)
            hashcode ^= strokes[i].hashCode();
    }
    
    /**
	 * Builds a key from the boxes whose indices are in the given set.
	 * This makes a shallow copy of these boxes.
	 */
	BoxArrayKey(Box[] strokes, SSet set) {
		elements = new Box[set.getSize()];
		int q = set.first();
		int count = 0;
		// Walks the set from first(); indices at or past 64 end the walk, so the set is taken to
		// hold indices below 64 and getSize() to match how many are visited.
		while (q < SSet.MAX) {
			this.hashcode ^= strokes[q].hashCode();
			elements[count++] = strokes[q];
			q = set.next(q);
		}
		Arrays.sort(elements);
	}
}
