// Stand-in for the host profiler's API: parses one profile dump.
package com.intellij.profiler.api;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProfilerDumpFileParser {
  @Nullable
  String getHelpId();

  @NotNull
  ProfilerDumpFileParsingResult parse(@NotNull File file, @NotNull ProgressIndicator indicator);
}
