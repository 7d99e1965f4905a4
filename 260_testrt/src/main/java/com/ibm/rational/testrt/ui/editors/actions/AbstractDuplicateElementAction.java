/*
 * Abstract base for actions bound to the duplicate-element command: construction reuses that
 * command id for the action and its key binding, then copies the command's name and description.
 */
package com.ibm.rational.testrt.ui.editors.actions;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public abstract class AbstractDuplicateElementAction extends Action {

	public static final String ID = "com.ibm.rational.testrt.ui.duplicateElement"; //$NON-NLS-1$

	public AbstractDuplicateElementAction() {
		super();
		setActionDefinitionId(AbstractDuplicateElementAction.ID);
		setId(AbstractDuplicateElementAction.ID);
		ICommandService cs = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command cmd = cs.getCommand(ID);
		// If the command lacks a definition, the action keeps no label or description.
		try {
			setText(cmd.getName());
			setDescription(cmd.getDescription());
		} catch (NotDefinedException e) {
		}
	}
}
