/*
 * Opens the recorders' wizards in dialogs on the UI thread and checks their pages. For the Axis
 * client recorder it goes past finish: it waits for the agent's receiver port, calls a local echo
 * service through Axis with the client probes around the call, waits for a log entry marking the
 * capture, stops the recording and reads the recorded call back from the .recmodel trace. The UI
 * part hands only the receiver port back from UiThread.call, so the network part runs off the UI
 * thread. For the HTTP proxy recorder, the settings page gets an out-of-range port and must show
 * the matching error.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonPrivacyWarningPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonRecorderWsdlWizardPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpRecorderSettingsPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpSecurityPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSTestSuiteLocationWizardPage;
import com.ibm.rational.test.lt.recorder.ws.core.WSPacketFactory;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.runtime.ws.axis.WSProbes;
import com.ibm.rational.test.lt.runtime.ws.data.WSAxisCallData;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.internal.MsgRepository;
import com.sun.net.httpserver.HttpServer;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ui.ws.wizards.LocationPage;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.GenericRecorderWizard;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The web-service recorder's wizard (the recorder through an HTTP proxy): its pages (the test's
 * location, the WSDLs, the proxy's settings, the SSL configurations, the privacy warning) open,
 * and the settings page refuses a port that the recorder may not listen on; the wizard of the
 * recorder of an Axis client, whose finish starts the recording of the client's calls.
 */
@Tag("eclipse")
class WSRecorderWizardTest {
	/**
	 * Canned SOAP reply for the echo operation: its echoReturn string is what invoke must return,
	 * and its echoResponse element is what the recording must contain.
	 */
	private static final String ANSWER = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"" //$NON-NLS-1$
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>" //$NON-NLS-1$
			+ "<ns1:echoResponse xmlns:ns1=\"urn:echo\"><echoReturn xsi:type=\"xsd:string\">hello</echoReturn></ns1:echoResponse>" //$NON-NLS-1$
			+ "</soapenv:Body></soapenv:Envelope>"; //$NON-NLS-1$

	/**
	 * Finds the first multi-line Text depth first, or null; a match under a child is searched for
	 * again to return it.
	 */
	private static Text firstMultiText(Control c) {
		if (c instanceof Text t && (t.getStyle() & org.eclipse.swt.SWT.MULTI) != 0)
			return t;
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				if (firstMultiText(child) != null)
					return firstMultiText(child);
		return null;
	}

	/** The controls of a type under a control, depth first. */
	private static <T extends Control> List<T> controls(Control c, Class<T> type, List<T> found) {
		// A control is added before its children, so index 0 is the topmost match, such as the
		// first Tree on the location page.
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				controls(child, type, found);
		return found;
	}

