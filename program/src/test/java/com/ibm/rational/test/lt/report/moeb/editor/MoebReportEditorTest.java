/*
 * Opens a mobile and web UI report file in the workbench and checks the URL handed to the browser,
 * the launcher's browser map keyed by the report's workspace path, and the map entry's removal
 * when the report is deleted. The second test reaches the same launcher through the Project
 * Explorer context menu of a statistics file beside a report. Both tests switch the browser
 * preference to external and capture the launched URL through UiThread. Both restore the saved
 * preference and delete the project in finally, so a failed assertion leaves no preference
 * changed.
 */
package com.ibm.rational.test.lt.report.moeb.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ServerConfigurationUtils;
import com.ibm.rational.test.lt.report.moeb.Activator;
import com.ibm.rational.test.lt.ui.UiThread;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.browser.WebBrowserPreference;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The mobile and web UI report's editor in the workbench: a report file opens in the workbench's
 * browser on the report service's page of that report, which closes when the report is deleted.
 */
@Tag("eclipse")
@SuppressWarnings("restriction")
class MoebReportEditorTest {

	@Test
	void aReportOpensOnTheReportServicesPageAndClosesWhenDeleted() throws Exception {
		assertNotNull(Activator.getDefault());
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebReports");
		if (!project.exists())
			project.create(null);
		project.open(null);
		// Only the file's name and existence matter to these assertions, so its content is two
		// bytes.
		IFile report = project.getFile("run.xmoebreport");
		report.create(new ByteArrayInputStream(new byte[] { 'P', 'K' }), true, null);
		// Saved so the finally block can put back the browser choice that was in force before the
		// test forced the external browser.
		int choice = WebBrowserPreference.getBrowserChoice();
		try {
			assertEquals("com.ibm.rational.test.lt.report.moeb.editor",
					PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(report.getName()).getId());
			// Set up before the editor opens, so the launched URL is written to this file; the
			// test then waits for the file to appear.
			Path opened = UiThread.externalBrowserRecording();
			WebBrowserPreference.setBrowserChoice(WebBrowserPreference.EXTERNAL);
			UiThread.run(() -> IDE.openEditor(UiThread.window().getActivePage(), report));
			UiThread.await("the browser", () -> Files.exists(opened));
			// The expected URL is the service base for the loopback host plus the report service
			// path, with the workspace path percent-encoded: /MoebReports/run.xmoebreport becomes
			// %2FMoebReports%2Frun.xmoebreport.
			assertEquals(ServerConfigurationUtils.getServerUrlBase("127.0.0.1")
					+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IReportService/?action=prebrowse&allowtestlink=true&path=%2FMoebReports%2Frun.xmoebreport",
					Files.readString(opened).trim());
			UiThread.await("the report's browser", () -> MoebReportEditorLauncher.browserMap.containsKey("/MoebReports/run.xmoebreport"));
			report.delete(true, null);
			// The entry may outlive the delete call for a while, so the test polls for its removal
			// instead of checking once.
			UiThread.await("the browser closed", () -> !MoebReportEditorLauncher.browserMap.containsKey("/MoebReports/run.xmoebreport"));
		} finally {
			WebBrowserPreference.setBrowserChoice(choice);
			project.delete(true, null);
		}
	}

	@Test
	void aRunsStatisticsFileDisplaysTheReportBesideIt() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebRun");
		// Needs no MoebRun project to exist yet, since create is called without a check; the
		// finally block deletes it.
		project.create(null);
		project.open(null);
		IFile stats = project.getFile("run.stats");
		stats.create(new ByteArrayInputStream(new byte[0]), true, null);
		project.getFile("run.xmoebreport").create(new ByteArrayInputStream(new byte[] { 'P', 'K' }), true, null);
		int choice = WebBrowserPreference.getBrowserChoice();
		try {
			// The recording path is not kept here; this test checks only the browser map entry.
			UiThread.externalBrowserRecording();
			WebBrowserPreference.setBrowserChoice(WebBrowserPreference.EXTERNAL);
			// the file's menu in the Project Explorer: Display Mobile and Web UI Report
			UiThread.run(() -> {
				CommonNavigator explorer = (CommonNavigator) UiThread.window().getActivePage().showView("org.eclipse.ui.navigator.ProjectExplorer");
				explorer.selectReveal(new StructuredSelection(stats));
				Menu menu = explorer.getCommonViewer().getTree().getMenu();
				// Firing SWT.Show lets the menu fill its items before the item is looked up by
				// label; get throws if no item has that text.
				menu.notifyListeners(SWT.Show, new Event());
				MenuItem item = Arrays.stream(menu.getItems()).filter(i -> "Display Mobile and Web UI Report".equals(i.getText())).findFirst().get();
				item.notifyListeners(SWT.Selection, new Event());
			});
			// The entry is keyed by the report beside the statistics file, not by the selected
			// run.stats.
			UiThread.await("the report's browser", () -> MoebReportEditorLauncher.browserMap.containsKey("/MoebRun/run.xmoebreport"));
		} finally {
			WebBrowserPreference.setBrowserChoice(choice);
			project.delete(true, null);
		}
	}
}
