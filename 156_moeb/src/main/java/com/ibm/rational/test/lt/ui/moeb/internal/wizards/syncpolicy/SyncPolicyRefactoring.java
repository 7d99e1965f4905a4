/*
 * The change is computed in checkFinalConditions and kept for createChange, which the refactoring
 * framework calls afterward; initial conditions always pass.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.syncpolicy;

import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Gives the steps and launched applications of the editor's test that have no sync policy the
 * default policy of their grammar (SyncPolicyChangeEngine).
 */
public class SyncPolicyRefactoring extends Refactoring
{
	private final LoadTestEditor editor;
	private Change change;

	public SyncPolicyRefactoring(LoadTestEditor ed)
	{
		editor = ed;
	}

	public String getName()
	{
		return MSG.SCR_name;
	}

	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException
	{
		return new RefactoringStatus();
	}

	public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException
	{
		change = new SyncPolicyChangeEngine().create(editor, pm);
		// A null change from the engine cancels the whole refactoring by exception rather than
		// reporting a status; otherwise an empty, OK status lets the wizard finish.
		if (change == null)
			throw new OperationCanceledException();
		return new RefactoringStatus();
	}

	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException
	{
		return change;
	}
}
