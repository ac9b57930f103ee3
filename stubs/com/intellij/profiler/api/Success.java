// Stand-in for the host profiler's API: a parsed profile.
package com.intellij.profiler.api;

import org.jetbrains.annotations.NotNull;

public class Success implements ProfilerDumpFileParsingResult {
  private final CallTreeOnlyProfilerData myData;

  public Success(@NotNull CallTreeOnlyProfilerData data) {
    myData = data;
  }

  @NotNull
  public CallTreeOnlyProfilerData getData() {
    return myData;
  }
}
