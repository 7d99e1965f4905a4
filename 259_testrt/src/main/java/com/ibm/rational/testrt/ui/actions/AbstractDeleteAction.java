/*
 * Base class for delete actions. Each instance takes the workbench's standard delete ID, command
 * and shared icon, and starts disabled.
 */
package com.ibm.rational.testrt.ui.actions;

import com.ibm.rational.testrt.ui.utils.CIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractDeleteAction extends Action {

	public AbstractDeleteAction() {
		setId(ActionFactory.DELETE.getId());
		setActionDefinitionId("org.eclipse.ui.edit.delete");
		setImageDescriptor(CIMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		// Stays greyed out until a subclass or caller calls setEnabled(true).
		setEnabled(false);
	}

}
