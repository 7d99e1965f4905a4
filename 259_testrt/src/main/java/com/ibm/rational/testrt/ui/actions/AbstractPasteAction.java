/*
 * Base class for paste actions. Each instance takes the workbench's standard paste ID, command and
 * shared icon, and starts disabled.
 */
package com.ibm.rational.testrt.ui.actions;

import com.ibm.rational.testrt.ui.utils.CIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractPasteAction extends Action {

	public AbstractPasteAction() {
		setId(ActionFactory.PASTE.getId());
		setActionDefinitionId("org.eclipse.ui.edit.paste");
		setImageDescriptor(CIMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
		// Stays greyed out until a subclass or caller calls setEnabled(true).
		setEnabled(false);
	}

}
