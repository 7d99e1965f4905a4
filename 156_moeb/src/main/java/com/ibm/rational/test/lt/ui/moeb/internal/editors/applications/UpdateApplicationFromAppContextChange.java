/*
 * Copies values from an ApplicationContext back into the stored Application and persists the
 * result through ApplicationManager. The change is enabled only when the two URL versions differ:
 * an application at version 2 with a context at version 5 enables it, and equal versions disable
 * it. perform updates the application in place, saves it, and returns null, so no undo change is
 * offered.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class UpdateApplicationFromAppContextChange extends Change {

	private Application app;
	private ApplicationContext appC;
	public UpdateApplicationFromAppContextChange(Application app, ApplicationContext appC) {
		this.app = app;
		this.appC = appC;
		
		if(app.getUrlVersion() != appC.getUrlVersion()){
			this.setEnabled(true);
		}else{
			this.setEnabled(false);
		}
	}

	@Override
	public Object getModifiedElement() {
		return app;
	}

	@Override
	public String getName() {
		return NLS.bind(MSG.RAITSC_replaceApp_name_inAppL, appC.getAppName());
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		app.updateApplicationFromApplicationContext(appC);
		
		// The save must come after the update so that the stored application receives the copied
		// values.
		ApplicationManager.saveOrUpdateApplication(app);
		
		return null;
	}

}
