/*
 * Enables a popup action only when exactly one selected file has a sibling .xmoebreport archive
 * that contains the unified log-events JSON, then opens that report in a browser through the local
 * report web server. selectionChanged finds the report file and stores it in an instance field,
 * and run reads that field later, so run acts only after a selection that found a report. The
 * static openBrowser overloads turn a path or file into an OS location, Base64-encode it and pass
 * it to getUrl, which builds the report viewer URL.
 */
package com.ibm.rational.test.lt.report.moeb.manager;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ServerConfigurationUtils;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;
import com.ibm.rational.test.lt.report.moeb.resource.MoebReport;
import com.ibm.rational.test.lt.report.moeb.resource.ReportConstant;
import com.ibm.rational.test.lt.report.moeb.resource.Util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Base64;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

/**
 * This class is responsible to open log events report with URL.
 *
 *
 */

public class DisplayUnifiedReportAction implements IObjectActionDelegate {

	/** CONSTANTS **/
	private static final String LOCALHOST = "localhost";
	/**
	 * Used only to ask for the server base URL; getUrl then rewrites this host to LOCALHOST.
	 */
	private static final String LOCALHOST_IP = "127.0.0.1";
	private static final String FWD_SLASH = "/";

	/**
	 * Set by getMoebReportFile on each selection change and read later by run and
	 * getApplicationJson; null when the current selection has no usable report.
	 */
	private IFile moebReportFile;
	/**
	 * The single selected file from the latest selection, or null when the selection is not one
	 * file.
	 */
	private IFile statsFile;

	static final String REPORT = "results/ftwebreport";
	static final String HTMLFILE = "index.html";
	static final String QUESTIONMARK = "?";
	static final String SEARCH_PARAM_PATH = "path";
	static final String EQUALS = "=";
	static final String JSON = "json";
	static final String UNDERSCORE = "_";
	static final String DOT = ".";
	static final String APP = "app";
	static final String NEW = "new";
	static final String TEST_KEY = "test";
	static final String CHILDREN_KEY = "children";
	static final String FTREPORT_PARAM = "/ftreport/";
	static String logEventsJonFileLocation = "";

	/**
	 * Constructor for DisplayUnifiedReportAction.
	 */
	public DisplayUnifiedReportAction() {
		super();
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	// Create the statsFile object from what is passed in the selection
	private static IFile getStatsFile(ISelection selection) {
		// check if only one entry is selected in the panel
		if (((StructuredSelection) selection).size() != 1) {
			// Empty and multi-item selections both leave the action disabled.
			return null;
		}

		Object element = ((StructuredSelection) selection).getFirstElement();
		if (element instanceof IFile) {
			return (IFile) element;
		} else {
			return null;
		}
	}

	// Creating moebReport file object corresponding to the stats file object
	private IFile getMoebReportFile(ISelection selection) {
		statsFile = getStatsFile(selection);
		if (statsFile != null) {
			String baseName = statsFile.getName();
			// Drops the extension and its dot, e.g. run1.stats gives run1, so the report looked up
			// in the same folder is run1.xmoebreport.
			baseName = baseName.substring(0, baseName.length() - statsFile.getFileExtension().length() - 1);
			moebReportFile = statsFile.getParent()
					.getFile(new Path(baseName + DOT + "xmoebreport"));
			// check if moebReport exists
			if (moebReportFile.exists()) {
				// An existing archive still counts only if it holds the unified log-events JSON
				// entry; otherwise the action stays disabled.
				if(Util.hasFileInUnifiedReport(moebReportFile, ReportConstant.LOGEVENTS_FILE_IN_XMOEB)) {
					return moebReportFile;
				}
			}
		}
		// Clearing the field here keeps run from opening a report chosen by an earlier selection.
		moebReportFile = null;
		return null;

	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {

		IFile moebReportFile = getMoebReportFile(selection);
		action.setEnabled(moebReportFile != null);
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */

	@Override
	public void run(IAction action) {
		// Relies on selectionChanged having run first; with no matching report the action does
		// nothing.
		if (moebReportFile != null) {
			Runnable openReportTask = new Runnable() {
				public void run() {
					// Passes the workspace-relative full path, which the IPath overload resolves
					// back to a file.
					DisplayUnifiedReportAction.openBrowser(moebReportFile.getFullPath());
				}
			};
			// Queued on the SWT UI thread because opening a workbench browser touches UI objects;
			// run returns before the browser opens.
			Display.getDefault().asyncExec(openReportTask);
		}

	}

	public ApplicationDetails getApplicationJson() {
		if (moebReportFile != null) {
			MoebReport rep = new MoebReport(moebReportFile);
			// Loads the report from the stored archive on each call; returns null when no report
			// is selected.
			return (ApplicationDetails) rep.getLoadedApplications();
		}
		return null;
	}

	/**
	 * Opens the browser with the URL
	 * 
	 * @param reportKey   - Key of the report
	 * @throws PartInitException
	 */
	public static void openBrowser(String reportKey) throws PartInitException {
		// The OS path becomes URL-safe Base64 text in the platform default charset, so slashes,
		// backslashes and spaces in it cannot break the query string.
		reportKey = Base64.getUrlEncoder().encodeToString(reportKey.getBytes());
		IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
		URL url = getUrl(reportKey, true);
		if (browser != null) {
			browser.openURL(url);
		} else {
			// With no external browser, an internal one is created that uses the encoded key as
			// its id.
			browser = PlatformUI.getWorkbench().getBrowserSupport().createBrowser(reportKey);
			browser.openURL(url);
		}
	}

	/**
	 * Opens the browser with the default URL format
	 * 
	 * @param moebReportFile - MoebReport File Object
	 */
	public static void openBrowser(IFile moebReportFile) {
		try {
			if (moebReportFile == null) {
				// A null file is logged rather than thrown, and nothing opens.
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,
						new Error("Cannot load report that is not a valid workspace resource"));
				return;
			}

			DisplayUnifiedReportAction.openBrowser(moebReportFile.getLocation().toOSString());
		} catch (PartInitException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, moebReportFile.getFullPath());
		}

	}

	public static void openBrowser(IPath selectedObject) {
		try {
			// The path is first tried as a file-system location, then as a path inside the
			// workspace, which is the form run passes.
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(selectedObject);
			if (file == null) {
				file = ResourcesPlugin.getWorkspace().getRoot().getFile(selectedObject);
			}

			if (file == null) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,
						new Error("Cannot load report that is not a valid workspace resource"),
						selectedObject.toPortableString());
			} else {
				DisplayUnifiedReportAction.openBrowser(file.getLocation().toOSString());
			}
		} catch (PartInitException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, selectedObject.toPortableString());
		}
	}

	public static URL getUrl(String reportKey, boolean allowTestLink) {
		try {
			String localHost = LOCALHOST;
			String testHost = ServerConfigurationUtils.getReportUrlBase(LOCALHOST_IP).replace(LOCALHOST_IP, localHost)
					+ FWD_SLASH + REPORT + FWD_SLASH
					+ HTMLFILE + QUESTIONMARK
					+ SEARCH_PARAM_PATH + EQUALS + FTREPORT_PARAM
					+ reportKey;

			return new URL(testHost);
		} catch (MalformedURLException e) {
			// A malformed base is logged, and null is returned to the caller.
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, reportKey);
		}
		return null;
	}
}
