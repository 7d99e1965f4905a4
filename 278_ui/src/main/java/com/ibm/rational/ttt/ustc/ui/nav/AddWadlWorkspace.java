/*
 * Adds WADL files chosen from the workspace dialog straight to the block, with no import step.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.WimportWadlWorkspaceDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AddWadlWorkspace extends AbstractAddWadlAction {
	
	public AddWadlWorkspace(TestElementBlock block) {
		super(block, NAVMSG.AWADL_WKSP, "newwsdlWksp.gif");
	}

	protected void performAction(TestElementBlock blk) {
		Shell shell = Display.getDefault().getActiveShell();
		WimportWadlWorkspaceDialog dlg = new WimportWadlWorkspaceDialog(shell);
		if (dlg.open() == Window.OK) {
			// Runs only on OK; cancelling leaves the block unchanged.
			blk.doAddWadl(dlg.getSelection(), shell);
		}
	}
}
