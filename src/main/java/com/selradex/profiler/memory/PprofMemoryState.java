/*
 * Holds the memory profiler's sampling rate as raw text and turns it into Go test flags when a
 * run's command line is built.
 */
package com.selradex.profiler.memory;

import com.selradex.profiler.PprofState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class PprofMemoryState extends PprofState {
  private String myProfileRate;

  public PprofMemoryState() {
    super(PprofMemoryConfigurationType.ID, PprofMemoryConfigurationType.NAME, "Memory profile");
  }

  public String getProfileRate() {
    return myProfileRate;
  }

  public void setProfileRate(String profileRate) {
    myProfileRate = profileRate;
  }

  @Override
  public void patch(@NotNull GeneralCommandLine cmd, @NotNull String outputPath) {
    // The profile output flag is always added. The rate flag is added only for non-blank text, and
    // trimmed, so " 1 " gives -test.memprofilerate 1, while blank or null leaves Go's default
    // rate.
    cmd.addParameters("-test.memprofile", outputPath);
    if (!StringUtil.isEmptyOrSpaces(myProfileRate)) {
      cmd.addParameters("-test.memprofilerate", myProfileRate.trim());
    }
  }
}
