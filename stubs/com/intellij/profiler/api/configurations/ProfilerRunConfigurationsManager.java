// Stand-in for the host profiler's service that keeps the profiler configurations (in memory here).
package com.intellij.profiler.api.configurations;

import com.intellij.openapi.components.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProfilerRunConfigurationsManager {
  private List<ProfilerConfigurationState> myConfigurations = new ArrayList<>();

  @NotNull
  public static ProfilerRunConfigurationsManager getInstance() {
    return ServiceManager.getService(ProfilerRunConfigurationsManager.class);
  }

  @NotNull
  public List<ProfilerConfigurationState> getConfigurations() {
    return myConfigurations;
  }

  public void setConfigurations(@NotNull List<ProfilerConfigurationState> configurations) {
    myConfigurations = new ArrayList<>(configurations);
  }
}
