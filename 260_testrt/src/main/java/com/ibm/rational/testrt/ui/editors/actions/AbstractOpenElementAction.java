/*
 * Base JFace action tied to the open-element command ID; on construction it copies the command's
 * name and description from the workbench command service into the action's label and description.
 */
package com.ibm.rational.testrt.ui.editors.actions;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * The implementation of the open element command.
 */
public abstract class AbstractOpenElementAction extends Action {
	
	public static final String ID = "com.ibm.rational.testrt.ui.openElement"; //$NON-NLS-1$

	public AbstractOpenElementAction() {
		setActionDefinitionId(ID);
		setId(ID);
		ICommandService service =  PlatformUI.getWorkbench().getService(ICommandService.class);
		Command command = service.getCommand(ID);
		// If the command has no definition, the catch swallows the error and the action is built
		// without text or description.
		try {
			setText(command.getName());
			setDescription(command.getDescription());
		} catch (NotDefinedException e) {
		}
	}	
}
