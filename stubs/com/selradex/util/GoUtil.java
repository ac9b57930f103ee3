// Stand-in for the Go language support's helpers: a module's scope holds the .go files under it.
package com.selradex.util;

import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.module.Module;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public final class GoUtil {
  private GoUtil() {
  }

  @NotNull
  public static GlobalSearchScope moduleScope(@NotNull Module module) {
    return new GlobalSearchScope(GoSdkUtil.walk(module.getRoot()).stream()
                                   .filter(file -> file.isFile() && file.getName().endsWith(".go"))
                                   .collect(Collectors.toList()));
  }
}
