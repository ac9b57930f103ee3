/*
 * Registers the mutex profiler as a PprofConfigurationType specialised to PprofMutexState. It
 * supplies the base with id, display name, profile icon and a further key string, and creates
 * fresh states and editors bound to a given state.
 */
package com.selradex.profiler.mutex;

import com.selradex.profiler.PprofConfigurationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.NotNull;

public class PprofMutexConfigurationType extends PprofConfigurationType<PprofMutexState> {
  /**
   * ID and NAME are reused by PprofMutexState's constructor, linking every mutex state back to
   * this type.
   */
  @SuppressWarnings("SpellCheckingInspection") public static final String ID = "PprofMutexConfigurationType";
  public static final String NAME = "Mutex Profiler";

  public PprofMutexConfigurationType() {
    super(ID, NAME, AllIcons.Actions.Profile, "Mutex_profiler");
  }

  @NotNull
  @Override
  public PprofMutexState getTemplateState() {
    // A new state with a null fraction is made on every call, so no template instance is shared.
    return new PprofMutexState();
  }

  @NotNull
  @Override
  public UnnamedConfigurable createConfigurable(@NotNull PprofMutexState state) {
    return new PprofMutexConfigurable(state);
  }

  @NotNull
  @Override
  protected Class<PprofMutexState> getStateClass() {
    return PprofMutexState.class;
  }
}
