// Stand-in for the link to a Mathematica kernel (com.wolfram.jlink, a host program that is not
// available). No kernel answers: the link assembles the expressions it is sent and, at the end of
// each packet, writes the packet as readable text, e.g. EvaluatePacket[ToExpression["f"][x]],
// so a run shows what the kernel would receive.
package com.wolfram.jlink;

import java.util.Stack;

public class KernelLink implements MathLink {
  /** Composite expressions being built, innermost on top. */
  private final Stack open = new Stack();
  /** The finished top-level expression of the current packet, or null. */
  private String packet;
  /** Set by putNext(FUNCTION), taken by the following putArgCount. */
  private boolean functionPending;

  /** A composite expression: its text so far and the arguments it still waits for. */
  private static class Composite {
    StringBuffer text = new StringBuffer();
    boolean headPut;
    int argsLeft;
  }

  public void putFunction(String head, int argCount) throws MathLinkException {
    putNext(FUNCTION);
    putArgCount(argCount);
    putAtom(head);
  }

  public void putNext(int type) throws MathLinkException {
    // J/Link's putNext takes every type code; this stub accepts only FUNCTION.
    if (type != FUNCTION) {
      throw new MathLinkException("putNext: unsupported type " + type);
    }
    functionPending = true;
  }

  public void putArgCount(int argCount) throws MathLinkException {
    if (!functionPending) {
      throw new MathLinkException("putArgCount without putNext(FUNCTION)");
    }
    functionPending = false;
    Composite c = new Composite();
    c.argsLeft = argCount;
    open.push(c);
  }

  public void put(String s) throws MathLinkException {
    StringBuffer quoted = new StringBuffer("\"");
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (ch == '"' || ch == '\\') {
        quoted.append('\\');
      }
      quoted.append(ch);
    }
    putAtom(quoted.append('"').toString());
  }

  /** A Java object goes as a reference to it. */
  public void put(Object o) throws MathLinkException {
    putAtom("JavaObject[" + o + "]");
  }

  // adds a complete expression to the innermost open composite, or ends the packet's expression
  private void putAtom(String expr) throws MathLinkException {
    if (functionPending) {
      throw new MathLinkException("putNext(FUNCTION) without putArgCount");
    }
    while (true) {
      if (open.isEmpty()) {
        if (packet != null) {
          throw new MathLinkException("more than one expression in a packet");
        }
        packet = expr;
        return;
      }
      Composite c = (Composite) open.peek();
      if (!c.headPut) {
        c.text.append(expr).append('[');
        c.headPut = true;
      } else {
        c.text.append(expr);
        c.argsLeft--;
        if (c.argsLeft > 0) {
          c.text.append(", ");
        }
      }
      if (c.argsLeft > 0) {
        return;
      }
      open.pop();
      expr = c.text.append(']').toString();
    }
  }

  public void endPacket() throws MathLinkException {
    if (packet == null || functionPending) {
      throw new MathLinkException("endPacket: incomplete expression");
    }
    // Printed here; J/Link's endPacket instead sends the packet on to the kernel.
    System.out.println(packet);
    packet = null;
  }

  /** There is no kernel, so no answer comes back to discard. */
  public void discardAnswer() throws MathLinkException {
  }

  public boolean clearError() {
    return true;
  }

  /** Drops the rest of the current packet. */
  public void newPacket() {
    open.clear();
    packet = null;
    functionPending = false;
  }
}
