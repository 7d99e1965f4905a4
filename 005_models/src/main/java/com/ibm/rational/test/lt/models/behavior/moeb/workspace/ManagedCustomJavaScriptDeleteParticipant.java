/*
 * Updates custom JavaScript references in tests when a script file is deleted. initialize builds
 * the whole change up front, with a null new path so each affected test drops its references to
 * the script; createChange later just hands that composite back, and conditions are never checked.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.workspace.refactor.LtDeleteProcessor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.DeleteParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

public class ManagedCustomJavaScriptDeleteParticipant extends DeleteParticipant {

	private CompositeChange javaScriptPathChange;

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return javaScriptPathChange;
	}

	@Override
	public String getName() {
		return MSG.MANAP_deleteCustomJavascript_msg;
	}

	@Override
	protected boolean initialize(Object element) {
		if (element instanceof IFile) {
			// Defaults to false, so with any processor other than LtDeleteProcessor the changes
			// are built but leave tests unchanged when performed.
			boolean shouldUpdateRef = false;
			RefactoringProcessor p = getProcessor();
			if (p instanceof LtDeleteProcessor) {
				shouldUpdateRef = ((LtDeleteProcessor) p).isUpdateReferences();
			}
			// Null as the new path selects removal of matching references rather than a rewrite.
			javaScriptPathChange = CustomJavaScriptPathChange.getCompositeChangeForJsFiles((IFile) element, null,
					shouldUpdateRef);
			return true;
		}
		return false;
	}

}
