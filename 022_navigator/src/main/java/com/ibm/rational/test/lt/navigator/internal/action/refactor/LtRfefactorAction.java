/*
 * Base for the navigator refactor commands. run first asks the workbench to save all editors, then
 * walks every selected resource and its descendants. It closes each clean editor open on a file
 * and counts the dirty ones. If any remain dirty it shows the subclass warning and stops;
 * otherwise it opens the subclass wizard in a refactoring dialog titled by getTitle.
 */
package com.ibm.rational.test.lt.navigator.internal.action.refactor;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.util.TestNavigatorUtils;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.SelectionListenerAction;

public abstract class LtRfefactorAction extends SelectionListenerAction {
	private final IWorkbenchWindow window;

	public LtRfefactorAction(IWorkbenchWindow window, String id, String label, String tooltip) {
		super(label);
		this.window = window;
		setToolTipText(tooltip);
		setId(id);
	}

	protected abstract String getTitle();

	protected abstract RefactoringWizard createWizard();

	protected abstract String getDirtyResourcesWarning();

	@Override
	public void run() {
		if (saveAndClose()) {
			RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(createWizard());
			try {
				op.run(window.getShell(), getTitle());
			} catch (InterruptedException e) {
				// Restores the interrupt flag so code further up the stack can still see that the
				// dialog was interrupted.
				Thread.currentThread().interrupt();
			}
		}
	}

	private boolean saveAndClose() {
		boolean status = window.getWorkbench().saveAllEditors(true);
		if (!status)
			return false;

		// A one-element array lets the anonymous visitor increment a count held by this method,
		// since captured locals must be effectively final.
		final int[] dirtyEditors = new int[1];
		for (IResource res : getResources()) {
			saveAndClose(res, dirtyEditors);
		}

		if (dirtyEditors[0] > 0) {
			MessageDialog.openWarning(window.getShell(), getTitle(), getDirtyResourcesWarning());
			return false;
		}
		return true;
	}

	private void saveAndClose(IResource res, final int[] dirtyEditors) {
		try {
			res.accept(new IResourceVisitor() {
				@Override
				public boolean visit(IResource res) throws CoreException {
					if (res instanceof IFile) {
						closeEditor((IFile) res);
					}
					// Returning true makes the visitor descend into children, so editors on files
					// anywhere below a selected folder are handled.
					return true;
				}

				private void closeEditor(IFile res) {
					List<IEditorReference> references = TestNavigatorUtils.getOpenedEditorsFor(res);
					for (IEditorReference ref : references) {
						if (!ref.isDirty())
							ref.getPage().closeEditors(new IEditorReference[] { ref }, false);
						else
							dirtyEditors[0]++;
					}
				}
			});
		} catch (CoreException e) {
			// A failed visit is only logged; the remaining resources are still processed.
			LtNavigatorPlugin.getDefault().logError(e);
		}
	}

	protected List<? extends IResource> getResources() {
		return getSelectedResources();
	}
}
