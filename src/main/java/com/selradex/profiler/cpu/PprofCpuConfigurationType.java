/*
 * Registers the CPU profiler as a pprof configuration type. It pairs its ID and localized name
 * with PprofCpuState. It also provides a template state for the startup initializer and a settings
 * form for the run configuration.
 */
package com.selradex.profiler.cpu;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofConfigurationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.NotNull;

public class PprofCpuConfigurationType extends PprofConfigurationType<PprofCpuState> {
  public static final String ID = "PprofCpuConfigurationType";
  public static final String NAME = "CPU Profiler";
  
  public PprofCpuConfigurationType() {
    // The display name comes from the message bundle through getName().
    super(ID, getName(), AllIcons.Actions.Profile, "CPU_Profiler");
  }

  @NotNull
  @Override
  public PprofCpuState getTemplateState() {
    return new PprofCpuState();
  }

  @Override
  @NotNull
  public UnnamedConfigurable createConfigurable(@NotNull PprofCpuState state) {
    // The state argument is not passed on, so the form shown here does not read or write
    // PprofCpuState.
    return new PprofCpuConfigurable();
  }

  @NotNull
  @Override
  protected Class<PprofCpuState> getStateClass() {
    return PprofCpuState.class;
  }

  @NotNull
  public static String getName() {
    return GoBundle.message("go.profiler.cpu.profiler.name");
  }
}
