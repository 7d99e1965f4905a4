/*
 * Runs HTTP test generation end to end in the workbench. A local HttpServer answers requests, and
 * record runs a recording session with the proxy recorder, browses through its proxy port, stops
 * the session and loads it back from its file. generate then builds a configuration from the
 * converters the configurator requires plus the HTTP and WebSocket generators, runs TestGenerator,
 * and the tests read the written .testsuite and walk its model. A second path writes a recording
 * model (.rec) directly and generates from it through TestgenPluginService. The JUNIT_RUNNING
 * system property is set around each generation and restored afterwards, and the preference page
 * tests drive the real dialog on the UI thread.
 */
package com.ibm.rational.test.lt.testgen.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.testgen.core.TestgenPluginService;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration811;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.testgen.core.TestGenerator;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.http.internal.preferences.PrefMessages;
import com.ibm.rational.test.lt.testgen.http.pleiades.PleiadesTestgenPreferencesHTTP;
import com.ibm.rational.test.lt.testgen.http.preferences.IHttpTestgenPreferences;
import com.ibm.rational.test.lt.ui.UiThread;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.DeflaterOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The HTTP test generation as the program joins it: a recording made through the recording proxy
 * of a few exchanges with a server on this machine is turned into a test by the test generation
 * core (the recording converted for the HTTP generator, whose recording model handler makes the
 * pages, requests and responses, then the data correlation); and its preference page.
 */
@Tag("eclipse")
public class HttpTestGenerationTest {

	/** The generator that runs the HTTP test generation on a recording session. */
	static final String HTTP_TEST_GENERATOR = "com.ibm.rational.test.lt.testgen.http2.httpTestGenerator";
	/**
	 * Session id that the login page puts in its Cart link and that later pages accept only in
	 * their query; the correlation check looks for a substituter of exactly this string.
	 */
	static final String SESSION_ID = "Q7X2K9P4M1ZT";

