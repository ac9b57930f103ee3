// Stand-in for the host's progress indicator of a background task.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  /** Throws when the user has cancelled the task. */
  void checkCanceled();
}
