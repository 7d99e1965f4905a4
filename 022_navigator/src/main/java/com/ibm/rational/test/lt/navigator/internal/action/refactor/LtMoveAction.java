/*
 * Move command for the test navigator. The shared refactor base saves editors and closes clean
 * ones on the selection; this class supplies the move wizard, its title and the warning shown when
 * editors stay dirty.
 */
package com.ibm.rational.test.lt.navigator.internal.action.refactor;

import com.ibm.rational.test.lt.navigator.internal.wizard.LtMoveWizard;

import org.eclipse.core.resources.IResource;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ui.IWorkbenchWindow;

public class LtMoveAction extends LtRfefactorAction
{
	public LtMoveAction(IWorkbenchWindow window) {
		super(window, "com.ibm.rational.test.lt.navigator.MoveAction", Messages.MOVACT_LABEL, Messages.MOVACT_TOOLTIP); //$NON-NLS-1$
	}

	@Override
	protected String getTitle() {
		return Messages.MOVACT_TITLE;
	}

	@Override
	protected RefactoringWizard createWizard() {
		return new LtMoveWizard(getResources().toArray(new IResource[0]));
	}

	@Override
	protected String getDirtyResourcesWarning() {
		return Messages.MOVACT_UNSAVED_ERROR;
	}
}
