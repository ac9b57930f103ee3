/*
 * Narrows the profiler configuration type to pprof states. Each subclass supplies its template
 * state, its settings editor and the Java class of its state.
 */
package com.selradex.profiler;

import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.profiler.api.configurations.ProfilerConfigurationType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the pprof profiler types; the startup initializer adds a template of each one.
 */
public abstract class PprofConfigurationType<S extends PprofState> extends ProfilerConfigurationType<S> {
  protected PprofConfigurationType(@NotNull String id, @NotNull String name, @NotNull Icon icon, @Nullable String helpId) {
    super(id, name, icon, helpId);
  }

  @NotNull
  @Override
  public abstract S getTemplateState();

  @NotNull
  @Override
  public abstract UnnamedConfigurable createConfigurable(@NotNull S state);

  @NotNull
  protected abstract Class<S> getStateClass();
}
