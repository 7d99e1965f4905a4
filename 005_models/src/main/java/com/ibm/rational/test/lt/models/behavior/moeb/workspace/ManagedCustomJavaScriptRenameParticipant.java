/*
 * Takes part in a rename refactoring of a workspace file by building the path-update change once,
 * during initialize, and handing that same prebuilt change back from createChange. initialize
 * works out the renamed file's new full path from its parent folder and the new name, and passes
 * along the user's choice on updating references. checkConditions reports an empty status, so this
 * participant never blocks the rename.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;

public class ManagedCustomJavaScriptRenameParticipant extends RenameParticipant {

	/**
	 * Set only by initialize; createChange returns it as is.
	 */
	private CompositeChange javaScriptPathChange;

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext ctx)
			throws OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return javaScriptPathChange;
	}

	@Override
	public String getName() {
		return MSG.MANAP_renameCustomJavascript_msg;
	}

	@Override
	protected boolean initialize(Object element) {
		if (element instanceof IFile) {
			String newName = this.getArguments().getNewName();
			boolean shouldUpdateRef = this.getArguments().getUpdateReferences();
			// The renamed file keeps its folder, so for /proj/scripts/a.js renamed to b.js this
			// gives "/proj/scripts/b.js".
			String newPath = ((IFile) element).getParent().getFullPath().append(newName).toString();
			javaScriptPathChange = CustomJavaScriptPathChange.getCompositeChangeForJsFiles((IFile) element, newPath,
					shouldUpdateRef);
			return true;
		}
		// Elements that are not files decline participation.
		return false;
	}

}
