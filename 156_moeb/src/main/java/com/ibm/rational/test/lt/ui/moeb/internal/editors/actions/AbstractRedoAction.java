/*
 * Base class for redo actions. It sets the workbench's standard redo id, the redo command and the
 * shared redo icon, and starts disabled.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractRedoAction extends Action {

	/**
	 * Holds the same id the constructor sets, so callers can find the action without an instance.
	 */
	public static final String ID = ActionFactory.REDO.getId();
	
	public AbstractRedoAction() {
		setId(ActionFactory.REDO.getId());
		setActionDefinitionId("org.eclipse.ui.edit.redo"); //$NON-NLS-1$
		setImageDescriptor(IMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_REDO));
		setEnabled(false);
	}
}
