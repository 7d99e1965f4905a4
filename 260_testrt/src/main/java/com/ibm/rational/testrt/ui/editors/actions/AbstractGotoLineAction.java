/*
 * Abstract base for go-to-line actions: the constructor binds the action to the command id and
 * pulls the displayed text and description from the workbench command.
 */
package com.ibm.rational.testrt.ui.editors.actions;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public abstract class AbstractGotoLineAction extends Action {

	public static final String ID = "com.ibm.rational.testrt.ui.gotoLine"; //$NON-NLS-1$

	public AbstractGotoLineAction() {
		super();
		setActionDefinitionId(AbstractGotoLineAction.ID);
		setId(AbstractGotoLineAction.ID);
		ICommandService cs = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command cmd = cs.getCommand(ID);
		// An undefined command throws here, leaving the action without text.
		try {
			setText(cmd.getName());
			setDescription(cmd.getDescription());
		} catch (NotDefinedException e) {
		}
	}
}
