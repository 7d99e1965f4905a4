/*
 * Checks the socket recorder's UI contributions as looked up through the recorder UI's extension
 * registry. It covers the label the packet contributor gives a connect packet and how a
 * packet-type tester filtering one fragment evaluates that packet. It also checks the pages and
 * the finish result of the client wizard and the recorders wizard. The wizard tests run through
 * ui, which executes a callable on the UI thread with syncExec and rethrows an exception or
 * assertion failure in the test thread. A failure inside a dialog therefore still fails the test,
 * after the finally block has closed the dialog.
 */
package com.ibm.rational.test.lt.recorder.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The socket recorder's plug-in in the workbench: its packets shown in the recording session
 * editor, and its recording wizard (an application and the choice of secure recording); the
 * recorders' wizard of the new recording wizard.
 */
@Tag("eclipse")
class SocketRecorderUiTest {

	/**
	 * The id is used twice: to check that the wizard is offered for the application client, and to
	 * create it.
	 */
	private static final String WIZARD_ID = "com.ibm.rational.test.lt.recorder.socket.socketRecorderClientWizard"; //$NON-NLS-1$

	/** Runs the task in the UI thread; answers what it answers, throws what it throws. */
	private static <T> T ui(Callable<T> task) throws Exception {
		// The lambda cannot assign a local, so the task's value or its thrown Exception or
		// AssertionError is kept here; once syncExec returns normally, the list holds exactly one
		// element.
		List<Object> result = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				result.add(task.call());
			} catch (Exception | AssertionError e) {
				// AssertionError is an Error, not an Exception, so it is caught alongside; without
				// this, a failed assertion would escape syncExec instead of reaching JUnit as the
				// original failure.
				result.add(e);
			}
		});
		// A stored exception or assertion failure is rethrown as it is; a null returned by the
		// task passes both checks and is returned as null.
		if (result.get(0) instanceof Exception e)
			throw e;
		if (result.get(0) instanceof AssertionError e)
			throw e;
		// The element is whatever task.call returned, so the unchecked cast to T holds.
		@SuppressWarnings("unchecked")
		T ret = (T) result.get(0);
		return ret;
	}

	@Test
	void aSocketPacketIsLabelledByTheSocketContributor() throws Exception {
		// The contributor is created by the socket packet's type id.
		IRecorderPacketUiContributor contributor = RecorderUi.INSTANCE.getExtensionRegistry()
				.createRecorderPacketUiContributor("com.ibm.rational.test.lt.recorder.socket.socketPacket"); //$NON-NLS-1$
		SckConnectPacket connect = new SckConnectPacket((short) 1, 0, 1, 1, 0, 17, 4242, null, 0, "AF_INET", "127.0.0.1", "localhost", 7007, 50000, 0, 0, 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("Connect of socket 17 to 127.0.0.1", contributor.getLabel(connect)); //$NON-NLS-1$
	}

	@Test
	void aFilterOnOneFragmentLeavesTheOtherSocketPacketsToEvaluate() throws Exception {
		// A packet-type tester configured for the fragment named exit; the context wraps the
		// configuration so that packets can be evaluated against it.
		PacketTesterConfiguration config = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.socket.socketPacketTypeTester"); //$NON-NLS-1$
		config.setString("fragmentName", "exit"); //$NON-NLS-1$ //$NON-NLS-2$
		PacketTesterContext exits = new PacketTesterContext(config);
		SckConnectPacket connect = new SckConnectPacket((short) 1, 0, 1, 1, 0, 17, 4242, null, 0, "AF_INET", "127.0.0.1", "localhost", 7007, 50000, 0, 0, 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// A connect packet is no exit fragment, so evaluate answers false.
		assertFalse(exits.evaluate(connect));
		// For the socket packet type, evaluatePacketType answers VARY: the type alone does not
		// decide, so each socket packet is still evaluated on its own.
		assertEquals(GenericEvaluationResult.VARY, exits.evaluatePacketType(connect.getPacketType()));
	}

	@Test
	void theSocketRecordingWizardOpensOnItsApplicationAndSecurityPages() throws Exception {
		// The wizard must first be listed among the client wizards offered for the application
		// client.
		assertTrue(RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardIds("com.ibm.rational.test.lt.recorder.core.application", false).contains(WIZARD_ID)); //$NON-NLS-1$
		// All dialog work runs inside ui, so an assertion failing within the try still closes the
		// dialog and then fails the test.
		ui(() -> {
			NewRecorderClientWizard wizard = RecorderUi.INSTANCE.getExtensionRegistry().createRecorderClientWizard(WIZARD_ID);
			// The dialog's open creates the pages, which are then compared in order by their
			// simple class names.
			wizard.init(PlatformUI.getWorkbench(), null);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				List<String> pages = new ArrayList<>();
				for (IWizardPage page : wizard.getPages())
					pages.add(page.getClass().getSimpleName());
				assertEquals(List.of("SckApplicationClientOptionsPage", "SckSecureRecorderOptionsPage"), pages); //$NON-NLS-1$ //$NON-NLS-2$
			} finally {
				dialog.close();
			}
			return null;
		});
	}

	@Test
	void theSocketRecordersWizardConfiguresThePlainSocketRecorderUnlessSecure() throws Exception {
		String id = "com.ibm.rational.test.lt.recorder.socket.socketRecorderWizard"; //$NON-NLS-1$
		// The recorders wizard must first be listed by the registry before it is created.
		assertTrue(RecorderUi.INSTANCE.getExtensionRegistry().getRecordersWizardIds(true).contains(id));
		ui(() -> {
			NewRecordersWizard wizard = RecorderUi.INSTANCE.getExtensionRegistry().createRecordersWizard(id);
			wizard.init(PlatformUI.getWorkbench(), null);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				// The recorders wizard has the secure-recording options page alone; comparing
				// lists shows the actual class name on a mismatch.
				assertEquals(List.of("SckSecureRecorderOptionsPage"), List.of(wizard.getPages()[0].getClass().getSimpleName())); //$NON-NLS-1$
				// Finishing with the secure-recording page left at its defaults yields exactly one
				// recorder configuration, of the plain socket recorder's type.
				assertTrue(wizard.doPerformFinish());
				assertEquals(List.of("com.ibm.rational.test.lt.recorder.socket.socketRecorder"), //$NON-NLS-1$
						List.of(wizard.getRecorderConfigurations()).stream().map(RecorderConfiguration::getType).toList());
			} finally {
				dialog.close();
			}
			return null;
		});
	}
}
