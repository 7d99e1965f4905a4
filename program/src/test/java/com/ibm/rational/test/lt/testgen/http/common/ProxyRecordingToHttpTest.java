/*
 * Records two real requests through the proxy recorder to a loopback HttpServer that echoes
 * method, path and body. It then reloads the session from the workspace project and feeds its
 * packet references to ConnectionHttpConverter through ConverterRun. The test checks the resulting
 * HTTP packets and a URL tester over them. A second test builds HttpPacket objects directly and
 * checks the response-code, header and URL testers that the recorder core makes from configuration
 * ids. The project and server are static, set up once in setUp and shared by both tests, and both
 * tests need a running Eclipse workspace.
 */
package com.ibm.rational.test.lt.testgen.http.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.http.common.core.TestgenHttpCommonCorePlugin;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.converter.ConnectionHttpConverter;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.tester.streval.StringEvaluationKind;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A recording made through the recording proxy, converted into the HTTP packets that the HTTP test
 * generator reads, and the packet testers of HTTP packets as the recorder core makes them from
 * their plug-in's declarations.
 */
@Tag("eclipse")
class ProxyRecordingToHttpTest {

	/**
	 * Workspace project that holds the recording file; it is created on the first run and reused
	 * after that.
	 */
	static IProject project;
	/**
	 * Bound to loopback port 0, so the system picks a free port, which tests read with
	 * getAddress().getPort().
	 */
	static HttpServer server;

