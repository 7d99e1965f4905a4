/*
 * Base class for a toggle action that links a view to the current selection. Unlike the edit
 * actions, it uses its own id and starts enabled.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

public abstract class AbstractLinkWithSelectionAction extends org.eclipse.jface.action.Action {
	
	public static final String ID = "com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.LinkWithSelectionID"; //$NON-NLS-1$
	
	public AbstractLinkWithSelectionAction() {
		// A null text with AS_CHECK_BOX makes this a checkable toggle; the label is set further
		// down.
		super(null, org.eclipse.jface.action.IAction.AS_CHECK_BOX);
		setId(ID);
		setImageDescriptor(IMG.GetImageDescriptor("obj16/link_16.gif")); //$NON-NLS-1$
		setText(MSG.LinkWithSelection_action_text);
		setEnabled(true);
	}
	
}
