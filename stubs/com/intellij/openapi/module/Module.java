// Stand-in for the host's module: here, the root directory of a Go module.
package com.intellij.openapi.module;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class Module {
  private final File myRoot;

  public Module(@NotNull File root) {
    myRoot = root;
  }

  @NotNull
  public File getRoot() {
    return myRoot;
  }
}
