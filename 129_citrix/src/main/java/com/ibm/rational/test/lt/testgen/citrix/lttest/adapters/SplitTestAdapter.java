/*
 * Joins the split-test refactoring for Citrix tests by contributing one change, built from the
 * inherited stp processor, that prunes incomplete response times in the new test; getName returns
 * null.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest.adapters;

import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestParticipant;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;

public class SplitTestAdapter extends SplitTestParticipant {

	@Override
	protected boolean initialize(Object element) {
		return super.initialize(element);
	}
	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new SplitTestReferenceChange(stp);
	}

	@Override
	public String getName() {
		return null;
	}

}
