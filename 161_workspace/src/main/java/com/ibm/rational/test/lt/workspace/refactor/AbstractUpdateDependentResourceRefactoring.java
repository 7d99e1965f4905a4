package com.ibm.rational.test.lt.workspace.refactor;

import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceUpdateChange;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Updates the test files that depend on missing test files, as the subclass records the missing
 * files as moved or removed. No workspace resource is moved or removed: only the dependent files
 * change.
 */
public abstract class AbstractUpdateDependentResourceRefactoring extends Refactoring {

	private LtWorkspaceUpdateChange updateChange;

	/** @return the missing test files whose dependents are updated */
	public abstract Set<ITestFile> getMissingTestFiles();

	/** Records the missing test files as moved or removed. */
	protected abstract void fillChanges(LtWorkspaceUpdateChange change);

	private LtWorkspaceUpdateChange getUpdateChange() {
		if (updateChange == null) {
			updateChange = new LtWorkspaceUpdateChange(true);
			fillChanges(updateChange);
		}
		return updateChange;
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return getUpdateChange().getRefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		CompositeChange ret = new CompositeChange(getName());
		Change pre = getUpdateChange().getRefactoringChange(true);
		if (pre != null) {
			ret.add(pre);
		}
		Change post = getUpdateChange().getRefactoringChange(false);
		if (post != null) {
			ret.add(post);
		}
		return ret;
	}
}
