/*
 * Delete command for the test navigator. The shared refactor base saves editors and closes the
 * clean ones on the selection, then this class opens the delete wizard over the selected
 * resources.
 */
package com.ibm.rational.test.lt.navigator.internal.action.refactor;

import com.ibm.rational.test.lt.navigator.internal.wizard.LtDeleteWizard;
import com.ibm.rational.test.lt.navigator.model.ILogicalFolder;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ui.IWorkbenchWindow;

public class LtDeleteAction extends LtRfefactorAction
{
	public LtDeleteAction(IWorkbenchWindow window) {
		super(window,
				"com.ibm.rational.test.lt.navigator.DeleteAction", //$NON-NLS-1$
				Messages.DELACT_MENU,
				Messages.DELACT_TOOLTIP);
	}

	@Override
	protected String getTitle() {
		return Messages.DELACT_TITLE;
	}

	@Override
	protected RefactoringWizard createWizard() {
		return new LtDeleteWizard(getResources().toArray(new IResource[0]));
	}

	@Override
	protected String getDirtyResourcesWarning() {
		return Messages.DELACT_DIRTY_ERROR;
	}

	@Override
	protected boolean updateSelection(IStructuredSelection selection) {
		if (!super.updateSelection(selection)) {
			return false;
		}

		// If any logical folder is in the selection, deletion is disabled, even when the other
		// elements are plain resources.
		return !selection.toList().stream().anyMatch(ILogicalFolder.class::isInstance);
	}
}