	/** A shop: the login page hands out a session id, which the next pages take in their URL. */
	static void answer(HttpExchange exchange) throws IOException {
		// String.valueOf turns a missing query into "null", so a request without a query never
		// matches the sid test and never throws.
		String path = exchange.getRequestURI().getPath(), query = String.valueOf(exchange.getRequestURI().getQuery());
		String body;
		// The login page links to the cart with the sid. A request carrying the matching sid gets
		// "Cart" for /shop/cart and "Order" for any other path, and anything else gets "Expired".
		if (path.equals("/shop/login"))
			body = "<html><head><title>Welcome</title></head><body><a href=\"/shop/cart?sid=" + SESSION_ID + "\">Cart</a></body></html>";
		else if (query.equals("sid=" + SESSION_ID))
			body = "<html><head><title>" + (path.equals("/shop/cart") ? "Cart" : "Order") + "</title></head><body>ok</body></html>";
		else
			body = "<html><head><title>Expired</title></head><body>no session</body></html>";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		// The body is fully encoded before sending, so its exact byte length is declared as the
		// content length.
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		// Polls up to 600 times, 100 ms apart (about 60 s), then asserts once more so that a
		// timeout fails with the given description.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	public static String get(String url, Proxy proxy) throws IOException {
		// The connection goes through the given proxy, which during a recording is the recorder's.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy);
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** What a user does in a browser whose proxy is the recorder's. */
	public interface Browsing {
		void browse(Proxy proxy) throws Exception;
	}

	/** A recording through the proxy recorder of what the user does, read back from its file. */
	public static IRecordingSession record(IFile recording, Browsing user) throws Exception {
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, recording.getFullPath().toString());
		config.getRecorderConfigurations().add(new RecorderConfiguration(RecorderProxyCore.HTTP_PROXY_RECORDER_ID));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		try {
			// Browsing waits for RUNNING because the proxy port is read from the session's first
			// recorder.
			waitFor(() -> session.getState() == RecordingSessionState.RUNNING, "running");
			// The proxy listens on the loopback address at the port the recorder reports in its
			// "proxyRecorderPort" property.
			user.browse(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(),
					(Integer) session.getRecorders().get(0).getProperty("proxyRecorderPort"))));
		} finally {
			// Stopped in finally so that a failing browse still ends the session. The wait for
			// TERMINATED makes sure the file is complete before it is loaded below.
			session.stop();
			waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");
		}
		return RecorderCore.INSTANCE.loadRecordingSession(recording);
	}

	/**
	 * Generates the test of the recording session into the file, as the test generation wizard does:
	 * the HTTP generator with, as its wizard adds them, the WebSocket generator and converter; the
	 * code's switch (JUNIT_RUNNING) set: no prompts or dialogs.
	 */
	public static TestGenerator generate(IRecordingSession recorded, IFile recording, IFile testFile) throws Exception {
		// setProperty returns the previous value, which the finally block restores, or clears the
		// property when there was none.
		String junitRunning = System.setProperty("JUNIT_RUNNING", "true");
		try {
			TestGenerationConfiguration generation = new TestGenerationConfiguration();
			generation.setString("recsession", recording.getFullPath().toPortableString());
			generation.setString("output", testFile.getFullPath().toPortableString());
			String webSocket = "com.ibm.rational.test.lt.testgen.websocket.webSocketTestGenerator";
			// The configurator of the recorded session computes the converters that the HTTP
			// generator needs, given the WebSocket converter and an empty list, and these are
			// added before the generators are set.
			generation.getPacketConverterConfigurations().addAll(TestgenCore.INSTANCE.createTestGenerationConfigurator(recorded)
					.getRequiredConverters(Set.of(HTTP_TEST_GENERATOR),
							List.of(new PacketConverterConfiguration("com.ibm.rational.test.lt.testgen.websocket.webSocketConverter")), List.of()));
			generation.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(HTTP_TEST_GENERATOR));
			generation.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(webSocket));
			// The recorded session is passed in directly instead of being reloaded from its path.
			TestGenerator generator = new TestGenerator(generation, recorded, null);
			assertNotNull(generator.generateTest(new NullProgressMonitor()));
			return generator;
		} finally {
			if (junitRunning == null)
				System.clearProperty("JUNIT_RUNNING");
			else
				System.setProperty("JUNIT_RUNNING", junitRunning);
		}
	}

	/** The test that the HTTP generator makes of what the user does, recorded into the project's NAME.recsession (NAME.testsuite). */
	public static LTTest recordAndGenerate(IProject project, String name, Browsing user) throws Exception {
		IFile recording = project.getFile(name + ".recsession"), testFile = project.getFile(name + ".testsuite");
		generate(record(recording, user), recording, testFile);
		// The test is read back from the written file, not taken from the generator's result, so
		// the checks cover what was actually saved.
		return LttestFactory.eINSTANCE.loadLTTest(testFile.getFullPath().toPortableString());
	}

	@Test
	void recordingThroughTheProxyGeneratesPagesRequestsAndACorrelatedSessionId() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("httpTestGeneration");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile recording = project.getFile("shop.recsession");
		// Port 0 lets the system pick a free port, which is read back from the server's address
		// when URLs are built.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", HttpTestGenerationTest::answer);
		server.start();
		try {
			IRecordingSession recorded = record(recording, proxy -> {
				String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/shop/";
				// The login page must already carry the session id, or the later requests would
				// hit the Expired branch.
				assertTrue(get(base + "login", proxy).contains(SESSION_ID));
				Thread.sleep(1000); // the user reads each page before the next
				assertTrue(get(base + "cart?sid=" + SESSION_ID, proxy).contains("<title>Cart</title>"));
				Thread.sleep(1000);
				assertTrue(get(base + "order?sid=" + SESSION_ID, proxy).contains("<title>Order</title>"));
			});

			assertTrue(TestgenCore.INSTANCE.getExtensionRegistry().getTestGenerators().contains(HTTP_TEST_GENERATOR),
					"the HTTP generator (138_http2) is registered");
			IFile testFile = project.getFile("shop.testsuite");
			TestGenerator generator = generate(recorded, recording, testFile);
			// the HTTP generator writes the test itself, into the output file
			assertEquals(List.of(testFile), generator.getOutputFiles());
			LTTest test = LttestFactory.eINSTANCE.loadLTTest(testFile.getFullPath().toPortableString());

			List<String> titles = new ArrayList<>(), uris = new ArrayList<>();
			List<HTTPRequest> requests = new ArrayList<>();
			// eAllContents is an iterator, so the lambda is cast to Iterable for the loop; it
			// walks the model in document order, so pages and requests come in recorded order.
			for (EObject o : (Iterable<EObject>) () -> test.eAllContents()) {
				if (o instanceof HTTPPage page)
					titles.add(page.getTitle());
				else if (o instanceof HTTPRequest request) {
					requests.add(request);
					uris.add(request.getMethod() + " " + request.getUri());
				}
			}
			assertEquals(List.of("Welcome", "Cart", "Order"), titles);
			assertEquals(List.of("GET /shop/login", "GET /shop/cart?sid=" + SESSION_ID, "GET /shop/order?sid=" + SESSION_ID), uris);
			// the session id of the login page's response is substituted into the later requests, from a
			// reference that the login request holds (its response's data source)
			HTTPRequest login = requests.get(0);
			// Requests 1 and 2 are the cart and order requests, which both carry the sid taken
			// from the login response.
			for (HTTPRequest later : requests.subList(1, 3)) {
				// A missing substituter fails with the request's URI in the message instead of a
				// bare empty optional.
				Substituter sid = later.getSubstituters().stream().filter(s -> SESSION_ID.equals(s.getSubstitutedString())).findFirst()
						.orElseThrow(() -> new AssertionError("no substituter of the session id in " + later.getUri()));
				assertNotNull(sid.getDataSource(), later.getUri());
				// The data source must lie inside the login request's subtree, i.e. be taken from
				// its response.
				assertTrue(EcoreUtil.isAncestor(login, sid.getDataSource()), later.getUri());
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	void aPageSentWithDeflateContentEncodingGivesItsTitle() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("httpTestGeneration");
		if (!project.exists())
			project.create(null);
		project.open(null);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path gets the same compressed Catalog page.
		server.createContext("/", exchange -> {
			// deflate as HTTP defines it: the zlib format
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (DeflaterOutputStream out = new DeflaterOutputStream(body)) {
				out.write("<html><head><title>Catalog</title></head><body>ok</body></html>".getBytes(StandardCharsets.UTF_8));
			}
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.getResponseHeaders().set("Content-Encoding", "deflate");
			// The declared length is the compressed size, since those are the bytes that are
			// written.
			exchange.sendResponseHeaders(200, body.size());
			try (OutputStream out = exchange.getResponseBody()) {
				body.writeTo(out);
			}
		});
		server.start();
		try {
			LTTest test = recordAndGenerate(project, "deflate", proxy -> get("http://127.0.0.1:" + server.getAddress().getPort() + "/shop/catalog", proxy));
			List<String> titles = new ArrayList<>();
			for (EObject o : (Iterable<EObject>) () -> test.eAllContents())
				if (o instanceof HTTPPage page)
					titles.add(page.getTitle());
			// A single page titled Catalog shows that its title was read from the body after the
			// deflate encoding was undone.
			assertEquals(List.of("Catalog"), titles);
		} finally {
			server.stop(0);
		}
	}

	/** A recording model (as the HTTP generator converts a recording) of one exchange on a connection opened with TLS. */
	static String securedExchange(String packetType) {
		// The trace holds, in ticket order 1 to 7, the start record, a direct proxy, CONNECT and
		// OPEN (with the cipher suite and protocol) on connection 1, the two packets, and CLOSE.
		StringBuilder rec = new StringBuilder("<TRACE>\n<TRCRecorderInfo type=\"start\" ticket=\"1\" timestamp=\"0\"><recorderversion>81.0.0.3</recorderversion></TRCRecorderInfo>\n"
				+ "<TRCRecorderInfo type=\"New_Proxy_Info\" ticket=\"2\" timestamp=\"0\"><ProxyType>DIRECT</ProxyType><ProxyAddress>null</ProxyAddress>"
				+ "<ProxyPort>-1</ProxyPort><ProxyNumber>0</ProxyNumber></TRCRecorderInfo>\n"
				+ "<TRCConnection type=\"CONNECT\" ticket=\"3\" connectionNumber=\"1\" timestamp=\"10\"><ProxyNumber>0</ProxyNumber></TRCConnection>\n"
				+ "<TRCConnection type=\"OPEN\" ticket=\"4\" connectionNumber=\"1\" timestamp=\"11\"><servername>127.0.0.1</servername><port>8443</port>"
				+ "<clientInetAddress>127.0.0.1</clientInetAddress><clientPort>40000</clientPort><cipherSuite>TLS_AES_128_GCM_SHA256</cipherSuite>"
				+ "<protocol>TLSv1.3</protocol><ProxyNumber>0</ProxyNumber></TRCConnection>\n");
		String body = "<html><head><title>Secure</title></head><body>ok</body></html>";
		// Each row is ticket, timestamp, direction and raw text; the body is ASCII, so
		// body.length() equals its byte count for Content-Length.
		String[][] packets = { { "5", "20", "CLIENT", "GET /secure HTTP/1.1\r\nHost: 127.0.0.1:8443\r\n\r\n" },
				{ "6", "30", "SERVER", "HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: " + body.length() + "\r\n\r\n" + body } };
		for (String[] p : packets) {
			// ISO_8859_1 maps each char to one byte. "length" is the raw byte count, while
			// "encodedLength" is the length of the Asciify text in the CDATA.
			byte[] bytes = p[3].getBytes(StandardCharsets.ISO_8859_1);
			String data = Asciify.asciify(bytes, 0, bytes.length);
			// packetType is the only thing that varies between calls, and the TLS test uses it to
			// contrast "HTTPS" with "HTTP" on the same secured connection.
			rec.append("<TRCPacket ticket=\"" + p[0] + "\" connectionNumber=\"1\" timestamp=\"" + p[1] + "\" from=\"" + p[2] + "\" type=\"" + packetType
					+ "\">\n<data length=\"" + bytes.length + "\" encoding=\"ASCIIFY\" encodedLength=\"" + data.length() + "\" type=\"HTTPDATA\"><![CDATA["
					+ data + "]]></data>\n</TRCPacket>\n");
		}
		return rec.append("<TRCConnection type=\"CLOSE\" ticket=\"7\" connectionNumber=\"1\" timestamp=\"40\"/>\n</TRACE>\n").toString();
	}

	/** Generates a test from the recording model through the recording-model generation, which hands it to the HTTP handler. */
	public static int generate(IProject project, String name, String recording) throws Exception {
		IFile rec = project.getFile(name + ".rec");
		ByteArrayInputStream in = new ByteArrayInputStream(recording.getBytes(StandardCharsets.UTF_8));
		// An existing .rec from an earlier run is overwritten so that reruns generate from the new
		// content.
		if (rec.exists())
			rec.setContents(in, true, false, null);
		else
			rec.create(in, true, null);
		// The output container is the project, so the .testsuite is written next to the .rec.
		PleiadesTestgenPreferencesHTTP prefs = new PleiadesTestgenPreferencesHTTP();
		prefs.setOutputContainer(project);
		TestgenPluginService service = new TestgenPluginService(prefs);
		((ITestgenConfiguration811) service.getConfig()).setMonitor(new NullProgressMonitor());
		// The caller checks the return code: 0 when the test was written, 1 when the generation
		// was refused.
		return service.generateTest(rec, project.getFile(name + ".testsuite").getFullPath().toPortableString());
	}

	@Test
	void requestsOnATlsConnectionMustBeHttpsOrTheGenerationIsRefused() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("httpTestGeneration");
		if (!project.exists())
			project.create(null);
		project.open(null);
		String junitRunning = System.setProperty("JUNIT_RUNNING", "true");
		try {
			// HTTPS packets on the TLS connection produce a test.
			assertEquals(0, generate(project, "secure", securedExchange("HTTPS")));
			LTTest test = LttestFactory.eINSTANCE.loadLTTest("/httpTestGeneration/secure.testsuite");
			HTTPRequest request = null;
			for (EObject o : (Iterable<EObject>) () -> test.eAllContents())
				if (o instanceof HTTPRequest r && request == null)
					request = r;
			// request stays null if the test has no request, and the call then throws and fails
			// the test.
			assertEquals("/secure", request.getUri());
			ConnectionRecord connection = request.getConnection();
			// The cipher suite from the OPEN record reaches the generated connection's SSL
			// settings.
			assertEquals("TLS_AES_128_GCM_SHA256", connection.getSSL().getCypherSuite());

			// The same exchange marked as plain HTTP on the TLS connection is refused, and no test
			// file is left behind.
			assertEquals(1, generate(project, "plain", securedExchange("HTTP")));
			assertFalse(project.getFile("plain.testsuite").exists());
		} finally {
			if (junitRunning == null)
				System.clearProperty("JUNIT_RUNNING");
			else
				System.setProperty("JUNIT_RUNNING", junitRunning);
		}
	}

	/** The value field that follows the label of that text on the page. */
	public static Text field(Control control, String label) {
		// Depth first: at each composite, sibling pairs are checked for a Label with exactly this
		// text followed directly by a Text, and only then are the children searched. The first
		// match wins, and null means no match in this subtree.
		if (control instanceof Composite c) {
			Control[] children = c.getChildren();
			// The bound i + 1 < length keeps children[i + 1] inside the array; a last-child label
			// has no following field.
			for (int i = 0; i + 1 < children.length; i++)
				if (children[i] instanceof Label l && label.equals(l.getText()) && children[i + 1] instanceof Text t)
					return t;
			for (Control child : children) {
				Text t = field(child, label);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	void preferencePageRefusesANonPositiveThinkTimeAndStoresWhatTheGenerationReads() throws Exception {
		IPreferenceStore store = HttpPlugin.getDefault().getPreferenceStore();
		// SWT widgets must be used on the UI thread, and the dialog is opened non-blocking so that
		// the code after open() can drive the page.
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					"com.ibm.rational.test.lt.testgen.http.preferences.HttpTestGenPreferencePage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				PreferencePage page = (PreferencePage) dialog.getSelectedPage();
				Text minThink = field(page.getControl(), PrefMessages.MIN_THINK_TIME_TEXT);
				// The field shows the stored value before any edit.
				assertEquals(String.valueOf(store.getLong(IHttpTestgenPreferences.MIN_THINK_TIME)), minThink.getText());
				minThink.setText("0");
				assertFalse(page.isValid());
				assertEquals(PrefMessages.MIN_THINK_TIME_ERR, page.getErrorMessage());
				minThink.setText("700");
				assertTrue(page.isValid());
				// performOk writes the field's value to the preference store.
				assertTrue(page.performOk());
			} finally {
				dialog.close();
			}
		});
		try {
			// Checked after the dialog is closed: both the store and the generation's preference
			// reader see 700. The finally block restores the default so that later tests do not
			// inherit it.
			assertEquals(700, store.getLong(IHttpTestgenPreferences.MIN_THINK_TIME));
			assertEquals(700, new PleiadesTestgenPreferencesHTTP().getMinThink());
		} finally {
			store.setToDefault(IHttpTestgenPreferences.MIN_THINK_TIME);
		}
	}

	@Test
	void preferencePageRefusesAMaximumThinkTimeThatIsNoNumber() throws Exception {
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					"com.ibm.rational.test.lt.testgen.http.preferences.HttpTestGenPreferencePage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				PreferencePage page = (PreferencePage) dialog.getSelectedPage();
				Text maxThink = field(page.getControl(), PrefMessages.MAX_THINK_TIME_TEXT);
				// Text that is not a number makes the page invalid, and a valid number makes it
				// valid again.
				maxThink.setText("abc");
				assertFalse(page.isValid());
				assertEquals(PrefMessages.MIN_THINK_TIME_ERR, page.getErrorMessage());
				maxThink.setText("6000");
				assertTrue(page.isValid());
			} finally {
				dialog.close();
			}
		});
	}
}
