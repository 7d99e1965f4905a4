/*
 * Opens a video playlist in the workbench's external browser, picking one of two playlist
 * addresses from LTCorePlugin's vendor check. Both the action-delegate entry point and the plain
 * Action entry point lead to the same run().
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

public class VideoHelpMenu extends Action implements IWorkbenchWindowActionDelegate  {

	/**
	 * Delegates to run() so the menu contribution and direct invocation behave the same.
	 */
	public void run(IAction action) {
		run();
	}

	@Override
	public void run() {
		
		String s_url = "";
		// The vendor test alone decides which playlist address is used.
		if (LTCorePlugin.isVendorIBM()){
			s_url = "https://www.youtube.com/playlist?list=PLZGO0qYNSD4VZEYSvNbpXqFnAqmsSj2gQ&cm_mc_uid=96695412566014997380641&cm_mc_sid_50200000=1500354500";
		}else{
			s_url = "https://www.youtube.com/playlist?index=1&list=PL2tETTrnR4wuojdhpL-eHOSLojUgExl5J&playnext=1";
		}

		// Browser or URL errors are logged and not rethrown, so the action never propagates an
		// exception to the menu.
		try {
			IWebBrowser webBrowser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
			
			URL url = new URL(s_url);
			webBrowser.openURL(url);
		} catch (PartInitException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		} catch (MalformedURLException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
	}
	
	/**
	 * Left empty: the action does not depend on the current selection.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void init(IWorkbenchWindow window) {
		
	}


}
