// Stand-in for the host's collection helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Pair;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  @SafeVarargs
  @NotNull
  public static <K, V> Map<K, V> newHashMap(@NotNull Pair<K, V>... entries) {
    Map<K, V> map = new HashMap<>();
    for (Pair<K, V> entry : entries) {
      map.put(entry.first, entry.second);
    }
    return map;
  }

  /** A reversed copy. */
  @NotNull
  public static <T> List<T> reverse(@NotNull List<T> list) {
    // Later changes to the input do not show here, unlike the host's reverse, which returns a
    // read-only view.
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }

  @Nullable
  public static <T> T find(@NotNull Iterable<? extends T> items, @NotNull Predicate<? super T> condition) {
    for (T item : items) {
      if (condition.test(item)) {
        return item;
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <T, V> V[] map2Array(@NotNull Collection<? extends T> items, @NotNull Class<V> type,
                                     @NotNull Function<? super T, ? extends V> mapper) {
    V[] result = (V[])Array.newInstance(type, items.size());
    int i = 0;
    for (T item : items) {
      result[i++] = mapper.apply(item);
    }
    return result;
  }
}
