// Stand-in for the host profiler's API: the time between two samples.
package com.intellij.profiler.api;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class SamplingInterval {
  private final long myValue;
  private final TimeUnit myUnit;

  public SamplingInterval(long value, @NotNull TimeUnit unit) {
    myValue = value;
    myUnit = unit;
  }
}
