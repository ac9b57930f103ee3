// Stand-in for the host's service registry: one instance a service class, created on first use.
package com.intellij.openapi.components;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class ServiceManager {
  private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

  private ServiceManager() {
  }

  @NotNull
  public static <T> T getService(@NotNull Class<T> serviceClass) {
    return serviceClass.cast(SERVICES.computeIfAbsent(serviceClass, c -> {
      try {
        return c.getConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + c.getName(), e);
      }
    }));
  }
}
