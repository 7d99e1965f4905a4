package com.ibm.rational.test.lt.runtime.sap.recorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.sap.SapTestGenerationTest;
import com.ibm.rational.test.lt.runtime.sap.bridge.SapGuiHost;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapConnectionPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapEndRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A recording session of the recorder core with the SAP client and recorder: the user on SAP GUI
 * (the stand-in) starts a transaction, sets a field and presses a button; the session holds the SAP
 * packets of it, in order.
 */
@Tag("eclipse")
class SapRecordingTest {

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), what);
	}

	@Test
	void recordsATransactionAFieldAndAButtonInOrder() throws Exception {
		SapTestGenerationTest.screens(""); //$NON-NLS-1$
		// the native bridge that the controller loads: a copy of the stand-in's, since a library
		// loads in one class loader only
		java.nio.file.Path bridge = java.nio.file.Files.createTempDirectory("bridge"); //$NON-NLS-1$
		String library = System.mapLibraryName("bridge2java"); //$NON-NLS-1$
		java.nio.file.Files.copy(java.nio.file.Paths.get(System.getProperty("java.library.path").split(java.io.File.pathSeparator)[0], library), bridge.resolve(library)); //$NON-NLS-1$
		bridge.toFile().deleteOnExit();
		bridge.resolve(library).toFile().deleteOnExit();
		System.setProperty("rpt.sap.dllpath", bridge.toString()); //$NON-NLS-1$

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapRecordings"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		// as the SAP recording wizard configures it: the logon entry, no screenshot nor traversal
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("sap.recsession").getFullPath().toString()); //$NON-NLS-1$
		ClientConfiguration client = new ClientConfiguration("com.ibm.rational.test.lt.runtime.sap.sapClient"); //$NON-NLS-1$
		client.setInteger("connectionType", 0); //$NON-NLS-1$
		client.setString("connectionParam", "DEV"); //$NON-NLS-1$ //$NON-NLS-2$
		client.setInteger("screenshot", 0); //$NON-NLS-1$
		client.setBoolean("traverse", false); //$NON-NLS-1$
		RecorderConfiguration recorder = new RecorderConfiguration(SapRecorderDelegate.ID);
		config.getClientConfigurations().add(client);
		config.getRecorderConfigurations().add(recorder);
		config.getRecorderClientBindings().add(new RecorderClientBindingConfiguration(client, recorder));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		waitFor(() -> {
			try {
				return session.getState() == RecordingSessionState.RUNNING && SapGuiHost.user().hasListeners();
			} catch (IllegalStateException notOpenYet) { // the client's agent opens its connection
				return false;
			}
		}, "recording"); //$NON-NLS-1$

		SapGuiHost.user().setText("wnd[0]/tbar[0]/okcd", "VA01").sendVKey(0) //$NON-NLS-1$ //$NON-NLS-2$
				.setText("wnd[0]/usr/ctxtVBAK-AUART", "OR").press("wnd[0]/tbar[1]/btn[8]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		session.stop();
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated"); //$NON-NLS-1$

		List<String> packets = new ArrayList<>();
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(project.getFile("sap.recsession")).getContent(); //$NON-NLS-1$
		try {
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket()) {
				if (p instanceof SapConnectionPacket)
					packets.add("connection"); //$NON-NLS-1$
				else if (p instanceof SapScreenPacket s)
					packets.add("screen " + s.getScreenTitle()); //$NON-NLS-1$
				else if (p instanceof SapChangeEventPacket c)
					packets.add("change " + c.getId()); //$NON-NLS-1$
				else if (p instanceof SapStartRequestPacket r)
					packets.add("start " + r.getTransaction()); //$NON-NLS-1$
				else if (p instanceof SapEndRequestPacket)
					packets.add("end"); //$NON-NLS-1$
			}
		} finally {
			in.close();
		}
		String ses = "/app/con[0]/ses[0]/"; //$NON-NLS-1$
		assertEquals(List.of("connection", "screen SAP Easy Access", "change " + ses + "wnd[0]/tbar[0]/okcd", "change " + ses + "wnd[0]", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"start SESSION_MANAGER", "end", "screen Create Sales Order: Initial Screen", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"change " + ses + "wnd[0]/usr/ctxtVBAK-AUART", "change " + ses + "wnd[0]/tbar[1]/btn[8]", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"start VA01", "end", "screen Create Standard Order: Overview"), packets); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
