/*
 * Rename participant that maps a renamed container's old project-relative path to its new one in a
 * shared UpdateDefaultFolderChange. Containers after the first arrive through addElement and go
 * into the same change, which createChange returns.
 */
package com.ibm.rational.test.lt.navigator.internal.defaultFolders;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;

public class DefaultFolderRenameParticipant extends RenameParticipant implements ISharableParticipant {
	private final UpdateDefaultFolderChange change = new UpdateDefaultFolderChange();

	@Override
	protected boolean initialize(Object element) {
		addElement((IContainer) element, getArguments());
		return true;
	}

	@Override
	public void addElement(Object element, RefactoringArguments arguments) {
		addElement((IContainer) element, (RenameArguments) arguments);
	}

	private void addElement(IContainer container, RenameArguments arguments) {
		IProject project = container.getProject();
		IPath oldPath = container.getFullPath().removeFirstSegments(1);
		// Swaps the last segment for the new name, then drops the project segment: renaming /P/a/b
		// to x yields /P/a/x, so newPath is a/x while oldPath is a/b.
		IPath newPath = container.getFullPath().removeLastSegments(1).append(new Path(arguments.getNewName())).removeFirstSegments(1);
		change.addFolderRemapping(project, oldPath, newPath);
	}

	@Override
	public String getName() {
		return "Default Folder Rename Participant"; //$NON-NLS-1$
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws OperationCanceledException {
		// Unlike the delete and move participants, this one runs no validation; it returns an
		// empty status with no entries.
		return new RefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return change;
	}
}
