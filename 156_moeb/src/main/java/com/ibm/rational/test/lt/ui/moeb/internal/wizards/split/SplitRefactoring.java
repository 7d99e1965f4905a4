/*
 * The refactoring framework calls checkInitialConditions, then checkFinalConditions, then
 * createChange. The change is built in checkFinalConditions from the page's choices at that moment
 * and held in a field, so createChange returns null if it is called before. Initial conditions
 * always pass.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.split;

import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Splits the application contexts of the selected steps (SplitChangeEngine), with the choices of
 * the wizard's page: a plain split, or one that puts the steps in a new container.
 */
public class SplitRefactoring extends Refactoring
{
	private final LoadTestEditor editor;
	private final ISelection selection;
	private final CreateContainerInputWizardPage page;
	private Change change;

	public SplitRefactoring(LoadTestEditor ed, ISelection sel, CreateContainerInputWizardPage p)
	{
		editor = ed;
		selection = sel;
		page = p;
	}

	public String getName()
	{
		return MSG.RFCT_name;
	}

	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException
	{
		return new RefactoringStatus();
	}

	public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException
	{
		// A null class asks the engine for a plain split; the page's container class is passed
		// only when the page asks for a new container.
		Class<?> container = page.isSplitAndCreateContainer() ? page.getContainerClass() : null;
		change = new SplitChangeEngine().create(container, page.isCreateContainerForAll(), selection, editor, pm);
		// No change from the engine is a fatal status, which keeps the wizard from finishing;
		// otherwise the change's own validity is the result.
		if (change == null)
			return RefactoringStatus.createFatalErrorStatus(MSG.RFCT_no_changes);
		return change.isValid(pm);
	}

	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException
	{
		return change;
	}
}
