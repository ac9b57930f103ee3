// Stand-in for the host profiler's API: hands a built call tree and its metrics to the viewer.
package com.intellij.profiler.api;

import com.intellij.profiler.DummyFlameChartBuilder;
import com.intellij.profiler.ui.flamechart.BaseChartNodeRenderer;

import org.jetbrains.annotations.NotNull;

public class CallTreeOnlyProfilerData {
  private final DummyFlameChartBuilder<?, ?> myBuilder;
  private final BaseChartNodeRenderer myRenderer;

  public CallTreeOnlyProfilerData(@NotNull DummyFlameChartBuilder<?, ?> builder, @NotNull BaseChartNodeRenderer renderer) {
    myBuilder = builder;
    myRenderer = renderer;
  }

  @NotNull
  public DummyFlameChartBuilder<?, ?> getBuilder() {
    return myBuilder;
  }
}
