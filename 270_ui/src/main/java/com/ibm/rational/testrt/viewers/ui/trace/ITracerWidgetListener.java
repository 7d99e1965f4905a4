/*
 * Callbacks from the tracer widget: pointer moves in the viewport, and three parallel groups for a
 * graph, a coverage graph and a thread bar. Each group has a start call, a data-range or
 * active-thread call and a ready call. A last callback is a filter-editing request.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;

import org.eclipse.swt.events.MouseEvent;

public interface ITracerWidgetListener {
	public void viewportMouseMoved(MouseEvent e);
	
	public void newGraph(Object name, int max_value, Object sampler_name);
	public void newDataReady(int min_x, int max_x, Object sampler_name);
	public void graphIsReady();

	public void newCoverageGraph(Object name, int max_value, Object sampler_name);
	public void newCoverageDataReady(int min_x, int max_x, Object sampler_name);
	public void graphCoverageIsReady();

	public void newThreadBar(TDF tdf, int n_cpus);
	public void activeThread(int cpu, NodeList.Node new_thread);
	public void threadBarIsReady();

	public void filterEdit();
}
