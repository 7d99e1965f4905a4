package com.ibm.rational.test.lt.workspace.extensibility;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Adds a validation step to the updater. It returns a refactoring status saying whether the
 * contained dependency can be updated natively.
 */
public interface ITestResourceUpdater2 extends ITestResourceUpdater {

	/**
	 * Checks whether the updater is OK in updating natively the contained dependency
	 * @param entryResource
	 * @param monitor progress monitor (might be checked for cancellation during long validation processes)
	 * @param trigger
	 * @return the refactoring status
	 */
	RefactoringStatus isValid(IFile entryResource, ITestResourceUpdateTrigger trigger, IProgressMonitor monitor);
	
}
