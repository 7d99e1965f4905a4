/*
 * Runs the Trade sample wizard on the display thread. The wizard comes from TradeActionDelegate
 * and is initialised with the workbench, and a dialog is created for it, but the test calls
 * performFinish directly instead of opening the dialog. It then checks the title, the finish
 * result, and that the Trade project exists and is open. The project is deleted in finally,
 * whether or not the assertions pass.
 */
package com.ibm.rational.test.lt.sample.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Trade sample's wizard, as the sample gallery's action of the Trade sample gets it (the import
 * wizard registered under its id): finished, it makes the sample's project.
 */
@Tag("eclipse")
class TradeSampleWizardTest {

	@Test
	void theTradeSampleWizardMakesTheSampleProject() throws Exception {
		IProject trade = ResourcesPlugin.getWorkspace().getRoot().getProject("Trade");
		// One-element arrays carry results out of the syncExec lambda, which can only capture
		// effectively final locals.
		boolean[] finished = new boolean[1];
		String[] title = new String[1];
		try {
			Display.getDefault().syncExec(() -> {
				IWizard wizard = new TradeActionDelegate().getWizard();
				title[0] = wizard.getWindowTitle();
				((TradeProjectCreationWizard) wizard).init(PlatformUI.getWorkbench(), null);
				// The dialog is created for the wizard but never opened; it is closed in finally
				// even if performFinish throws.
				WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
				dialog.create();
				try {
					finished[0] = wizard.performFinish();
				} finally {
					dialog.close();
				}
			});
			assertEquals("Trade Sample", title[0]);
			assertTrue(finished[0]);
			assertTrue(trade.exists() && trade.isOpen());
		} finally {
			// Passing true forces the deletion even if the project's files are out of sync with
			// the workspace.
			trade.delete(true, null);
		}
	}
}
