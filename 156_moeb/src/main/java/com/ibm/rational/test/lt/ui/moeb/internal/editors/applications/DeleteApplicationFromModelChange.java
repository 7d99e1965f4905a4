/*
 * A refactoring Change that removes one Application through ApplicationManager and can reverse
 * itself. perform returns a new change of this class with the undo flag flipped. Undoing therefore
 * saves the application back, and redoing removes it again. The displayed name switches between
 * the delete and restore texts to match. isValid always returns a new, default RefactoringStatus,
 * and initializeValidationData does nothing.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class DeleteApplicationFromModelChange extends Change {
	
	private Application app;
	/**
	 * This is false when the public constructor is used. It is true only on the inverse change
	 * that perform builds.
	 */
	private boolean undo;
	
	public DeleteApplicationFromModelChange(Application _app) {
		this.app = _app;
	}
	
	private DeleteApplicationFromModelChange(Application _app, boolean _undo) {
		this.app= _app;
		this.undo = _undo;
	}
	
	public Change perform(IProgressMonitor pm) throws CoreException {
		if(undo)
			ApplicationManager.saveOrUpdateApplication(app);
		else
			// (oui, on delete sans supprimer les skins...)
			ApplicationManager.removeApplications(new Application[]{app}, false);
		// The returned change is the inverse of this one, so performing it undoes what this call
		// did.
		return new DeleteApplicationFromModelChange(app, !undo);
	}
	
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}
	
	public void initializeValidationData(IProgressMonitor pm) {
		
	}
	
	public String getName() {
		// The name text follows the direction of the change, with the application's name bound
		// into either the restore message or the delete message.
		return undo ? NLS.bind(MSG.DAFMC_restoreApp_text, app.getName()) : NLS.bind(MSG.DAFMC_deleteApp_text, app.getName());
	}
	
	public Object getModifiedElement() {
		return app;
	}
}
