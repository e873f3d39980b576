/*
 * Splits a set of strokes into symbols of lowest total cost by memoized recursion over a stroke
 * tree. getSymbols builds the tree's adjacency sets with Util.makeMST, starts at the stroke with
 * the largest ux, and asks getPartition for that stroke's component. getPartition tries that
 * stroke alone and in each connected group with one or two more strokes, cutting tree edges to
 * isolate subtrees and putting them back before it returns. Symbols and partitions are cached per
 * stroke selection in the two tables, which last across calls until clear().
 */
package mit.ai.nl.core;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

final class Partitioner {
  /**
   * edges[i] holds the indices linked to stroke i; getPartition cuts links while recursing and
   * restores every one it cut.
   */
  SSet[] edges;
  /**
   * Charged once per symbol, so a positive value favours fewer, larger symbols.
   */
  double combWeight;
  private Stroke[] strokes;
  Hashtable symbolTable = new Hashtable();
  Hashtable partitionTable = new Hashtable();
  private final int MAXDEPTH = 3;
  /**
   * Filler for a slot whose strokes were taken into a larger group; with no symbols and zero cost
   * it leaves stack totals unchanged.
   */
  private final Partition EMPTY = new Partition();

  final void clear() {
    edges = null;
    symbolTable.clear();
    partitionTable.clear();
  }

  final Set getSymbols(Set strokeSet) {
    Stroke[] strokesArray = new Stroke[strokeSet.size()];
    strokeSet.toArray(strokesArray);
    // An empty set gives no symbols, and no tree is built.
    if (strokesArray.length == 0)
      return new HashSet();
    strokes = strokesArray;
    edges = Util.makeMST(strokes);
    int idx = 0;
    // Ties on ux keep the lowest index.
    for (int i = 0; i < strokes.length; i++)
      if (strokes[i].ux > strokes[idx].ux)
        idx = i;
    Partition p = getPartition(idx);
    // strokes is valid only during this call; each Symbol built from it holds its own stroke
    // array.
    strokes = null;
    Set ssyms = new HashSet();
    for (int i = 0; i < p.symbols.length; i++) {
      // fix normalizes each chosen symbol's probabilities before the set is returned.
      p.symbols[i].fix();
      ssyms.add(p.symbols[i]);
    }
    return ssyms;
  }

  private final Symbol getSymbol(SSet selection) {
    return getSymbol(new BoxArrayKey(strokes, selection), selection);
  }

  private final Symbol getSymbol(Object key, SSet selection) {
    Symbol s = (Symbol) symbolTable.get(key);
    if (s != null)
      return s;
    Stroke[] list = new Stroke[selection.getSize()];
    int index = 0;
    // Strokes are gathered in ascending index order, and SSet indices only reach 63.
    for (int i = selection.first(); i < SSet.MAX; i = selection.next(i))
      list[index++] = strokes[i];
    s = new Symbol(list);
    symbolTable.put(key, s);
    return s;
  }

