/*
 * Adds WSDL documents picked through the WSRR wizard. After OK, the wizard's URIs and destination
 * go through addUris.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportWSRRWizard;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AddWsdlWSRR extends AbstractAddWsdlAction {

	public AddWsdlWSRR(TestElementBlock block) {
		super(block, NAVMSG.AWA_WSRR, "newwsdlWSRR.gif"); //$NON-NLS-1$
	}

	protected void performAction(TestElementBlock blk) {
		Shell shell = Display.getDefault().getActiveShell();
		WImportWSRRWizard wizard = new WImportWSRRWizard(false);
		// Set before the dialog is built and opened, so the wizard already carries it when its
		// pages run.
		wizard.wsdl = true;
		WizardDialog dlg = new WizardDialog(shell, wizard);
		if (dlg.open() == Window.OK) {
			// Read only after OK; cancelling imports nothing.
			String[] uris = wizard.getUris();
			IContainer resource = wizard.getDestinationTarget();
			addUris(uris, resource, blk, shell);
		}
	}
}
