// Stand-in for the Go language support's top-level function declaration.
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

public class GoFunctionDeclaration extends GoFunctionOrMethodDeclaration {
  public GoFunctionDeclaration(@NotNull String name, @NotNull GoFile file, int line) {
    super(name, file, line);
  }
}
