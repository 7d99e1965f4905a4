/*
 * Base class for paste actions. It sets the workbench's standard paste id, the paste command and
 * the shared paste icon, and starts disabled until a subclass enables it.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractPasteAction extends Action {
	
	public AbstractPasteAction() {
		setId(ActionFactory.PASTE.getId());
		setActionDefinitionId("org.eclipse.ui.edit.paste"); // $NON-NLS-1$
		setImageDescriptor(IMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
		setEnabled(false);
	}
}
