// Stand-in for the Go language support's index of top-level functions by name, read from the
// files of the scope.
package com.selradex.stubs.index;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoFunctionIndex {
  private GoFunctionIndex() {
  }

  /** Hands each function of that name to the processor, until it answers false. */
  public static boolean process(@NotNull String name, @NotNull Project project, @NotNull GlobalSearchScope scope,
                                @Nullable Predicate<GoFile> filter, @NotNull Predicate<? super GoFunctionDeclaration> processor) {
    for (File file : scope.getFiles()) {
      GoFile goFile = new GoFile(file);
      if (filter == null || filter.test(goFile)) {
        for (GoFunctionOrMethodDeclaration declaration : goFile.getDeclarations()) {
          if (declaration instanceof GoFunctionDeclaration && name.equals(declaration.getName()) &&
              !processor.test((GoFunctionDeclaration)declaration)) {
            return false;
          }
        }
      }
    }
    return true;
  }
}
