// Stand-in for the Go language support's file: a .go file read line by line for its package
// name and its top-level function and method declarations.
package com.selradex.psi;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFile {
  private static final Pattern PACKAGE = Pattern.compile("^package\\s+(\\w+)");
  // "func Name(", "func Name[T any](", "func (r *T) Name(" or "func (T) Name(": group 1 is the
  // receiver type, group 2 the name.
  private static final Pattern FUNC = Pattern.compile("^func\\s*(?:\\((?:\\s*\\w+\\s+)?\\s*\\*?\\s*(\\w+)[^)]*\\)\\s*)?(\\w+)\\s*[\\[(]");

  private final File myFile;
  private String myPackageName;
  private final List<GoFunctionOrMethodDeclaration> myDeclarations = new ArrayList<>();

  public GoFile(@NotNull File file) {
    myFile = file;
    List<String> lines;
    try {
      lines = Files.readAllLines(file.toPath());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    for (int i = 0; i < lines.size(); i++) {
      Matcher packageMatcher = PACKAGE.matcher(lines.get(i));
      if (myPackageName == null && packageMatcher.find()) {
        myPackageName = packageMatcher.group(1);
      }
      Matcher func = FUNC.matcher(lines.get(i));
      if (func.find()) {
        myDeclarations.add(func.group(1) == null
                           ? new GoFunctionDeclaration(func.group(2), this, i + 1)
                           : new GoMethodDeclaration(func.group(2), func.group(1), this, i + 1));
      }
    }
  }

  @NotNull
  public File getFile() {
    return myFile;
  }

  @Nullable
  public String getPackageName() {
    return myPackageName;
  }

  @NotNull
  public List<GoFunctionOrMethodDeclaration> getDeclarations() {
    return myDeclarations;
  }
}
