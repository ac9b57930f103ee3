/*
 * Checks the pprof profiler configuration types end to end. Each type's template state is edited
 * through the text field of its configurable and then patches a "go test" command line, and the
 * expected flags show what each type adds. Further tests cover the rate check, when the editor
 * counts as modified, how a refused value is handled, and the first registered application
 * listener, which must add the missing template states to the manager once.
 */
package com.selradex.profiler;

import com.selradex.profiler.memory.PprofMemoryState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.ide.ApplicationInitializedListener;
import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.profiler.api.configurations.ProfilerConfigurationState;
import com.intellij.profiler.api.configurations.ProfilerConfigurationType;
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManager;
import com.intellij.ui.components.JBTextField;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class ConfigurationsTest {
  @Test
  public void cpuProfilerAddsCpuProfileFlag() throws Exception {
    // The CPU type gets null text, so the editor is neither changed nor searched for a field, and
    // only the profile flag with the output path "out" is expected.
    assertEquals("go test -test.cpuprofile out", edit("PprofCpuConfigurationType", null));
  }

  @Test
  public void memoryProfilerAddsRateFromEditor() throws Exception {
    // The text " 5 " is padded, while the expected flag carries "5", so the editor must trim the
    // value before storing it.
    assertEquals("go test -test.memprofile out -test.memprofilerate 5", edit("PprofMemoryConfigurationType", " 5 "));
  }

  @Test
  public void mutexProfilerAddsFractionFromEditor() throws Exception {
    assertEquals("go test -test.mutexprofile out -test.mutexprofilefraction 3", edit("PprofMutexConfigurationType", "3"));
  }

  @Test
  public void blockingProfilerAddsRateFromEditor() throws Exception {
    assertEquals("go test -test.blockprofile out -test.blockprofilerate 7", edit("PprofBlockingConfigurationType", "7"));
  }

  @Test
  public void acceptsOnlyPositiveIntsOrBlank() {
    // The accepted inputs are null, empty, whitespace only, and digits with padding.
    for (String accepted : new String[]{null, "", "  ", " 5 ", "1"}) {
      assertTrue(accepted, PprofUtil.isPositiveIntOrEmpty(accepted));
    }
    // "99999999999" is more than the int maximum of 2147483647, so a value that overflows is
    // refused, as are zero, negatives, letters and decimals.
    for (String refused : new String[]{"0", "-1", "abc", "1.5", "99999999999"}) {
      assertFalse(refused, PprofUtil.isPositiveIntOrEmpty(refused));
    }
  }

  @Test
  public void editorComparesBlankWithUnsetRefusesBadValueAndDropsClearedOne() throws Exception {
    PprofMemoryState state = (PprofMemoryState)type("PprofMemoryConfigurationType").getTemplateState();
    UnnamedConfigurable configurable = configurable("PprofMemoryConfigurationType", state);
    configurable.reset();
    // The fresh template has no rate and the reset field is blank, and these must compare as
    // equal, so nothing is modified.
    assertFalse(configurable.isModified());

    state.setProfileRate("8");
    field(configurable).setText("0");
    // Applying 0 must throw, and the state keeps the "8" it had before, so a refused value never
    // reaches the state.
    ConfigurationException refused = assertThrows(ConfigurationException.class, configurable::apply);
    assertEquals("Illegal profile rate: 0", refused.getMessage());
    assertEquals("8", state.getProfileRate());

    field(configurable).setText("");
    // Applying a cleared field removes the rate, so the patched line has no -test.memprofilerate
    // flag at all.
    configurable.apply();
    assertEquals("go test -test.memprofile out", patched(state));
  }

  @Test
  public void initializerAddsMissingTemplatesOnce() {
    ProfilerRunConfigurationsManager manager = ProfilerRunConfigurationsManager.getInstance();
    manager.setConfigurations(Collections.singletonList(type("PprofMutexConfigurationType").getTemplateState()));
    ApplicationInitializedListener initializer = PluginXml.getExtensions(ApplicationInitializedListener.class).get(0);

    // The listener runs twice. The expected list keeps the existing mutex state first and adds
    // each of the other three once, so the second run must add nothing.
    initializer.componentsInitialized();
    initializer.componentsInitialized();
    List<String> ids = new ArrayList<>();
    for (ProfilerConfigurationState state : manager.getConfigurations()) {
      ids.add(state.getConfigurationTypeId());
    }
    assertEquals(List.of("PprofMutexConfigurationType", "PprofCpuConfigurationType", "PprofMemoryConfigurationType",
                         "PprofBlockingConfigurationType"), ids);
  }

  /** Applies the text through the editor of the type's template state and gives the patched command line. */
  private static String edit(String typeId, String text) throws ConfigurationException {
    // The steps are: take the template state, build its editor, load the state with reset, type
    // the text, apply only if it changed, and then read back the command line.
    PprofState state = (PprofState)type(typeId).getTemplateState();
    UnnamedConfigurable configurable = configurable(typeId, state);
    configurable.reset();
    if (text != null) {
      field(configurable).setText(text);
    }
    if (configurable.isModified()) {
      configurable.apply();
    }
    return patched(state);
  }

  private static String patched(PprofState state) {
    GeneralCommandLine cmd = new GeneralCommandLine("go", "test");
    // The state appends its flags after "go test", with "out" as the path of the profile file.
    state.patch(cmd, "out");
    return cmd.getCommandLineString();
  }

  private static ProfilerConfigurationType<?> type(String id) {
    // This is a linear search by id over the registered types; an unknown id fails the test with
    // that id as the message.
    for (ProfilerConfigurationType<?> type : ProfilerConfigurationType.Companion.availableEPs()) {
      if (type.getId().equals(id)) {
        return type;
      }
    }
    throw new AssertionError(id);
  }

  @SuppressWarnings("unchecked")
  private static <S extends ProfilerConfigurationState> UnnamedConfigurable configurable(String typeId, ProfilerConfigurationState state) {
    // The casts are unchecked and only bind the wildcard so that createConfigurable accepts the
    // state; the caller must pass a state of that same type.
    return ((ProfilerConfigurationType<S>)type(typeId)).createConfigurable((S)state);
  }

  private static JBTextField field(UnnamedConfigurable configurable) {
    // This is a breadth-first search: each container's children are appended to the list that the
    // index loop is still walking. The first JBTextField found wins, and it is tested before the
    // Container case, since a text field is itself a container.
    List<Component> components = new ArrayList<>(List.of(configurable.createComponent()));
    for (int i = 0; i < components.size(); i++) {
      if (components.get(i) instanceof JBTextField) {
        return (JBTextField)components.get(i);
      }
      if (components.get(i) instanceof Container) {
        components.addAll(List.of(((Container)components.get(i)).getComponents()));
      }
    }
    throw new AssertionError("no text field");
  }
}
