/*
 * Checks that a test with one sent and one received WebSocket message opens in the test editor
 * with each element shown by its layout provider. The test model is built in code, saved to a
 * workspace project, and refreshed, so that the editor opens the file. Inside the editor callback,
 * selecting each element gives its layout, whose details are read from their text widgets. The
 * collected texts are checked after the callback returns.
 */
package com.ibm.rational.test.lt.ui.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseMessage;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;
import com.ibm.rational.test.lt.core.websocket.model.vp.VpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.VPResponseSizeLayoutProvider;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSocketLayoutProvider;

/**
 * The WebSocket UI in the workbench: a test's sent and received WebSocket messages, and the size
 * verification of a response, open in the performance test editor through their layouts.
 */
@Tag("eclipse")
class WebSocketUiTest {

	@Test
	void aTestsWebSocketMessagesAndResponseSizeCheckOpenInTheirLayouts() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("webSocketUi");
		// The project may remain from an earlier run, so it is created only when missing.
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/webSocketUi/chat.testsuite");
		WebSocketRequestMessage request = ModelFactory.eINSTANCE.createWebSocketRequestMessage();
		request.setName("Send hello");
		request.setTextFormat(true);
		request.setTextData("hello");
		WebSocketResponseMessage response = ModelFactory.eINSTANCE.createWebSocketResponseMessage();
		response.setName("Receive echo");
		response.setTextFormat(true);
		response.setTextData("echo: hello");
		VPResponseSize size = VpFactory.eINSTANCE.createVPResponseSize();
		// The response carries a size verification point, so that the tree has a child under the
		// response to select later.
		response.setResponseSizeVP(size);
		test.getElements().add(request);
		test.getElements().add(response);
		test.save();
		IFile file = project.getFile("chat.testsuite");
		// The save writes the file outside the workspace's knowledge, so a refresh is needed
		// before the editor can open it.
		file.refreshLocal(0, null);

		List<String> shown = new ArrayList<>();
		SocketUiTest.inEditor(file, editor -> {
			ExtLayoutProvider sent = SocketUiTest.select(editor, WebSocketRequestMessage.class);
			assertInstanceOf(WebSocketLayoutProvider.class, sent);
			// The first Text widget in a message's details holds the element's name, and that name
			// becomes shown.get(0).
			shown.add(SocketUiTest.all(sent.getDetails(), Text.class).get(0).getText());
			// Styled texts in the details carry the message data, which is where "hello" is
			// expected to appear.
			SocketUiTest.all(sent.getDetails(), StyledText.class).forEach(t -> shown.add(t.getText()));
			ExtLayoutProvider received = SocketUiTest.select(editor, WebSocketResponseMessage.class);
			assertInstanceOf(WebSocketLayoutProvider.class, received);
			// Added last, so that shown's final entry is the received message's name.
			shown.add(SocketUiTest.all(received.getDetails(), Text.class).get(0).getText());
			// The response is taken as the editor holds it, and its verification point is selected
			// from there.
			WebSocketResponseMessage loaded = (WebSocketResponseMessage) SocketUiTest.element(editor, WebSocketResponseMessage.class);
			editor.getForm().getTreeSection().setSelection(new org.eclipse.jface.viewers.StructuredSelection(loaded.getResponseSizeVP()), true);
			// Selecting the verification point must switch the form's active layout to the
			// response-size layout.
			assertInstanceOf(VPResponseSizeLayoutProvider.class, editor.getForm().getActiveLayoutProvider());
		});
		assertEquals("Send hello", shown.get(0));
		assertTrue(shown.contains("hello"), shown.toString());
		assertEquals("Receive echo", shown.get(shown.size() - 1));
	}
}
