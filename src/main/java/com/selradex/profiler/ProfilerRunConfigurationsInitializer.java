/*
 * Runs once the application has started and fills in pprof profiler configurations that the
 * profiler configurations manager does not have yet. It reads the stored states, collects their
 * type ids and appends the template state of each available pprof configuration type whose id is
 * missing. Existing states keep their order at the front of the list, and the list is written back
 * only when something was added.
 */
package com.selradex.profiler;

import com.intellij.ide.ApplicationInitializedListener;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.profiler.api.configurations.ProfilerConfigurationState;
import com.intellij.profiler.api.configurations.ProfilerConfigurationType;
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManager;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Adds template states of pprof profiler configuration types that are not yet registered.
 */
public class ProfilerRunConfigurationsInitializer implements ApplicationInitializedListener {
  @Override
  public void componentsInitialized() {
    ProfilerRunConfigurationsManager configManager =
      ServiceManager.getService(ProfilerRunConfigurationsManager.class);
    // A null result from the manager is treated as an empty list, so a fresh install gets every
    // pprof template.
    List<ProfilerConfigurationState> registered = ObjectUtils.notNull(configManager.getConfigurations(), Collections.emptyList());
    Set<String> registeredIds = registered.stream()
      .map(ProfilerConfigurationState::getConfigurationTypeId)
      .collect(Collectors.toSet());

    // Copying the registered states keeps the user's existing entries in front of any new
    // templates.
    List<ProfilerConfigurationState> updated = new ArrayList<>(registered);
    for (ProfilerConfigurationType<?> type : ProfilerConfigurationType.Companion.availableEPs()) {
      // Non-pprof types are left alone. For example, if only the CPU state's id is stored, then
      // only the blocking template is appended.
      if (type instanceof PprofConfigurationType && !registeredIds.contains(type.getId())) {
        updated.add(type.getTemplateState());
      }
    }

    // Entries are only ever appended, so a larger size means at least one template was added;
    // otherwise the stored configurations are not rewritten.
    if (updated.size() > registered.size()) {
      ProfilerRunConfigurationsManager.getInstance().setConfigurations(updated);
    }
  }
}
