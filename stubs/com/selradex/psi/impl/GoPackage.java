// Stand-in for the Go language support's package: the files of one package name in one directory.
package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.selradex.sdk.GoSdkUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPackage {
  private final File myDirectory;
  private final String myName;

  public GoPackage(@NotNull File directory, @NotNull String name) {
    myDirectory = directory.getAbsoluteFile();
    myName = name;
  }

  @Nullable
  public static GoPackage of(@NotNull GoFile file) {
    String name = file.getPackageName();
    return name == null ? null : new GoPackage(file.getFile().getParentFile(), name);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public Collection<File> getDirectories() {
    return Collections.singletonList(myDirectory);
  }

  @NotNull
  public Stream<File> getPsiDirectories() {
    return Stream.of(myDirectory);
  }

  /**
   * The module path and the directory relative to the module root; with vendoring, a directory
   * under vendor/ gives the path after vendor/. Null outside any module.
   */
  @Nullable
  public String getImportPath(boolean vendoring) {
    File root = GoSdkUtil.findModuleRoot(myDirectory);
    if (root == null) {
      return null;
    }
    String relative = root.toPath().relativize(myDirectory.toPath()).toString().replace(File.separatorChar, '/');
    if (vendoring && relative.startsWith("vendor/")) {
      return relative.substring("vendor/".length());
    }
    String modulePath = GoSdkUtil.getModulePath(root);
    return relative.isEmpty() ? modulePath : modulePath + "/" + relative;
  }
}
