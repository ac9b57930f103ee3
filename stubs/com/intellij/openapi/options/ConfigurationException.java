// Stand-in for the host's error of a settings editor, whose message the user is shown.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  public ConfigurationException(String message) {
    super(message);
  }
}
