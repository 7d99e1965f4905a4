/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the undo of the editor's command stack.
 */
package org.eclipse.gef.ui.actions;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class UndoAction extends WorkbenchPartAction {

	public UndoAction(IWorkbenchPart part) {
		super(part);
		setId(ActionFactory.UNDO.getId());
		setText("Undo");
	}

	@Override
	protected boolean calculateEnabled() {
		return getCommandStack() != null && getCommandStack().canUndo();
	}

	@Override
	public void run() {
		getCommandStack().undo();
	}
}
