/*
 * Shows the socket protocol data view, either bringing an already open view forward or opening a
 * new one. The flag chooses between activating the view and only making it visible; an optional
 * feature list selects a tab, but only on a view that is already open. Errors and a missing
 * workbench window are logged, not thrown.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.dataview.SckProtocolDataView;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SckActionOpenSocketDetails extends SckAbstractAction {

	@Override
	public void run(final IAction action) {
		openSocketDetails(true);
	}
	
	/**
	 * Same as the two-argument form with no features, so no tab is selected.
	 */
	public static void openSocketDetails(final boolean giveFocus) {
		openSocketDetails(giveFocus, null);
	}
	
	public static void openSocketDetails(final boolean giveFocus, final List<String> features) {
		try {
			final IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if(activeWorkbenchWindow == null) {
				Log.log(Activator.getDefault(), LogConstants.RPKH0080W_NO_ACTIVE_WORKBENCH_WINDOW);
				return;
			}
			final IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
			// The view is looked up by its id in the active page; null means it is not open in
			// that page.
			final IViewPart view = activePage.findView("com.ibm.rational.test.lt.ui.socket.protocol.data.view");
			
			// View is already open in the page
			if(view != null) {
				if(giveFocus) {
					// activate gives the view focus, while bringToTop only makes it visible.
					activePage.activate(view);
				} else {
					activePage.bringToTop(view);
				}
				if (features != null) {
					final SckProtocolDataView protocolDataView = (SckProtocolDataView)view;
					protocolDataView.selectTabForExtensionId(features);
				}
			}
			
			// Show view
			else {
				// A newly shown view gets no tab selection here, even when features are given.
				activePage.showView("com.ibm.rational.test.lt.ui.socket.protocol.data.view", null, giveFocus ? IWorkbenchPage.VIEW_ACTIVATE : IWorkbenchPage.VIEW_VISIBLE);
			}

		} catch(Throwable t) {
			Log.log(Activator.getDefault(), LogConstants.RPKH0084W_EXCEPTION_OPENING_SOCKET_PROTOCOL_DATA_VIEW, t);
		}
	}

}
