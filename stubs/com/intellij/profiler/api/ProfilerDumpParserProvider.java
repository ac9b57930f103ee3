// Stand-in for the host profiler's API: an extension that opens profile dumps of one kind.
package com.intellij.profiler.api;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProfilerDumpParserProvider {
  @NotNull
  String getName();

  /** Null accepts any file. */
  @Nullable
  String getRequiredFileExtension();

  boolean isAvailable();

  @NotNull
  ProfilerDumpFileParser createParser(@Nullable Project project);
}
