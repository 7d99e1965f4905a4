/*
 * Opens a URL through the workbench browser support. It opens as an editor with a location bar
 * when an internal browser exists, and in the external browser otherwise or when asked. Any
 * failure is printed and reported as false.
 */
package com.ibm.rational.test.lt.ui.util;

import java.net.URL;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

public class BrowserUtils {
	public static final String BrowserEditorID = "com.ibm.rational.test.lt.ui.browser.WebBrowserEditor";//$NON-NLS-1$
	
	public static boolean openDefaultBrowser( String url, String title ) {
		return openDefaultBrowser(url, title, false);
	}	
	
	
	public static boolean openDefaultBrowser( String url, String title,boolean bForceExternalBrowser) {
		IWorkbenchBrowserSupport browserSupt = PlatformUI.getWorkbench().getBrowserSupport();
		
		int flags = IWorkbenchBrowserSupport.AS_EDITOR | IWorkbenchBrowserSupport.LOCATION_BAR;
		
		// The external flag replaces the editor flags outright rather than being added to them.
		if ( bForceExternalBrowser || browserSupt.isInternalWebBrowserAvailable() == false  ) {
			flags =  IWorkbenchBrowserSupport.AS_EXTERNAL;
		}
		 
		try {
			IWebBrowser browser = browserSupt.createBrowser( flags, url, title, null);
			browser.openURL(new URL( url ));			
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}	
	
}
