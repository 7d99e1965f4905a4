/*
 * Supplies the results view context under the key results.view, ignoring the part and the
 * selection.
 */
package com.ibm.rational.test.lt.process;

import com.ibm.process.context.IProcessContext;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 
 * Results View Advisor
 * 
 */
public class ResultsViewAdvisor extends AbstractRptProcessContextProvider {
	private static final String RESULTS_VIEW_CONTEXT = "results.view";

	public ResultsViewAdvisor() {
	}

	protected IProcessContext doProcess(IWorkbenchPart part, ISelection sel) {
		return getResultsViewContext(sel);
	}

	/**
	 * The selection parameter is unused, so each call returns the lookup for the same key.
	 */
	IProcessContext getResultsViewContext(ISelection sel) {
		return RptProcessContextBundle.getContext(RESULTS_VIEW_CONTEXT);
	}
}
