/*
 * Registers one shared PartListener with the part service of each window as it opens, and removes
 * it when the window closes, so the dictionary view follows editors in every window. The listener
 * is created on the first window that opens.
 */
package com.ibm.rational.testrt.ui.dictionary;

import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchWindow;

public class WindowListener implements IWindowListener {
	PartListener partListener;

	public void windowActivated (IWorkbenchWindow window) {

	}
	
	public void windowClosed (IWorkbenchWindow window) {
		if (partListener != null) {
			IPartService serv = window.getPartService();
			serv.removePartListener(partListener);			
		}
	}
	
	public void windowDeactivated (IWorkbenchWindow window) {

	}
	
	public void windowOpened (IWorkbenchWindow window) {
		if (partListener == null) {
			partListener = new PartListener();
		}
		IPartService serv = window.getPartService();
		serv.addPartListener(partListener);
	}
}
