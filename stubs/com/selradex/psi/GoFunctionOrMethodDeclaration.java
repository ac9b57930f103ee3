// Stand-in for the Go language support's declaration of a top-level function or method, at a line
// of its file.
package com.selradex.psi;

import com.intellij.psi.NavigatablePsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class GoFunctionOrMethodDeclaration implements NavigatablePsiElement {
  private final String myName;
  private final GoFile myFile;
  private final int myLine;

  protected GoFunctionOrMethodDeclaration(@NotNull String name, @NotNull GoFile file, int line) {
    myName = name;
    myFile = file;
    myLine = line;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public GoFile getContainingFile() {
    return myFile;
  }

  /** The place to navigate to, as file:line. */
  @Override
  public String toString() {
    return myFile.getFile().getPath() + ":" + myLine;
  }
}
