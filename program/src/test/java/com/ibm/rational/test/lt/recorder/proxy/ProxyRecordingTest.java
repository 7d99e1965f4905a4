/*
 * Records real traffic through the proxy recorders and reads the recordings back. setUp starts two
 * loopback servers that echo each request: a plain HTTP server and a TLS server whose key keytool
 * generates. record starts a recording session with one recorder and waits until it runs, and port
 * reads that recorder's listening port. Each test sends requests through the proxy, then
 * stopAndReadBack stops the session, waits for it to end and turns the stored packets into short
 * strings. The assertions compare those strings with what was sent. A port bound and then released
 * serves as a target that refuses connections, and nothing may be recorded for it.
 */
package com.ibm.rational.test.lt.recorder.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl.X509OpenJDKCertificateGenerator;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Recordings made through the recording proxy's recorders, as a recording session of the recorder
 * core starts them: a client on this machine sends requests through the proxy to small servers on
 * this machine (plain HTTP, and TLS, where the proxy presents a certificate that it generates).
 */
@Tag("eclipse")
class ProxyRecordingTest {

	static IProject project;
	/**
	 * The echo servers are shared by all tests and stopped in tearDown.
	 */
	static HttpServer http;
	static HttpsServer https;

	@BeforeAll
	static void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("proxyRecordings");
		if (!project.exists())
			project.create(null);
		project.open(null);

		// Port 0 lets the system choose a free port; the tests read it back from the server's
		// address.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ProxyRecordingTest::answer);
		http.start();

