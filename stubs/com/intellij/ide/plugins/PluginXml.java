// Stand-in for the host's plug-in loader: reads META-INF/plugin.xml and creates each class that an
// extension names, once.
package com.intellij.ide.plugins;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PluginXml {
  private static final Map<String, Object> INSTANCES = new ConcurrentHashMap<>();

  private PluginXml() {
  }

  /** The registered extensions that are of the given type, in the order of plugin.xml. */
  @NotNull
  public static <T> List<T> getExtensions(@NotNull Class<T> type) {
    List<T> result = new ArrayList<>();
    try (InputStream stream = PluginXml.class.getResourceAsStream("/META-INF/plugin.xml")) {
      NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getElementsByTagName("*");
      for (int i = 0; i < elements.getLength(); i++) {
        String implementation = ((Element)elements.item(i)).getAttribute("implementation");
        if (!implementation.isEmpty()) {
          Object extension = INSTANCES.computeIfAbsent(implementation, PluginXml::create);
          if (type.isInstance(extension)) {
            result.add(type.cast(extension));
          }
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot load META-INF/plugin.xml", e);
    }
    return result;
  }

  @NotNull
  private static Object create(@NotNull String className) {
    try {
      return Class.forName(className).getConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }
}
