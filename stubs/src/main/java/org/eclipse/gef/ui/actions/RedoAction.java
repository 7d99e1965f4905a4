/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the redo of the editor's command stack.
 */
package org.eclipse.gef.ui.actions;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class RedoAction extends WorkbenchPartAction {

	public RedoAction(IWorkbenchPart part) {
		super(part);
		setId(ActionFactory.REDO.getId());
		setText("Redo");
	}

	@Override
	protected boolean calculateEnabled() {
		return getCommandStack() != null && getCommandStack().canRedo();
	}

	@Override
	public void run() {
		getCommandStack().redo();
	}
}
