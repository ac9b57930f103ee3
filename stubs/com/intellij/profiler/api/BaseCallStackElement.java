// Stand-in for the host profiler's API: one frame of a call stack.
package com.intellij.profiler.api;

import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class BaseCallStackElement {
  @NotNull
  public abstract String fullName();

  public abstract boolean isNavigatable();

  /** The declarations that a click on the frame leads to. */
  @NotNull
  public abstract NavigatablePsiElement[] calcNavigatables(@NotNull Project project);
}
