/*
 * Base class for select-all actions. It takes the standard ID and command, sets no icon and starts
 * disabled.
 */
package com.ibm.rational.testrt.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractSelectAllAction extends Action {

	public AbstractSelectAllAction() {
		setId(ActionFactory.SELECT_ALL.getId());
		setActionDefinitionId("org.eclipse.ui.edit.selectAll");
		setEnabled(false);
	}

}
