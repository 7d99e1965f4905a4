/*
 * Variant of the new-SAP-event action that inserts a verification point: it supplies its own menu
 * label and icon and answers true to isVp, leaving the creation work to NewSapEventAction.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.jface.resource.ImageDescriptor;

public class NewSapVpEventAction extends NewSapEventAction {

	/**
	 * Built once when the class loads and shared by every instance.
	 */
	private static final ImageDescriptor imageVP = Utils.createImageDescriptor(
			SapUiPlugin.getDefault(), "icons/elcl16/setvpaction_menu.gif"); //$NON-NLS-1$

	@Override
	public String getText() {
		return TestEditorActionMessages.TestEditor_AddInsert_SapCommandVP;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return imageVP;
	}

	@Override
	protected boolean isVp() {
		return true;
	}

}
