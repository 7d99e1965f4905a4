package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RenameProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Renames one test resource (or a test project) to the name that the rename wizard sets; the
 * subclass says which editors to pause and how the editors and the files that refer to the
 * resource follow the new path.
 */
public abstract class TestResourceRenameProcessor extends RenameProcessor {
	protected RenameResourceData data;
	protected Shell shell;
	private TestResourceChange change;

	protected TestResourceRenameProcessor(RenameResourceData _data, Shell _shell) {
		data = _data;
		shell = _shell;
	}

	/** Pauses the editors involved (see TestResourceChange.pauseEditor), on the UI thread. */
	protected abstract void pause(TestResourceChange c);

	/** The resource is at its new path: editors and referring files follow, on the UI thread. */
	protected abstract void renamed(IPath new_path);

	public Object[] getElements() {
		return new Object[] { data.getResource() };
	}

	public String getIdentifier() {
		return getClass().getName();
	}

	public String getProcessorName() {
		return MSG.RENAME_PROCESSOR_NAME;
	}

	public boolean isApplicable() {
		return data.getResource().exists();
	}

	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) {
		if (!data.getResource().exists())
			return RefactoringStatus.createFatalErrorStatus(NLS.bind(MSG.ERR_NOT_FOUND, data.getResource().getFullPath()));
		return new RefactoringStatus();
	}

	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) {
		IResource res = data.getResource();
		IStatus st = ResourcesPlugin.getWorkspace().validateName(data.getNewResourceName(), res.getType());
		if (!st.isOK())
			return RefactoringStatus.createFatalErrorStatus(st.getMessage());
		if (ResourcesPlugin.getWorkspace().getRoot().exists(data.getNewPath()))
			return RefactoringStatus.createFatalErrorStatus(NLS.bind(MSG.ERR_EXISTS, data.getNewPath()));
		return new RefactoringStatus();
	}

	public Change createChange(IProgressMonitor pm) {
		final IResource res = data.getResource();
		final IPath new_path = data.getNewPath();
		change = new TestResourceChange(NLS.bind(MSG.RENAME_CHANGE_NAME, res.getName(), data.getNewResourceName()), res) {
			protected void pause() {
				TestResourceRenameProcessor.this.pause(this);
			}
			protected void move(IProgressMonitor monitor) throws CoreException {
				res.move(new_path, IResource.KEEP_HISTORY, monitor);
			}
			protected void update() {
				renamed(new_path);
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
