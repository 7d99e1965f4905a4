/*
 * Runs the replacement of environments as an LTK refactoring. Both condition checks return an
 * empty status, so nothing stops it. createChange hands the page's current data and the editor to
 * ReplaceEnvChangeEngine, which builds the change.
 */
package com.ibm.rational.test.rit.editor.wizards.setenv;

import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Replaces the environments of the integration test invocations of the editor's test by those
 * chosen on the page: the changes are those of {@link ReplaceEnvChangeEngine}.
 */
public class ReplaceEnvRefactoring extends Refactoring {

	private final AbstractScenarioEditor editor;

	private final ReplaceEnvironmentWizardPage page;

	public ReplaceEnvRefactoring(AbstractScenarioEditor editor, ReplaceEnvironmentWizardPage page) {
		this.editor = editor;
		this.page = page;
	}

	@Override
	public String getName() {
		// The readable name that LTK shows for this refactoring.
		return MSG.RER_name;
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// The page's data is read only here, when the change is built, so the choices on the page
		// at that moment are the ones applied.
		return new ReplaceEnvChangeEngine().create(page.getDatas(), editor, pm);
	}
}
