// Stand-in for the host's project: here, a directory on disk.
package com.intellij.openapi.project;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class Project {
  private final File myBaseDir;

  public Project(@NotNull File baseDir) {
    myBaseDir = baseDir.getAbsoluteFile();
  }

  @NotNull
  public File getBaseDir() {
    return myBaseDir;
  }
}
