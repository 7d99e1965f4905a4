/*
 * Refactoring change that, when performed, turns off either the clear-cookie-cache or the
 * clear-page-cache flag on every HTTPOptions option of the new test produced by a split. The
 * cookie flag chosen at construction decides which one. HTTPRefactorSplitTest adds one instance of
 * each kind when the split does not start at the original test's element at index 1.
 */
package com.ibm.rational.test.lt.models.behavior.http.refactor;

import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class HTTPOptionChange extends Change {

	SplitTestProcessor stp;

	HTTPRequest req = null;
	
	/**
	 * True selects the cookie cache and false the page cache, both for the displayed name and for
	 * the flag that perform clears.
	 */
	boolean cookie;
	
	@SuppressWarnings("unused")
	public HTTPOptionChange(SplitTestProcessor stp, boolean cookie) {
		this.stp = stp;
		this.cookie = cookie;
	}

	public Object getModifiedElement() {
		return null;
	}

	public String getName() {
		if (cookie)
			return Messages.getString("HTTPCookieCacheOptionChange", //$NON-NLS-1$
				new String[] { stp.getSplitTestArgs().getNewTestFile().toString() });
		else
			return Messages.getString("HTTPPageCacheOptionChange", //$NON-NLS-1$
					new String[] { stp.getSplitTestArgs().getNewTestFile().toString() });
	}

	public void initializeValidationData(IProgressMonitor pm) {
	}

	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return null;
	}

	public Change perform(IProgressMonitor pm) throws CoreException {
		LTTest test = stp.getSplitTestArgs().getNewTest();
		if (test == null) /* silently fail */
			return null;

		// Every HTTPOptions found is changed, not just the first, and other option types are
		// skipped. Returning null means no undo change is offered.
		for (Option opt : test.getOptions()) {
			if (opt instanceof HTTPOptions) {
				if (cookie)
					((HTTPOptions)opt).setClearCookieCache(false);
				else
					((HTTPOptions)opt).setClearPageCache(false);
			}
		}		
		return null;
	}
}
