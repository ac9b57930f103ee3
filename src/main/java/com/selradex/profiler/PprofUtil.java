package com.selradex.profiler;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.Nullable;

public final class PprofUtil {
  private PprofUtil() {
  }

  /**
   * Blank text passes, as it adds no flag; other text passes when, trimmed, it is an int above 0.
   */
  public static boolean isPositiveIntOrEmpty(@Nullable String text) {
    if (StringUtil.isEmptyOrSpaces(text)) {
      return true;
    }
    try {
      // Accepts a leading sign such as "+5". Values above Integer.MAX_VALUE throw and are refused.
      return Integer.parseInt(text.trim()) > 0;
    }
    catch (NumberFormatException e) {
      return false;
    }
  }
}
