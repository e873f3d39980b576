// Stand-in for the link to a Mathematica kernel (com.wolfram.jlink): the error a link raises when
// an expression is sent out of order.
package com.wolfram.jlink;

public class MathLinkException extends Exception {
  public MathLinkException(String message) {
    super(message);
  }
}
