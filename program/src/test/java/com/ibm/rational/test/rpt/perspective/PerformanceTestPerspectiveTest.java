package com.ibm.rational.test.rpt.perspective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rpt.perspective.handlers.RptDocumentation;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Performance Test perspective and what its plug-in adds to the workbench.
 */
@Tag("eclipse")
class PerformanceTestPerspectiveTest {

	static final String PERSPECTIVE = "com.ibm.rational.test.lt.core.PerformanceTestPerspective";

	@BeforeAll
	static void core() throws Exception {
		CoreBehindLicence.activator();
	}

	@Test
	void perspectiveOpensWithTheViewsItPlaces() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective(PERSPECTIVE, UiThread.window());
			assertEquals(PERSPECTIVE, page.getPerspective().getId());
			assertNotNull(page.findViewReference(IPageLayout.ID_PROP_SHEET));
			assertNotNull(page.findViewReference(IPageLayout.ID_PROBLEM_VIEW));
			// statistics version 2: the counters view has only its place
			assertNull(page.findViewReference("com.ibm.rational.test.lt.execution.results.view.countertree.PerformanceCountersView"));
		});
	}

	@Test
	void documentationCommandOpensTheDocumentationSiteInTheExternalBrowser() throws Exception {
		Path opened = UiThread.externalBrowserRecording();
		UiThread.run(() -> PlatformUI.getWorkbench().getService(IHandlerService.class)
				.executeCommand("com.ibm.rational.test.rpt.perspective.documentation", null));
		UiThread.await("the browser", () -> Files.exists(opened));
		// no Rational licence client here: the other vendor's site
		assertEquals(RptDocumentation.hclUrl, Files.readString(opened).trim());
	}
}
