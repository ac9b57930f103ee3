package com.selradex.profiler.cpu;

import com.selradex.profiler.PprofConfigurationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.NotNull;

/**
 * Run configuration type for the CPU profiler; its settings have no editable fields, so the
 * configurable ignores the state.
 */
public class PprofCpuConfigurationType extends PprofConfigurationType<PprofCpuState> {
  @SuppressWarnings("SpellCheckingInspection") public static final String ID = "PprofCpuConfigurationType"; 
  public static final String NAME = "CPU Profiler";

  public PprofCpuConfigurationType() {
    // The last argument is passed to the base type alongside the id and name.
    super(ID, NAME, AllIcons.Actions.Profile, "CPU_Profiler");
  }

  @NotNull
  @Override
  public PprofCpuState getTemplateState() {
    return new PprofCpuState();
  }

  @NotNull
  @Override
  public UnnamedConfigurable createConfigurable(@NotNull PprofCpuState state) {
    // The state is not passed on because the CPU profiler has no options to edit.
    return new PprofCpuConfigurable();
  }

  @NotNull
  @Override
  protected Class<PprofCpuState> getStateClass() {
    return PprofCpuState.class;
  }
}
