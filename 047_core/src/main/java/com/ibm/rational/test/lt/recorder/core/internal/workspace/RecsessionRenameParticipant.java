/*
 * Takes part in renaming a recording session file so that its companion data file is renamed to
 * match. checkConditions refuses to rename an active session and refuses any new name whose
 * extension is not recsession. createChange renames the data file to the new base name with the
 * recdata extension.
 */
package com.ibm.rational.test.lt.recorder.core.internal.workspace;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceChange;

public class RecsessionRenameParticipant extends RenameParticipant {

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
			ret.addFatalError(Messages.RENP_ACTIVE_RECSESSION);
		}

		String newExtension = new Path(getArguments().getNewName()).getFileExtension();

		// The extension must stay recsession exactly: b.recsession passes, while b.txt or a name
		// with no extension gives a fatal error.
		if (newExtension == null ||  !"recsession".equals(newExtension)) { //$NON-NLS-1$
			ret.addFatalError(Messages.RENP_EXT_CHANGE_ERROR);
		}

		return ret;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		String newName = getArguments().getNewName();

		IFile dataFile = Utils.getDataFile(this.sourceFile);
		// For the new name b.recsession the data file becomes b.recdata; the name is computed
		// before the existence check but is used only if the file exists.
		newName = new Path(newName).removeFileExtension().addFileExtension("recdata").lastSegment(); //$NON-NLS-1$
		if (dataFile.exists()) {
			return new RenameResourceChange(dataFile.getFullPath(), newName);
		}

		// Without a data file, the rename adds no change.
		return null;
	}

	@Override
	public String getName() {
		return Messages.RENP_NAME;
	}

}
