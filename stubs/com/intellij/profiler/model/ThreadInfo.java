// Stand-in for the host profiler's model: the thread that a stack was sampled on.
package com.intellij.profiler.model;

public interface ThreadInfo {
}
