// Stand-in for the host's search scope: here, the set of files searched.
package com.intellij.psi.search;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GlobalSearchScope {
  private final Set<File> myFiles;

  public GlobalSearchScope(@NotNull Collection<File> files) {
    myFiles = new LinkedHashSet<>(files);
  }

  @NotNull
  public static GlobalSearchScope union(@NotNull GlobalSearchScope[] scopes) {
    Set<File> files = new LinkedHashSet<>();
    for (GlobalSearchScope scope : scopes) {
      files.addAll(scope.myFiles);
    }
    return new GlobalSearchScope(files);
  }

  @NotNull
  public Set<File> getFiles() {
    return myFiles;
  }
}
