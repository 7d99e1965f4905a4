/*
 * Deprecated editor launcher that opens a stats session in a workbench web browser. It maps the
 * file's filesystem location to a workspace file and loads a local analytics page, passing that
 * file's workspace path as the session query parameter. Browser and URL errors are logged, never
 * thrown.
 */
package com.ibm.rational.test.lt.result2stats.internal.actions;

import com.ibm.rational.test.lt.result2stats.internal.StatsCompatibilityPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorLauncher;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * Opens the migrated session in a web browser
 */
@Deprecated
public class MigratedReportLauncher implements IEditorLauncher {

	@Override
	public void open(IPath file) {
		IWorkbenchBrowserSupport support = PlatformUI.getWorkbench().getBrowserSupport();
		IWebBrowser browser;
		try {			
			// The portable path string serves as the browser id; if the browser cannot be created,
			// the error is logged and nothing opens.
			browser = support.createBrowser(file.toPortableString());
		} catch (PartInitException e) {			
			StatsCompatibilityPlugin.getDefault().logError(e);
			return;
		}

		try {
			// getFileForLocation resolves the absolute location to a workspace resource, so
			// getFullPath yields the workspace-relative path placed in the query.
			IFile statfile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(file);
			URL url = new URL("http://localhost:7080/analytics/web/index.html?session="+statfile.getFullPath());
			browser.openURL(url);
		} catch (PartInitException e) {
			StatsCompatibilityPlugin.getDefault().logError(e);
		} catch (MalformedURLException e) {
			StatsCompatibilityPlugin.getDefault().logError(e);			
		} 
		return;		
	}
}
