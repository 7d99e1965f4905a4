/*
 * Checks the test workbench perspective: it must open with the navigator, properties and problems
 * views, and its File > New project wizard must create a project with the plug-in, Java and test
 * natures. It also checks that the plug-in's early startup, once the window shows the perspective
 * again, requests a licence whose refusal is logged. The core activator runs once before all
 * tests. Log messages are gathered by a platform log listener into a CopyOnWriteArrayList, since
 * they can arrive on other threads than the test thread, and the listener is removed in finally.
 */
package com.ibm.rational.test.rtw.perspective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rtw.perspective.ui.perspective.TestWorkbenchPerspectiveFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Test Workbench perspective and what its plug-in adds to the workbench.
 */
@Tag("eclipse")
class TestWorkbenchPerspectiveTest {

	@BeforeAll
	static void core() throws Exception {
		// Starts the core plug-in once, ahead of the perspective and wizard contributions that the
		// tests open.
		CoreBehindLicence.activator();
	}

	@Test
	void perspectiveOpensWithTheViewsItPlaces() throws Exception {
		UiThread.run(() -> {
			// The id comes from the factory's constant, so this test follows any change to the
			// registered id.
			IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective(TestWorkbenchPerspectiveFactory.ID, UiThread.window());
			assertEquals(TestWorkbenchPerspectiveFactory.ID, page.getPerspective().getId());
			assertNotNull(page.findViewReference("com.ibm.rational.test.lt.navigator"));
			assertNotNull(page.findViewReference(IPageLayout.ID_PROP_SHEET));
			assertNotNull(page.findViewReference(IPageLayout.ID_PROBLEM_VIEW));
		});
	}

	@Test
	void newProjectWizardOfFileNewCreatesATestProject() throws Exception {
		String wizardId = "com.ibm.rational.test.rtw.perspective.ui.wizards.NewTestWorkbenchProjectWizard";
		UiThread.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective(TestWorkbenchPerspectiveFactory.ID, UiThread.window());
			// The wizard must be offered among the perspective's New shortcuts; the array is
			// wrapped in a List for contains.
			assertTrue(List.of(page.getNewWizardShortcuts()).contains(wizardId), "File > New offers the wizard");
			INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(wizardId).createWizard();
			// An empty selection means the wizard starts with no project or folder preselected.
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			assertEquals("Test Workbench Project", dialog.getCurrentPage().getTitle());
			UiThread.firstText(dialog.getCurrentPage().getControl()).setText("WorkbenchProject");
			// finish creates the project before run returns, so the nature check below runs
			// against a project that exists.
			dialog.finish();
		});
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("WorkbenchProject");
		// The message lists the actual nature ids, so a failure shows which nature is missing.
		assertTrue(List.of(project.getDescription().getNatureIds()).containsAll(List.of("org.eclipse.pde.PluginNature",
				"org.eclipse.jdt.core.javanature", "com.ibm.rational.test.lt.core.RPTNature")), List.of(project.getDescription().getNatureIds()).toString());
	}

	@Test
	void earlyStartupAsksForTheWorkbenchLicenceWhenTheWindowShowsThePerspective() throws Exception {
		List<String> logged = new CopyOnWriteArrayList<>();
		// Keeps only each status's message; the plug-in id passed to the listener is ignored.
		ILogListener listener = (IStatus status, String plugin) -> logged.add(status.getMessage());
		Platform.addLogListener(listener);
		try {
			// Picks this plug-in's org.eclipse.ui.startup contribution; get throws when there is
			// none, failing the test before earlyStartup is called.
			IConfigurationElement startup = List.of(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.startup"))
					.stream().filter(e -> e.getContributor().getName().equals("com.ibm.rational.test.rtw.perspective")).findFirst().get();
			// off the display thread, as the workbench calls it
			((IStartup) startup.createExecutableExtension("class")).earlyStartup();
			// Shows the perspective, then opens and activates a separate untitled shell, so the
			// workbench window loses focus.
			UiThread.run(() -> {
				PlatformUI.getWorkbench().showPerspective(TestWorkbenchPerspectiveFactory.ID, UiThread.window());
				Shell other = new Shell();
				other.open();
				other.forceActive();
			});
			// Disposes the untitled parentless shell opened above, picked out by its empty title,
			// and reactivates the workbench window. That activation, with the perspective showing,
			// is the moment the licence request is awaited from.
			UiThread.run(() -> {
				for (Shell shell : UiThread.window().getShell().getDisplay().getShells())
					if (shell != UiThread.window().getShell() && shell.getParent() == null && shell.getText().isEmpty())
						shell.dispose();
				UiThread.window().getShell().forceActive();
			});
			// refused: the licence request is logged as failed
			UiThread.await("the licence error", () -> logged.stream().anyMatch(m -> m.startsWith("RPTC0007E No licence of com.ibm.rational.rpt.pvu_feature")));
		} finally {
			// Removed in finally so the listener does not keep collecting the messages of later
			// tests.
			Platform.removeLogListener(listener);
		}
	}
}
