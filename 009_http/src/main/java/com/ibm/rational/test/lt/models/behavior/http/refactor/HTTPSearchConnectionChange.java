/*
 * Refactoring change that sets the flag asking a request's connection in the new split test to
 * search for a kept-alive connection. It stores the request from the original test. When
 * performed, it finds the element with the same id in the new test and sets the flag on that
 * element's connection. HTTPRefactorSplitTest creates it when a request's connection was opened by
 * a request outside the split block.
 */
package com.ibm.rational.test.lt.models.behavior.http.refactor;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class HTTPSearchConnectionChange extends Change {

	SplitTestProcessor stp;

	HTTPRequest req = null;
	
	@SuppressWarnings("unused")
	public HTTPSearchConnectionChange(SplitTestProcessor stp, HTTPRequest req) {
		this.stp = stp;
		this.req = req;
	}

	public Object getModifiedElement() {
		return null;
	}

	public String getName() {
		return Messages.getString("HTTPSearchConnectionChange", //$NON-NLS-1$
			new String[] { req.getConnection().getConfigConnection().getHost() + ":" + Integer.toString(req.getConnection().getConfigConnection().getPort()), stp.getSplitTestArgs().getNewTestFile().toString() }); //$NON-NLS-1$
	}

	public void initializeValidationData(IProgressMonitor pm) {
	}

	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return null;
	}

	/**
	 * Returns null on every path, so no undo change is produced. If the new test is missing, the
	 * change ends without altering anything.
	 */
	public Change perform(IProgressMonitor pm) throws CoreException {
		LTTest test = stp.getSplitTestArgs().getNewTest();
		if (test == null) /* silently fail */
			return null;

		HTTPRequest reqlReq = (HTTPRequest)BehaviorUtil.findElementInTest(test, req.getId());
		reqlReq.getConnection().setSearchForKeepAliveConn(true);
		return null;
	}
}
