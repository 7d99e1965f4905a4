/*
 * Supplies the test log view context under the key test.log.view, ignoring the part and the
 * selection.
 */
package com.ibm.rational.test.lt.process;

import com.ibm.process.context.IProcessContext;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 
 * Test Log Advisor
 * 
 */
public class TestLogAdvisor extends AbstractRptProcessContextProvider {
	private static final String TEST_LOG_CONTEXT = "test.log.view";

	public TestLogAdvisor() {
	}

	protected IProcessContext doProcess(IWorkbenchPart part, ISelection sel) {
		return getTestLogViewContext(sel);
	}

	/**
	 * The selection is unused, so each call returns the lookup for the same key.
	 */
	IProcessContext getTestLogViewContext(ISelection sel) {
		return RptProcessContextBundle.getContext(TEST_LOG_CONTEXT);
	}
}
