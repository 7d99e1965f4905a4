package com.ibm.rational.test.rtw.perspective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rtw.perspective.ui.perspective.TestWorkbenchPerspectiveFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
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
		CoreBehindLicence.activator();
	}

	@Test
	void perspectiveOpensWithTheViewsItPlaces() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective(TestWorkbenchPerspectiveFactory.ID, UiThread.window());
			assertEquals(TestWorkbenchPerspectiveFactory.ID, page.getPerspective().getId());
			assertNotNull(page.findViewReference(IPageLayout.ID_PROP_SHEET));
			assertNotNull(page.findViewReference(IPageLayout.ID_PROBLEM_VIEW));
		});
	}

	@Test
	void earlyStartupAsksForTheWorkbenchLicenceWhenTheWindowShowsThePerspective() throws Exception {
		List<String> logged = new CopyOnWriteArrayList<>();
		ILogListener listener = (IStatus status, String plugin) -> logged.add(status.getMessage());
		Platform.addLogListener(listener);
		try {
			IConfigurationElement startup = List.of(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.startup"))
					.stream().filter(e -> e.getContributor().getName().equals("com.ibm.rational.test.rtw.perspective")).findFirst().get();
			// off the display thread, as the workbench calls it
			((IStartup) startup.createExecutableExtension("class")).earlyStartup();
			UiThread.run(() -> {
				PlatformUI.getWorkbench().showPerspective(TestWorkbenchPerspectiveFactory.ID, UiThread.window());
				Shell other = new Shell();
				other.open();
				other.forceActive();
			});
			UiThread.run(() -> {
				for (Shell shell : UiThread.window().getShell().getDisplay().getShells())
					if (shell != UiThread.window().getShell() && shell.getParent() == null && shell.getText().isEmpty())
						shell.dispose();
				UiThread.window().getShell().forceActive();
			});
			// refused: the licence request is logged as failed
			UiThread.await("the licence error", () -> logged.stream().anyMatch(m -> m.startsWith("RPTC0007E No licence of com.ibm.rational.rpt.pvu_feature")));
		} finally {
			Platform.removeLogListener(listener);
		}
	}
}
