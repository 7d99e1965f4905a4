package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.MoveProcessor;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Moves test resource files of one kind to the folder that the move wizard sets; the subclass
 * says which editors to pause and how the editors and the files that refer to the moved files
 * follow them.
 */
public abstract class TestResourceMoveProcessor extends MoveProcessor {
	protected MoveResourcesData data;
	protected Shell shell;
	private TestResourceChange change;

	protected TestResourceMoveProcessor(MoveResourcesData _data, Shell _shell) {
		data = _data;
		shell = _shell;
	}

	/** Pauses the editors involved (see TestResourceChange.pauseEditor), on the UI thread. */
	protected abstract void pause(TestResourceChange c);

	/** The files are at their new paths: editors and referring files follow, on the UI thread. */
	protected abstract void moved();

	public Object[] getElements() {
		return data.getResources().toArray();
	}

	public String getIdentifier() {
		return getClass().getName();
	}

	public String getProcessorName() {
		return MSG.MOVE_PROCESSOR_NAME;
	}

	public boolean isApplicable() {
		return !data.getResources().isEmpty();
	}

	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) {
		for (IFile file : data.getResources())
			if (!file.exists())
				return RefactoringStatus.createFatalErrorStatus(NLS.bind(MSG.ERR_NOT_FOUND, file.getFullPath()));
		return new RefactoringStatus();
	}

	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) {
		if (data.getDestination() == null || !data.getDestination().exists())
			return RefactoringStatus.createFatalErrorStatus(MSG.ERR_NO_DESTINATION);
		for (IFile file : data.getResources()) {
			if (file.getParent().equals(data.getDestination()))
				return RefactoringStatus.createFatalErrorStatus(MSG.ERR_NO_DESTINATION);
			if (ResourcesPlugin.getWorkspace().getRoot().exists(data.getNewPath(file)))
				return RefactoringStatus.createFatalErrorStatus(NLS.bind(MSG.ERR_EXISTS, data.getNewPath(file)));
		}
		return new RefactoringStatus();
	}

	public Change createChange(IProgressMonitor pm) {
		String name = NLS.bind(MSG.MOVE_CHANGE_NAME, data.getResources().size(), data.getDestination().getFullPath());
		change = new TestResourceChange(name, data.getResources()) {
			protected void pause() {
				TestResourceMoveProcessor.this.pause(this);
			}
			protected void move(IProgressMonitor monitor) throws CoreException {
				for (IFile file : data.getResources())
					file.move(data.getNewPath(file), IResource.KEEP_HISTORY, monitor);
			}
			protected void update() {
				moved();
			}
		};
		return change;
	}

	public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants shared) {
		return new RefactoringParticipant[0];
	}

	/** The paused editors listen to the workspace again. */
	public void restoreResourceChangeListeners() {
		if (change != null)
			change.restore();
	}
}
