/*
 * Registers the blocking profiler as a pprof configuration type. The type ties its ID, its
 * localized name and a profile icon to PprofBlockingState, and it supplies both the settings form
 * for that state and a fresh template state. The startup initializer adds that template when no
 * stored state carries this ID.
 */
package com.selradex.profiler.block;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofConfigurationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.NotNull;

public class PprofBlockingConfigurationType extends PprofConfigurationType<PprofBlockingState> {
  /**
   * The same ID is passed to each PprofBlockingState and is what the initializer matches stored
   * states against.
   */
  public static final String ID = "PprofBlockingConfigurationType";
  
  public PprofBlockingConfigurationType() {
    super(ID, getName(), AllIcons.Actions.Profile, "Blocking_profiler");
  }

  @NotNull
  @Override
  protected Class<PprofBlockingState> getStateClass() {
    return PprofBlockingState.class;
  }

  @Override
  @NotNull
  public UnnamedConfigurable createConfigurable(@NotNull PprofBlockingState state) {
    return new PprofBlockingConfigurable(state);
  }

  @NotNull
  public static String getName() {
    return GoBundle.message("go.profiler.blocking.profiler.name");
  }

  @NotNull
  @Override
  public PprofBlockingState getTemplateState() {
    // Returns a new instance on every call, so a template added to the stored list shares nothing
    // with later templates.
    return new PprofBlockingState();
  }
}
