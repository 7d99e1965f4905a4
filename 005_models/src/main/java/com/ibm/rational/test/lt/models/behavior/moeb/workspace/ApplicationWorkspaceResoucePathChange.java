/*
 * Eclipse refactoring change that sets the workspace resource path of one application, found by
 * uid through ApplicationManager, and saves it back. Performing it returns an inverse change that
 * holds the previous path, so undo restores the old value by running the same logic.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class ApplicationWorkspaceResoucePathChange extends Change {
	private String app_uid;
	private String new_resource_path;
	
	public ApplicationWorkspaceResoucePathChange(String _app_uid,	String _new_resource_path){
		app_uid=_app_uid;
		new_resource_path=_new_resource_path;
	}
	
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		Application app = ApplicationManager.getApplication(app_uid);
		if(app!=null) {
			String old_wrp = app.getWorkspaceResourcePath();
			app.setWorkspaceResourcePath(new_resource_path);
			ApplicationManager.updateApplication(app);
			// The returned undo carries the path read before the update, which may be null and
			// then gives the undo the clear name.
			return new ApplicationWorkspaceResoucePathChange(app_uid,old_wrp);
		}
		// With no application for the uid, nothing is changed and no undo is offered.
		return null;
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,	OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {		
	}

	@Override
	public String getName() {
		// A null new path means this change clears the path, so the clear message is chosen.
		return (new_resource_path==null)? MSG.AWRPC_clear_name : MSG.AWRPC_update_name;
	}

	@Override
	public Object getModifiedElement() {
		return null;
	}

}
