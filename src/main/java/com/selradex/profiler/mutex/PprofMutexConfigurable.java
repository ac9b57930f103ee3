package com.selradex.profiler.mutex;

import com.selradex.profiler.PprofUtil;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UI;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings editor for the mutex profile fraction; on average 1 in fraction contention events is
 * reported, and blank means the default.
 */
public class PprofMutexConfigurable implements UnnamedConfigurable {
  private final PprofMutexState myState;
  private final JBTextField myProfileFraction;
  private final JPanel myPanel;

  public PprofMutexConfigurable(@NotNull PprofMutexState state) {
    myState = state;
    myProfileFraction = new JBTextField();

    myPanel = new JPanel(new BorderLayout());
    myPanel.setBorder(JBUI.Borders.empty(4, 10));
    myPanel.add(FormBuilder.createFormBuilder().addComponent(getRateRow()).getPanel(), BorderLayout.NORTH);
  }

  @NotNull
  private JPanel getRateRow() {
    return UI.PanelFactory.panel(myProfileFraction)
      .withLabel("Profile fraction:")
      .withComment("Controls the fraction of mutex contention events that are reported in the profile. " +
                   "On average 1/fraction events are reported. " +
                   "Leave blank to use the default fraction 1.")
      .createPanel();
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    // Null and empty compare equal, so clearing an unset fraction is not a modification.
    return !Comparing.equal(StringUtil.nullize(myProfileFraction.getText()), StringUtil.nullize(myState.getProfileFraction()));
  }

  @Override
  public void apply() throws ConfigurationException {
    String rate = myProfileFraction.getText();
    // Uses the same positive-integer-or-empty rule as the memory rate, so a fraction of 0 is
    // rejected.
    if (!PprofUtil.isPositiveIntOrEmpty(rate)) {
      throw new ConfigurationException("Illegal profile fraction: " + rate);
    }
    myState.setProfileFraction(rate);
  }

  @Override
  public void reset() {
    // A null fraction shows as an empty field.
    myProfileFraction.setText(myState.getProfileFraction());
  }
}
