/*
 * Base class for copy actions. Each instance takes the workbench's standard copy ID, command and
 * shared icon, and starts disabled until enabled.
 */
package com.ibm.rational.testrt.ui.actions;

import com.ibm.rational.testrt.ui.utils.CIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractCopyAction extends Action {

	public AbstractCopyAction() {
		setId(ActionFactory.COPY.getId());
		setActionDefinitionId("org.eclipse.ui.edit.copy");
		setImageDescriptor(CIMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		// Stays greyed out until a subclass or caller calls setEnabled(true).
		setEnabled(false);
	}

}
