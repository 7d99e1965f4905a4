/*
 * Base class for copy actions. It sets the workbench's standard copy id, the copy command and the
 * shared copy icon, and starts disabled until a subclass enables it.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractCopyAction extends Action {
	
	public AbstractCopyAction() {
		setId(ActionFactory.COPY.getId());
		setActionDefinitionId("org.eclipse.ui.edit.copy"); // $NON-NLS-1$
		setImageDescriptor(IMG.GetSharedImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		setEnabled(false);
	}
}
