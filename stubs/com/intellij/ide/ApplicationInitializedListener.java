// Stand-in for the host's extension point called once the application has started.
package com.intellij.ide;

public interface ApplicationInitializedListener {
  void componentsInitialized();
}
