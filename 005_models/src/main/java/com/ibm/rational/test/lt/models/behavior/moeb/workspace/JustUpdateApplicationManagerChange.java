/*
 * Refactoring change that only makes ApplicationManager save an application, found by uid, with no
 * field altered here; its display name comes from the caller.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class JustUpdateApplicationManagerChange extends Change {
	private String app_uid;
	private String name;
	
	public JustUpdateApplicationManagerChange(String _app_uid, String _name) {
		app_uid=_app_uid;
		name=_name;
	}
	
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		Application app = ApplicationManager.getApplication(app_uid);
		if(app!=null) {
			// The application is saved exactly as fetched.
			ApplicationManager.updateApplication(app);
			// The undo is an identical change, so undoing saves the application again rather than
			// restoring any earlier state.
			return new JustUpdateApplicationManagerChange(app_uid,name);
		}
		// An unknown uid gives no undo change.
		return null;
	}
	
	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,	OperationCanceledException {
		// Validation never reports a problem.
		return new RefactoringStatus();
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {	
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getModifiedElement() {
		return null;
	}	
}
