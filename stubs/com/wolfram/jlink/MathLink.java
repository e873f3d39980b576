// Stand-in for the link to a Mathematica kernel (com.wolfram.jlink, a host program that is not
// available): the expression type code that the recognizer's MathEngineListener sends.
package com.wolfram.jlink;

public interface MathLink {
  /** Type code for putNext: a composite expression whose head is the next expression put. */
  int FUNCTION = 70;
}
