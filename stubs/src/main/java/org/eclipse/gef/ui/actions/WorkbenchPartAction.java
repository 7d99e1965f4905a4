/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an action of an editor part.
 */
package org.eclipse.gef.ui.actions;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;

public abstract class WorkbenchPartAction extends Action implements UpdateAction {

	private final IWorkbenchPart part;

	public WorkbenchPartAction(IWorkbenchPart part) {
		this.part = part;
	}

	public WorkbenchPartAction(IWorkbenchPart part, int style) {
		super(null, style);
		this.part = part;
	}

	protected IWorkbenchPart getWorkbenchPart() {
		return part;
	}

	protected abstract boolean calculateEnabled();

	public void update() {
		setEnabled(calculateEnabled());
	}

	@Override
	public boolean isEnabled() {
		return calculateEnabled();
	}

	/** The command stack that the part adapts to. */
	protected CommandStack getCommandStack() {
		return part == null ? null : part.getAdapter(CommandStack.class);
	}

	protected void execute(Command command) {
		if (command == null || !command.canExecute()) return;
		CommandStack stack = getCommandStack();
		if (stack != null) stack.execute(command);
		else command.execute();
	}

	public void dispose() {
	}
}
