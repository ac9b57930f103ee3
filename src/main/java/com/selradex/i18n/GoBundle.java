/*
 * Looks up the plug-in's user-visible text by key in one resource bundle, loaded when the class
 * initializes.
 */
package com.selradex.i18n;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The plug-in's messages, from messages/GoBundle.properties.
 */
public final class GoBundle {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.GoBundle");

  private GoBundle() {
  }

  @NotNull
  public static String message(@NotNull String key) {
    // An unknown key throws MissingResourceException instead of returning null.
    return BUNDLE.getString(key);
  }
}
