/*
 * Keeps the mutex profiler's reporting fraction as raw text and adds the matching Go test flags to
 * a run's command line.
 */
package com.selradex.profiler.mutex;

import com.selradex.profiler.PprofState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class PprofMutexState extends PprofState {
  private String myProfileFraction;
  
  public PprofMutexState() {
    super(PprofMutexConfigurationType.ID, PprofMutexConfigurationType.NAME, "Mutex profile");
  }

  public String getProfileFraction() {
    return myProfileFraction;
  }

  public void setProfileFraction(String profileFraction) {
    myProfileFraction = profileFraction;
  }

  @Override
  public void patch(@NotNull GeneralCommandLine cmd, @NotNull String outputPath) {
    // The mutex profile output flag is always added. The fraction flag follows only for non-blank
    // text, trimmed, so " 5 " yields -test.mutexprofilefraction 5, and null or blank leaves Go's
    // own default fraction.
    cmd.addParameters("-test.mutexprofile", outputPath);
    if (!StringUtil.isEmptyOrSpaces(myProfileFraction)) {
      cmd.addParameters("-test.mutexprofilefraction", myProfileFraction.trim());
    }
  }
}
