/*
 * Starts the built headless server as its own process on a free port, waits until it answers, then
 * calls the web UI recorder service over HTTP the way the browsers' recorder script does and
 * checks the answers. Requests go through request, which sends a GET, or a plain-text POST when
 * there is a body. They are read back by status, which turns an I/O failure into -1 so that
 * polling can go on, or by answer, which fails the test with the server's error text unless the
 * status is 200. The static tmp, server and url are set once by start, used by every HTTP test and
 * cleared away by stop. One test instead drives BrowserContextManager and
 * WebGuiRecorderServiceImpl inside this process to check the order in which events reach a
 * recording.
 */
package com.ibm.rational.test.rtw.webgui.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.WebRecorderStep;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web UI recorder's service on the headless server (target/eclipse/server, its own Equinox
 * process on a free port), asked as the browsers' recorder script asks it; and, in this process,
 * the order in which it hands a recording the events posted.
 */
class WebGuiRecorderServiceHttpTest {
	/**
	 * Ends in "?action=", so callers append the action name and then its own query parameters with
	 * "&".
	 */
	private static final String SERVICE = "moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService/?action=";
	/**
	 * Holds the server's configuration, tmp and workspace directories and its out.log; stop
	 * deletes the whole tree.
	 */
	private static Path tmp;
	private static Process server;
	private static String url;

