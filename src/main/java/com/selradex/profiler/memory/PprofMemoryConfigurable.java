/*
 * Edits the memory profiler's sampling rate through one text field bound to a PprofMemoryState.
 * The settings framework shows the panel from createComponent, fills the field from the state in
 * reset, compares the two in isModified, and checks and writes the text back in apply. Only apply
 * changes the state.
 */
package com.selradex.profiler.memory;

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

public class PprofMemoryConfigurable implements UnnamedConfigurable {
  private final PprofMemoryState myState;
  private final JBTextField myProfileRateField;
  private final JPanel myPanel;

  public PprofMemoryConfigurable(@NotNull PprofMemoryState state) {
    myState = state;
    myProfileRateField = new JBTextField();

    myPanel = new JPanel(new BorderLayout());
    myPanel.setBorder(JBUI.Borders.empty(4, 10));
    // The form sits at NORTH of a BorderLayout, so it keeps its preferred height instead of
    // stretching to fill the dialog.
    myPanel.add(FormBuilder.createFormBuilder().addComponent(getRateRow()).getPanel(), BorderLayout.NORTH);
  }

  @NotNull
  private JPanel getRateRow() {
    return UI.PanelFactory.panel(myProfileRateField)
      .withLabel("Profile rate:")
      .withComment("Controls the fraction of memory allocations that are recorded " +
                   " and reported in the profile. The profiler aims to sample, on average, one allocation per rate bytes allocated. " +
                   "To include every allocated block in the profile, set rate to 1. " +
                   "Leave blank to use the default rate 512Kb.")
      .createPanel();
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    // nullize turns empty strings into null, so an empty field and an unset (null) rate count as
    // unchanged. Spaces are not collapsed, so a field holding only spaces still counts as modified
    // against null.
    return !Comparing.equal(StringUtil.nullize(myProfileRateField.getText()), StringUtil.nullize(myState.getProfileRate()));
  }

  @Override
  public void apply() throws ConfigurationException {
    String rate = myProfileRateField.getText();
    // The text is checked before the state is touched, so a thrown ConfigurationException leaves
    // the stored rate as it was. The raw, untrimmed text is what gets stored; trimming happens
    // later in PprofMemoryState.patch.
    if (!PprofUtil.isPositiveIntOrEmpty(rate)) {
      throw new ConfigurationException("Illegal profile rate: " + rate);
    }
    myState.setProfileRate(rate);
  }

  @Override
  public void reset() {
    // A null stored rate leaves the field empty, because setting null text clears a Swing text
    // component.
    myProfileRateField.setText(myState.getProfileRate());
  }
}
