/*
 * Reads a stroke group as the model's characters with their densities, costed at minus the log of
 * the summed density.
 */
package mit.ai.nl.core;

public final class Symbol extends Box {
  public double cost = 0.0d;
  final Stroke[] strokes;
  public final Char[] characters;
  public final double[] probabilities;
  private boolean fixed = false;

  final void fix() {
    if (fixed || cost >= 800.0d)
      return;
    // exp(-cost) equals the density sum, so 0.2 and 0.6 become 0.25 and 0.75; costs of 800 or more
    // are skipped because exp(-800) underflows to zero.
    double e = Math.exp(-cost);
    for (int i = 0; i < probabilities.length; i++)
      probabilities[i] /= e;
    Util.descendingSort(characters, probabilities);
    fixed = true;
  }

  final void reject() {
    for (int i = 0; i < strokes.length; i++)
      strokes[i].reject();
  }

  final void accept() {
    for (int i = 0; i < strokes.length; i++)
      strokes[i].accept();
  }

  public Symbol(Stroke[] strokes) {
    super(strokes);
    this.strokes = strokes;
    characters = Model.getChars();
    probabilities = Model.getDensities(strokes);
    for (int i = 0; i < probabilities.length; i++)
      cost += probabilities[i];
    // A zero sum instead costs 800 per stroke, so fix skips it.
    cost = cost == 0 ? strokes.length * 800 : -Math.log(cost);
  }
}
