// Stand-in for the host's null-safe comparison.
package com.intellij.openapi.util;

import java.util.Objects;

public final class Comparing {
  private Comparing() {
  }

  public static boolean equal(Object a, Object b) {
    return Objects.equals(a, b);
  }
}
