// Stand-in for the host profiler's call tree builder: it builds the tree for real, one a thread;
// stacks come root first, equal elements on one path merge into one node and their values add up.
package com.intellij.profiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DummyFlameChartBuilder<T, E> {
  private final List<String[]> myMetrics = new ArrayList<>();
  private final Map<T, Node<E>> myRoots = new LinkedHashMap<>();

  public void registerMetric(@NotNull String name, @NotNull String unit) {
    myMetrics.add(new String[]{name, unit});
  }

  public void add(@NotNull T thread, @NotNull List<? extends E> stack, long value) {
    Node<E> node = myRoots.computeIfAbsent(thread, t -> new Node<>(null));
    node.myValue += value;
    for (E element : stack) {
      node = node.myChildren.computeIfAbsent(element, Node::new);
      node.myValue += value;
    }
  }

  /** Name and unit of each metric, in the order registered. */
  @NotNull
  public List<String[]> getMetrics() {
    return myMetrics;
  }

  /** The root of each thread's tree, holding no element. */
  @NotNull
  public Map<T, Node<E>> getRoots() {
    return myRoots;
  }

  public static class Node<E> {
    private final E myElement;
    private final Map<E, Node<E>> myChildren = new LinkedHashMap<>();
    private long myValue;

    private Node(E element) {
      myElement = element;
    }

    public E getElement() {
      return myElement;
    }

    public long getValue() {
      return myValue;
    }

    @NotNull
    public Collection<Node<E>> getChildren() {
      return myChildren.values();
    }
  }
}
