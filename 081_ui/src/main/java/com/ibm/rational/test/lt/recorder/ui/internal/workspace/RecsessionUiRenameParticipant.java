/*
 * Before a file is renamed, closes any editors open on it. initialize accepts only IFile elements
 * and remembers the file. createPreChange collects that file's open editors through
 * RecordingSessionUtils and returns a CloseRecsessionEditorChange, or null when none are open.
 * Conditions always pass, and no main change is added.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.workspace;

import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;
import org.eclipse.ui.IEditorReference;

public class RecsessionUiRenameParticipant extends RenameParticipant {

	private IFile recsessionFile;

	@Override
	protected boolean initialize(Object element) {
		if (element instanceof IFile) {
			recsessionFile = (IFile) element;
			return true;
		}
		return false;
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor monitor, CheckConditionsContext context)
			throws OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public Change createPreChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		List<IEditorReference> references = RecordingSessionUtils.getOpenedEditorsFor(recsessionFile);
		// Null is returned for an empty list, since CloseRecsessionEditorChange rejects it with
		// IllegalArgumentException.
		if (!references.isEmpty()) {
			return new CloseRecsessionEditorChange(recsessionFile, references);
		}
		return null;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// Null means nothing is added to the rename beyond the pre-change.
		return null;
	}

	@Override
	public String getName() {
		return "Recording Session UI Rename Participant";
	}
}