		// a TLS server with a throwaway self-signed key
		Path store = Files.createTempDirectory("proxy-server").resolve("server.p12");
		// keytool from the running JDK writes a PKCS12 store with an RSA key pair under the alias
		// server; both the store and the key use the password secret.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", "server", "-keyalg", "RSA", "-dname", "CN=server", "-storetype", "PKCS12", "-keystore", store.toString(),
				"-storepass", "secret", "-keypass", "secret").inheritIO().start();
		// A nonzero exit code means no key store was written, so the test fails here rather than
		// at loading.
		assertEquals(0, keytool.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			ks.load(in, "secret".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "secret".toCharArray());
		SSLContext serverContext = SSLContext.getInstance("TLS");
		// Only key managers are given; the null trust managers make the context use the default
		// trust.
		serverContext.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
		https.createContext("/", ProxyRecordingTest::answer);
		https.start();
	}

	@AfterAll
	static void tearDown() {
		http.stop(0);
		https.stop(0);
	}

	/** Answers "<method> <path>" and what the request held. */
	static void answer(HttpExchange exchange) throws IOException {
		// The echo is method, URI and body joined by spaces and trimmed, so a GET without a body
		// answers "GET /one?x=1" with no trailing space.
		byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
				+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).trim().getBytes(StandardCharsets.UTF_8);
		// The length is known before sending, so the response carries a fixed Content-Length and
		// is not chunked.
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		// The condition is checked up to 600 times, 100 ms apart, so it gets about a minute; the
		// final assertion reports what was awaited.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	/** A running recording session of the given recorder, and the port on which it listens. */
	static IRecordingSession record(String name, String recorderType) throws Exception {
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		// The session file is a workspace path in the test project, and stopAndReadBack later
		// loads it by the same name.
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile(name).getFullPath().toString());
		config.getRecorderConfigurations().add(new RecorderConfiguration(recorderType));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		// Recording starts asynchronously, so the proxy port is only asked for once the session is
		// running.
		waitFor(() -> session.getState() == RecordingSessionState.RUNNING, "running");
		return session;
	}

	static int port(IRecordingSession session) throws Exception {
		// record adds a single recorder configuration, so the first recorder is the proxy whose
		// port is wanted.
		return (Integer) session.getRecorders().get(0).getProperty("proxyRecorderPort");
	}

	/** The packets of the recording, as it is read back once the session ended. */
	static List<String> stopAndReadBack(IRecordingSession session, String name) throws Exception {
		session.stop();
		// The recording is only read back once the session has terminated.
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");
		List<String> ret = new ArrayList<>();
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(project.getFile(name)).getContent();
		try {
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket()) {
				// The secured open is tested before the simple open, so a packet that matches both
				// is reported as secure.
				if (p instanceof ProxyOpenSecuredPacket o)
					ret.add("secure " + o.getRemoteHost() + ":" + o.getRemotePort());
				else if (p instanceof ProxyOpenSimplePacket o)
					ret.add("open " + o.getRemoteHost() + ":" + o.getRemotePort());
				else if (p instanceof ProxyDataPacket d) {
					// Only the first line of a data packet is kept, for example the request line
					// "GET /one?x=1 HTTP/1.1" or the status line "HTTP/1.1 200 OK".
					try (BufferedReader r = new BufferedReader(new InputStreamReader(d.createInputStream(), StandardCharsets.UTF_8))) {
						ret.add((d instanceof ProxySendPacket ? "send " : "receive ") + r.readLine());
					}
				} else if (p instanceof ProxyClosePacket)
					ret.add("close");
			}
		} finally {
			in.close();
		}
		return ret;
	}

	static String read(HttpURLConnection c) throws IOException {
		try (InputStream in = c.getInputStream()) {
			// The result is the status code and the body, for example "200 GET /three".
			return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The client trusts the proxy's certificate authority, which signs what the proxy generates. */
	static SSLContext trustingTheProxy() throws Exception {
		KeyStore ca = KeyStore.getInstance("PKCS12");
		// The PKCS12 store is read as a resource next to the generator class with the password
		// changeit; its first alias gives the authority certificate.
		try (InputStream in = X509OpenJDKCertificateGenerator.class.getResourceAsStream("hFile.bin")) {
			ca.load(in, "changeit".toCharArray());
		}
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		// The trust store holds only that one certificate, so a handshake succeeds only if the
		// presented certificate chains to the proxy's authority.
		trusted.setCertificateEntry("proxy", ca.getCertificate(ca.aliases().nextElement()));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		return context;
	}

	@Test
	void httpProxyRecordsPlainAndTlsRequestsButNoConnectionToAClosedPort() throws Exception {
		IRecordingSession session = record("http.recsession", RecorderProxyCore.HTTP_PROXY_RECORDER_ID);
		// The client uses the recorder's own port as an HTTP proxy.
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port(session)));
		int httpPort = http.getAddress().getPort();
		int httpsPort = https.getAddress().getPort();

		HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/one?x=1").openConnection(proxy);
		assertEquals("200 GET /one?x=1", read(get));
		HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/two").openConnection(proxy);
		post.setDoOutput(true);
		post.getOutputStream().write("a=b".getBytes(StandardCharsets.UTF_8));
		// The echo includes the posted body a=b, so the body passed through the proxy unchanged.
		assertEquals("200 POST /two a=b", read(post));

		HttpsURLConnection secure = (HttpsURLConnection) new URL("https://localhost:" + httpsPort + "/three").openConnection(proxy);
		// With only the proxy's authority trusted, a successful handshake shows that the proxy,
		// and not the server with its self-signed key, answered the TLS request.
		secure.setSSLSocketFactory(trustingTheProxy().getSocketFactory());
		secure.connect();
		X509Certificate offered = (X509Certificate) secure.getServerCertificates()[0];
		assertEquals("CN=localhost", offered.getSubjectX500Principal().getName());
		// The presented certificate is made for the requested host localhost and issued by the
		// proxy's authority.
		assertEquals("CN=Recording Proxy CA,O=Performance Test", offered.getIssuerX500Principal().getName());
		assertEquals("200 GET /three", read(secure));

		// A raw socket sends the CONNECT by hand; the 500 ms pause makes the proxy read the
		// request line before the Host line arrives.
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port(session))) { // a CONNECT whose header lines come in two writes
			OutputStream out = s.getOutputStream();
			out.write(("CONNECT 127.0.0.1:" + httpPort + " HTTP/1.1\r\n").getBytes(StandardCharsets.ISO_8859_1));
			Thread.sleep(500);
			out.write("Host: 127.0.0.1\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			InputStream in = s.getInputStream();
			// The reply "HTTP/1.1 200 Connection established" is 35 characters, plus 4 for the two
			// line endings, so exactly 39 bytes are read and nothing of the tunnelled answer.
			assertEquals("HTTP/1.1 200 Connection established\r\n\r\n", new String(in.readNBytes(39), StandardCharsets.ISO_8859_1));
			// Connection: close makes the server end the tunnelled exchange, so readAllBytes
			// returns once the answer is complete.
			out.write("GET /six HTTP/1.1\r\nHost: x\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			String answer = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
			assertTrue(answer.startsWith("HTTP/1.1 200 OK") && answer.endsWith("GET /six"), answer);
		}

		int closedPort;
		// The socket is bound and then closed again, so the port is free and a connection to it is
		// refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = s.getLocalPort();
		}
		HttpURLConnection refused = (HttpURLConnection) new URL("http://127.0.0.1:" + closedPort + "/four").openConnection(proxy);
		// Without the timeout, the read would wait for an answer the HTTP proxy never sends.
		refused.setReadTimeout(2000); // the HTTP proxy leaves the client without an answer
		assertThrows(IOException.class, () -> read(refused));

		List<String> recorded = stopAndReadBack(session, "http.recsession");
		// The TLS request leaves both an open and a secure entry for localhost, and its request
		// line is recorded in clear text, since the proxy ends the TLS session itself.
		assertTrue(recorded.containsAll(List.of("open 127.0.0.1:" + httpPort, "send GET /one?x=1 HTTP/1.1", "receive HTTP/1.1 200 OK",
				"send POST /two HTTP/1.1", "open localhost:" + httpsPort, "secure localhost:" + httpsPort, "send GET /three HTTP/1.1")),
				recorded.toString());
		// Neither the closed port nor the path /four may appear anywhere in the recording.
		assertFalse(recorded.stream().anyMatch(p -> p.contains(":" + closedPort) || p.contains("/four")), recorded.toString());
	}

	/**
	 * A request over a connection that the client opens through the SOCKS proxy of the recorder,
	 * and one to a closed port, which the proxy refuses (or, granting connections before it makes
	 * them, closes).
	 */
	static void recordsThroughSocks(String recorderType, String name, boolean refuses) throws Exception {
		// The same steps serve both SOCKS recorders; refuses selects how the closed port must
		// fail.
		IRecordingSession session = record(name, recorderType);
		Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), port(session)));
		int httpPort = http.getAddress().getPort();
		// The Socket talks the SOCKS handshake with the recorder itself, then carries a plain GET
		// to the echo server.
		try (Socket s = new Socket(proxy)) {
			s.connect(new InetSocketAddress("127.0.0.1", httpPort));
			s.getOutputStream().write("GET /five HTTP/1.1\r\nHost: x\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			String answer = new String(s.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
			assertTrue(answer.startsWith("HTTP/1.1 200 OK") && answer.endsWith("GET /five"), answer);
		}
		int closedPort;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = s.getLocalPort();
		}
		try (Socket s = new Socket(proxy)) {
			InetSocketAddress closed = new InetSocketAddress("127.0.0.1", closedPort);
			// A refusing proxy fails the connect itself; a proxy that grants first accepts the
			// connect and then closes the stream, so the read sees end of stream (-1) within 5
			// seconds.
			if (refuses) {
				assertThrows(IOException.class, () -> s.connect(closed));
			} else {
				s.connect(closed);
				s.setSoTimeout(5000);
				assertEquals(-1, s.getInputStream().read());
			}
		}

		List<String> recorded = stopAndReadBack(session, name);
		// The close entry shows that the end of the SOCKS connection is recorded as well.
		assertTrue(recorded.containsAll(List.of("open 127.0.0.1:" + httpPort, "send GET /five HTTP/1.1", "receive HTTP/1.1 200 OK", "close")),
				recorded.toString());
		assertFalse(recorded.stream().anyMatch(p -> p.contains(":" + closedPort)), recorded.toString());
	}

	@Test
	void socksProxyRecordsTheRequestsOfItsClient() throws Exception {
		// The current SOCKS recorder refuses connections it can't make.
		recordsThroughSocks(RecorderProxyCore.SOCKS_PROXY_RECORDER_ID, "socks.recsession", true);
	}

	@Test
	void legacySocksProxyRecordsTheRequestsOfItsClient() throws Exception {
		// The legacy SOCKS recorder grants the connection first, then closes it.
		recordsThroughSocks(RecorderProxyCore.LEGACY_SOCKS_PROXY_RECORDER_ID, "legacy-socks.recsession", false);
	}
}
