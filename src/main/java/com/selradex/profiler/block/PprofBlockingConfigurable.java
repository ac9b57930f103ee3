/*
 * Settings form for the blocking profiler, with one text field for the profile rate. The field is
 * bound to a PprofBlockingState: reset copies the state's rate into the field, isModified compares
 * the two, and apply validates the text before storing it back. The text is kept as typed and
 * turned into a command-line flag later by the state.
 */
package com.selradex.profiler.block;

import com.selradex.i18n.GoBundle;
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
 * The panel and field are built once in the constructor, so createComponent returns the same
 * instance on every call.
 */
public class PprofBlockingConfigurable implements UnnamedConfigurable {
  @NotNull private final PprofBlockingState myState;

  @NotNull private final JBTextField myProfileRateField;
  @NotNull private final JPanel myPanel;

  public PprofBlockingConfigurable(@NotNull PprofBlockingState state) {
    myState = state;

    myProfileRateField = new JBTextField();

    myPanel = new JPanel(new BorderLayout());
    myPanel.setBorder(JBUI.Borders.empty(4, 10));
    myPanel.add(FormBuilder.createFormBuilder().addComponent(getRateRow()).getPanel(), BorderLayout.NORTH);
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @NotNull
  private JPanel getRateRow() {
    return UI.PanelFactory.panel(myProfileRateField)
      .withLabel(GoBundle.message("go.profiler.profile.rate.label.text"))
      .withComment(GoBundle.message("go.profiler.profile.rate.blocking.comment.text"))
      .createPanel();
  }

  @Override
  public boolean isModified() {
    // Null and empty strings count as equal here, so an unset rate and an empty field do not mark
    // the form as modified.
    return !Comparing.equal(StringUtil.nullize(myProfileRateField.getText()), StringUtil.nullize(myState.getProfileRate()));
  }

  @Override
  public void reset() {
    // Copies the stored rate into the field, discarding any unapplied edits.
    myProfileRateField.setText(myState.getProfileRate());
  }

  @Override
  public void apply() throws ConfigurationException {
    String rate = myProfileRateField.getText();
    // Because the check throws before the setter runs, a rejected value leaves the state
    // unchanged.
    if (!PprofUtil.isPositiveIntOrEmpty(rate)) {
      throw new ConfigurationException("Illegal profile rate: " + rate);
    }
    // The raw text, including any surrounding spaces, is stored as is. PprofBlockingState.patch
    // trims it when building the command line.
    myState.setProfileRate(rate);
  }
}
