/*
 * Runs real recording sessions through RecorderCore, one recorder each. record starts the session
 * and reads the recorder's listening port. It then sends one HttpURLConnection request through
 * that port to the loopback server started in setUp, stops the session, and reloads the recording
 * file as a list of short strings. The static fields are shared: project and server come from
 * setUp. agents is written by each record call and read by the test right after it, so it only
 * holds the count for the last recording. One more test builds a selector from a PAC script
 * through ProxyOptionsTest's helpers.
 */
package com.ibm.rational.test.lt.recorder.http.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.DeploymentMode;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxySendPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The proxy recorders of the HTTP recorder's common core, started by a recording session as the
 * recorder core starts them: a client on this machine sends a request through the proxy to a
 * small server on this machine, and the recording holds it (read back, as the program reads it,
 * through the recorder proxy plug-in's packets).
 */
@Tag("eclipse")
class ProxyRecordersTest {

	/**
	 * Workspace project that receives the .recsession files.
	 */
	static IProject project;
	static ServerSocket server;
	/** The child processes that the workbench started for the last recording. */
	static long agents;

	/** Answers each request on a connection with "hello from the server", then closes it. */
	@BeforeAll
	static void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("httpcore");
		if (!project.exists())
			project.create(null);
		project.open(null);
		// Port 0 lets the system pick a free port; the server listens on the loopback address
		// only, with a backlog of 10.
		server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		// Serves one connection at a time. The try-with-resources closes each socket after a
		// single response, so every request needs a new connection.
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					// ISO-8859-1 maps each byte to one char, so header bytes read and write back
					// unchanged.
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					// Skips the request headers up to the blank line; the request is never parsed.
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					}
					OutputStream out = s.getOutputStream();
					// Content-Length 21 is the exact length of "hello from the server"
					// (5+1+4+1+3+1+6).
					out.write(("HTTP/1.1 200 OK\r\nContent-Length: 21\r\nConnection: close\r\n\r\nhello from the server")
							.getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				} catch (Exception e) {
					// closed
				}
			}
		}, "test HTTP server");
		// A daemon thread does not keep the JVM alive; once tearDown closes the socket, accept
		// throws and isClosed ends the loop.
		t.setDaemon(true);
		t.start();
	}

	@AfterAll
	static void tearDown() throws Exception {
		server.close();
	}

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		// Polls up to 600 times at 100 ms, about one minute. The final assertion rechecks the
		// condition, so a timeout fails with the given message.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	/**
	 * Records one request of a client through the recorder's proxy, as a proxy of the given type;
	 * answers what the recording holds of its connections.
	 */
	static List<String> record(String name, RecorderConfiguration recorder, Proxy.Type type) throws Exception {
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile(name).getFullPath().toString());
		config.getRecorderConfigurations().add(recorder);
		// Child processes are listed before the session starts, so the count taken after it is
		// running only holds the processes it launched.
		List<ProcessHandle> before = ProcessHandle.current().children().toList();
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		waitFor(() -> session.getState() == RecordingSessionState.RUNNING, "running");
		// The first recorder of the session is the one passed in; its property holds the port its
		// proxy listens on.
		int port = (Integer) session.getRecorders().get(0).getProperty(HttpRecorderCore.PROXY_RECORDER_PORT);
		agents = ProcessHandle.current().children().filter(p -> !before.contains(p)).count();

		URL url = new URL("http://127.0.0.1:" + server.getLocalPort() + "/hello");
		// The client talks to the recorder as a proxy of the given type, HTTP or SOCKS; the
		// recorder reaches the loopback server.
		HttpURLConnection c = (HttpURLConnection) url.openConnection(new Proxy(type, new InetSocketAddress("127.0.0.1", port)));
		assertEquals(200, c.getResponseCode());
		assertEquals("hello from the server", new String(c.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1));
		c.disconnect();
		// Four packets are the open, send, receive and close that the tests expect. Waiting for
		// them before stop keeps the exchange from being cut off.
		waitFor(() -> session.getStatistics().packetCount() >= 4, "the exchange captured");
		session.stop();
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");

		List<String> ret = new ArrayList<>();
		// Reads back the persisted file, as the program does, not the live session.
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(project.getFile(name)).getContent();
		try {
			// readPacket answers null at the end of the recording.
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket()) {
				if (p instanceof IOpenConnectionPacket o)
					ret.add("open " + o.getRemoteHost() + ":" + o.getRemotePort());
				else if (p instanceof IProxySendPacket || p instanceof IProxyReceivePacket) {
					// Keeps only the first line of each payload, up to its CR, and adds " hello"
					// when the body is the server's text. A response becomes "receive HTTP/1.1 200
					// OK hello".
					String data = new String(((ProxyDataPacket) p).createInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
					ret.add((p instanceof IProxySendPacket ? "send " : "receive ") + data.substring(0, data.indexOf('\r'))
							+ (data.endsWith("hello from the server") ? " hello" : ""));
				} else if (p instanceof ICloseConnectionPacket)
					ret.add("close");
			}
		} finally {
			// Closes the stream even when a packet fails to read.
			in.close();
		}
		return ret;
	}

	@Test
	void httpProxyRecordsTheRequestAndItsResponse() throws Exception {
		assertEquals(List.of("open 127.0.0.1:" + server.getLocalPort(), "send GET /hello HTTP/1.1", "receive HTTP/1.1 200 OK hello", "close"),
				record("http.recsession", new RecorderConfiguration(RecorderHttpCommonCorePlugin.HTTP_PROXY_RECORDER_ID), Proxy.Type.HTTP));
	}

	@Test
	void remoteAgentRunsTheProxyThroughTheLauncher() throws Exception {
		RecorderConfiguration recorder = new RecorderConfiguration(RecorderHttpCommonCorePlugin.HTTP_PROXY_RECORDER_ID);
		// REMOTE deployment is expected to run the proxy in a separate process, which the count of
		// new child processes checks.
		recorder.setEnum("deploymentMode", DeploymentMode.REMOTE);
		assertEquals(List.of("open 127.0.0.1:" + server.getLocalPort(), "send GET /hello HTTP/1.1", "receive HTTP/1.1 200 OK hello", "close"),
				record("remote.recsession", recorder, Proxy.Type.HTTP));
		assertEquals(1, agents, "the proxy ran in a recording agent");
	}

	@Test
	void socksProxyRecordsTheBytesOfTheConnection() throws Exception {
		assertEquals(List.of("open 127.0.0.1:" + server.getLocalPort(), "send GET /hello HTTP/1.1", "receive HTTP/1.1 200 OK hello", "close"),
				record("socks.recsession", new RecorderConfiguration(RecorderHttpCommonCorePlugin.SOCKS_PROXY_RECORDER_ID), Proxy.Type.SOCKS));
		// The SOCKS recorder in its default deployment starts no child process.
		assertEquals(0, agents);
	}

	@Test
	void proxyAutoConfigurationScriptChoosesTheProxiesOfEachRequest() throws Exception {
		Path pac = Files.createTempFile("RPTPacScript", ".pac"); // as the recorder UI writes them, deleted once read
		Files.writeString(pac, "function FindProxyForURL(url, host) {\n"
				+ " if (isPlainHostName(host) || shExpMatch(host, '*.intranet.example')) return 'DIRECT';\n"
				+ " if (dnsDomainIs(host, '.example')) return 'PROXY 127.0.0.6:8080; DIRECT';\n"
				+ " if (isInNet(host, '10.0.0.0', '255.0.0.0')) return 'SOCKS 127.0.0.5:1080';\n"
				+ " return 'DIRECT';\n}\n");
		RecorderConfiguration config = new RecorderConfiguration(RecorderHttpCommonCorePlugin.HTTP_PROXY_RECORDER_ID);
		config.setString(IProxyOptionDefinitions.pacScriptUrl, pac.toUri().toString());
		ProxySelector selector = ProxyOptionsTest.selector(config);
		// The selector has read the script, so the file is already gone.
		assertFalse(Files.exists(pac));
		assertEquals("[DIRECT]", ProxyOptionsTest.select(selector, "http://wiki/a"));
		assertEquals("[DIRECT]", ProxyOptionsTest.select(selector, "http://www.intranet.example/a"));
		assertEquals("[HTTP @ /127.0.0.6:8080, DIRECT]", ProxyOptionsTest.select(selector, "https://app.example/a"));
		assertEquals("[SOCKS @ /127.0.0.5:1080]", ProxyOptionsTest.select(selector, "http://10.1.2.3/a"));
	}

	@Test
	void socketLevelHttpProxyRelaysTheRequestToTheInPlaceProxy() throws Exception {
		// The socket-level HTTP recorder forwards to an in-place proxy. Here that proxy is the
		// loopback server itself, which answers any request the same way.
		RecorderConfiguration recorder = new RecorderConfiguration(RecorderHttpCommonCorePlugin.HTTP_RLG_PROXY_RECORDER_ID);
		recorder.setString(IProxyOptionDefinitions.inPlaceHttpProxyHost, "127.0.0.1");
		recorder.setInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort, server.getLocalPort()); // the server answers as a proxy would
		String url = "http://127.0.0.1:" + server.getLocalPort() + "/hello";
		// The recorded request carries the absolute URL, the form a request takes when it is sent
		// to a proxy.
		assertEquals(List.of("open 127.0.0.1:" + server.getLocalPort(), "send GET " + url + " HTTP/1.1", "receive HTTP/1.1 200 OK hello", "close"),
				record("rlg.recsession", recorder, Proxy.Type.HTTP));
	}
}
