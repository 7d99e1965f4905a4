/*
 * Runs the HTTP recorder inside the workbench and checks what it records and the UI that sets it
 * up. The record helper starts a loopback HttpServer and puts a free port into the plugin's
 * proxy-port preference. It then builds the recorder's parameters with HTTPRecorderParamHelper,
 * starts the recorder from RecorderFactory, lets a Client talk through it, stops it and parses the
 * .rec file, which elements and packets then query for TRC elements. The wizard and preference
 * tests build pages on the UI thread and reach their widgets through the recursive finders treeOf,
 * lastText and find. Tests share the plugin's preference store, the workspace projects and the
 * user.home property; the proxy port, app adapter and user.home are reset in finally blocks after
 * use.
 */
package com.ibm.rational.test.lt.recorder.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.recorder.http.appadapters.FirefoxAdapter;
import com.ibm.rational.test.lt.recorder.http.ui.CDCWizardPage;
import com.ibm.rational.test.lt.recorder.http.ui.RecorderFolderPages;
import com.ibm.rational.test.lt.recorder.http.ui.RptHttpRecorderNoProjectsPage;
import com.ibm.rational.test.lt.recorder.http.ui.RptHttpRecorderPreferencePage;
import com.ibm.rational.test.lt.recorder.http.ui.RptTestsuitePage;
import com.ibm.rational.test.lt.recorder.http.util.HTTPRecorderParamHelper;
import com.ibm.rational.test.lt.ui.UiThread;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderClient;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.execution.recorder.local.appadapters.RecorderAppAdapterFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.DefaultRecWizardProvider;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.GenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The older HTTP recorder as the program joins it: a recording through its proxy (its agent in its
 * own process, its data processor writing the recording), its wizard pages, its preference page,
 * and the browser preferences that its parameters set up.
 */
@Tag("eclipse")
class HttpRecorderTest {

	/**
	 * ID under which RecorderFactory and GenericRecorderWizard find the HTTP recorder; the
	 * recording, wizard and command-line tests all look it up by this string.
	 */
	private static final String RECORDER = "com.ibm.rational.test.lt.recorder.http.Recorder";

