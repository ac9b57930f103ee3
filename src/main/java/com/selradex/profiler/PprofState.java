package com.selradex.profiler;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.profiler.api.configurations.ProfilerConfigurationState;

import org.jetbrains.annotations.NotNull;

/**
 * A pprof profiler configuration; the prefix names the profile file that the host writes.
 */
public abstract class PprofState extends ProfilerConfigurationState {
  /**
   * Fixed at construction; the host uses it to name the profile file that a run writes.
   */
  private final String myProfilePrefix;

  /**
   * configurationTypeId is what the host compares with a type's id to find this state's editor.
   */
  protected PprofState(@NotNull String configurationTypeId, @NotNull String name, @NotNull String profilePrefix) {
    super(configurationTypeId, name);
    myProfilePrefix = profilePrefix;
  }

  @NotNull
  public String getProfilePrefix() {
    return myProfilePrefix;
  }

  /**
   * Adds the go test flags that make the test binary write this profile to outputPath.
   */
  public abstract void patch(@NotNull GeneralCommandLine cmd, @NotNull String outputPath);
}
