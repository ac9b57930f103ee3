// Stand-in for the host's project file index: the project's content is what lies under its directory.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class ProjectFileIndex {
  private final Project myProject;

  private ProjectFileIndex(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static ProjectFileIndex getInstance(@NotNull Project project) {
    return new ProjectFileIndex(project);
  }

  public boolean isInContent(@NotNull File file) {
    return file.getAbsoluteFile().toPath().startsWith(myProject.getBaseDir().toPath());
  }
}
