// Stand-in for the Go language support's code helpers.
package com.selradex.psi.impl;

import com.selradex.psi.GoFunctionDeclaration;

import org.jetbrains.annotations.NotNull;

public final class GoPsiUtil {
  private GoPsiUtil() {
  }

  /** Function main of package main. */
  public static boolean isMainFunction(@NotNull GoFunctionDeclaration function) {
    // The name check alone also matches a method named main; this stub has no receiver check.
    return "main".equals(function.getName()) && "main".equals(function.getContainingFile().getPackageName());
  }
}
