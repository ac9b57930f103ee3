// Stand-in for the host profiler's API: a parse gives a Success or a Failure.
package com.intellij.profiler.api;

public interface ProfilerDumpFileParsingResult {
}
