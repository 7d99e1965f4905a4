/*
 * Adds WSDL documents found through a UDDI wizard. After OK, the wizard's URIs and destination
 * container go through addUris, which imports them and adds the results to the block.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUDDIWizard;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AddWsdlUDDI extends AbstractAddWsdlAction {

	public AddWsdlUDDI(TestElementBlock block) {
		super(block, NAVMSG.AWA_UDDI, "newwsdlUDDI.gif");
	}

	protected void performAction(TestElementBlock blk) {
		Shell shell = Display.getDefault().getActiveShell();
		WImportUDDIWizard wizard = new WImportUDDIWizard(false);
		WizardDialog dlg = new WizardDialog(shell, wizard);
		if (dlg.open() == Window.OK) {
			// Read only after the dialog closes with OK; on cancel nothing is imported.
			String[] uris = wizard.getUris();
			IContainer resource = wizard.getDestinationTarget();
			addUris(uris, resource, blk, shell);
		}
	}
}
