/*
 * Maps Eclipse perspectives and workbench parts to process contexts read from
 * RptProcessContextBundle. Both part overloads send their work to the subclass hook doProcess. The
 * single-argument overload passes a null selection, so every subclass must accept null there.
 */
package com.ibm.rational.test.lt.process;

import com.ibm.process.context.IProcessContext;
import com.ibm.process.context.IProcessContextProvider;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractRptProcessContextProvider implements IProcessContextProvider {

	private static final String TEST_PERSPECTIVE_CONTEXT = "perspective.test"; //$NON-NLS-1$

	public AbstractRptProcessContextProvider() {
	}

	public void init() {
		System.err.println("Loaded: " + getClass().getName()); //$NON-NLS-1$
	}

	public IProcessContext getProcessContext(String perspectiveID) {
		// Only the test perspective id gives a context, and any other id returns null. A null id
		// throws NullPointerException because equals is called on it.
		if (perspectiveID.equals("org.eclipse.hyades.ui.perspective.TestPerspective")) //$NON-NLS-1$
			return RptProcessContextBundle.getContext(TEST_PERSPECTIVE_CONTEXT);
		return null;
	}

	public IProcessContext getProcessContext(IWorkbenchPart part) {
		return doProcess(part, null);
	}

	public IProcessContext getProcessContext(IWorkbenchPart part, ISelection selection) {
		return doProcess(part, selection);
	}

	protected abstract IProcessContext doProcess(IWorkbenchPart part, ISelection selection);

}
