/*
 * Abstract base for quick-fix actions, bound to the content-assist proposals command id, with a
 * bulb icon, and disabled until a subclass enables it.
 */
package com.ibm.rational.testrt.ui.editors.actions;

import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.jface.action.Action;

public abstract class AbstractQuickFixAction extends Action {

	public static String ID = "org.eclipse.ui.edit.text.contentAssist.proposals"; 	//$NON-NLS-1$
	
	public AbstractQuickFixAction() {
		super();
		setId(ID);
		setActionDefinitionId(ID);
		setImageDescriptor(IMG.GetImageDescriptor("obj16/bulb.gif")); //$NON-NLS-1$
		setEnabled(false);
	}		
}
