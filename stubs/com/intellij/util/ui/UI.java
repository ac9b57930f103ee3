// Stand-in for the host's UI helpers: a row of a label, a field and a comment beneath it.
package com.intellij.util.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public final class UI {
  private UI() {
  }

  public static final class PanelFactory {
    private final JComponent myComponent;
    private String myLabel = "";
    private String myComment = "";

    private PanelFactory(@NotNull JComponent component) {
      myComponent = component;
    }

    @NotNull
    public static PanelFactory panel(@NotNull JComponent component) {
      return new PanelFactory(component);
    }

    @NotNull
    public PanelFactory withLabel(@NotNull String label) {
      myLabel = label;
      return this;
    }

    @NotNull
    public PanelFactory withComment(@NotNull String comment) {
      myComment = comment;
      return this;
    }

    @NotNull
    public JPanel createPanel() {
      JPanel panel = new JPanel(new BorderLayout(8, 4));
      JLabel label = new JLabel(myLabel);
      label.setLabelFor(myComponent);
      panel.add(label, BorderLayout.WEST);
      panel.add(myComponent, BorderLayout.CENTER);
      // HTML lets the comment wrap.
      panel.add(new JLabel("<html><body style='width: 300px'>" + myComment + "</body></html>"), BorderLayout.SOUTH);
      return panel;
    }
  }
}
