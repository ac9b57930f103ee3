// Stand-in for the host profiler's model: the one thread of a profile that names no threads.
package com.intellij.profiler.model;

public enum NoThreadInfoInProfilerData implements ThreadInfo {
  INSTANCE
}
