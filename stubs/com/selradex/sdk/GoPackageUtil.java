// Stand-in for the Go language support's package look-ups, over the project's modules on disk.
package com.selradex.sdk;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoPackageUtil {
  private GoPackageUtil() {
  }

  /** The packages, in the given module or in all of the project's, whose import path is importPath. */
  @NotNull
  public static Collection<GoPackage> findByImportPath(@NotNull String importPath, @NotNull Project project,
                                                       @Nullable Module module, @Nullable Predicate<GoPackage> filter) {
    List<GoPackage> result = new ArrayList<>();
    for (Module candidate : module != null ? Collections.singletonList(module) : GoSdkUtil.getGoModules(project)) {
      boolean vendoring = GoVendoringUtil.isVendoringEnabled(candidate);
      for (File dir : GoSdkUtil.walk(candidate.getRoot())) {
        if (dir.isDirectory()) {
          for (String name : getAllPackagesInDirectory(dir, candidate, false)) {
            GoPackage goPackage = new GoPackage(dir, name);
            if (importPath.equals(goPackage.getImportPath(vendoring)) && (filter == null || filter.test(goPackage))) {
              result.add(goPackage);
            }
          }
        }
      }
    }
    return result;
  }

  /** The package names of the .go files in dir, "_test" cut off when trimTestSuffixes is set. */
  @NotNull
  public static Collection<String> getAllPackagesInDirectory(@NotNull File dir, @Nullable Module module, boolean trimTestSuffixes) {
    Set<String> names = new TreeSet<>();
    File[] files = dir.listFiles((d, name) -> name.endsWith(".go"));
    for (File file : files == null ? new File[0] : files) {
      String name = new GoFile(file).getPackageName();
      if (name != null) {
        names.add(trimTestSuffixes ? StringUtil.trimEnd(name, "_test") : name);
      }
    }
    return names;
  }
}
