/*
 * Contributes open, make-testable and delete actions for the application navigator, both as global
 * action handlers and in the context menu, and keeps their enablement in step with the selection.
 * fillActionBars creates the three actions on its first call. fillContextMenu and updateActionBars
 * use those fields, so they depend on it having run first.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.applications;

import com.ibm.rational.test.lt.ui.moeb.internal.actions.DeleteApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MakeTestableApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenApplicationEditorAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;
import org.eclipse.ui.navigator.ICommonMenuConstants;

public class ApplicationActionProvider extends CommonActionProvider {
	
	private OpenApplicationEditorAction 			a_open;
	private DeleteApplicationEditorAction 			a_delete;
	private MakeTestableApplicationEditorAction		a_testable;

	@Override
	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
		// The actions are created lazily on the first call; later calls reuse the same instances.
		if (a_open == null) {
			a_open = new OpenApplicationEditorAction();
			a_delete = new DeleteApplicationEditorAction();
			a_testable = new MakeTestableApplicationEditorAction();
		}
		actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, a_open);
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		actionBars.setGlobalActionHandler("moeb.editor.actions.MakeTestableApplication", a_testable);
	}
	
	@Override
	public void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		// Open goes before the open group. Make-testable is inserted before delete, and both land
		// ahead of the edit group.
		menu.insertBefore(ICommonMenuConstants.GROUP_OPEN, a_open);
		
		menu.insertBefore(ICommonMenuConstants.GROUP_EDIT, a_testable);
		
		menu.insertBefore(ICommonMenuConstants.GROUP_EDIT, a_delete);
	}

	@Override
	public void updateActionBars() {
		super.updateActionBars();
		// Open is always enabled, while the other two derive their enablement from the navigator's
		// current selection.
		a_open.setEnabled(true);
		a_testable.selectionChanged(null, getContext().getSelection());
		a_delete.selectionChanged(null, getContext().getSelection());
	}
}
