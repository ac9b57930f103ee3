package com.selradex.profiler.cpu;

import com.intellij.openapi.options.UnnamedConfigurable;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * Settings editor of the CPU profiler, which has nothing to edit.
 */
public class PprofCpuConfigurable implements UnnamedConfigurable {
  @Nullable
  @Override
  public JComponent createComponent() {
    // There is no settings panel, so a null component is returned.
    return null;
  }

  @Override
  public boolean isModified() {
    // This is always unmodified, so callers that check isModified before apply never call apply.
    return false;
  }

  @Override
  public void apply() {
  }

  @Override
  public void reset() {
  }
}
