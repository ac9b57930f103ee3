// Stand-in for the host profiler's API: a file that could not be opened, with the message shown.
package com.intellij.profiler.api;

import org.jetbrains.annotations.NotNull;

public class Failure implements ProfilerDumpFileParsingResult {
  private final String myMessage;

  public Failure(@NotNull String message) {
    myMessage = message;
  }

  @NotNull
  public String getMessage() {
    return myMessage;
  }
}
