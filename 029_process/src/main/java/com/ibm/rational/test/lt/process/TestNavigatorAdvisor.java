/*
 * Supplies the test navigator view context under the key test.nav.view, but only when the
 * selection is absent or empty.
 */
package com.ibm.rational.test.lt.process;

import com.ibm.process.context.IProcessContext;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 
 * Test Navigator Advisor
 * 
 */
public class TestNavigatorAdvisor extends AbstractRptProcessContextProvider {
	private static final String TEST_NAVIGATOR_CONTEXT = "test.nav.view";

	public TestNavigatorAdvisor() {
	}

	protected IProcessContext doProcess(IWorkbenchPart part, ISelection sel) {
		return getTestNavigatorContext(sel);
	}

	// The navigator context applies only when nothing is selected
	IProcessContext getTestNavigatorContext(ISelection sel) {
		// A null selection, as passed by the single-argument getProcessContext overload, counts as
		// empty. Any selected item gives null.
		if (sel == null || sel.isEmpty())
			return RptProcessContextBundle.getContext(TEST_NAVIGATOR_CONTEXT);
		return null;
	}
}
