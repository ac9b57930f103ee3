/*
 * Edits the mutex profiler's reporting fraction through one text field bound to a PprofMutexState.
 * The settings framework shows the panel from createComponent, fills the field in reset, compares
 * field and state in isModified, and checks and stores the text in apply. Only apply changes the
 * state.
 */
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

public class PprofMutexConfigurable implements UnnamedConfigurable {
  private final PprofMutexState myState;
  private final JBTextField myProfileFractionField;
  private final JPanel myPanel;

  public PprofMutexConfigurable(@NotNull PprofMutexState state) {
    myState = state;
    myProfileFractionField = new JBTextField();

    myPanel = new JPanel(new BorderLayout());
    myPanel.setBorder(JBUI.Borders.empty(4, 10));
    // Placing the form at NORTH of a BorderLayout keeps it at its preferred height rather than
    // stretched.
    myPanel.add(FormBuilder.createFormBuilder().addComponent(getFractionRow()).getPanel(), BorderLayout.NORTH);
  }

  @NotNull
  private JPanel getFractionRow() {
    return UI.PanelFactory.panel(myProfileFractionField)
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
    // Empty text and a null fraction both become null through nullize, so they compare equal. Text
    // of only spaces is not nullized and still counts as modified.
    return !Comparing.equal(StringUtil.nullize(myProfileFractionField.getText()), StringUtil.nullize(myState.getProfileFraction()));
  }

  @Override
  public void apply() throws ConfigurationException {
    String fraction = myProfileFractionField.getText();
    // Validation runs first, so a rejected value throws ConfigurationException without changing
    // the state. Accepted text is stored untrimmed; PprofMutexState.patch trims it.
    if (!PprofUtil.isPositiveIntOrEmpty(fraction)) {
      throw new ConfigurationException("Illegal profile fraction: " + fraction);
    }
    myState.setProfileFraction(fraction);
  }

  @Override
  public void reset() {
    // If no fraction is stored, the null text empties the field.
    myProfileFractionField.setText(myState.getProfileFraction());
  }
}
