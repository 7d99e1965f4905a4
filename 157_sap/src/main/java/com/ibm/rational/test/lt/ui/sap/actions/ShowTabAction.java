/*
 * Action that, when run, tells the shared SapProtocolDataView to switch to the tab whose title was
 * fixed at construction.
 */
package com.ibm.rational.test.lt.ui.sap.actions;

import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.views.SapProtocolDataView;

import org.eclipse.jface.action.Action;

public class ShowTabAction extends Action {
	/**
	 * Title handed unchanged to goToTab; the button text is set separately.
	 */
	private String targetTitle;
	
	public ShowTabAction(String text, String icon, String title)
	{
		super(text, Utils.createImageDescriptor(SapUiPlugin.getDefault(), icon));
		targetTitle = title;
	}

	@Override
	public void run() {
		SapProtocolDataView.instance().goToTab(targetTitle);
	}
}
