/*
 * Toolbar action that shows the PDE error log view in the active workbench page, taking its icon
 * from IMG and its tooltip from UTILMSG.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.ttt.common.ui.dialogs.ResizeableMessageDialog;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class OpenLogViewAction extends Action {


	public OpenLogViewAction() {
		
		setImageDescriptor(IMG.GetImageDescriptor(POOL.OBJ16, IMG.I_LOGVIEW));
		setToolTipText(UTILMSG.OLVA_OPEN_LOG_VIEW_TOOLTIP);
	}

	/**
	 * Shows the error log view in the active page.
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	@Override
	public void run() {
		String viewid = "org.eclipse.pde.runtime.LogView"; //$NON-NLS-1$
		try {
			IWorkbenchWindow window = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
			window.getActivePage().showView(viewid);
		} catch (PartInitException x) {
			// When the view cannot be opened, the PartInitException is reported in an error dialog
			// with no parent shell, titled with the tooltip text.
			ResizeableMessageDialog.openError(null, UTILMSG.OLVA_OPEN_LOG_VIEW_TOOLTIP, x);
		}
	}


}