	@Test
	void theAxisClientRecordersWizardFinishesIntoARecordingOfTheClientsCalls() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("AxisRecordings"); //$NON-NLS-1$
		// The Java nature is set only when the project is created; a project left by an earlier
		// run is reused as it is.
		if (!project.exists()) {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
			description.setNatureIds(new String[] { "org.eclipse.jdt.core.javanature" }); //$NON-NLS-1$
			project.create(description, null);
		}
		project.open(null);
		String recorderId = "com.ibm.rational.test.lt.recorder.ws.axis.WSAxisClientRecorder"; //$NON-NLS-1$
		// The wizard work runs on the UI thread and returns only the receiver port, so the network
		// steps below can block without freezing the UI.
		int port = UiThread.call(() -> {
			GenericRecorderWizard wizard = new GenericRecorderWizard(recorderId);
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			try {
				IWizardPage[] pages = wizard.getPages();
				// The indexes used below depend on this page count and order.
				assertEquals(5, pages.length);
				assertInstanceOf(WSTestSuiteLocationWizardPage.class, pages[0]);
				WSCommonRecorderWsdlWizardPage wsdl = assertInstanceOf(WSCommonRecorderWsdlWizardPage.class, pages[1]);
				WSAxisRecorderSettingsPage settings = assertInstanceOf(WSAxisRecorderSettingsPage.class, pages[2]);
				WSAxisClientApplicationPage client = assertInstanceOf(WSAxisClientApplicationPage.class, pages[3]);
				// Fully qualified because the imported WSCommonPrivacyWarningPage is the one in
				// ui.pages, while this wizard's last page is the class in this package.
				assertInstanceOf(com.ibm.rational.test.lt.recorder.ws.ui.WSCommonPrivacyWarningPage.class, pages[4]);
				for (IWizardPage page : pages) {
					// Showing each page in turn creates its control, which the control searches
					// below need.
					dialog.showPage(page);
					assertNotNull(page.getControl());
				}
				// an Axis client's recording needs its WSDLs
				assertFalse(wsdl.isPageComplete());

				// the test's location: a Java project
				Tree tree = controls(pages[0].getControl(), Tree.class, new ArrayList<>()).get(0);
				// Selecting an item by code fires no event, so SWT.Selection is sent with the item
				// set, as a listener reads it from the event.
				for (TreeItem item : tree.getItems())
					if (item.getText().equals(project.getName())) {
						tree.setSelection(item);
						Event select = new Event();
						select.item = item;
						tree.notifyListeners(SWT.Selection, select);
					}
				// The first text field takes the test name; with the selected project it yields
				// the path /AxisRecordings/echo.recmodel checked after finish.
				UiThread.firstText(pages[0].getControl()).setText("echo"); //$NON-NLS-1$
				assertTrue(pages[0].isPageComplete());

				// the client launched by the user
				List<Button> radios = controls(client.getControl(), Button.class, new ArrayList<>());
				// Keeps only radio buttons, so indexes 0 and 1 are the page's first two radios;
				// choosing the second is what later shows as WS_AXIS_MANUAL_LAUNCH true.
				radios.removeIf(b -> (b.getStyle() & SWT.RADIO) == 0);
				radios.get(0).setSelection(false);
				radios.get(1).setSelection(true);
				radios.get(0).notifyListeners(SWT.Selection, new Event());
				assertTrue(client.isPageComplete());

				// finishing starts the recording, its agent receiving on the settings' port
				String receiverPort = settings.getRecorderData("WS_AXIS_CLIENT_PORT"); //$NON-NLS-1$
				dialog.finish();
				assertEquals("/AxisRecordings/echo.recmodel", wizard.getPageProvider().getValue("keyWizardPath")); //$NON-NLS-1$ //$NON-NLS-2$
				assertEquals("true", wizard.getPageProvider().getValue("WS_AXIS_MANUAL_LAUNCH")); //$NON-NLS-1$ //$NON-NLS-2$
				// the recorder that the provider holds is the Axis client's, whose settings it gathered
				assertEquals(recorderId, ((WSAxisRecorderWizardPageProvider) wizard.getPageProvider()).getRecorder().getId());
				// A non-numeric setting throws NumberFormatException here, inside the try, so the
				// dialog still closes.
				return Integer.valueOf(receiverPort);
			} finally {
				dialog.close();
			}
		});
		// After finish, the recorder with this id must be active, meaning the recording has
		// started.
		Recorder recorder = RecorderFactory.getInstance().getRecorderWithID(recorderId);
		assertTrue(recorder.isActive());
		// Port 0 lets the system pick a free port for the echo service; the chosen one is read
		// back through getAddress().
		HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); //$NON-NLS-1$
		service.createContext("/echo", exchange -> { //$NON-NLS-1$
			exchange.getRequestBody().readAllBytes();
			byte[] answer = ANSWER.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		service.start();
		CountDownLatch captured = new CountDownLatch(1);
		// The capture is seen only through the platform log: any message containing the
		// CAPTURE_SUCCESS key counts the latch down.
		ILogListener capture = (status, plugin) -> {
			if (status.getMessage().contains("WSCommonRecorder.CAPTURE_SUCCESS")) //$NON-NLS-1$
				captured.countDown();
		};
		Platform.addLogListener(capture);
		try {
			// Polls at most 100 times 50 ms, about 5 seconds, until the port is no longer free,
			// that is until the receiver holds it; after that the loop ends silently and the call
			// is tried anyway.
			for (int i = 0; i < 100 && WSRecorderUtil.isClientPortAvailable(port); i++)
				Thread.sleep(50); // the agent's receiver isn't listening yet
			// an Axis call, with the probes that the client runs around it
			System.setProperty("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentHost", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
			System.setProperty("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentPort", Integer.toString(port)); //$NON-NLS-1$
			Call call = (Call) new Service().createCall();
			call.setTargetEndpointAddress("http://127.0.0.1:" + service.getAddress().getPort() + "/echo"); //$NON-NLS-1$ //$NON-NLS-2$
			call.setOperationName(new QName("urn:echo", "echo")); //$NON-NLS-1$ //$NON-NLS-2$
			call.addParameter("in", XMLType.XSD_STRING, ParameterMode.IN); //$NON-NLS-1$
			call.setReturnType(XMLType.XSD_STRING);
			// The operation is named like the QName's local part, and the recording is later
			// checked for the operation name echo.
			call.getOperation().setName("echo"); //$NON-NLS-1$
			// The probes bracket the real invoke; the exit probe gets the call's message context
			// only after invoke returns, so the reply is already in it.
			WSProbes._enterInvoke(call);
			assertEquals("hello", call.invoke(new Object[] { "hello" })); //$NON-NLS-1$ //$NON-NLS-2$
			WSProbes._exitInvoke(null, call, new Object[] { call.getMessageContext() });
			assertTrue(captured.await(10, TimeUnit.SECONDS)); // the agent's message that follows the call's data
		} finally {
			Platform.removeLogListener(capture);
			// The recording is stopped even on failure and before the trace is read; the service
			// stops with no delay.
			recorder.stopRecording();
			service.stop(0);
		}
		// the recording holds the call, as the agent received it
		IFile recording = project.getFile("echo.recmodel"); //$NON-NLS-1$
		// Depth zero refreshes just this file, so the workspace sees its current state on disk
		// before loading.
		recording.refreshLocal(0, null);
		MsgRepository trace = new MsgRepository(recording.getFullPath().toString());
		WSAxisCallData recorded = null;
		try {
			trace.load(recording);
			// Reads messages until getMsg returns null; the last Axis call-data payload wins, and
			// if none is found recorded stays null and the next line throws NullPointerException.
			for (Msg msg = trace.getMsg(); msg != null; msg = trace.getMsg())
				if (msg instanceof PayloadMsg payload && payload.getType() == WSPacketFactory.WS_AXIS_CALL_DATA)
					recorded = (WSAxisCallData) WSPacketFactory.convertFromByteArray(payload.getBytes());
		} finally {
			// unregister runs even if loading or decoding throws.
			trace.unregister();
		}
		assertEquals("echo", recorded.getOperationName()); //$NON-NLS-1$
		// The response SOAP is decoded as UTF-8 and only checked to contain the echoResponse
		// element.
		assertTrue(new String(recorded.getResponseSoap(), StandardCharsets.UTF_8).contains("echoResponse")); //$NON-NLS-1$
	}

	@Test
	void theWebServiceRecordingWizardsPagesOpenAndTheProxyPortIsChecked() throws Exception {
		UiThread.run(() -> {
			UiThread.Wizard dialog = new UiThread.Wizard(new GenericRecorderWizard("com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder")); //$NON-NLS-1$
			try {
				IWizardPage[] pages = dialog.getCurrentPage().getWizard().getPages();
				assertEquals(5, pages.length);
				assertInstanceOf(LocationPage.class, pages[0]);
				assertInstanceOf(WSCommonRecorderWsdlWizardPage.class, pages[1]);
				WSHttpRecorderSettingsPage settings = assertInstanceOf(WSHttpRecorderSettingsPage.class, pages[2]);
				assertInstanceOf(WSHttpSecurityPage.class, pages[3]);
				assertInstanceOf(WSCommonPrivacyWarningPage.class, pages[4]);
				for (IWizardPage page : pages) {
					dialog.showPage(page);
					assertNotNull(page.getControl());
				}

				// the recorder's port, a privileged one
				dialog.showPage(settings);
				// The port goes into the page's first multi-line text; setText sends a Modify
				// event, which makes the page validate.
				firstMultiText(settings.getControl()).setText("1024"); //$NON-NLS-1$
				// The expected message is looked up by its resource key, so the check does not
				// depend on the wording.
				assertEquals(Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_INVALID"), settings.getErrorMessage()); //$NON-NLS-1$
				assertFalse(settings.isPageComplete());
			} finally {
				// The dialog is closed in finally so that a failed assertion does not leave it
				// open.
				dialog.close();
			}
		});
	}
}
