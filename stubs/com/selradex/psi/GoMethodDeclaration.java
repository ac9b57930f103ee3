// Stand-in for the Go language support's method declaration, on a receiver type T or *T.
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

public class GoMethodDeclaration extends GoFunctionOrMethodDeclaration {
  private final String myReceiverType;

  public GoMethodDeclaration(@NotNull String name, @NotNull String receiverType, @NotNull GoFile file, int line) {
    super(name, file, line);
    myReceiverType = receiverType;
  }

  @NotNull
  public String getReceiverType() {
    return myReceiverType;
  }
}
