/*
 * Base class for refresh actions. It uses the standard refresh id and the file refresh command,
 * takes its icon from this plugin rather than the shared images, and starts enabled.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.ui.actions.ActionFactory;

/**
* ActionFactory.REFRESH
*/
public abstract class AbstractRefreshAction extends org.eclipse.jface.action.Action {
	
	/**
	 * Holds the same id the constructor sets, so callers can find the action without an instance.
	 */
	public static final String ID = ActionFactory.REFRESH.getId();
	
	public AbstractRefreshAction() {
		setId(ActionFactory.REFRESH.getId());
		setActionDefinitionId("org.eclipse.ui.file.refresh"); //$NON-NLS-1$
		setImageDescriptor(IMG.GetImageDescriptor("obj16/refresh_16.gif")); //$NON-NLS-1$
		setEnabled(true);
	}
}
