// Stand-in for the link to a Mathematica kernel (com.wolfram.jlink): hands out the program's one
// link, which here writes its packets to standard output (see KernelLink).
package com.wolfram.jlink;

public class Install {
  private static KernelLink stdLink;

  public static synchronized KernelLink getStdLink() {
    if (stdLink == null) {
      stdLink = new KernelLink();
    }
    return stdLink;
  }
}
