/*
 * Delete participant that records, for each container being deleted, the removal of its
 * project-relative path from the default-folder settings. Because it is sharable, one instance
 * gets the first container through initialize and the others through addElement. All of them are
 * collected in one UpdateDefaultFolderChange, which createChange returns.
 */
package com.ibm.rational.test.lt.navigator.internal.defaultFolders;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.DeleteArguments;
import org.eclipse.ltk.core.refactoring.participants.DeleteParticipant;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

public class DefaultFolderDeleteParticipant extends DeleteParticipant implements ISharableParticipant {
	private final UpdateDefaultFolderChange change = new UpdateDefaultFolderChange();

	@Override
	protected boolean initialize(Object element) {
		addElement((IContainer) element, getArguments());
		return true;
	}

	@Override
	public void addElement(Object element, RefactoringArguments arguments) {
		addElement((IContainer) element, (DeleteArguments) arguments);
	}

	private void addElement(IContainer container, DeleteArguments arguments) {
		IProject project = container.getProject();
		// The entry is keyed by project plus the path below it; for example, deleting
		// /P/data/tests records data/tests for project P.
		change.addFolderRemove(project, container.getProjectRelativePath(), false);
	}

	@Override
	public String getName() {
		return "Default Folder Delete Participant"; //$NON-NLS-1$
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws OperationCanceledException {
		try {
			return change.isValid(pm);
		} catch (CoreException e) {
			LtNavigatorPlugin.getDefault().logError(e);
			// A CoreException during validation is logged and an empty status with no errors is
			// returned, so it does not block the delete.
			return new RefactoringStatus();
		}
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// The same change object is returned on each call, holding every folder added so far.
		return change;
	}
}
