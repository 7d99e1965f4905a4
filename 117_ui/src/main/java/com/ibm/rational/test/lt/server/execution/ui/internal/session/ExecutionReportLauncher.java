/*
 * Opens a workspace ".stats" file according to the user's post-run preference, either as a test
 * log or as a session report. The report is shown in an embedded editor or in the external
 * browser, depending on a second preference. open maps the location to a workspace file and picks
 * the action. openSession then routes a new SessionEditorInput to openEditor or openBrowser, and
 * results-open listeners are notified afterwards. Workbench failures are logged rather than
 * thrown.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.session;

import com.ibm.rational.test.lt.execution.stats.ui.StatsUI;
import com.ibm.rational.test.lt.execution.stats.ui.extensibility.ResultsOpenListenerManager;
import com.ibm.rational.test.lt.execution.stats.ui.preference.StatsReportEditor;
import com.ibm.rational.test.lt.execution.stats.ui.util.TestLogOpener;
import com.ibm.rational.test.lt.server.execution.ui.Activator;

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
import org.eclipse.ui.ide.IDE;

public class ExecutionReportLauncher implements IEditorLauncher {

	@Override
	public void open(IPath file) {
		// Only files whose extension is exactly "stats" are handled; any other file is ignored
		// without a message.
		if (!file.getFileExtension().equals("stats")) //$NON-NLS-1$
			return;
		// Maps the absolute file-system location back to the workspace file that the rest of the
		// code works with.
		IFile statfile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(file);
		switch (StatsUI.getPreferences().getPostRunAction()) {
		// If the preference asks for the test log but none could be opened, there is no break, so
		// control falls into OPEN_STATS and the report is shown instead.
		case OPEN_TEST_LOG:
			if (openTestLog(statfile))
				break; // If no test log exists, open stats anyways

		case OPEN_STATS:
			openSession(new SessionEditorInput(statfile));
			// Listeners are fired even if opening failed, because openSession only logs errors and
			// returns no status.
			ResultsOpenListenerManager.fireOnOpen(statfile);
			break;
		// Any other post-run action opens nothing and notifies no listener.
		default:
			break;
		}
	}

	/**
	 * Returns true only when a test log file exists for the stats file and opening it in the
	 * active page succeeds; false triggers the report fallback in open.
	 */
	private static boolean openTestLog(IFile statfile) {
		TestLogOpener opener = new TestLogOpener(statfile);
		if (opener.getTestLogFile() != null)
			return opener.open(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
		return false;
	}

	public static void openSession(SessionEditorInput input) {
		if (useInternalBrowser())
			openEditor(input);
		else
			openBrowser(input);
	}

	/**
	 * If no external browser can be obtained, the error is logged and nothing opens; a malformed
	 * URL from getUrl or a failed open is also only logged.
	 */
	private static void openBrowser(SessionEditorInput input) {
		IWorkbenchBrowserSupport support = PlatformUI.getWorkbench().getBrowserSupport();
		IWebBrowser browser;
		try {
			browser = support.getExternalBrowser();
		} catch (PartInitException e) {
			Activator.getDefault().logError(e);
			return;
		}
		try {
			URL url = new URL(input.getUrl());
			browser.openURL(url);
		} catch (PartInitException | MalformedURLException e) {
			Activator.getDefault().logError(e);
		}
	}

	private static void openEditor(SessionEditorInput input) {
		try {
			// The workbench compares inputs with equals to find an already open editor, so
			// SessionEditorInput.equals decides whether an open report is reused.
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), input,
					"com.ibm.rational.test.lt.server.execution.ui.internal.session.ExecutionReport"); //$NON-NLS-1$
		} catch (PartInitException e) {
			Activator.getDefault().logError(e);
		}
	}

	/**
	 * True only for the EMBEDDED preference; any other value sends reports to the external
	 * browser. SessionEditorInput.equals also reads this.
	 */
	public static boolean useInternalBrowser() {
		if (StatsUI.getPreferences().getStatsReportEditor() == StatsReportEditor.EMBEDDED)
			return true;
		return false;
	}

}
