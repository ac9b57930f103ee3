/*
 * Holds the blocking profiler's optional profile rate and adds the Go test flags for a blocking
 * profile to a command line. The ID and name passed to the superclass come from the blocking
 * configuration type, which links a stored state back to its type.
 */
package com.selradex.profiler.block;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class PprofBlockingState extends PprofState {
  private String myProfileRate;
  
  public PprofBlockingState() {
    super(PprofBlockingConfigurationType.ID, PprofBlockingConfigurationType.getName(), GoBundle.message("go.profiler.blocking.profile.prefix"));
  }

  public String getProfileRate() {
    return myProfileRate;
  }

  public void setProfileRate(String profileRate) {
    myProfileRate = profileRate;
  }

  @Override
  public void patch(@NotNull GeneralCommandLine cmd, @NotNull String outputPath) {
    // The profile output path is always passed, whether or not a rate is set.
    cmd.addParameters("-test.blockprofile", outputPath);
    // A rate that is null, empty or only spaces adds no rate flag. For example, a rate of " 5 "
    // produces "-test.blockprofilerate 5".
    if (!StringUtil.isEmptyOrSpaces(myProfileRate)) {
      cmd.addParameters("-test.blockprofilerate", myProfileRate.trim());
    }
  }
}
