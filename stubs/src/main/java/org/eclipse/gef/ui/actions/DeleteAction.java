/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the deletion of the selected edit parts.
 */
package org.eclipse.gef.ui.actions;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class DeleteAction extends SelectionAction {

	public DeleteAction(IWorkbenchPart part) {
		super(part);
		setId(ActionFactory.DELETE.getId());
		setText("Delete");
	}

	@Override
	protected boolean calculateEnabled() {
		Command command = createDeleteCommand(getSelectedObjects());
		return command != null && command.canExecute();
	}

	/** The deletion of the selected edit parts, each by its policies. */
	public Command createDeleteCommand(List objects) {
		if (objects.isEmpty() || !(objects.get(0) instanceof EditPart)) return null;
		GroupRequest request = new GroupRequest(RequestConstants.REQ_DELETE);
		request.setEditParts(objects);
		CompoundCommand compound = new CompoundCommand("Delete");
		for (Object o : objects) {
			if (o instanceof EditPart) compound.add(((EditPart) o).getCommand(request));
		}
		return compound.isEmpty() ? null : compound;
	}

	@Override
	public void run() {
		execute(createDeleteCommand(getSelectedObjects()));
	}
}
