// Stand-in for the host's command line of a process to run.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GeneralCommandLine {
  private final List<String> myCommand;

  public GeneralCommandLine(@NotNull String... command) {
    myCommand = new ArrayList<>(Arrays.asList(command));
  }

  public void addParameters(@NotNull String... parameters) {
    myCommand.addAll(Arrays.asList(parameters));
  }

  @NotNull
  public String getCommandLineString() {
    // Joins with plain spaces, unlike the host, which quotes arguments containing spaces.
    return String.join(" ", myCommand);
  }
}
