// Stand-in for the Go language support's SDK helpers: a Go module is a directory holding a go.mod.
package com.selradex.sdk;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoSdkUtil {
  private GoSdkUtil() {
  }

  @NotNull
  public static Collection<Module> getGoModules(@NotNull Project project) {
    return walk(project.getBaseDir()).stream()
      .filter(file -> file.getName().equals("go.mod"))
      .map(file -> new Module(file.getParentFile()))
      .collect(Collectors.toList());
  }

  /** The nearest directory, from dir up, that holds a go.mod. */
  @Nullable
  public static File findModuleRoot(@NotNull File dir) {
    for (File current = dir; current != null; current = current.getParentFile()) {
      if (new File(current, "go.mod").isFile()) {
        return current;
      }
    }
    return null;
  }

  /** The path that go.mod's module line gives. */
  @NotNull
  public static String getModulePath(@NotNull File moduleRoot) {
    try (Stream<String> lines = Files.lines(new File(moduleRoot, "go.mod").toPath())) {
      return lines.map(String::trim)
        .filter(line -> line.startsWith("module "))
        .map(line -> line.substring("module ".length()).trim().replace("\"", ""))
        .findFirst()
        .orElse("");
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Every file and directory under root, in a stable order. */
  @NotNull
  public static List<File> walk(@NotNull File root) {
    try (Stream<Path> paths = Files.walk(root.toPath())) {
      return paths.sorted().map(Path::toFile).collect(Collectors.toList());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
