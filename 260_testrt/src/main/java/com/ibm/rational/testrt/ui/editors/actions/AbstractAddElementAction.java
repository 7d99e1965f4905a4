/*
 * Abstract base for actions bound to the add-element command: the constructor uses the command id
 * as both action id and definition id, and takes the label and description from the workbench
 * command service.
 */
package com.ibm.rational.testrt.ui.editors.actions;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public abstract class AbstractAddElementAction extends Action {

	public static final String ID = "com.ibm.rational.testrt.ui.addElement"; //$NON-NLS-1$

	public AbstractAddElementAction() {
		super();
		setActionDefinitionId(AbstractAddElementAction.ID);
		setId(AbstractAddElementAction.ID);
		ICommandService cs = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command cmd = cs.getCommand(ID);
		// A NotDefinedException from either getter leaves the text and description unset.
		try {
			setText(cmd.getName());
			setDescription(cmd.getDescription());
		} catch (NotDefinedException e) {
		}
	}
}
