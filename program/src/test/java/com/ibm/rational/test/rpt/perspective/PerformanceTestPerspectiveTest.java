/*
 * Checks, inside a running workbench, three things about the performance test perspective. It must
 * open with the navigator, properties and problems views. Its File > New project wizard must
 * create a project with the plug-in, Java and test natures, and that project must then appear in
 * the test navigator. Its documentation command must hand a URL to the recorded external browser.
 * Widget work runs on the display thread through UiThread.run, while workspace and file checks run
 * on the test thread and poll with UiThread.await wherever the workbench updates later. The core
 * plug-in's activator is started once before all tests.
 */
package com.ibm.rational.test.rpt.perspective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rpt.perspective.handlers.RptDocumentation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.navigator.CommonNavigator;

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

	/**
	 * The perspective id used by both perspective tests: showPerspective switches the window to
	 * it, and getPerspective().getId() confirms that the switch happened.
	 */
	static final String PERSPECTIVE = "com.ibm.rational.test.lt.core.PerformanceTestPerspective";

	@BeforeAll
	static void core() throws Exception {
		// Starts the core plug-in once, before any test touches the perspective or wizard
		// contributions.
		CoreBehindLicence.activator();
	}

	@Test
	void perspectiveOpensWithTheViewsItPlaces() throws Exception {
		UiThread.run(() -> {
			// showPerspective opens the perspective in the test window and returns its page, so
			// every view lookup below checks that perspective's layout.
			IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective(PERSPECTIVE, UiThread.window());
			assertEquals(PERSPECTIVE, page.getPerspective().getId());
			assertNotNull(page.findViewReference("com.ibm.rational.test.lt.navigator"));
			assertNotNull(page.findViewReference(IPageLayout.ID_PROP_SHEET));
			assertNotNull(page.findViewReference(IPageLayout.ID_PROBLEM_VIEW));
			// statistics version 2: the counters view has only its place
			assertNull(page.findViewReference("com.ibm.rational.test.lt.execution.results.view.countertree.PerformanceCountersView"));
		});
	}

	@Test
	void newProjectWizardOfFileNewCreatesATestProjectThatTheTestNavigatorShows() throws Exception {
		String wizardId = "com.ibm.rational.test.rpt.perspective.ui.wizards.NewPerformanceTestProjectWizard";
		UiThread.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective(PERSPECTIVE, UiThread.window());
			// The wizard must be among the perspective's New shortcuts; the returned array is
			// wrapped in a List so that contains can be used.
			assertTrue(List.of(page.getNewWizardShortcuts()).contains(wizardId), "File > New offers the wizard");
			// createWizard builds the wizard class registered under this id. Initialising it with
			// an empty selection means no project or folder is preselected.
			INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(wizardId).createWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			assertEquals("Performance Test Project", dialog.getCurrentPage().getTitle());
			// The first text field of the first page takes the project name, and finish runs the
			// creation before run returns.
			UiThread.firstText(dialog.getCurrentPage().getControl()).setText("PerfProject");
			dialog.finish();
		});
		// This is read after run has returned, so the project already exists. The assertion
		// message prints the actual nature ids, so a failure shows which one is missing.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("PerfProject");
		assertTrue(List.of(project.getDescription().getNatureIds()).containsAll(List.of("org.eclipse.pde.PluginNature",
				"org.eclipse.jdt.core.javanature", "com.ibm.rational.test.lt.core.RPTNature")), List.of(project.getDescription().getNatureIds()).toString());
		// The navigator fills its tree asynchronously, so this polls until a top-level item reads
		// PerfProject instead of checking only once.
		UiThread.await("the project in the Test Navigator", () -> List.of(((CommonNavigator) PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage()
				.findView("com.ibm.rational.test.lt.navigator")).getCommonViewer().getTree().getItems()).stream()
				.anyMatch(item -> item.getText().equals("PerfProject")));
		// A non-empty screenshot file shows that the window could be captured once the project had
		// appeared.
		assertTrue(Files.size(UiThread.screenshot("performance-test-perspective")) > 0);
	}

	@Test
	void documentationCommandOpensTheDocumentationSiteInTheExternalBrowser() throws Exception {
		// The recording is set up before the command runs; the returned path is the file where the
		// URL given to the external browser is written.
		Path opened = UiThread.externalBrowserRecording();
		UiThread.run(() -> PlatformUI.getWorkbench().getService(IHandlerService.class)
				.executeCommand("com.ibm.rational.test.rpt.perspective.documentation", null));
		// The browser may be opened after executeCommand returns, so the test waits for the file
		// instead of reading it at once.
		UiThread.await("the browser", () -> Files.exists(opened));
		// no Rational licence client here: the other vendor's site
		assertEquals(RptDocumentation.hclUrl, Files.readString(opened).trim());
	}
}