	/**
	 * The plugin's preference store, shared by every test in this class, so a key one test sets is
	 * seen by the next unless it is reset to its default.
	 */
	private static IPreferenceStore store() {
		return RecorderHttpPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Binding to port 0 lets the system pick an unused loopback port, which is read and then
	 * released when the socket closes; the port is only known to be free at that moment.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return probe.getLocalPort();
		}
	}

	/**
	 * Creates the project with the given natures only when it is missing, so an existing project
	 * keeps whatever natures it already has; it is opened either way, which matters after a test
	 * has closed the workspace's projects.
	 */
	private static IProject project(String name, String... natures) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
			description.setNatureIds(natures);
			project.create(description, null);
		}
		project.open(null);
		return project;
	}

	/** Connects through the recorder's SOCKS 4 proxy to the port of this machine; the grant code. */
	private static int socksConnect(Socket socket, int port) throws Exception {
		// The request carries two header bytes, the destination port high byte first, the loopback
		// address and the user id "u" ended by a zero byte; the (byte) casts keep the low eight
		// bits, so port 8080 goes out as 0x1F then 0x90.
		socket.getOutputStream().write(new byte[] { 4, 1, (byte) (port >> 8), (byte) port, 127, 0, 0, 1, 'u', 0 });
		// readNBytes blocks until all eight reply bytes arrive or the stream ends; the second byte
		// is the status the callers compare with 0x5a or 0x5b.
		byte[] reply = socket.getInputStream().readNBytes(8);
		return reply[1];
	}

	/**
	 * Called while the recording is active, with the recorder's listening port and the loopback
	 * server's port, so a client can aim at either.
	 */
	interface Client {
		void run(int recorderPort, int serverPort) throws Exception;
	}

	/**
	 * Records NAME.rec in the project Recordings with the parameters that the recorder's wizard
	 * makes for no browser (a proxy setting replaced), while the client sends its requests to a
	 * server on this machine (/hello answers "hello world"); answers the recording, parsed.
	 */
	private static Document record(String name, String proxyInfo, Client client) throws Exception {
		// The Recordings project is made without natures, and the .rec, .testsuite and .recmodel
		// paths below all point into it.
		IProject project = project("Recordings");
		// Port 0 gives the server a free loopback port, read back two steps later; a backlog of 0
		// leaves the queue size to the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/hello", exchange -> {
			byte[] body = "hello world".getBytes(StandardCharsets.US_ASCII);
			// The declared length is exactly the 11-byte body, so the client sees the whole body
			// and then the end of the response.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		int serverPort = server.getAddress().getPort();
		// The free port must be in the store before getRecorderParams runs, because the parameters
		// carry the port read from this preference, as the check against recorderPort shows.
		store().setValue(RecorderHttpPlugin.PROXY_PORT, Integer.toString(freePort()));
		try {
			// The adapter ID "-1" is the one the wizard uses when no browser is chosen; the string
			// is then checked to start with the port and a socks proxyInfo and to carry an
			// sslkeyfile entry.
			String params = HTTPRecorderParamHelper.getRecorderParams("-1", null);
			int recorderPort = Integer.parseInt(store().getString(RecorderHttpPlugin.PROXY_PORT));
			assertTrue(params.startsWith("port," + recorderPort + ";proxyInfo,socks;") && params.contains(";sslkeyfile,"), params);
			Recorder recorder = RecorderFactory.getInstance().getRecorderWithID(RECORDER);
			recorder.setRecordingPath("/Recordings/" + name + ".rec");
			recorder.setTestPath("/Recordings/" + name + ".testsuite");
			recorder.setApplicationAdapterID("-1");
			recorder.setConfigParams(params.replace("proxyInfo,socks", "proxyInfo," + proxyInfo.replace("SERVER", "127.0.0.1:" + serverPort)));
			recorder.startRecording();
			// While recording, the factory reports this recorder as its active one; after the stop
			// it reports none.
			assertEquals(recorder, RecorderFactory.getInstance().getActiveRecorder());
			try {
				client.run(recorderPort, serverPort);
			} finally {
				// Stopping in finally ends the recording even when the client throws, before the
				// server is stopped and the port preference reset.
				recorder.stopRecording();
			}
			assertFalse(recorder.isActive());
			assertNull(RecorderFactory.getInstance().getActiveRecorder());
		} finally {
			server.stop(0);
			// Puts the proxy-port preference back to its default even when the recording fails.
			store().setToDefault(RecorderHttpPlugin.PROXY_PORT);
		}
		// A .recmodel file with the same base name is expected beside the recording once the
		// recording has stopped.
		assertTrue(project.getFile(name + ".recmodel").exists());
		try (InputStream in = project.getFile(name + ".rec").getContents()) {
			// The .rec file is XML; it is parsed whole so elements and packets can search it by
			// tag.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
	}

	/** Sends the request through the recorder, answers the response. */
	private static String exchange(Socket client, String request) throws Exception {
		// The request is written and flushed, then readAllBytes waits for the far side to close
		// the connection, which the HTTP/1.0 requests used here lead to after one response.
		OutputStream out = client.getOutputStream();
		out.write(request.getBytes(StandardCharsets.US_ASCII));
		out.flush();
		return new String(client.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
	}

	/**
	 * With a null type every element with the tag is kept; otherwise only those whose type
	 * attribute matches. getAttribute gives an empty string for a missing attribute, so untyped
	 * elements are simply skipped.
	 */
	private static List<Element> elements(Document trace, String tag, String type) {
		List<Element> found = new ArrayList<Element>();
		NodeList list = trace.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++)
			if (type == null || ((Element) list.item(i)).getAttribute("type").equals(type))
				found.add((Element) list.item(i));
		return found;
	}

	/** The data of the connection's packets from the client (0) and from the server (1). */
	private static String[] packets(Document trace, String connection) {
		// Packet data is joined in document order, one text per direction; any packet whose from
		// attribute isn't CLIENT is counted as coming from the server.
		StringBuilder fromClient = new StringBuilder(), fromServer = new StringBuilder();
		for (Element packet : elements(trace, "TRCPacket", null))
			if (packet.getAttribute("connectionNumber").equals(connection))
				(packet.getAttribute("from").equals("CLIENT") ? fromClient : fromServer)
						.append(packet.getElementsByTagName("data").item(0).getTextContent());
		return new String[] { fromClient.toString(), fromServer.toString() };
	}

	@Test
	void recordsTheRequestsOfAClientThroughTheRecordersProxyInTheRecordingFile() throws Exception {
		// Nothing listens on this port, so the recorder's connection to it fails and the client is
		// refused.
		int unanswered = freePort();
		// A one-element array lets the lambda hand the server's port back to the test, since a
		// local variable used in a lambda can't be assigned.
		int[] server = new int[1];
		Document trace = record("hello", "socks", (recorderPort, serverPort) -> {
			server[0] = serverPort;
			try (Socket client = new Socket(InetAddress.getLoopbackAddress(), recorderPort)) {
				// 0x5a is the status expected when the recorder reached the server.
				assertEquals(0x5a, socksConnect(client, serverPort));
				String answer = exchange(client, "GET /hello HTTP/1.0\r\nHost: 127.0.0.1:" + serverPort + "\r\n\r\n");
				// The loopback HttpServer answers with an HTTP/1.1 status line even to an HTTP/1.0
				// request.
				assertTrue(answer.startsWith("HTTP/1.1 200") && answer.endsWith("hello world"), answer);
			}
			// a server that doesn't answer: the client is refused
			try (Socket client = new Socket(InetAddress.getLoopbackAddress(), recorderPort)) {
				// The refused connection gets status 0x5b and then end of stream, read as -1.
				assertEquals(0x5b, socksConnect(client, unanswered));
				assertEquals(-1, client.getInputStream().read());
			}
		});
		List<Element> infos = elements(trace, "TRCRecorderInfo", null);
		// The recording is framed by recorder infos: the first has type start, the last type STOP.
		assertEquals("start", infos.get(0).getAttribute("type"));
		assertEquals("STOP", infos.get(infos.size() - 1).getAttribute("type"));
		// the request's connection: connected, opened to the server, its packets each way, closed
		List<Element> open = elements(trace, "TRCConnection", "OPEN");
		// Only the connection that reached the server has an OPEN element, and its port is the
		// server's.
		assertEquals(1, open.size());
		assertEquals(Integer.toString(server[0]), open.get(0).getElementsByTagName("port").item(0).getTextContent());
		String[] data = packets(trace, open.get(0).getAttribute("connectionNumber"));
		// In the recorded text each control character is written as its hex code between
		// backquotes, a run of them sharing one pair, with the last line feed kept as a real line
		// break: the request's \r\n shows as `0D` followed by a newline.
		assertTrue(data[0].startsWith("GET /hello HTTP/1.0`0D`\nHost: 127.0.0.1:" + server[0]), data[0]);
		assertTrue(data[1].startsWith("HTTP/1.1 200") && data[1].endsWith("hello world"), data[1]);
		// the refused one: connected, the error, closed
		assertEquals(2, elements(trace, "TRCConnection", "CONNECT").size());
		assertEquals(2, elements(trace, "TRCConnection", "CLOSE").size());
		// The failed connection is reported in a recorder info naming the loopback server address
		// and the unanswered port.
		assertTrue(infos.stream().anyMatch(
				info -> info.getTextContent().contains("Error connecting to Server:127.0.0.1 Port: " + unanswered)));
	}

	@Test
	void handsTheRequestsOnToTheBrowsersHttpProxyAndRecordsThem() throws Exception {
		// Holds the server's port for the checks after the lambda returns.
		int[] server = new int[1];
		// the small server stands for the browser's proxy: requests name the whole URL
		Document trace = record("proxied", "http=SERVER", (recorderPort, serverPort) -> {
			server[0] = serverPort;
			try (Socket client = new Socket(InetAddress.getLoopbackAddress(), recorderPort)) {
				String answer = exchange(client, "GET http://127.0.0.1:" + serverPort + "/hello HTTP/1.0\r\n\r\n");
				assertTrue(answer.endsWith("hello world"), answer);
			}
		});
		// The WEBBROWSERCONFIG info records that an upstream proxy was in use.
		Element config = elements(trace, "TRCRecorderInfo", "WEBBROWSERCONFIG").get(0);
		assertEquals("TRUE", config.getElementsByTagName("ProxyEnabled").item(0).getTextContent());
		List<Element> open = elements(trace, "TRCConnection", "OPEN");
		// The servername text is trimmed because it may carry surrounding whitespace; it and the
		// port name the upstream proxy.
		assertEquals("127.0.0.1", open.get(0).getElementsByTagName("servername").item(0).getTextContent().trim());
		assertEquals(Integer.toString(server[0]), open.get(0).getElementsByTagName("port").item(0).getTextContent());
		String[] data = packets(trace, open.get(0).getAttribute("connectionNumber"));
		// This request ends in \r\n\r\n, so the whole run after the request line is one backquoted
		// group.
		assertTrue(data[0].startsWith("GET http://127.0.0.1:" + server[0] + "/hello HTTP/1.0`0D0A0D`"), data[0]);
		assertTrue(data[1].endsWith("hello world"), data[1]);
	}

	@Test
	void wizardProviderMakesTheLocationAndCertificatePagesWithAnOpenJavaProject() throws Exception {
		// One project with the Java nature and one without, so the location page can be seen to
		// offer only the first.
		project("JavaRecordings", "org.eclipse.jdt.core.javanature");
		project("PlainRecordings");
		// SWT widgets may only be used on the display thread, so the wizard is built and driven
		// inside UiThread.run.
		UiThread.run(() -> {
			UiThread.Wizard dialog = new UiThread.Wizard(new GenericRecorderWizard(RECORDER));
			try {
				IWizardPage[] pages = dialog.getCurrentPage().getWizard().getPages();
				// With an open Java project the wizard has two pages: the location page and the
				// certificate page.
				assertEquals(2, pages.length);
				RptTestsuitePage location = assertInstanceOf(RptTestsuitePage.class, pages[0]);
				assertInstanceOf(CDCWizardPage.class, pages[1]);
				// only projects with the Java nature are offered
				List<String> shown = new ArrayList<String>();
				for (TreeItem item : ((org.eclipse.swt.widgets.Tree) treeOf(location.getControl())).getItems())
					shown.add(item.getText());
				assertTrue(shown.contains("JavaRecordings") && !shown.contains("PlainRecordings"), shown.toString());
				org.eclipse.swt.widgets.Tree tree = (org.eclipse.swt.widgets.Tree) treeOf(location.getControl());
				// Tree.setSelection sends no event in SWT, so the Selection event is built by hand
				// and sent to the tree's listeners so the page learns the chosen project.
				org.eclipse.swt.widgets.Event select = new org.eclipse.swt.widgets.Event();
				select.item = tree.getItem(shown.indexOf("JavaRecordings"));
				tree.setSelection((TreeItem) select.item);
				tree.notifyListeners(SWT.Selection, select);
				Text name = UiThread.firstText(location.getControl());
				// a name with spaces, refused by the generic page, is taken in a Java project
				name.setText("my login");
				assertTrue(location.isPageComplete());
				// The recording path is the chosen project, then the typed name with .rec added,
				// spaces kept.
				assertEquals("/JavaRecordings/my login.rec", ((IGenericRecorderPage) location).getRecorderData("keyWizardPath"));
				// A name with # makes the page incomplete again.
				name.setText("my#login");
				assertFalse(location.isPageComplete());
			} finally {
				// Closed in finally so a failed assertion doesn't leave the dialog open for later
				// tests.
				dialog.close();
			}
		});
	}

	/**
	 * Depth-first search that returns the first Tree in child order, the control itself included,
	 * or null when the tree of widgets has none.
	 */
	private static Control treeOf(Control control) {
		if (control instanceof org.eclipse.swt.widgets.Tree)
			return control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Control tree = treeOf(child);
				if (tree != null)
					return tree;
			}
		return null;
	}

	@Test
	void wizardProviderMakesTheProjectFolderAndCertificatePagesWithoutAnOpenProject() throws Exception {
		CoreBehindLicence.activator();
		List<IProject> open = new ArrayList<IProject>();
		// Every open project is closed so the wizard sees none; the list lets the finally block
		// reopen exactly those projects.
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects())
			if (p.isOpen()) {
				open.add(p);
				p.close(null);
			}
		try {
			UiThread.run(() -> {
				UiThread.Wizard dialog = new UiThread.Wizard(new GenericRecorderWizard(RECORDER));
				try {
					IWizardPage[] pages = dialog.getCurrentPage().getWizard().getPages();
					// Without an open project the wizard adds a page for the project in front of
					// the folder and certificate pages, three in all.
					assertEquals(3, pages.length);
					RptHttpRecorderNoProjectsPage project = assertInstanceOf(RptHttpRecorderNoProjectsPage.class, pages[0]);
					assertInstanceOf(RecorderFolderPages.class, pages[1]);
					assertInstanceOf(CDCWizardPage.class, pages[2]);
					assertEquals(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard_DEFAULT_PROJECT_NAME"), project.getProjectName());
					// the recording's name: no spaces or reserved characters; ".rec" added
					Text recording = lastText(project.getControl());
					recording.setText("my login");
					assertFalse(project.isPageComplete());
					recording.setText("login-1");
					assertTrue(project.isPageComplete());
					// The .rec and .testsuite paths share the typed base name inside the default
					// project.
					assertEquals("/Performance Test Project/login-1.rec", project.getRecorderData("keyWizardPath"));
					assertEquals("/Performance Test Project/login-1.testsuite", project.getRecorderData("keyTestgenPath"));
				} finally {
					dialog.close();
				}
			});
		} finally {
			for (IProject p : open)
				p.open(null);
		}
	}

	/**
	 * Depth-first walk in which each Text found later replaces the one before, so the result is
	 * the last Text in child order, or null when there is none.
	 */
	private static Text lastText(Control control) {
		Text last = control instanceof Text ? (Text) control : null;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Text text = lastText(child);
				if (text != null)
					last = text;
			}
		return last;
	}

	@Test
	void preferencePageOffersThisSystemsBrowsersAndRefusesPortsOutOfRange() throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell();
			try {
				RptHttpRecorderPreferencePage page = new RptHttpRecorderPreferencePage();
				// The page is built without a workbench and placed on a throwaway shell disposed
				// in finally.
				page.init(null);
				page.createControl(shell);
				Combo browsers = (Combo) find(page.getControl(), Combo.class);
				// Internet Explorer runs on Windows only
				assertArrayEquals(new String[] { "Mozilla Firefox", "Mozilla",
						RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.NONE_SELECTED_TEXT") }, browsers.getItems());
				assertEquals("Mozilla Firefox", browsers.getText());
				Text port = lastText(page.getControl()); // the recorder's port, the page's last field
				// Each text change is validated at once, so the page's error message follows the
				// field.
				port.setText("abc");
				assertFalse(page.isValid());
				assertEquals(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.PORT_NOT_A_NUMBER"), page.getErrorMessage());
				// 64001 is a number but past the page's upper limit, so the error switches to the
				// too-big message.
				port.setText("64001");
				assertEquals(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.PORT_TOO_BIG"), page.getErrorMessage());
				port.setText("8080");
				assertTrue(page.isValid());
				// Index 2 is the "none selected" entry, which performOk stores as the adapter ID
				// "-1".
				browsers.select(2);
				page.performOk();
				assertEquals("8080", store().getString(RecorderHttpPlugin.PROXY_PORT));
				assertEquals("-1", store().getString(RecorderHttpPlugin.RECORDER_APP_ADAPTER));
			} finally {
				shell.dispose();
				// Both keys that performOk wrote are reset so later tests see the defaults.
				store().setToDefault(RecorderHttpPlugin.PROXY_PORT);
				store().setToDefault(RecorderHttpPlugin.RECORDER_APP_ADAPTER);
			}
		});
	}

	@Test
	void theCertificatePasswordIsSavedOutOfThePreferenceStoreAndReadBack() throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell();
			try {
				// The second argument prefixes the page's preference keys, as the key
				// savedCdcCDCPASSWORD shows.
				CDCWizardPage page = new CDCWizardPage(null, "savedCdc");
				page.createControl(shell);
				lastText(page.getControl()).setText("cert-secret"); // the password, the page's last field
				page.saveSettings();
				// The store's password key stays empty even though saveSettings ran.
				assertEquals("", store().getString("savedCdcCDCPASSWORD"));
				// A fresh page with the same prefix still shows the saved password, so it is read
				// back from where saveSettings put it.
				CDCWizardPage again = new CDCWizardPage(null, "savedCdc");
				again.createControl(shell);
				assertEquals("cert-secret", lastText(again.getControl()).getText());
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	void theCertificatePasswordReachesTheRecordersProcessOffItsCommandLine() throws Exception {
		// The provider's private dataMap is reached by reflection so the password can be set
		// without running the wizard.
		Field data = DefaultRecWizardProvider.class.getDeclaredField("dataMap");
		data.setAccessible(true);
		Map<String, Object> wizardData = (Map<String, Object>) data.get(RecorderFactory.getInstance().getWizardPageProvider(RECORDER, false));
		// A quote and a space in the password check that the value survives quoting on a command
		// line.
		wizardData.put(HttpRecorderWizardProvider.CDCPASSWORD, "pa\"ss word");
		try {
			HttpRecorderExecOptions options = new HttpRecorderExecOptions();
			options.setRecorder(RecorderFactory.getInstance().getRecorderWithID(RECORDER));
			String vmArgs = options.getVMArgs();
			// The raw password text does not appear in the VM arguments, so it must come back only
			// after they are split and read by the JVM.
			assertFalse(vmArgs.contains("pa\"ss"), vmArgs);
			// splitArguments turns the argument string back into a list; with the java launcher in
			// front and -XshowSettings:properties -version behind, the JVM prints its system
			// properties and exits.
			List<String> command = new ArrayList<String>(RecorderClient.splitArguments(vmArgs));
			command.add(0, Path.of(System.getProperty("java.home"), "bin", "java").toString());
			command.addAll(List.of("-XshowSettings:properties", "-version"));
			Process java = new ProcessBuilder(command).redirectErrorStream(true).start();
			String shown = new String(java.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// The CDCPASSWORD system property carries the exact password, quote and space
			// included.
			assertTrue(shown.contains("CDCPASSWORD = pa\"ss word"), shown);
		} finally {
			// The provider is shared through RecorderFactory, so the password is taken out of its
			// map even when the test fails.
			wizardData.remove(HttpRecorderWizardProvider.CDCPASSWORD);
		}
	}

	/**
	 * Depth-first search returning the first control of the given class, the starting control
	 * included, or null.
	 */
	private static Control find(Control control, Class<?> type) {
		if (type.isInstance(control))
			return control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Control found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** After a page split is asked for, a packet starting with STOP whose ticket is empty is recorded as it came. */
	@Test
	void aStopPacketWithAnEmptyTicketAfterASplitRequestIsRecordedAsItCame() throws Exception {
		// The processor writes to its javaTraceFile field, which is pointed at a temp file by
		// reflection so the written bytes can be read back.
		Path trace = Files.createTempFile("split", ".rec");
		HttpRecorderDataProcessor processor = new HttpRecorderDataProcessor();
		Field file = HttpRecorderDataProcessor.class.getDeclaredField("javaTraceFile");
		file.setAccessible(true);
		file.set(processor, trace.toFile());
		processor.processMessage(ClientSideReader.SPLIT_TEST_REQUESTED);
		byte[] packet = "STOP\" ticket=\"\" timestamp=\"12\">".getBytes(StandardCharsets.US_ASCII);
		// The method reports true for the packet, and the file then holds its bytes exactly,
		// nothing added or changed.
		assertTrue(processor.processDataFromDataProcessor(packet));
		assertArrayEquals(packet, Files.readAllBytes(trace));
	}

	@Test
	void firefoxParametersPointTheProfileAtTheRecorderUntilTheAdapterCleansUp() throws Exception {
		CoreBehindLicence.activator();
		// A temp home with profiles.ini naming abc.default as the default profile, so the Firefox
		// adapter works on this profile only.
		Path home = Files.createTempDirectory("home");
		Path profile = Files.createDirectories(home.resolve(".mozilla/firefox/abc.default"));
		Files.writeString(home.resolve(".mozilla/firefox/profiles.ini"), "[Profile0]\nName=default\nIsRelative=1\nPath=abc.default\nDefault=1\n");
		// The profile uses a manual HTTP proxy at proxy.example:3128 shared by all protocols; the
		// homepage line checks that preferences other than proxy ones are kept.
		String original = "user_pref(\"network.proxy.type\", 1);\nuser_pref(\"network.proxy.http\", \"proxy.example\");\n"
				+ "user_pref(\"network.proxy.http_port\", 3128);\nuser_pref(\"network.proxy.share_proxy_settings\", true);\n"
				+ "user_pref(\"browser.startup.homepage\", \"about:blank\");\n";
		Files.writeString(profile.resolve("prefs.js"), original);
		Path browser = Files.createTempFile("firefox", "");
		String home0 = System.getProperty("user.home");
		// The adapter looks for the profile under user.home; the real value is kept and restored
		// in finally.
		System.setProperty("user.home", home.toString());
		store().setValue(RecorderHttpPlugin.RECORDER_APP_ADAPTER, FirefoxAdapter.extensionID);
		// The browser path preference names an existing temp file.
		store().setValue(FirefoxAdapter.PREFERENCE_PATH, browser.toString());
		store().setValue("RECORDER_IGNORE_ADDON." + FirefoxAdapter.extensionID, true);
		store().setValue(RecorderHttpPlugin.PROXY_PORT, Integer.toString(freePort()));
		try {
			// The parameters are built inside UiThread.call, on the UI thread, and read the
			// preferences set above.
			String params = UiThread.call(() -> HTTPRecorderParamHelper.getRecorderParams(FirefoxAdapter.extensionID, null));
			String port = store().getString(RecorderHttpPlugin.PROXY_PORT);
			// the recorder hands on to the browser's proxy, which serves secure requests too
			assertTrue(params.startsWith("port," + port + ";proxyInfo,http=proxy.example:3128;SSLProtocols,TLSv1_SSLv3"), params);
			assertFalse(params.contains("sslProxyInfo"), params);
			assertTrue(RecorderAppAdapterFactory.getInstance().getAppAdapter(FirefoxAdapter.extensionID).getInitString()
					.contains(";startupURL,"));
			// both prefs files make the recorder the browser's proxy; the original is kept
			for (String file : new String[] { "prefs.js", "user.js" }) {
				String prefs = Files.readString(profile.resolve(file));
				assertTrue(prefs.contains("user_pref(\"network.proxy.http\", \"127.0.0.1\");")
						&& prefs.contains("user_pref(\"network.proxy.http_port\", " + port + ");")
						&& prefs.contains("user_pref(\"network.proxy.ssl_port\", " + port + ");")
						&& !prefs.contains("proxy.example"), prefs);
			}
			assertTrue(Files.readString(profile.resolve("prefs.js")).contains("browser.startup.homepage"));
			// The original prefs.js is copied to FirefoxOriginalDefaultPrefs.js before it is
			// changed.
			assertEquals(original, Files.readString(profile.resolve("FirefoxOriginalDefaultPrefs.js")));

			// cleanup puts prefs.js back from the copy and deletes both user.js and the copy.
			RecorderAppAdapterFactory.getInstance().getAppAdapter(FirefoxAdapter.extensionID).cleanup();
			assertEquals(original, Files.readString(profile.resolve("prefs.js")));
			assertFalse(Files.exists(profile.resolve("user.js")));
			assertFalse(Files.exists(profile.resolve("FirefoxOriginalDefaultPrefs.js")));
		} finally {
			System.setProperty("user.home", home0);
			// Every store key this test set is reset, along with user.home above.
			for (String key : new String[] { RecorderHttpPlugin.RECORDER_APP_ADAPTER, FirefoxAdapter.PREFERENCE_PATH,
					"RECORDER_IGNORE_ADDON." + FirefoxAdapter.extensionID, RecorderHttpPlugin.PROXY_PORT })
				store().setToDefault(key);
		}
	}
}
