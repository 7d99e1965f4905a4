package com.ibm.rational.test.lt.recorder.sap.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.sap.internal.bdc.BdcRecorderDelegate;
import com.ibm.rational.test.lt.recorder.sap.internal.bdc.BdcUtils;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The SAP recorder's dialogs and wizards open in the workbench: the password dialog, the connection
 * string wizard (which reads a connection string into its fields and writes it back), the new SAP
 * (JCo) test wizard and the BDC recording wizard.
 */
@Tag("eclipse")
class SapRecorderPagesTest {

	private static Shell shell() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
	}

	private static List<Text> texts(Control parent) {
		List<Control> all = new ArrayList<>();
		SapRecorderWizardTest.collect(parent, all);
		return all.stream().filter(Text.class::isInstance).map(Text.class::cast).toList();
	}

	/** Opens the wizard in a dialog without blocking, hands it to the check and closes it. */
	private static void open(IWizard wizard, Consumer<WizardDialog> check) {
		Display.getDefault().syncExec(() -> {
			WizardDialog dialog = new WizardDialog(shell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				check.accept(dialog);
			} finally {
				dialog.close();
			}
		});
	}

	@Test
	void thePasswordDialogTakesTwoEqualPasswordsThatAreNoStars() {
		Display.getDefault().syncExec(() -> {
			SapPasswordDialog dialog = new SapPasswordDialog(shell(), false);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				List<Text> t = texts(dialog.getShell());
				assertEquals(2, t.size());
				t.get(0).setText("secret"); //$NON-NLS-1$
				t.get(1).setText("secreT"); //$NON-NLS-1$
				assertFalse(dialog.getShell().getDefaultButton().isEnabled());
				t.get(0).setText("******"); //$NON-NLS-1$
				t.get(1).setText("******"); //$NON-NLS-1$
				assertFalse(dialog.getShell().getDefaultButton().isEnabled(), "a starified password");
				t.get(0).setText("secret"); //$NON-NLS-1$
				t.get(1).setText("secret"); //$NON-NLS-1$
				assertTrue(dialog.getShell().getDefaultButton().isEnabled());
				assertEquals("secret", dialog.getPasswordValue()); //$NON-NLS-1$
			} finally {
				dialog.close();
			}
		});
	}

	/** The connection string after the wizard has read it into its fields and written it back. */
	private static String[] edit(String connectionString) {
		String[] result = new String[2];
		SapConnectionStringWizard wizard = new SapConnectionStringWizard("SAP", connectionString); //$NON-NLS-1$
		open(wizard, dialog -> {
			result[0] = String.valueOf(wizard.getPages()[0].isPageComplete());
			result[1] = wizard.performFinish() ? wizard.getConnectionString() : null;
		});
		return result;
	}

	@Test
	void connectionStringsAreReadIntoTheirFieldsAndWrittenBack() {
		// routers, then an application server, a message server or a symbolic system
		for (String s : List.of("/H/r1/S/3299/H/app1/S/3200", "/H/r1/S/3299/P/pw/H/r2/S/3298/M/ms1/S/3600/G/PUBLIC", //$NON-NLS-1$ //$NON-NLS-2$
				"/R/PRD/G/SPACE", "/H/app1/S/3200")) //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(List.of("true", s), List.of(edit(s)), s); //$NON-NLS-1$
		// a host without its service is no complete connection
		assertEquals(List.of("false", "/H/app1/S/"), List.of(edit("app1"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// a router's host with a blank
		assertEquals("false", edit("/H/r 1/S/3299/H/app1/S/3200")[0]); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void theNewSapTestWizardOpensWithItsLocationConnectionAndExecutionPages() throws Exception {
		IWizardDescriptor descriptor = PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.ibm.rational.test.lt.recorder.sap.SapNewTestWizard"); //$NON-NLS-1$
		assertNotNull(descriptor);
		INewWizard wizard = (INewWizard) descriptor.createWizard();
		Display.getDefault().syncExec(() -> wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY));
		open(wizard, dialog -> {
			assertEquals(3, wizard.getPages().length);
			dialog.showPage(wizard.getPages()[1]);
			// the connection: client, user, password, language, host and system number; no password yet
			List<Text> fields = texts(wizard.getPages()[1].getControl());
			assertEquals(6, fields.size());
			assertFalse(wizard.getPages()[1].isPageComplete());
			fields.get(2).setText("secret"); //$NON-NLS-1$
			assertTrue(wizard.getPages()[1].isPageComplete());
			fields.get(0).setText(""); //$NON-NLS-1$
			assertFalse(wizard.getPages()[1].isPageComplete(), "no client"); //$NON-NLS-1$
			assertFalse(wizard.canFinish());
		});
	}

	@Test
	void theBdcRecordingWizardConfiguresTheBatchInputClientAndRecorder() throws Exception {
		NewRecorderClientWizard wizard = RecorderUi.INSTANCE.getExtensionRegistry()
				.createRecorderClientWizard("com.ibm.rational.test.lt.recorder.sap.bdcRecorderClientWizard"); //$NON-NLS-1$
		ClientConfiguration client = new ClientConfiguration("com.ibm.rational.test.lt.recorder.sap.bdcClient"); //$NON-NLS-1$
		wizard.initialize(client, new RecorderConfiguration(BdcRecorderDelegate.RECORDER_ID));
		Display.getDefault().syncExec(() -> ((IWorkbenchWizard) wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY));
		open(wizard, dialog -> {
			// the connection's fields, then the transaction code
			List<Text> fields = texts(wizard.getPages()[0].getControl());
			assertEquals(7, fields.size());
			fields.get(0).setText("800"); //$NON-NLS-1$
			fields.get(2).setText("secret"); //$NON-NLS-1$
			fields.get(4).setText("localhost"); //$NON-NLS-1$
			fields.get(6).setText(""); //$NON-NLS-1$
			assertFalse(wizard.getPages()[0].isPageComplete(), "no transaction"); //$NON-NLS-1$
			fields.get(6).setText("VA01"); //$NON-NLS-1$
			assertTrue(wizard.getPages()[0].isPageComplete());
			assertTrue(wizard.doPerformFinish());
		});
		assertEquals("localhost", client.getString("BDC_HOST")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("800", client.getString("BDC_CLIENT")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("VA01", client.getString("BDC_CODE")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("secret", BdcUtils.decode(client.getString("BDC_ENCODED_PASS"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(client.getString("BDC_FILENAME").endsWith("bdc_recording.txt")); //$NON-NLS-1$ //$NON-NLS-2$
		RecorderConfiguration[] recorders = wizard.getRecorderConfigurations();
		assertEquals(1, recorders.length);
		assertEquals("VA01", recorders[0].getString("BDC_CODE")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
