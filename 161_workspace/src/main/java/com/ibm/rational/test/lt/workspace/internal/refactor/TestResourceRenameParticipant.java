package com.ibm.rational.test.lt.workspace.internal.refactor;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceUpdateChange;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.refactor.LtRenameProcessor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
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

/**
 * The participant class that aims to participate to the rename refactorings (file rename and container rename).
 * <p>
 * This class records the test files affected by the renamed resources in the LtWorkspaceUpdateChange class, which
 * computes the reverse dependency between the resources the user wants to rename and other resources that refer to
 * them.
 *
 * @see ISharableParticipant
 */
public final class TestResourceRenameParticipant extends RenameParticipant implements ISharableParticipant {

	/**
	 * The update change which holds all the requests that were fed to this participant.
	 */
	protected LtWorkspaceUpdateChange workspaceUpdateChange;

	// Overridden javadoc
	protected boolean initialize(Object element) {
		// A new update change is created each time the participant is initialized. Further
		// elements of the same refactoring reach it through addElement.
		workspaceUpdateChange = new LtWorkspaceUpdateChange(getArguments().getUpdateReferences());

		// Declare whether the element was handled and added to workspaceUpdateChange.
		return addElement(element, getArguments());
	}

	// Overridden javadoc
	public void addElement(Object element, RefactoringArguments arguments) {
		// As a sharable participant, this receives the other elements of the same rename, and all
		// of them are collected into the same workspaceUpdateChange.
		addElement(element, (RenameArguments) arguments);
	}

	private boolean addElement(Object element, RenameArguments arguments) {
		if (element instanceof IFile) { // Renaming a file.
			IFile file = (IFile) element;

			ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(file.getFullPath());
			if (testFile != null) {
				// The new path is the parent path plus the new name. For example, /P/a/f renamed
				// to g gives /P/a/g.
				workspaceUpdateChange.addMovedFile(testFile,
						file.getFullPath().removeLastSegments(1).append(new Path(arguments.getNewName())));
			}

			return true; // We handled this element/argument pair

		} else if (element instanceof IContainer) { // Renaming a container.
			IContainer container = (IContainer) element;
			// The container's own name is replaced by the new name in the base path.
			final int segmentIndex = container.getFullPath().segmentCount();
			// Unlike a move, the container's full segment count is removed. For example, /P/a (2
			// segments) renamed to b gives /P/b, and the file /P/a/d/f becomes /P/b/d/f.
			final IPath newBasePath = container.getFullPath().removeLastSegments(1).append(new Path(arguments.getNewName()));

			try {
				container.accept(new IResourceVisitor() {
					private final ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();

					public boolean visit(IResource resource) throws CoreException {
						if (resource instanceof IFile) {
							ITestFile testFile = root.findFile(resource.getFullPath());
							if (testFile != null) {
								IFile file = (IFile) resource;
								IPath newPath = newBasePath.append(file.getFullPath().removeFirstSegments(segmentIndex));
								workspaceUpdateChange.addMovedFile(testFile, newPath);
							}
						}
						// Returning true makes the visitor descend into every member of the
						// container.
						return true;
					}
				});
			} catch (CoreException e) {
				// Files visited before the failure stay recorded, and the element is still
				// reported as handled.
				LtWorkspacePlugin.getDefault().logError(e);
			}

			return true;
		} else {
			// Other element types are not handled by this participant.
			return false;
		}
	}

	// Overridden javadoc
	public String getName() {
		return "Test Resource Rename Participant"; //$NON-NLS-1$
	}

	// Overridden javadoc
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws OperationCanceledException {
		RefactoringStatus status = new RefactoringStatus();

		// If this change would require dependency updates, it means that the participant was unable to compute the
		// references of some test resources.
		if (workspaceUpdateChange.wouldRequireDependencyUpdates()) {
			status.addEntry(LtRefactoringStatusEntries.refactoringMissingForRename());
		}

		// If the rename is not performed by the test resource rename processor and it requires updates, then the user
		// should be notified that a refactoring is needed.
		if (!(getProcessor() instanceof LtRenameProcessor) &&
				(workspaceUpdateChange.hasChanges(true) || workspaceUpdateChange.hasChanges(false))) {
			status.addEntry(LtRefactoringStatusEntries.refactoringNeededForRename());
		}

		// Merge to this status the one computed by the workspaceUpdateChange.
		status.merge(workspaceUpdateChange.getRefactoringStatus());

		return status;
	}

	// Overridden javadoc
	public Change createPreChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// true selects the change that runs before the rename, and false selects the one that runs
		// after it.
		return workspaceUpdateChange.getRefactoringChange(true);
	}

	// Overridden javadoc
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return workspaceUpdateChange.getRefactoringChange(false);
	}
}
