/*
 * Builds the recorder client wizard through the recorder UI's extension registry and initialises
 * it with a client and a recorder configuration. It then opens the wizard non-blocking in a
 * WizardDialog on the first workbench window, so the pages get their controls while the test keeps
 * running inside syncExec. Each test calls doPerformFinish directly and reads back the wizard's
 * pages, its recorder configurations or its dialog settings. Tests that edit the dialog settings
 * put the earlier values back in finally, because those settings outlive the wizard instance.
 */
package com.ibm.rational.test.lt.ui.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.ui.citrix.recorder.pages.RecorderWizardPage2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The Citrix recording wizard opens with its connection and preferences pages, and makes the Citrix recorder's configuration. */
@Tag("eclipse")
class CitrixRecorderWizardTest {

	@Test
	void theWizardOpensAndConfiguresTheCitrixRecorder() throws Exception {
		NewRecorderClientWizard wizard = RecorderUi.INSTANCE.getExtensionRegistry()
				.createRecorderClientWizard("com.ibm.rational.test.lt.ui.citrix.citrixRecorderClientWizard");
		wizard.initialize(new ClientConfiguration("com.ibm.rational.test.lt.recorder.citrix.citrixClient"),
				new RecorderConfiguration(CitrixRecorderDelegate.ID));
		List<String> pages = new ArrayList<>();
		// One-element arrays and lists let the syncExec lambda hand its results out, since it
		// cannot assign captured locals.
		boolean[] finished = new boolean[1];
		Display.getDefault().syncExec(() -> {
			((IWorkbenchWizard) wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
			// Without this, open() would run its own event loop until the dialog closed, and the
			// checks below could not run against the open pages.
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				for (IWizardPage p : wizard.getPages()) {
					pages.add(p.getClass().getSimpleName());
					assertNotNull(p.getControl(), p.getName());
				}
				// Finish is called directly rather than through the dialog's button.
				finished[0] = wizard.doPerformFinish();
			} finally {
				dialog.close();
			}
		});
		// The order counts: the connection page comes before the preferences page.
		assertEquals(List.of("RecorderWizardPage2", "RecorderPreferencesPage2"), pages);
		assertTrue(finished[0]);
		assertEquals(1, wizard.getRecorderConfigurations().length);
		assertEquals(CitrixRecorderDelegate.ID, wizard.getRecorderConfigurations()[0].getType());
	}

	@Test
	void anOtherOptionSavedWithAnEmptyValueOpensAgainAndIsSavedAsItWas() throws Exception {
		NewRecorderClientWizard wizard = RecorderUi.INSTANCE.getExtensionRegistry()
				.createRecorderClientWizard("com.ibm.rational.test.lt.ui.citrix.citrixRecorderClientWizard");
		wizard.initialize(new ClientConfiguration("com.ibm.rational.test.lt.recorder.citrix.citrixClient"),
				new RecorderConfiguration(CitrixRecorderDelegate.ID));
		String[] saved = new String[1];
		Display.getDefault().syncExec(() -> {
			((IWorkbenchWizard) wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			IDialogSettings settings = wizard.getDialogSettings();
			// The earlier value, possibly null, is kept so it can be restored in finally, because
			// these settings outlive the wizard.
			String before = settings.get("Other Options");
			// as saved after the user cleared the value of the option in the table
			settings.put("Other Options", "TWIMode,");
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				wizard.doPerformFinish();
				saved[0] = settings.get("Other Options");
			} finally {
				dialog.close();
				settings.put("Other Options", before);
			}
		});
		// The trailing comma with no value after it must survive being loaded into the page and
		// saved again.
		assertEquals("TWIMode,", saved[0]);
	}

	/** A remembered password, as an older version left it in the settings, is saved out of them and read back. */
	@Test
	void aRememberedPasswordIsSavedOutOfTheDialogSettingsAndReadBack() throws Exception {
		String[] read = new String[3];
		// Two fresh wizards share one settings store: the first run seeds the username, the
		// remember flag and the password, then finishes; the second run only opens. read[0] and
		// read[1] hold the password each page shows, and read[2] holds the stored password after
		// the first finish.
		for (int run = 0; run < 2; run++) {
			NewRecorderClientWizard wizard = RecorderUi.INSTANCE.getExtensionRegistry()
					.createRecorderClientWizard("com.ibm.rational.test.lt.ui.citrix.citrixRecorderClientWizard");
			wizard.initialize(new ClientConfiguration("com.ibm.rational.test.lt.recorder.citrix.citrixClient"),
					new RecorderConfiguration(CitrixRecorderDelegate.ID));
			boolean first = run == 0;
			Display.getDefault().syncExec(() -> {
				((IWorkbenchWizard) wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				IDialogSettings settings = wizard.getDialogSettings();
				if (first) {
					settings.put(RecorderWizardPage2.LAST_USERNAME, "citrix-user");
					settings.put(RecorderWizardPage2.LAST_REMEMBER_PASSWORD, true);
					settings.put(RecorderWizardPage2.LAST_PASSWORD, "citrix-secret");
				}
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
				dialog.setBlockOnOpen(false);
				try {
					dialog.open();
					read[first ? 0 : 1] = ((RecorderWizardPage2) wizard.getPages()[0]).getPassword();
					if (first) {
						wizard.doPerformFinish();
						read[2] = settings.get(RecorderWizardPage2.LAST_PASSWORD);
					}
				} finally {
					dialog.close();
					// Cleanup runs only after the second run, so the first run's state is still
					// there for the second wizard to read.
					if (!first) {
						settings.put(RecorderWizardPage2.LAST_USERNAME, (String) null);
						settings.put(RecorderWizardPage2.LAST_REMEMBER_PASSWORD, false);
					}
				}
			});
		}
		assertEquals("citrix-secret", read[0]);
		// Finishing must take the password out of the dialog settings, while read[1] shows that
		// the second wizard still gets it back.
		assertNull(read[2]);
		assertEquals("citrix-secret", read[1]);
	}
}
