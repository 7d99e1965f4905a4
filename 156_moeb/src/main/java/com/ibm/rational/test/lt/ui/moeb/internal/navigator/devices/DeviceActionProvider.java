/*
 * Contributes the device navigator's open and delete actions: they become the global Open and
 * Delete handlers, go into the context menu's open and edit groups, and have their enablement
 * refreshed from the selection. fillActionBars creates them, so fillContextMenu and
 * updateActionBars rely on it having run first.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.devices;

import com.ibm.rational.test.lt.ui.moeb.internal.actions.DeleteDeviceEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenDeviceEditorAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;

public class DeviceActionProvider extends CommonActionProvider {

	private OpenDeviceEditorAction openAction;
	private DeleteDeviceEditorAction deleteAction;

	@Override
	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
		// Both actions are created together on the first call and reused on later calls.
		if (openAction==null) {
			openAction = new OpenDeviceEditorAction();
			deleteAction = new DeleteDeviceEditorAction();
		}
		actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, openAction);
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
	}
	
	@Override
	public void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		menu.insertBefore("group.open", openAction); //$NON-NLS-1$
		menu.insertBefore("group.edit", deleteAction); //$NON-NLS-1$
	}
	
	@Override
	public void updateActionBars() {
		super.updateActionBars();
		openAction.setEnabled(true);
		// Delete recomputes its enablement from the navigator selection, while Open is left
		// enabled for any selection.
		deleteAction.selectionChanged(null, getContext().getSelection());
	}

}
