// Stand-in for the host's UI helpers.
package com.intellij.util.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;

public final class JBUI {
  private JBUI() {
  }

  public static final class Borders {
    private Borders() {
    }

    @NotNull
    public static Border empty(int vertical, int horizontal) {
      // Sizes are raw pixels here, while the host's JBUI scales them for HiDPI.
      return BorderFactory.createEmptyBorder(vertical, horizontal, vertical, horizontal);
    }
  }
}
