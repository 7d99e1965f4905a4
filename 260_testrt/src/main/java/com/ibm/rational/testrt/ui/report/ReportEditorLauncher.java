/*
 * Opens a report file in a workbench web browser rather than an editor. The path is turned into a
 * file URL and handed to a newly created browser, and each failure is logged under the same
 * cannot-open message.
 */
package com.ibm.rational.testrt.ui.report;

import com.ibm.rational.testrt.test.ui.Log;

import java.net.MalformedURLException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorLauncher;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

public class ReportEditorLauncher implements IEditorLauncher
{
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorLauncher#open(org.eclipse.core.runtime.IPath)
	 */
	public void open(IPath file) {
		IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
		IWebBrowser browser;
		try {
			browser = browserSupport.createBrowser(null);
		}
		catch (PartInitException e) {
			Log.log(Log.TSUI0033E_CANNOT_OPEN_TESTREPORT_EDITOR, e, e.getMessage());
			// Returning here is required, because without a browser there is nothing to open the
			// URL in.
			return;
		}
		try {
			browser.openURL(file.toFile().toURI().toURL());
		}
		catch (PartInitException e) {
			Log.log(Log.TSUI0033E_CANNOT_OPEN_TESTREPORT_EDITOR, e, e.getMessage());
		} catch (MalformedURLException e) {
			Log.log(Log.TSUI0033E_CANNOT_OPEN_TESTREPORT_EDITOR, e, e.getMessage());
		}
     }
}
