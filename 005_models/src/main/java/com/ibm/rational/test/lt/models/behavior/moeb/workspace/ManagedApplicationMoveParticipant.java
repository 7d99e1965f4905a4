/*
 * Blocks moving a managed application file: any IFile is accepted, checkConditions always returns
 * a fatal error so the move refactoring stops, and createChange contributes nothing.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.MoveParticipant;

public class ManagedApplicationMoveParticipant extends MoveParticipant {

	private IFile sourceFile;

	@Override
	protected boolean initialize(Object element) {
		// Returning false for other elements keeps this participant out of the move.
		if (element instanceof IFile) {
			this.sourceFile = (IFile) element;
			return true;
		}
		return false;
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws OperationCanceledException {
		RefactoringStatus ret = new RefactoringStatus();
		// Set whatever the destination, so no managed application file can be moved through this
		// refactoring.
		ret.addFatalError(MSG.MANAP_invalidOP_name);
		return ret;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return null;
	}

	@Override
	public String getName() {
		return MSG.MANAP_moveParticipant_name;
	}
}
