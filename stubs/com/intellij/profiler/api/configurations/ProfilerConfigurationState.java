// Stand-in for the host profiler's API: a profiler configuration, of one type, under the name shown.
package com.intellij.profiler.api.configurations;

import org.jetbrains.annotations.NotNull;

public abstract class ProfilerConfigurationState {
  private final String myConfigurationTypeId;
  private final String myName;

  protected ProfilerConfigurationState(@NotNull String configurationTypeId, @NotNull String name) {
    myConfigurationTypeId = configurationTypeId;
    myName = name;
  }

  @NotNull
  public String getConfigurationTypeId() {
    return myConfigurationTypeId;
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
