/*
 * Switches to the migration perspective and checks for its background view, then runs the migrate
 * action and records the title and page of the wizard dialog it opens. A second test loads the
 * application image. CoreBehindLicence.activator runs once before both tests.
 */
package com.ibm.rational.test.rmt2rqm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rmt2rqm.actions.MigrateAction;
import com.ibm.rational.test.rmt2rqm.dialogs.MigrationWizardDialog;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The migration to the test-management server: its perspective, background view and wizard. */
@Tag("eclipse")
class MigrationPerspectiveTest {

	@BeforeAll
	static void core() throws Exception {
		CoreBehindLicence.activator();
	}

	@Test
	void perspectiveShowsTheBackgroundViewAndTheActionOpensTheWizard() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective("com.ibm.rational.test.rmt2rqm.Perspective", UiThread.window());
			assertEquals("com.ibm.rational.test.rmt2rqm.Perspective", page.getPerspective().getId());
			assertTrue(page.findView("com.ibm.rational.test.rmt2rqm.backgroundview") instanceof BackgroundView);

			// An array so that the queued runnable can hand back its results.
			String[] seen = new String[2];
			Display display = Display.getCurrent();
			// Queued before the action runs, so it runs inside the wizard's event loop: it records
			// the title and the first page's name, then closes the dialog so the action can
			// return.
			display.asyncExec(() -> {
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof MigrationWizardDialog) {
						WizardDialog dialog = (WizardDialog) shell.getData();
						seen[0] = shell.getText();
						seen[1] = dialog.getCurrentPage().getName();
						dialog.close();
					}
				}
			});
			MigrateAction action = new MigrateAction();
			action.init(UiThread.window());
			// By the time run returns, the queued check has filled seen.
			action.run(null);
			assertEquals("RMT to RQM Migration Wizard", seen[0]);
			assertNotNull(seen[1]);
		});
	}

	@Test
	void applicationIconIsReadFromTheBundleFolder() throws Exception {
		// getImageData(100) asks for the image at 100% zoom; a non-null result shows the image was
		// found.
		UiThread.run(() -> assertNotNull(Activator.getApplicationImageDescriptor().getImageData(100)));
	}
}
