/*
 * Takes part in copying a recording session file so that its companion data file is copied
 * alongside it. The refactoring framework calls initialize with the copied element, then
 * checkConditions, then createChange, and the sourceFile field carries the element between them.
 * The copied data file is named after the session's new name, with the recdata extension.
 */
package com.ibm.rational.test.lt.recorder.core.internal.workspace;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.workspace.refactor.CopyResourceChange;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.CopyParticipant;
import org.eclipse.ltk.core.refactoring.participants.ReorgExecutionLog;

public class RecsessionCopyParticipant extends CopyParticipant {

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

		// A session that is still in use cannot be copied; the fatal error stops the whole
		// refactoring.
		if (RecorderCore.INSTANCE.isActiveSession(this.sourceFile)) {
			ret.addFatalError(Messages.COPP_ACTIVE_RECSESSION);
		}

		return ret;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		IContainer destFolder = (IContainer) getArguments().getDestination();

		IFile dataFile = Utils.getDataFile(this.sourceFile);
		if (dataFile.exists()) {
			ReorgExecutionLog log = getArguments().getExecutionLog();
			String newName = log.getNewName(this.sourceFile);
			// If the execution log records no new name, the copy keeps the session's own name.
			if (newName == null) {
				newName = this.sourceFile.getName();
			}

			// Derives the data file name from the session name: a.recsession becomes a.recdata,
			// and the log entry makes the copy use that name.
			newName = new Path(newName).removeFileExtension().addFileExtension("recdata").lastSegment();
			log.setNewName(dataFile, newName);

			return new CopyResourceChange(dataFile, destFolder, log);
		}

		// With no data file there is nothing extra to copy, so null adds no change.
		return null;
	}

	@Override
	public String getName() {
		return Messages.COPP_NAME;
	}

}
