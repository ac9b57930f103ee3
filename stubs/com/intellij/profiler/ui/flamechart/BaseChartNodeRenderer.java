// Stand-in for the host profiler's flame chart renderer; this stand-in renders nothing.
package com.intellij.profiler.ui.flamechart;

public class BaseChartNodeRenderer {
}
