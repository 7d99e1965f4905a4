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
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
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
 * runs is in the session as a generic service client call packet.
 */
@Tag("eclipse")
class UstcRecordingSessionTest {

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), what);
	}

	@Test
	void aCallSentWhileRecordingIsRecorded() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ustcRecordings"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("ustc.recsession").getFullPath().toString()); //$NON-NLS-1$
		config.getRecorderConfigurations().add(new RecorderConfiguration(WSRecorderCst.WS_FROM_USTC_RECORDER_ID));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		waitFor(() -> session.getState() == RecordingSessionState.RUNNING && RecorderManager.getDefault().getRecordingMode(), "recording"); //$NON-NLS-1$

		Call call = UstcModelFactory.eINSTANCE.createCall();
		call.setRequest(DataModelCreationUtil.createDefaultXmlMessageCall());
		((HttpCallConfigurationAlias) call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias()).getUrl().setValue("http://localhost/ws"); //$NON-NLS-1$
		call.setResponse(DataModelCreationUtil.createDefaultXmlMessageAnswer());
		Activator.getDefault().notifyRequestSend(call.getRequest());
		Activator.getDefault().notifyResponseReceived(call.getResponse());
		UstcCore.getInstance().getUstcModel().addXmlCall(call);
		call.copyToHistory();
		session.stop();
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated"); //$NON-NLS-1$

		int calls = 0;
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(project.getFile("ustc.recsession")).getContent(); //$NON-NLS-1$
		try {
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket())
				if (p instanceof GscDataPacket)
					calls++;
		} finally {
			in.close();
		}
		assertEquals(1, calls);
	}
}
