package com.selradex.profiler.cpu;

import com.selradex.profiler.PprofState;
import com.intellij.execution.configurations.GeneralCommandLine;

import org.jetbrains.annotations.NotNull;

public class PprofCpuState extends PprofState {
  public PprofCpuState() {
    super(PprofCpuConfigurationType.ID, PprofCpuConfigurationType.NAME, "CPU profile");
  }

  @Override
  public void patch(@NotNull GeneralCommandLine cmd, @NotNull String outputPath) {
    // Appends the go test CPU profiling flag so the test binary writes its profile to outputPath.
    cmd.addParameters("-test.cpuprofile", outputPath);
  }
}
