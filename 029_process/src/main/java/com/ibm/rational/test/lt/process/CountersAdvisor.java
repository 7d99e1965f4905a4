/*
 * Supplies the performance counters view context under the key perf.counters.view, ignoring the
 * part and the selection.
 */
package com.ibm.rational.test.lt.process;

import com.ibm.process.context.IProcessContext;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 
 * Performance Counters View Advisor
 * 
 */
public class CountersAdvisor extends AbstractRptProcessContextProvider {
	private static final String PERF_COUNTERS_CONTEXT = "perf.counters.view";

	public CountersAdvisor() {
	}

	protected IProcessContext doProcess(IWorkbenchPart part, ISelection sel) {
		return getPerformanceCountersViewContext(sel);
	}

	/**
	 * The selection is unused, so every call looks up the same key, including calls with the null
	 * selection passed by the single-argument overload.
	 */
	IProcessContext getPerformanceCountersViewContext(ISelection sel) {
		return RptProcessContextBundle.getContext(PERF_COUNTERS_CONTEXT);
	}
}
