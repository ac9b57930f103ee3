// Stand-in for the Go language support's vendoring check: a module vendors when its root holds vendor/.
package com.selradex.vendor;

import com.intellij.openapi.module.Module;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class GoVendoringUtil {
  private GoVendoringUtil() {
  }

  public static boolean isVendoringEnabled(@NotNull Module module) {
    return new File(module.getRoot(), "vendor").isDirectory();
  }
}