	@BeforeAll
	static void start() throws Exception {
		// Without a basedir property, target/eclipse is looked for under the current directory.
		Path eclipse = Paths.get(System.getProperty("basedir", "."), "target", "eclipse").toAbsolutePath();
		assertTrue(Files.isDirectory(eclipse.resolve("server")), "no server configuration in " + eclipse);
		tmp = Files.createTempDirectory("webguirec");
		Path configuration = Files.createDirectories(tmp.resolve("configuration"));
		// The server gets a copy of config.ini in a configuration area under tmp, which is passed
		// with -configuration below.
		Files.copy(eclipse.resolve("server/config.ini"), configuration.resolve("config.ini"));
		int port;
		// Port 0 makes the system pick a free port; the socket is closed again so that the server
		// can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Path osgi;
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(eclipse.resolve("plugins"), "org.eclipse.osgi-[0-9]*.jar")) {
			// Takes the first framework jar that matches; with none, next() throws
			// NoSuchElementException and start fails.
			osgi = jars.iterator().next();
		}
		// The same Java runtime as the test; osgi.noShutdown keeps the framework running after
		// launch, and stdout and stderr both go to out.log.
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dosgi.install.area=" + eclipse, "-Dosgi.noShutdown=true", "-DrptServerPort=" + port,
				"-Djava.io.tmpdir=" + Files.createDirectories(tmp.resolve("tmp")),
				"-jar", osgi.toString(), "-configuration", configuration.toString(), "-data", tmp.resolve("workspace").toString())
				.redirectErrorStream(true).redirectOutput(tmp.resolve("out.log").toFile()).start();
		url = "http://127.0.0.1:" + port + "/";
		// Polls every 250 ms for up to 120 s until moeb/services answers 200; status gives -1
		// while nothing listens yet, and the loop fails at once if the process has died.
		for (long end = System.currentTimeMillis() + 120_000; status(request("moeb/services", null)) != 200; Thread.sleep(250))
			assertTrue(server.isAlive() && System.currentTimeMillis() < end, "the server did not start");
	}

	@AfterAll
	static void stop() throws Exception {
		// server is null when start failed before the process was launched.
		if (server != null) {
			server.destroy();
			// A normal stop first, then a forced one if the process has not exited within 20
			// seconds.
			if (!server.waitFor(20, TimeUnit.SECONDS))
				server.destroyForcibly().waitFor();
		}
		try (Stream<Path> files = Files.walk(tmp)) {
			// Reverse order deletes each directory's files before the directory itself, since
			// File.delete does not remove a non-empty directory.
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	/** A GET of the path, or a POST of the body as plain text. */
	private static HttpURLConnection request(String path, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
		if (body != null) {
			// Asking for output makes HttpURLConnection send a POST; the body is written here,
			// before the response is read.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return c;
	}

	private static int status(HttpURLConnection c) {
		try {
			return c.getResponseCode();
		} catch (IOException e) {
			return -1;
		}
	}

	private static String answer(HttpURLConnection c) throws IOException {
		// On any other status, the assertEquals below fails with the error body as its message, or
		// an empty one when there is no error stream.
		if (c.getResponseCode() != 200)
			try (InputStream in = c.getErrorStream()) {
				assertEquals(200, c.getResponseCode(), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String clientTask(String tasks) throws IOException {
		// The JSON goes in the query string, so it is URL-encoded as UTF-8.
		return answer(request(SERVICE + "hasAnyClientTask&client_task=" + URLEncoder.encode(tasks, StandardCharsets.UTF_8), null));
	}

	@Test
	void aPollingBrowserTabIsConnectedWithNoTaskUntilARecordingStarts() throws Exception {
		// The second tab has no unique_id: the answer gives it an empty client id, and both tabs
		// get "FALSE" because no recording is running.
		String answer = clientTask("{\"activeTabsInfo\":[{\"url_kind\":\"http://127.0.0.1/shop\",\"browser_type\":\"chrome\",\"unique_id\":\"tab-1\"},"
				+ "{\"url_kind\":\"http://127.0.0.1/cart\",\"browser_type\":\"firefox\"}]}");
		assertTrue(answer.matches("(?s).*\"client_id\"\\s*:\\s*\\[\\s*\"tab-1\"\\s*,\\s*\"\"\\s*\\].*"), answer);
		assertTrue(answer.matches("(?s).*\"response\"\\s*:\\s*\\[\\s*\"FALSE\"\\s*,\\s*\"FALSE\"\\s*\\].*"), answer);
	}

	@Test
	void aMalformedPollIsAnsweredWithoutClientsAndItsErrorLogged() throws Exception {
		// A poll with no activeTabsInfo is answered with no tab entries and no "FALSE" responses.
		String answer = clientTask("{\"tabs\":[]}");
		assertFalse(answer.contains("tab"), answer);
		assertFalse(answer.contains("FALSE"), answer);
		// the recorder's error, in its message, reaches the server's log
		Path log = tmp.resolve("workspace/.metadata/.log");
		String expected = "CRRTWW0030E A browser's request for its recording task could not be read";
		// Polls the workspace log every 100 ms for up to 10 s until the expected message appears.
		for (long end = System.currentTimeMillis() + 10_000; !(Files.exists(log) && Files.readString(log).contains(expected)); Thread.sleep(100))
			assertTrue(System.currentTimeMillis() < end, "no " + expected + " in " + log);
	}

	@Test
	void eventsPostedAsJsonTextAreAcknowledgedAndABadBrowserIdIsAnError() throws Exception {
		// a negative browser id goes to the UI recorder's delegate: none is registered here
		assertTrue(answer(request(SERVICE + "recordWebEvents", "{\"uniqueId\":\"-1\",\"requestType\":1,\"jsonString\":\"{}\"}")).contains("TRUE"));
		assertEquals(500, status(request(SERVICE + "recordWebEvents", "{\"uniqueId\":\"tab-1\",\"requestType\":1,\"jsonString\":\"{}\"}")));
	}

	/**
	 * Two events that a page posts close together (a field's change, then the click that caused it)
	 * reach the recording in the order that they arrived, though the first takes longer to handle.
	 */
	@Test
	void eventsPostedCloseTogetherReachTheRecordingInTheirOrder() throws Exception {
		// Registers browser id "71" for Chrome; the recording is started under "CHROME_71", and
		// steps posted with uniqueId "71" reach it.
		BrowserContextManager.INSTANCE.registerHeartBeat("71", "http://127.0.0.1/lend", "chrome");
		List<String> handled = new CopyOnWriteArrayList<>();
		BrowserContextManager.INSTANCE.startRecording("CHROME_71", event -> {
			if (event.getJsonString().contains("onchange"))
				LockSupport.parkNanos(300_000_000L);
			return handled.add(event.getJsonString());
		});
		try {
			for (String event : List.of("{\"eventName\":\"onchange\"}", "{\"eventName\":\"onclick\"}")) {
				WebRecorderStep step = new WebRecorderStep();
				step.uniqueId = "71";
				step.requestType = 1;
				step.jsonString = event;
				new WebGuiRecorderServiceImpl().recordWebEvents(step);
			}
			// Waits up to 5 s, in 50 ms steps, because recordWebEvents can return before the
			// handler has run; the assertion after the loop reports what arrived.
			for (long end = System.currentTimeMillis() + 5000; handled.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(50))
				;
		} finally {
			// Stopped in finally so that the recording does not outlive this test.
			BrowserContextManager.INSTANCE.stopRecording("CHROME_71");
		}
		assertEquals(List.of("{\"eventName\":\"onchange\"}", "{\"eventName\":\"onclick\"}"), handled);
	}

	@Test
	void theRecordersScriptAndStartPageAreServedAsTheBrowsersAskThem() throws Exception {
		String script = answer(request(SERVICE + "getJavaScriptSources", null));
		// the recorder's settings, its grammar script and its start, then the values that the Java appends
		assertTrue(script.matches("(?s).*var highlight = 1;.*function rtwwListen.*rtwwShowMessage.*hasAnyClientTask.*var messageUnsupport = '[^']+';\\s*highlight = 1;"), script);
		String webGui = "moeb/service/com.ibm.rational.test.lt.core.moeb.services.webgui.IWebGuiService/?action=";
		assertTrue(answer(request(webGui + "getJavascriptsSource&source_kind=recorder", null)).contains("function rtwwListen"));
		String page = answer(request(webGui + "getRecorderLandingPage&test=webgui", null));
		assertTrue(page.contains("id=\"configApp\"") && page.contains("id=\"configAppText\""), page);
	}
}
