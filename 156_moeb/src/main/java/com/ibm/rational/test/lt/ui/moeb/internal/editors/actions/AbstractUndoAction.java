/*
 * Base class for undo actions. It sets the workbench's standard undo id, the undo command and the
 * shared undo icon, and starts disabled.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractUndoAction extends Action {
	
	/**
	 * Holds the same id the constructor sets, so callers can find the action without an instance.
	 */
	public static final String ID = ActionFactory.UNDO.getId();
	
	public AbstractUndoAction() {
		setId(ActionFactory.UNDO.getId());
		setActionDefinitionId("org.eclipse.ui.edit.undo"); //$NON-NLS-1$
		setImageDescriptor(IMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_UNDO));
		setEnabled(false);
	}
}
