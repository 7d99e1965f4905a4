/*
 * Takes part in a workspace copy: initialize keeps the copied file, checkConditions reports no
 * problem, and createChange returns a change that finds the copy in the destination and passes it
 * with its base name to setTestName, leaving the subclass to rename the test inside. The change
 * reads the file field that initialize sets, so initialize must run first.
 */
package com.ibm.rational.test.common.models.behavior.workspace;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.CopyParticipant;
import org.eclipse.ltk.core.refactoring.participants.ReorgExecutionLog;

/**
 * Copy participant for test files: once a test file is copied, the test in the copy takes the name
 * of the new file (setTestName).
 */
public abstract class TestSuiteCopyParticipant extends CopyParticipant {
	private IFile file;

	@Override
	protected boolean initialize(Object element) {
		// Returning false keeps the participant out of copies of anything but a file.
		if (!(element instanceof IFile))
			return false;
		file = (IFile) element;
		return true;
	}

	@Override
	public String getName() {
		return "Test Suite Copy Participant"; //$NON-NLS-1$
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context) throws OperationCanceledException {
		return new RefactoringStatus();
	}

	/** Gives the test in the copied file its new name. */
	protected abstract void setTestName(IFile newResource, String newName) throws Exception;

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new Change() {
			@Override
			public String getName() {
				return TestSuiteCopyParticipant.this.getName();
			}

			@Override
			public void initializeValidationData(IProgressMonitor monitor) {
			}

			@Override
			public RefactoringStatus isValid(IProgressMonitor monitor) {
				return new RefactoringStatus();
			}

			@Override
			public Change perform(IProgressMonitor monitor) throws CoreException {
				ReorgExecutionLog log = getArguments().getExecutionLog();
				// The log gives a new name only if the copy was renamed; otherwise the copy has
				// the original file name.
				String newName = log == null ? null : log.getNewName(file);
				if (newName == null)
					newName = file.getName();
				IFile copy = ((IContainer) getArguments().getDestination()).getFile(new org.eclipse.core.runtime.Path(newName));
				// Drops only the last extension: "login.testsuite" gives "login", "a.b.testsuite"
				// gives "a.b", and a name without a dot stays whole.
				String testName = newName.contains(".") ? newName.substring(0, newName.lastIndexOf('.')) : newName; //$NON-NLS-1$
				try {
					setTestName(copy, testName);
				} catch (Exception e) {
					// Any failure of the subclass turns into a CoreException with an error status.
					throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.common.models.behavior", e.getMessage(), e)); //$NON-NLS-1$
				}
				// Null means the change offers no undo.
				return null;
			}

			@Override
			public Object getModifiedElement() {
				return file;
			}
		};
	}
}
