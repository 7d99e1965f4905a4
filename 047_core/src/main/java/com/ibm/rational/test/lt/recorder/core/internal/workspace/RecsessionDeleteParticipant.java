/*
 * Takes part in deleting a recording session file so that its companion data file, found through
 * Utils.getDataFile, is deleted with it. The framework passes the element to initialize, which
 * stores it for checkConditions and createChange.
 */
package com.ibm.rational.test.lt.recorder.core.internal.workspace;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.workspace.refactor.LtDeleteArguments;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.DeleteParticipant;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourceChange;

public class RecsessionDeleteParticipant extends DeleteParticipant {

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

		// Deleting a session that is still in use is refused with a fatal error.
		if (RecorderCore.INSTANCE.isActiveSession(this.sourceFile)) {
			ret.addFatalError(Messages.DELP_ACTIVE_RECSESSION);
		}

		return ret;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		LtDeleteArguments args = new LtDeleteArguments(getProcessor());

		// When the arguments ask to delete unused resources, this participant adds no change of
		// its own.
		if (args.isDeleteUnusedResources()) {
			return null;
		}

		IFile dataFile = Utils.getDataFile(this.sourceFile);
		if (dataFile.exists()) {
			// The true argument lets DeleteResourceChange delete the file even if it is out of
			// sync with the file system.
			return new DeleteResourceChange(dataFile.getFullPath(), true);
		}

		return null;
	}

	@Override
	public String getName() {
		return Messages.DELP_NAME;
	}

}
