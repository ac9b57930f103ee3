// Stand-in for the Go language support's index of methods by "package.Type", read from the files
// of the scope; methods on T and on *T both count.
package com.selradex.stubs.index;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoMethodIndex {
  private GoMethodIndex() {
  }

  @NotNull
  public static Collection<GoMethodDeclaration> find(@NotNull String key, @NotNull Project project, @NotNull GlobalSearchScope scope,
                                                     @Nullable Predicate<GoFile> filter) {
    int dot = key.lastIndexOf('.');
    String packageName = key.substring(0, dot);
    String typeName = key.substring(dot + 1);
    List<GoMethodDeclaration> result = new ArrayList<>();
    for (File file : scope.getFiles()) {
      GoFile goFile = new GoFile(file);
      if (packageName.equals(goFile.getPackageName()) && (filter == null || filter.test(goFile))) {
        for (GoFunctionOrMethodDeclaration declaration : goFile.getDeclarations()) {
          if (declaration instanceof GoMethodDeclaration && typeName.equals(((GoMethodDeclaration)declaration).getReceiverType())) {
            result.add((GoMethodDeclaration)declaration);
          }
        }
      }
    }
    return result;
  }
}
