/*
 * Registers the memory profiler as a PprofConfigurationType specialised to PprofMemoryState. It
 * gives the generic base its id, display name, profile icon and a further key string, a factory
 * for fresh states, and an editor bound to a given state.
 */
package com.selradex.profiler.memory;

import com.selradex.profiler.PprofConfigurationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.NotNull;

public class PprofMemoryConfigurationType extends PprofConfigurationType<PprofMemoryState> {
  /**
   * ID and NAME are also passed to the base by PprofMemoryState's constructor, which ties each
   * state back to this type.
   */
  @SuppressWarnings("SpellCheckingInspection") public static final String ID = "PprofMemoryConfigurationType";
  public static final String NAME = "Memory Profiler";

  public PprofMemoryConfigurationType() {
    super(ID, NAME, AllIcons.Actions.Profile, "Memory_profiler");
  }

  @NotNull
  @Override
  public PprofMemoryState getTemplateState() {
    // Each call returns a new state whose rate is null, so templates share no mutable settings.
    return new PprofMemoryState();
  }

  @NotNull
  @Override
  public UnnamedConfigurable createConfigurable(@NotNull PprofMemoryState state) {
    return new PprofMemoryConfigurable(state);
  }

  @NotNull
  @Override
  protected Class<PprofMemoryState> getStateClass() {
    return PprofMemoryState.class;
  }
}
