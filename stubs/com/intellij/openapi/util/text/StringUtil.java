// Stand-in for the host's string helpers.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringUtil {
  private StringUtil() {
  }

  @NotNull
  public static String capitalize(@NotNull String s) {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  @NotNull
  public static String trimStart(@NotNull String s, @NotNull String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  @NotNull
  public static String trimEnd(@NotNull String s, @NotNull String suffix) {
    return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
  }

  public static boolean isEmptyOrSpaces(@Nullable String s) {
    return s == null || s.trim().isEmpty();
  }

  /** Null for null or empty text. */
  @Nullable
  public static String nullize(@Nullable String s) {
    return s == null || s.isEmpty() ? null : s;
  }
}
