/*
 * Builds a test with a connect, a send and a close in a project with the RPT nature, saves and
 * unloads it, and opens the file in the load test editor on the UI thread. There it selects the
 * connect and then the send in the tree. For each it checks that the element's layout provider is
 * the sample's and that the provider's details controls show the host or the payload. shows
 * searches those controls depth first for a StyledText with exactly the expected text.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.sdksamples.editor.socket.providers.SoConnectLayoutProvider;
import com.ibm.rational.test.lt.sdksamples.editor.socket.providers.SoSendLayoutProvider;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketFactory;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.UiThread;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A test of the sample socket elements opened in the performance test editor: the sample's layout
 * providers show a connection's host and a send's payload when the element is selected.
 */
@Tag("eclipse")
class SocketEditorSampleTest {

	/**
	 * Only composites are descended into, and only a StyledText whose text equals the given string
	 * counts. The search stops at the first match and gives false when no control in the tree
	 * matches.
	 */
	private static boolean shows(Control control, String text) {
		if (control instanceof StyledText st && text.equals(st.getText()))
			return true;
		if (control instanceof Composite c)
			for (Control child : c.getChildren())
				if (shows(child, text))
					return true;
		return false;
	}

	@Test
	void theEditorShowsTheHostOfAConnectionAndThePayloadOfASend() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SocketEditorSamples");
		// The nature is set only when the project is created here; an existing project keeps its
		// own description.
		if (!project.exists()) {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
			description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
			project.create(description, null);
		}
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/SocketEditorSamples/sample.testsuite");
		SocketConnect connect = SocketFactory.eINSTANCE.createSocketConnect();
		connect.setConnection(1);
		// The host differs from the inet address set below, so the connect's details must show the
		// host field itself.
		connect.setHost("echo.example");
		connect.setPort(7);
		connect.setInetAddr("127.0.0.1");
		connect.setLocalPort(40000);
		connect.setTimestamp(1000);
		SocketSend send = SocketFactory.eINSTANCE.createSocketSend();
		send.setConnection(1);
		send.setPayload("hello socket");
		send.setTimestamp(1001);
		SocketClose close = SocketFactory.eINSTANCE.createSocketClose();
		close.setConnection(1);
		close.setTimestamp(1002);
		test.getElements().add(connect);
		test.getElements().add(send);
		test.getElements().add(close);
		test.save();
		// The test is unloaded, and the file is refreshed at depth 0 (the file alone), so the
		// editor reads the saved file from the workspace.
		test.unload();
		IFile file = project.getFile("sample.testsuite");
		file.refreshLocal(0, null);

		UiThread.run(() -> {
			IWorkbenchPage page = UiThread.window().getActivePage();
			LoadTestEditor editor = assertInstanceOf(LoadTestEditor.class, IDE.openEditor(page, file));
			try {
				// CBTestSupport entries are filtered out, so in the order the elements were added,
				// index 0 is the connect and index 1 the send.
				Object[] elements = editor.getTest().getElements().stream().filter(e -> !(e instanceof com.ibm.rational.test.common.models.behavior.CBTestSupport)).toArray();
				// Each element is selected, with reveal set to true, before its layout provider's
				// details are searched for the expected text.
				editor.getForm().getTreeSection().setSelection(new StructuredSelection(elements[0]), true);
				ExtLayoutProvider connectLayout = editor.getProviders(elements[0]).getLayoutProvider();
				assertInstanceOf(SoConnectLayoutProvider.class, connectLayout);
				assertTrue(shows(connectLayout.getDetails(), "echo.example"), "the host of the connection");
				editor.getForm().getTreeSection().setSelection(new StructuredSelection(elements[1]), true);
				ExtLayoutProvider sendLayout = editor.getProviders(elements[1]).getLayoutProvider();
				assertInstanceOf(SoSendLayoutProvider.class, sendLayout);
				assertTrue(shows(sendLayout.getDetails(), "hello socket"), "the payload of the send");
			} finally {
				// The editor is closed without saving, in finally, so it is closed even when an
				// assertion fails.
				page.closeEditor(editor, false);
			}
		});
	}
}
