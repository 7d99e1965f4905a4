/*
 * Adds WSDL files chosen from the workspace dialog straight to the block, with no import step.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.WimportWorkspaceDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AddWsdlWorkspace extends AbstractAddWsdlAction {

	public AddWsdlWorkspace(TestElementBlock block) {
		super(block, NAVMSG.AWA_WKSP, "newwsdlWksp.gif");
	}

	protected void performAction(TestElementBlock blk) {
		Shell shell = Display.getDefault().getActiveShell();
		WimportWorkspaceDialog dlg = new WimportWorkspaceDialog(shell);
		if (dlg.open() == Window.OK) {
			// Runs only on OK; cancelling leaves the block unchanged.
			blk.doAddWsdl(dlg.getSelection(), shell);
		}
	}
}