	@BeforeAll
	static void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("httpCommonRecordings");
		// A null progress monitor is passed to both create and open.
		if (!project.exists())
			project.create(null);
		project.open(null);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ProxyRecordingToHttpTest::answer);
		server.start();
	}

	@AfterAll
	static void tearDown() {
		server.stop(0);
	}

	/** Answers "<method> <path> <request body>". */
	static void answer(HttpExchange exchange) throws IOException {
		// trim() drops the trailing space when the body is empty, so a GET answers "GET /one?x=1".
		// getRequestURI keeps the query string.
		byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
				+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).trim().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/plain");
		// A fixed length of body.length, so the response carries a Content-Length.
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		// Polls every 100 ms for up to 600 rounds (about 60 s), then asserts once more, so a
		// timeout fails with the message what.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	static String read(HttpURLConnection c) throws IOException {
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A recording of two requests through the HTTP proxy recorder, read back. */
	static IRecordingSession record(int port) throws Exception {
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		// The session is saved at the workspace path of two.recsession in the project, which is
		// loaded back at the end.
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("two.recsession").getFullPath().toString());
		config.getRecorderConfigurations().add(new RecorderConfiguration(RecorderProxyCore.HTTP_PROXY_RECORDER_ID));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		try {
			// The proxy port is read only once the session is running; the HTTP proxy recorder is
			// the only configured recorder, hence index 0.
			waitFor(() -> session.getState() == RecordingSessionState.RUNNING, "running");
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(),
					(Integer) session.getRecorders().get(0).getProperty("proxyRecorderPort")));
			assertEquals("GET /one?x=1", read((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/one?x=1").openConnection(proxy)));
			HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/two").openConnection(proxy);
			// setDoOutput turns the request into a POST; read() sends it and reads the echoed
			// answer.
			post.setDoOutput(true);
			post.getOutputStream().write("a=b".getBytes(StandardCharsets.UTF_8));
			assertEquals("POST /two a=b", read(post));
		} finally {
			// Stopping in finally ends the session even when a request fails; waiting for
			// TERMINATED comes before the file is loaded.
			session.stop();
			waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");
		}
		// Loads the saved session from the file instead of using the live session object.
		return RecorderCore.INSTANCE.loadRecordingSession(project.getFile("two.recsession"));
	}

	@Test
	void aProxyRecordingBecomesTheHttpPacketsOfItsRequestsThatTheTestersOfHttpPacketsRead() throws Exception {
		int port = server.getAddress().getPort();
		IRecordingSession recording = record(port);
		// Closed in finally, after the converter has read every reference.
		IPacketReferenceInputStream in = recording.getContentAsReference();
		try {
			ConverterRun run = new ConverterRun(new ConnectionHttpConverter(),
					new PacketConverterConfiguration(TestgenHttpCommonCorePlugin.PROXY_HTTP_CONVERTER_ID), in, recording.getTimeReference());
			// For the proxy packet type as input, the converter must list the HTTP packet type
			// among its outputs.
			assertTrue(run.converter.getOutputPacketTypes(new HashSet<>(Set.of("com.ibm.rational.test.lt.recorder.proxy.proxyPacket"))).contains(IHttpPacket.ID));
			// readPacketReference returns null at the end of the recording.
			for (IRecorderPacketReference ref = in.readPacketReference(); ref != null; ref = in.readPacketReference())
				run.converter.writePacket(ref, ref.getRecorderPacket().getStartTimestamp());
			run.converter.complete();
			// ordered by time, as the core's packet sorter passes them on
			List<IRecorderPacket> packets = new ArrayList<>(run.output);
			packets.sort(Comparator.comparingLong(IRecorderPacket::getStartTimestamp));

			List<String> exchanges = new ArrayList<>();
			for (IRecorderPacket p : packets)
				if (p instanceof IHttpPacket h)
					exchanges.add(HttpConversionRulesTest.exchange(h) + " " + h.getResponse().getContentType());
			// The echo bodies show that each request's method, path, query and body went through
			// the proxy unchanged.
			assertEquals(List.of("GET /one?x=1 HTTP/1.1 [] -> 200 [GET /one?x=1] text/plain", "POST /two HTTP/1.1 [a=b] -> 200 [POST /two a=b] text/plain"),
					exchanges);
			assertTrue(RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(IHttpPacket.ID, "com.ibm.rational.test.lt.recorder.core.connectionPacket"));

			// the URL tester joins each HTTP packet to the connection that the proxy opened
			PacketTesterContext url = tester("httpUrl", "url", "http://127.0.0.1:" + port + "/two");
			// Only HTTP packets are counted, and exactly one of them is the /two request.
			assertEquals(1, packets.stream().filter(url::evaluate).filter(p -> p instanceof IHttpPacket).count());
		} finally {
			in.close();
		}
	}

	static PacketTesterContext tester(String id, String... properties) throws CoreException {
		// The tester id is the plug-in prefix plus the short name. Properties come as name/value
		// pairs, so an odd count throws ArrayIndexOutOfBoundsException.
		PacketTesterConfiguration config = new PacketTesterConfiguration("com.ibm.rational.test.lt.testgen.http.common.core." + id);
		for (int i = 0; i < properties.length; i += 2)
			config.setString(properties[i], properties[i + 1]);
		return new PacketTesterContext(config);
	}

	static HttpPacket packet(String requestHeader, String responseHeader) throws Exception {
		HttpPacket p = new HttpPacket((short) 1, 0, 1);
		p.getRequest().setHeaderAsString(requestHeader);
		p.getResponse().setHeaderAsString(responseHeader);
		return p;
	}

	@Test
	void theTestersOfHttpPacketsMatchTheirCodesHeadersAndUrls() throws Exception {
		HttpPacket json = packet("GET /a HTTP/1.1\r\n", "HTTP/1.1 204 No Content\r\nContent-Type: application/json\r\nSet-Cookie: s=1\r\n");
		// No Content-Type here, which the header testers below rely on.
		HttpPacket missing = packet("GET /b HTTP/1.1\r\n", "HTTP/1.1 404 Not Found\r\n");
		HttpPacket failed = packet("GET /c HTTP/1.1\r\n", "HTTP/1.1 500 Server Error\r\n");

		PacketTesterContext codes = tester("httpResponseCode", "code", "200-299,404");
		// "200-299,404" mixes a range and a single code: 204 is in the range, 404 is listed and
		// 500 is neither, giving true, true, false.
		assertEquals(List.of(true, true, false), List.of(codes.evaluate(json), codes.evaluate(missing), codes.evaluate(failed)));
		// A space after the comma makes the code list invalid, and building the context throws
		// CoreException.
		assertThrows(CoreException.class, () -> tester("httpResponseCode", "code", "200, 404"));

		// The name is given in lower case yet matches "Set-Cookie".
		PacketTesterContext cookie = tester("httpHeaderExists", "name", "set-cookie");
		assertEquals(List.of(true, false), List.of(cookie.evaluate(json), cookie.evaluate(missing)));
		PacketTesterContext isJson = tester("httpHeaderValue", "name", "Content-Type", "value", "json");
		PacketTesterContext notJson = tester("httpHeaderValue", "name", "Content-Type", "value", "json", "operator", StringEvaluationKind.NOT_CONTAINS.name());
		// "json" with the default operator matches "application/json". A packet without
		// Content-Type fails the test and passes its NOT_CONTAINS form.
		assertEquals(List.of(true, false, false, true), List.of(isJson.evaluate(json), isJson.evaluate(missing), notJson.evaluate(json), notJson.evaluate(missing)));
		// An unbalanced "(" under CONTAINS_REGEXP is refused with CoreException when the tester is
		// built.
		assertThrows(CoreException.class, () -> tester("httpUrl", "url", "(", "operator", StringEvaluationKind.CONTAINS_REGEXP.name()));

		// over TLS on the default port: an https URL without the port; not without the open packet
		PacketTesterContext url = tester("httpUrl", "url", "https://secure.example/a", "operator", StringEvaluationKind.EQUALS.name());
		// Without a secured open evaluated first, the https URL does not match.
		assertFalse(url.evaluate(json));
		ProxyOpenSecuredPacket open = new ProxyOpenSecuredPacket(1, 0, 0, (short) 1, "secure.example", 443, "localhost", 5000, "", "TLSv1.3", "http/1.1", true);
		// A new tester is built, and it sees the open packet before the HTTP packets.
		url = tester("httpUrl", "url", "https://secure.example/a", "operator", StringEvaluationKind.EQUALS.name());
		assertFalse(url.evaluate(open));
		assertTrue(url.evaluate(json));
		assertFalse(url.evaluate(missing));
	}
}
