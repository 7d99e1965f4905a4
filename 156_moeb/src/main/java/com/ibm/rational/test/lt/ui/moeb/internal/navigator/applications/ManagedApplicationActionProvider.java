/*
 * Contributes an open-configuration action and a delete action for managed applications in the
 * navigator. Both are registered as global handlers, but only open is added to the context menu.
 * Both actions are created on the first fillActionBars call, which must come before
 * updateActionBars.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.applications;

import com.ibm.rational.test.lt.ui.moeb.internal.actions.DeleteApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenApplicationConfigurationAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;
import org.eclipse.ui.navigator.ICommonMenuConstants;

public class ManagedApplicationActionProvider extends CommonActionProvider {
	
	private OpenApplicationConfigurationAction 		a_open;
	private DeleteApplicationEditorAction 			a_delete;

	@Override
	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
		if (a_open == null) {
			a_open = new OpenApplicationConfigurationAction();
			// Given the navigator's open id so that it is treated as the navigator's open action.
			a_open.setId(ICommonActionConstants.OPEN);
			
			a_delete = new DeleteApplicationEditorAction();
		}
		actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, a_open);
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
	}
	
	@Override
	public void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		menu.insertBefore(ICommonMenuConstants.GROUP_OPEN, a_open);
	}

	@Override
	public void updateActionBars() {
		super.updateActionBars();
		// Both actions compute their enablement from the current navigator selection.
		a_open.selectionChanged(null, getContext().getSelection());
		a_delete.selectionChanged(null, getContext().getSelection());
	}
}
