/*
 * Base class for cut actions. Each instance takes the workbench's standard cut ID, command and
 * shared icon, and starts disabled.
 */
package com.ibm.rational.testrt.ui.actions;

import com.ibm.rational.testrt.ui.utils.CIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractCutAction extends Action {

	public AbstractCutAction() {
		setId(ActionFactory.CUT.getId());
		setActionDefinitionId("org.eclipse.ui.edit.cut");
		setImageDescriptor(CIMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_CUT));
		// Stays greyed out until a subclass or caller calls setEnabled(true).
		setEnabled(false);
	}

}
