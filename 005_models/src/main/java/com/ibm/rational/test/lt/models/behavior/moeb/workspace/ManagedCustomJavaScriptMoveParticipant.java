/*
 * Updates custom JavaScript references in tests when a script file is moved to another folder.
 * initialize works out the script's new full path and builds the composite of per-test changes at
 * once; createChange returns it, and no conditions are checked.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.MoveParticipant;

public class ManagedCustomJavaScriptMoveParticipant extends MoveParticipant {

	private CompositeChange javaScriptPathChange;

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor monitor, CheckConditionsContext context)
			throws OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return javaScriptPathChange;
	}

	@Override
	public String getName() {
		return MSG.MANAP_moveCustomJavascript_msg;
	}

	@Override
	protected boolean initialize(Object element) {
		if (element instanceof IFile) {

			// The cast requires the destination to be a container; the new path joins its full
			// path with the unchanged file name, so folder /proj/lib and a.js give /proj/lib/a.js.
			IContainer dest_folder = (IContainer) getArguments().getDestination();
			IPath p = dest_folder.getFullPath();
			p = p.append(((IFile) element).getName());
			javaScriptPathChange = CustomJavaScriptPathChange.getCompositeChangeForJsFiles((IFile) element,
					p.toString(), getArguments().getUpdateReferences());
			return true;
		}
		return false;
	}
}
