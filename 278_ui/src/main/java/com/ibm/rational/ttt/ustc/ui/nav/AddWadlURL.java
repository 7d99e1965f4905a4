/*
 * Imports WADL documents from URLs typed into a URL dialog and adds the imported files to the
 * block. It repeats the import loop of addUris inline so the work can run while holding a shared
 * lock.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.UIImportInteraction;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportURLDialog;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLStoreUtil;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AddWadlURL extends AbstractAddWadlAction {
	
	public AddWadlURL(TestElementBlock block) {
		super(block, NAVMSG.AWADL_URL, "newwsdlURL.gif");
	}

	protected void performAction(TestElementBlock blk) {
		Shell shell = Display.getDefault().getActiveShell();
		WImportURLDialog dlg = new WImportURLDialog(shell, WImportUtil.WADL_FILES, false);
		// The destination is not asked for here; getDestinationTarget below still supplies it.
		dlg.hideDestinationFolder();
		if (dlg.open() == Window.OK) {
			// The lock covers reading the dialog, every import and the add to the block. Other
			// code synchronizing on this mutex cannot interleave with the step.
			synchronized (WSDLStoreUtil.wsdlResourceUiMutex)
			{
				String[] uris = dlg.getImportedFile();
				IContainer resource = dlg.getDestinationTarget();
				WImportUtil tstwsdl = new WImportUtil(new UIImportInteraction());
				ArrayList<IFile> selectedFiles = new ArrayList<IFile>();
				for (int i = 0; i < uris.length; i++) {
					// Only successful imports contribute their first destination root file; failed
					// ones are skipped.
					if (tstwsdl.importSomething(
						uris[i],
						resource,
						WImportUtil.WADL_FILES)) {
						selectedFiles.add(tstwsdl
							.getFirstDestinationRootFile());
					}
		
				}
				blk.doAddWadl(selectedFiles, shell);
			}
		}
	}
}
