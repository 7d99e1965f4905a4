/*
 * Imports WSDL documents from URLs typed into a URL dialog and adds the imported files to the
 * block. The loop mirrors addUris but runs under a shared lock.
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

public class AddWsdlURL extends AbstractAddWsdlAction {

	public AddWsdlURL(TestElementBlock block) {
		super(block, NAVMSG.AWA_URL, "newwsdlURL.gif");
	}

	protected void performAction(TestElementBlock blk) {
		Shell shell = Display.getDefault().getActiveShell();
		WImportURLDialog dlg = new WImportURLDialog(shell, WImportUtil.WSDL_FILES, false);
		// The destination is not asked for here; getDestinationTarget below still supplies it.
		dlg.hideDestinationFolder();
		if (dlg.open() == Window.OK) {
			// The lock covers reading the dialog, every import and the add to the block, so other
			// holders of this mutex cannot interleave.
			synchronized (WSDLStoreUtil.wsdlResourceUiMutex) {
				String[] uris = dlg.getImportedFile();
				IContainer resource = dlg.getDestinationTarget();
				WImportUtil tstwsdl = new WImportUtil(new UIImportInteraction());
				ArrayList<IFile> selectedFiles = new ArrayList<IFile>();
				for (int i = 0; i < uris.length; i++) {
					// Unlike addUris, this overload takes the dialog's synchronization policy
					// instead of a file-kind constant. Failed imports are skipped.
					if (tstwsdl.importSomething(uris[i], dlg.getWSDLSynchronizationPolicy(), resource)) {
						selectedFiles.add(tstwsdl.getFirstDestinationRootFile());
					}
				}
				blk.doAddWsdl(selectedFiles, shell);
			}
		}
	}
}