  private final Partition getPartition(int idx) {
    SSet seed = new SSet(idx);
    SSet lastgs = SSet.or(seed, edges[idx]);
    SSet gs = new SSet();
    // grow the connected component containing idx until it stops changing
    for (boolean done = false; !done;) {
      // Each pass restarts from the seed and adds the neighbours of everything found so far; with
      // links cut by callers this yields only the subtree under idx.
      gs.setEqualTo(seed);
      for (int i = lastgs.first(); i < SSet.MAX; i = lastgs.next(i))
        gs.or(edges[i]);
      if (gs.equals(lastgs))
        done = true;
      else
        lastgs.setEqualTo(gs);
    }

    Object key = new BoxArrayKey(strokes, lastgs);
    int gsize = lastgs.getSize();
    // A cached result for the same selection is reused, skipping all the edge edits below.
    Partition opt = (Partition) partitionTable.get(key);
    if (opt != null)
      return opt;
    if (gsize == 1) {
      opt = new Partition(getSymbol(key, lastgs), combWeight);
    } else if (gsize == 2) {
      Symbol optp1 = getSymbol(seed);
      Symbol optp2 = getSymbol(edges[idx]);
      Symbol sym = getSymbol(key, lastgs);
      if (optp1.cost + optp2.cost + (combWeight * 2) < sym.cost + combWeight)
        opt = new Partition(optp1, optp2, combWeight);
      else
        opt = new Partition(sym, combWeight);
    } else {
      int index;
      Partition[] partitions = new Partition[strokes.length];
      index = 0;
      // Baseline: cut each link from idx, solve each child subtree alone, then add idx as a
      // one-stroke symbol; slots 0 to numentries-1 hold the child results in neighbour order.
      SSet entries = (SSet) edges[idx].clone();
      int numentries = entries.getSize();
      for (int i = entries.first(); i < SSet.MAX; i = entries.next(i)) {
        Util.removeEdge(edges, idx, i);
        partitions[index++] = getPartition(i);
      }
      partitions[index++] = new Partition(getSymbol(seed), combWeight);
      opt = new Partition(partitions, index);
      // Drops the lone-idx slot so that the grouped symbols below overwrite it.
      index--;
      int i = entries.first();
      // For each neighbour i, its subtree result is swapped for i's own child subtrees plus a
      // symbol of idx and i.
      for (int destptp = 0; i < SSet.MAX; destptp++, i = entries.next(i)) {
        Partition x = partitions[destptp];
        partitions[destptp] = EMPTY;
        SSet entr = (SSet) edges[i].clone();
        SSet seedi = new SSet(i);
        int numentri = entr.getSize();
        for (int j = entr.first(); j < SSet.MAX; j = entr.next(j)) {
          Util.removeEdge(edges, i, j);
          partitions[index++] = getPartition(j);
        }
        partitions[index++] = new Partition(getSymbol(SSet.or(seed, seedi)), combWeight);
        if (stackCost(partitions, index) < opt.cost) {
          opt = new Partition(partitions, index);
        }
        // Pops the idx-i symbol; the next two loops add one more stroke, first from i's children,
        // whose results start at slot numentries, then from later siblings of i, so each sibling
        // pair is tried once.
        index--;
        for (int j = entr.first(), k = numentries; j < SSet.MAX; j = entr.next(j), k++) {
          Partition y = partitions[k];
          partitions[k] = EMPTY;
          SSet entrj = (SSet) edges[j].clone();
          SSet seedj = new SSet(j);
          int m = index;
          // Each link to u is cut only while u's subtree is solved, then restored so later tries
          // see the tree whole.
          for (int u = entrj.first(); u < SSet.MAX; u = entrj.next(u)) {
            Util.removeEdge(edges, j, u);
            partitions[m++] = getPartition(u);
            Util.addEdge(edges, j, u);
          }
          partitions[m++] = new Partition(getSymbol(SSet.or(seed, SSet.or(seedi, seedj))), combWeight);
          if (stackCost(partitions, m) < opt.cost)
            opt = new Partition(partitions, m);
          partitions[k] = y;
        }
        for (int j = entries.next(i), m = destptp + 1; j < SSet.MAX; j = entries.next(j), m++) {
          Partition y = partitions[m];
          partitions[m] = EMPTY;
          SSet entrj = (SSet) edges[j].clone();
          SSet seedj = new SSet(j);
          int k = index;
          for (int u = entrj.first(); u < SSet.MAX; u = entrj.next(u)) {
            Util.removeEdge(edges, j, u);
            partitions[k++] = getPartition(u);
            Util.addEdge(edges, j, u);
          }
          partitions[k++] = new Partition(getSymbol(SSet.or(seed, SSet.or(seedi, seedj))), combWeight);
          if (stackCost(partitions, k) < opt.cost)
            opt = new Partition(partitions, k);
          partitions[m] = y;
        }
        for (int j = entr.first(); j < SSet.MAX; j = entr.next(j))
          Util.addEdge(edges, i, j);
        // Undoes this neighbour's pushes and cuts before the next neighbour.
        index -= numentri;
        partitions[destptp] = x;
      }
      for (i = entries.first(); i < SSet.MAX; i = entries.next(i))
        Util.addEdge(edges, idx, i);
    }

    // A stack must cost strictly less to replace the best, so ties keep the earlier grouping.
    partitionTable.put(key, opt);
    return opt;
  }

  private final double stackCost(Partition[] stack, int sz) {
    double cost = 0.0D;
    for (int i = 0; i < sz; i++)
      cost += stack[i].cost;
    return cost;
  }
}
