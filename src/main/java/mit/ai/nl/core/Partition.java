/*
 * Holds the symbols chosen for a group of strokes and their total cost, where each symbol adds its
 * own cost plus one combWeight; the array constructor joins several partitions into one.
 */
package mit.ai.nl.core;

final class Partition {
  Symbol[] symbols;
  double cost;

  Partition() {
    symbols = new Symbol[0];
    cost = 0.0;
  }

  Partition(Symbol symbol, double combWeight) {
    symbols = new Symbol[] { symbol };
    cost = symbol.cost + combWeight;
  }

  Partition(Symbol symbol1, Symbol symbol2, double combWeight) {
    symbols = new Symbol[] { symbol1, symbol2 };
    cost = symbol1.cost + symbol2.cost + (combWeight * 2);
  }

  /**
   * Only the first sz entries are joined, in order; the cost is their plain sum, with no extra
   * weight.
   */
  Partition(Partition[] partitions, int sz) {
    int i;
    cost = 0.0;
    int count = 0;
    for (i = 0; i < sz; i++) {
      cost += partitions[i].cost;
      count += partitions[i].symbols.length;
    }
    symbols = new Symbol[count];
    int index = 0;
    for (i = 0; i < sz; i++) {
      System.arraycopy(partitions[i].symbols, 0, symbols, index, partitions[i].symbols.length);
      index += partitions[i].symbols.length;
    }
  }
}
