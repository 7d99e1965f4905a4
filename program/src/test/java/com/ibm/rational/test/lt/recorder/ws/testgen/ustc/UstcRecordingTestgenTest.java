/*
 * Drives the client's recorder end to end in a workspace project: it points the recorder at a
 * test-suite file, switches recording on, archives one XML call with a default request and answer,
 * switches recording off, then loads the file as a test and looks for a web-service call. The file
 * name is set before recording starts, and the call is archived between the two flips, the window
 * this test exercises.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.ustc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.ui.testgen.RecorderManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The client's recording: a call that the client archives between the start and the stop of its
 * recording becomes a web-service call of a test (the client finds 085's test generation through
 * its rptInterface extension point).
 */
@Tag("eclipse")
public class UstcRecordingTestgenTest {

	@Test
	public void aCallArchivedWhileRecordingYieldsATest() throws Exception {
		// The project is created only when absent, so reruns in the same workspace reuse it; open
		// is called either way because an existing project may be closed.
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("ustcRecord");
		if (!p.exists())
			p.create(null);
		p.open(null);
		IFile file = p.getFile("Recorded.testsuite");

		RecorderManager recorder = RecorderManager.getDefault();
		// The workspace-relative full path, here /ustcRecord/Recorded.testsuite, is both where the
		// recorder writes and where the test is loaded from afterwards.
		recorder.setFileName(file.getFullPath().toString());
		assertNotNull(recorder.getRpt(), "no test generation answers the client");
		// flipRecordingMode toggles, so this first call turns recording on and the second, after
		// the call is archived, turns it off; the asserts after each confirm the direction.
		recorder.flipRecordingMode();
		assertTrue(recorder.getRecordingMode());
		Call call = UstcModelFactory.eINSTANCE.createCall();
		call.setRequest(DataModelCreationUtil.createDefaultXmlMessageCall());
		((HttpCallConfigurationAlias) call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias()).getUrl().setValue("http://localhost/ws"); //$NON-NLS-1$
		call.setResponse(DataModelCreationUtil.createDefaultXmlMessageAnswer());
		UstcCore.getInstance().getUstcModel().addXmlCall(call);
		// Archiving to history is the step made while recording is on; it follows addXmlCall so
		// the call is in the model first.
		call.copyToHistory();
		recorder.flipRecordingMode();

		assertFalse(recorder.getRecordingMode());
		// Stopping the recording is expected to have written the test, so the file's existence is
		// checked before it is loaded.
		assertTrue(file.exists());
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
		// The element list is the failure message, so a miss shows what was generated instead.
		assertTrue(test.getElements().stream().anyMatch(WebServiceCall.class::isInstance), test.getElements().toString());
	}
}
