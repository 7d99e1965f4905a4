/*
 * Copies a new ApplicationContext into the matching context stored in one test suite file, then
 * writes the file back. The constructor enables the change only when the new context's URL version
 * differs from the version cached for that test, so up-to-date tests are skipped. perform loads
 * the test, updates and validates the matching context, saves, unloads and refreshes the workspace
 * resource. It returns null, so no undo change is offered.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.cache.MoebMetadataCacheAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class UpdateApplicationContextInTestChange extends Change {

	private IFile test_suite;
	private ApplicationContext newAppC;
	public UpdateApplicationContextInTestChange(IFile test_suite, ApplicationContext newAppC) {
		this.test_suite = test_suite;
		this.newAppC = newAppC;
		
		// check if the app context need a refresh
		int dstVers = MoebMetadataCacheAccessor.getMetadataAppContextVersion(test_suite.getFullPath().toPortableString());
		// Example: a cached version of 3 and a new context version of 4 enable the change. If both
		// are 3, the change is left disabled, and LTK skips a disabled change when its parent
		// composite performs.
		if(newAppC.getUrlVersion() != dstVers){
			this.setEnabled(true);
		}else{
			this.setEnabled(false);
		}
	}

	@Override
	public Object getModifiedElement() {
		return test_suite;
	}

	@Override
	public String getName() {
		return NLS.bind(MSG.RAITSC_replaceApp_name_inTest, test_suite.getFullPath().toPortableString());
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
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(test_suite.getFullPath().toPortableString());
		
		List<ApplicationContext> acs = MoebTestLookupUtils.getAllApplicationContexts(test, false);
		for(ApplicationContext ac : acs) {
			// Only the first context with the same app UID is updated, because of the break below,
			// and any later context with that UID keeps its old values. If no context matches, the
			// test is still saved unchanged.
			if (newAppC.getAppUID().equals(ac.getAppUID())) {
				
				ac.updateApplicationContextFromApplicationContext(newAppC);
				ac.validate();
				
				break;
			}
		}
		
		try {
			test.save();
		} catch (Exception x) {
			// Unloading before rethrowing releases the loaded model on the failure path too,
			// mirroring the unload after a successful save.
			test.unload();
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.ui.moeb", 
					NLS.bind(MSG.RAITSC_failedSaveTest_msg, test_suite.getFullPath().toPortableString()), x));
		}

		// Unload after the save, then refresh so the workspace picks up the
		// rewritten file.
		test.unload();
		
		test_suite.refreshLocal(IResource.DEPTH_INFINITE, null);
		
		
		
		return null;
	}

}
