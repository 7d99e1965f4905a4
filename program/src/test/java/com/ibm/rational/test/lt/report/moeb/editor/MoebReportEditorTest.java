package com.ibm.rational.test.lt.report.moeb.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ServerConfigurationUtils;
import com.ibm.rational.test.lt.report.moeb.Activator;
import com.ibm.rational.test.lt.ui.UiThread;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.browser.WebBrowserPreference;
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
		IFile report = project.getFile("run.xmoebreport");
		report.create(new ByteArrayInputStream(new byte[] { 'P', 'K' }), true, null);
		int choice = WebBrowserPreference.getBrowserChoice();
		try {
			assertEquals("com.ibm.rational.test.lt.report.moeb.editor",
					PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(report.getName()).getId());
			Path opened = UiThread.externalBrowserRecording();
			WebBrowserPreference.setBrowserChoice(WebBrowserPreference.EXTERNAL);
			UiThread.run(() -> IDE.openEditor(UiThread.window().getActivePage(), report));
			UiThread.await("the browser", () -> Files.exists(opened));
			assertEquals(ServerConfigurationUtils.getServerUrlBase("127.0.0.1")
					+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IReportService/?action=prebrowse&allowtestlink=true&path=%2FMoebReports%2Frun.xmoebreport",
					Files.readString(opened).trim());
			UiThread.await("the report's browser", () -> MoebReportEditorLauncher.browserMap.containsKey("/MoebReports/run.xmoebreport"));
			report.delete(true, null);
			UiThread.await("the browser closed", () -> !MoebReportEditorLauncher.browserMap.containsKey("/MoebReports/run.xmoebreport"));
		} finally {
			WebBrowserPreference.setBrowserChoice(choice);
			project.delete(true, null);
		}
	}
}
