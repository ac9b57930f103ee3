// Stand-in for the host profiler's API: a kind of profiler configuration, registered in plugin.xml.
package com.intellij.profiler.api.configurations;

import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.options.UnnamedConfigurable;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ProfilerConfigurationType<S extends ProfilerConfigurationState> {
  private final String myId;
  private final String myName;
  private final Icon myIcon;
  private final String myHelpId;

  protected ProfilerConfigurationType(@NotNull String id, @NotNull String name, @NotNull Icon icon, @Nullable String helpId) {
    myId = id;
    myName = name;
    myIcon = icon;
    myHelpId = helpId;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public abstract S getTemplateState();

  @NotNull
  public abstract UnnamedConfigurable createConfigurable(@NotNull S state);

  public static final class Companion {
    private Companion() {
    }

    /** The configuration types that plugin.xml registers. */
    @SuppressWarnings("unchecked")
    @NotNull
    public static List<ProfilerConfigurationType<?>> availableEPs() {
      return (List<ProfilerConfigurationType<?>>)(List<?>)PluginXml.getExtensions(ProfilerConfigurationType.class);
    }
  }
}
