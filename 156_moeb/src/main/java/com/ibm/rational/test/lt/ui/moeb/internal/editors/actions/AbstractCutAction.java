/*
 * Base class for cut actions. It sets the workbench's standard cut id, the cut command and the
 * shared cut icon, and starts disabled until a subclass enables it.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractCutAction extends org.eclipse.jface.action.Action {
	
	public AbstractCutAction() {
		
		setId(ActionFactory.CUT.getId());
		setActionDefinitionId("org.eclipse.ui.edit.cut"); //$NON-NLS-1$
		setImageDescriptor(IMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_CUT));
		setEnabled(false);

	}
}
