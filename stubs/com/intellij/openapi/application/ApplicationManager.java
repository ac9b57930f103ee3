// Stand-in for the host application; with no writers here, a read action just runs.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

import org.jetbrains.annotations.NotNull;

public final class ApplicationManager {
  private static final ApplicationManager APPLICATION = new ApplicationManager();

  private ApplicationManager() {
  }

  @NotNull
  public static ApplicationManager getApplication() {
    return APPLICATION;
  }

  public <T> T runReadAction(@NotNull Computable<T> computation) {
    return computation.compute();
  }
}
