/*
 * Move participant that keeps default-folder settings in step when containers move. Each moved
 * container, the first through initialize and the rest through addElement, is added to one shared
 * UpdateDefaultFolderChange. A move within the same project records an old-to-new path remapping;
 * a move to another project records removal of the old path.
 */
package com.ibm.rational.test.lt.navigator.internal.defaultFolders;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;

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
import org.eclipse.ltk.core.refactoring.participants.MoveArguments;
import org.eclipse.ltk.core.refactoring.participants.MoveParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

public class DefaultFolderMoveParticipant extends MoveParticipant implements ISharableParticipant {
	private final UpdateDefaultFolderChange change = new UpdateDefaultFolderChange();

	@Override
	protected boolean initialize(Object element) {
		addElement((IContainer) element, getArguments());
		return true;
	}

	@Override
	public void addElement(Object element, RefactoringArguments arguments) {
		addElement((IContainer) element, (MoveArguments) arguments);
	}

	private void addElement(IContainer container, MoveArguments arguments) {
		IProject project = container.getProject();
		IContainer destination = (IContainer) arguments.getDestination();

		// project relative path of the moved folder
		IPath oldPath = container.getFullPath().removeFirstSegments(1);

		if (project.equals(destination.getProject())) {
			// Full paths start with the project segment, which removeFirstSegments(1) drops:
			// moving /P/a/b into /P/c gives oldPath a/b and newPath /P/c/b, trimmed to c/b.
			IPath newPath = destination.getFullPath().append(new Path(container.getName()))
					.removeFirstSegments(1);
			change.addFolderRemapping(project, oldPath, newPath);
		} else {
			// The old project loses the folder, so its default-folder entry is removed rather than
			// remapped.
			change.addFolderRemove(project, oldPath, true);
		}
	}

	@Override
	public String getName() {
		return "Default Folder Move Participant"; //$NON-NLS-1$
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws OperationCanceledException {
		try {
			// Validation failures from the change are logged and reported as an empty status.
			return change.isValid(pm);
		} catch (CoreException e) {
			LtNavigatorPlugin.getDefault().logError(e);
			return new RefactoringStatus();
		}
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return change;
	}
}
