package com.ibm.rational.test.lt.recorder.ws.ustc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ws.core.WSRecorderCst;
import com.ibm.rational.test.lt.recorder.ws.internal.gscpacket.GscDataPacket;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.testgen.RecorderManager;

import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A recording session of the recorder core with the client's recorder: a call that the client sends
 * (its request and response stamped as its send block notifies them) and archives while the session
 * runs is in the session as a generic service client call packet; a recorder started paused records
 * only the calls sent after its resume, once each.
 */
@Tag("eclipse")
class UstcRecordingSessionTest {

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), what);
	}

	/** A session of the client's recorder, started; the recorder records from its start or not. */
	static IRecordingSession start(IProject project, String name, boolean active) throws Exception {
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile(name).getFullPath().toString());
		RecorderConfiguration recorder = new RecorderConfiguration(WSRecorderCst.WS_FROM_USTC_RECORDER_ID);
		recorder.setBoolean("recorderActiveOnStartup", active); //$NON-NLS-1$
		config.getRecorderConfigurations().add(recorder);
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		waitFor(() -> session.getState() == RecordingSessionState.RUNNING && RecorderManager.getDefault().getRecordingMode(), "recording"); //$NON-NLS-1$
		return session;
	}

	/** The client sends a call and archives it. */
	static void sendACall() {
		Call call = UstcModelFactory.eINSTANCE.createCall();
		call.setRequest(DataModelCreationUtil.createDefaultXmlMessageCall());
		((HttpCallConfigurationAlias) call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias()).getUrl().setValue("http://localhost/ws"); //$NON-NLS-1$
		call.setResponse(DataModelCreationUtil.createDefaultXmlMessageAnswer());
		Activator.getDefault().notifyRequestSend(call.getRequest());
		Activator.getDefault().notifyResponseReceived(call.getResponse());
		UstcCore.getInstance().getUstcModel().addXmlCall(call);
		call.copyToHistory();
	}

	/** Stops the session; answers the count of calls that it recorded. */
	static int stopAndCountCalls(IRecordingSession session, IProject project, String name) throws Exception {
		session.stop();
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated"); //$NON-NLS-1$
		int calls = 0;
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(project.getFile(name)).getContent();
		try {
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket())
				if (p instanceof GscDataPacket)
					calls++;
		} finally {
			in.close();
		}
		return calls;
	}

	static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ustcRecordings"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		return project;
	}

	@Test
	void aCallSentWhileRecordingIsRecorded() throws Exception {
		IProject project = project();
		IRecordingSession session = start(project, "ustc.recsession", true); //$NON-NLS-1$
		sendACall();
		assertEquals(1, stopAndCountCalls(session, project, "ustc.recsession")); //$NON-NLS-1$
	}

	@Test
	void aRecorderStartedPausedRecordsOnlyTheCallsSentAfterItsResumeOnce() throws Exception {
		IProject project = project();
		IRecordingSession session = start(project, "ustcPaused.recsession", false); //$NON-NLS-1$
		IRecorder recorder = session.getRecorders().get(0);
		waitFor(() -> recorder.getState() == RecorderState.PAUSED, "paused"); //$NON-NLS-1$
		sendACall(); // not recorded
		recorder.resume();
		waitFor(() -> recorder.getState() == RecorderState.RECORDING, "resumed"); //$NON-NLS-1$
		sendACall();
		assertEquals(1, stopAndCountCalls(session, project, "ustcPaused.recsession")); //$NON-NLS-1$
	}
}
