/*
 * Base class for select-all actions. It sets the standard id and command with no icon, and starts
 * disabled.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractSelectAllAction extends org.eclipse.jface.action.Action {
	
	public AbstractSelectAllAction() {
		setId(ActionFactory.SELECT_ALL.getId());
		setActionDefinitionId("org.eclipse.ui.edit.selectAll"); //$NON-NLS-1$
		setEnabled(false);
	}
}
