/*
 * Contributes edit actions to the Test Navigator's context menu. init builds the delete, move and
 * rename actions against the view site's workbench window. Each fillContextMenu call first pushes
 * the current selection into all six actions and then adds them to the edit and reorganize groups.
 * Delete, move and rename are always added, while the three actions for missing files and empty
 * sticky folders appear only when their selection enables them.
 */
package com.ibm.rational.test.lt.navigator.internal.action.provider;

import com.ibm.rational.test.lt.navigator.internal.action.RemoveReferencesAction;
import com.ibm.rational.test.lt.navigator.internal.action.SetNewLocationAction;
import com.ibm.rational.test.lt.navigator.internal.action.refactor.LtDeleteAction;
import com.ibm.rational.test.lt.navigator.internal.action.refactor.LtMoveAction;
import com.ibm.rational.test.lt.navigator.internal.action.refactor.LtRfefactorAction;
import com.ibm.rational.test.lt.navigator.internal.action.refactor.Messages;
import com.ibm.rational.test.lt.navigator.internal.action.sticky.UnsetStickyContainerAction;
import com.ibm.rational.test.lt.navigator.internal.wizard.LtRenameWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonMenuConstants;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

/**
 * The Test Navigator's delete, move and rename: the test workspace's refactorings, opened once the
 * editors on the resources are saved and closed, in the navigator's menu. Missing test files get
 * Remove References and Set New Location, an empty sticky folder Hide Empty Folder.
 */
public class LtNavigatorEditActionProvider extends CommonActionProvider {

	private LtDeleteAction deleteAction;
	private LtMoveAction moveAction;
	private LtRfefactorAction renameAction;
	private final RemoveReferencesAction removeReferencesAction = new RemoveReferencesAction();
	private final SetNewLocationAction setNewLocationAction = new SetNewLocationAction();
	private final UnsetStickyContainerAction unsetStickyAction = new UnsetStickyContainerAction();

	@Override
	public void init(final ICommonActionExtensionSite site) {
		super.init(site);
		// Outside a workbench view site, the three refactoring actions stay null and the shells
		// stay unset; fillContextMenu checks deleteAction for this case.
		if (!(site.getViewSite() instanceof ICommonViewerWorkbenchSite))
			return;
		IWorkbenchWindow window = ((ICommonViewerWorkbenchSite) site.getViewSite()).getWorkbenchWindow();
		deleteAction = new LtDeleteAction(window);
		moveAction = new LtMoveAction(window);
		// Specialises a generic refactoring action for rename: its title, its wizard, its
		// unsaved-resources message and a single-resource selection rule.
		renameAction = new LtRfefactorAction(window, "com.ibm.rational.test.lt.navigator.RenameAction", //$NON-NLS-1$
				Messages.RENACT_NAME, Messages.RENACT_TOOLTIP) {
			@Override
			protected String getTitle() {
				return Messages.RENACT_OP;
			}

			@Override
			protected RefactoringWizard createWizard() {
				// Read when the wizard is created, so the rename dialog follows the navigator
				// content's current showFileExtensions state.
				boolean showFileExtensions = site.getContentService()
						.findStateModel("com.ibm.rational.test.lt.navigator.content").getBooleanProperty("showFileExtensions"); //$NON-NLS-1$ //$NON-NLS-2$
				return new LtRenameWizard(getResources().get(0), showFileExtensions);
			}

			@Override
			protected String getDirtyResourcesWarning() {
				return Messages.RENACT_UNSAVED_ERROR;
			}

			@Override
			protected boolean updateSelection(IStructuredSelection selection) {
				// Enabled only when exactly one resource is selected, which is why createWizard
				// can take element 0.
				return super.updateSelection(selection) && getSelectedResources().size() == 1;
			}
		};
		removeReferencesAction.setParentShell(window.getShell());
		setNewLocationAction.setParentShell(window.getShell());
	}

	/** Follows the selection of the context. */
	private void updateSelection() {
		// Assumes the context holds a structured selection. The refresh runs on every menu fill,
		// so the actions reflect the selection at the moment the menu opens.
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		deleteAction.selectionChanged(selection);
		moveAction.selectionChanged(selection);
		renameAction.selectionChanged(selection);
		removeReferencesAction.setSelection(selection);
		setNewLocationAction.setSelection(selection);
		unsetStickyAction.setSelection(selection);
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		// Set only by a completed init, so a null here means the site was not a workbench view
		// site.
		if (deleteAction == null)
			return;
		updateSelection();
		menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, deleteAction);
		menu.appendToGroup(ICommonMenuConstants.GROUP_REORGANIZE, moveAction);
		menu.appendToGroup(ICommonMenuConstants.GROUP_REORGANIZE, renameAction);
		// Disabled actions are left out of the menu rather than added, unlike delete, move and
		// rename.
		for (IAction action : new IAction[] { removeReferencesAction, setNewLocationAction })
			if (action.isEnabled())
				menu.appendToGroup(ICommonMenuConstants.GROUP_REORGANIZE, action);
		if (unsetStickyAction.isEnabled())
			menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, unsetStickyAction);
	}
}
