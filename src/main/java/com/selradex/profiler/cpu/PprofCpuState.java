/*
 * Describes a CPU profile run. It has no settings of its own and only adds the CPU profile output
 * flag to the test command line.
 */
package com.selradex.profiler.cpu;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofState;
import com.intellij.execution.configurations.GeneralCommandLine;

import org.jetbrains.annotations.NotNull;

public class PprofCpuState extends PprofState {
  public PprofCpuState() {
    super(PprofCpuConfigurationType.ID, PprofCpuConfigurationType.getName(), GoBundle.message("go.profiler.cpu.profile.prefix"));
  }

  @Override
  public void patch(@NotNull GeneralCommandLine cmd, @NotNull String outputPath) {
    // Only the output path is added, because this state has no other options.
    cmd.addParameters("-test.cpuprofile", outputPath);    
  }
}
