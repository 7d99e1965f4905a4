/*
 * Takes part in moving a recording session file so that its companion data file moves to the same
 * destination. initialize stores the moved file, checkConditions refuses a session that is active,
 * and createChange returns a MoveResourceChange for the data file.
 */
package com.ibm.rational.test.lt.recorder.core.internal.workspace;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.MoveParticipant;
import org.eclipse.ltk.core.refactoring.resource.MoveResourceChange;

public class RecsessionMoveParticipant extends MoveParticipant {

	/**
	 * Session file set by initialize; checkConditions and createChange rely on it being set first.
	 */
	private IFile sourceFile;

	@Override
	protected boolean initialize(Object element) {
		if (element instanceof IFile) {
			this.sourceFile = (IFile) element;
			return true;
		}
		return false;
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm,
			CheckConditionsContext ctx) throws OperationCanceledException {
		RefactoringStatus ret = new RefactoringStatus();

		if (RecorderCore.INSTANCE.isActiveSession(this.sourceFile)) {
			ret.addFatalError(Messages.MOVP_ACTIVE_RECSESSION);
		}

		return ret;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// The destination is cast to a container, so the move target must be a folder or a
		// project.
		IContainer destFolder = (IContainer) getArguments().getDestination();

		IFile dataFile = Utils.getDataFile(this.sourceFile);
		if (dataFile.exists()) {
			// The data file keeps its name; only its parent changes.
			return new MoveResourceChange(dataFile, destFolder);
		}

		// With no data file, no extra change is added.
		return null;
	}

	@Override
	public String getName() {
		return Messages.MOVP_NAME;
	}

}
