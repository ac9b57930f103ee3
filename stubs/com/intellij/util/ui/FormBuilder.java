// Stand-in for the host's form builder: stacks components from top to bottom.
package com.intellij.util.ui;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class FormBuilder {
  private final JPanel myPanel = new JPanel();

  private FormBuilder() {
    // Stacks components with BoxLayout, whereas the host's FormBuilder lays them out with
    // GridBagLayout.
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
  }

  @NotNull
  public static FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  @NotNull
  public FormBuilder addComponent(@NotNull JComponent component) {
    myPanel.add(component);
    return this;
  }

  @NotNull
  public JPanel getPanel() {
    return myPanel;
  }
}
