/*
 * Base class for delete actions. It sets the workbench's standard delete id, the delete command
 * and the shared delete icon, and starts disabled.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

/**
* ActionFactory.DELETE
*/
public abstract class AbstractDeleteAction extends org.eclipse.jface.action.Action {
	
	/**
	 * Holds the same id the constructor sets, so callers can register or look up the action
	 * without creating an instance.
	 */
	public static final String ID = ActionFactory.DELETE.getId();
	
	public AbstractDeleteAction() {
		setId(ActionFactory.DELETE.getId());
		setActionDefinitionId("org.eclipse.ui.edit.delete"); //$NON-NLS-1$
		setImageDescriptor(IMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		setEnabled(false);
	}
}
