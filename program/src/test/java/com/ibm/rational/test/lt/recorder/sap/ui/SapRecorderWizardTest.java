/*
 * Drives the SAP recorder client wizard inside a non-blocking wizard dialog on the UI thread. The
 * wizard is created from its extension id and given a client and a recorder configuration before
 * it opens. The test then picks the first radio choice of the first page and types into its first
 * text field. Finishing fills those same configuration objects, which are read after the dialog
 * has closed. The static collect helper flattens a control tree and is shared with
 * SapRecorderPagesTest.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderDelegate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The SAP recording wizard opens with its connection page; the logon entry chosen there makes the
 * SAP client's configuration (as the SAP client reads it) and the SAP recorder's.
 */
@Tag("eclipse")
class SapRecorderWizardTest {

	/**
	 * Adds the control and then, depth first, every descendant of each Composite in getChildren
	 * order, so a caller taking the first match gets the one met first in this pre-order walk.
	 */
	static void collect(Control control, List<Control> controls) {
		controls.add(control);
		if (control instanceof Composite c)
			for (Control child : c.getChildren())
				collect(child, controls);
	}

	@Test
	void theLogonEntryConfiguresTheSapClientAndRecorder() throws Exception {
		NewRecorderClientWizard wizard = RecorderUi.INSTANCE.getExtensionRegistry()
				.createRecorderClientWizard("com.ibm.rational.test.lt.recorder.sap.sapRecorderClientWizard"); //$NON-NLS-1$
		ClientConfiguration client = new ClientConfiguration("com.ibm.rational.test.lt.runtime.sap.sapClient"); //$NON-NLS-1$
		// Hands the wizard the two configurations that doPerformFinish fills and that the
		// assertions read at the end.
		wizard.initialize(client, new RecorderConfiguration(SapRecorderDelegate.ID));
		// The lambda run by syncExec cannot assign locals, so results go into an array; the
		// assertions run after syncExec returns, once the finally block has closed the dialog.
		boolean[] finished = new boolean[2];
		Display.getDefault().syncExec(() -> {
			((IWorkbenchWizard) wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
			// Without this, open would run the dialog's event loop and block until a user closed
			// it.
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				List<Control> controls = new ArrayList<>();
				collect(wizard.getPages()[0].getControl(), controls);
				// the first choice, a logon entry, and its name
				Button logon = (Button) controls.stream().filter(c -> c instanceof Button && (c.getStyle() & SWT.RADIO) != 0).findFirst().get();
				// Setting a radio button's selection in code does not clear the other buttons of
				// its group, so each radio is set explicitly and only the logon button ends up
				// selected.
				for (Control c : controls)
					if (c instanceof Button b && (b.getStyle() & SWT.RADIO) != 0)
						b.setSelection(b == logon);
				// setSelection fires no Selection event, so the listeners that react to the choice
				// are notified by hand.
				logon.notifyListeners(SWT.Selection, null);
				// The first Text in the pre-order walk is taken as the logon entry's name field.
				Text name = (Text) controls.stream().filter(c -> c instanceof Text).findFirst().get();
				name.setText(""); //$NON-NLS-1$
				// The empty name is checked first, so the page is seen to be incomplete before a
				// valid name is typed.
				finished[0] = wizard.getPages()[0].isPageComplete();
				name.setText("DEV"); //$NON-NLS-1$
				// The && short-circuits, so doPerformFinish runs only when the page reports
				// complete; otherwise finished[1] stays false.
				finished[1] = wizard.getPages()[0].isPageComplete() && wizard.doPerformFinish();
			} finally {
				dialog.close();
			}
		});
		assertFalse(finished[0], "a logon entry without a name"); //$NON-NLS-1$
		assertTrue(finished[1]);
		// The -1 default is returned when the key is absent, so the check also fails when
		// finishing stored no connection type at all.
		assertEquals(0, client.getInteger("connectionType", -1)); //$NON-NLS-1$
		assertEquals("DEV", client.getString("connectionParam")); //$NON-NLS-1$ //$NON-NLS-2$
		// Finishing yields exactly one recorder configuration, and it is of the SAP recorder's
		// type.
		assertEquals(1, wizard.getRecorderConfigurations().length);
		assertEquals(SapRecorderDelegate.ID, wizard.getRecorderConfigurations()[0].getType());
	}
}
