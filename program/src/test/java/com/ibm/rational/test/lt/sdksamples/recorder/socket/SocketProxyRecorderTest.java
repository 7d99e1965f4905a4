package com.ibm.rational.test.lt.sdksamples.recorder.socket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.sdksamples.codegen.socket.SocketCodegenTest;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.recorder.SocketRecorderDelegate;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards.SocketRecWizardProvider;
import com.ibm.rational.test.lt.testgen.core.TestGenerator;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener;
import com.ibm.rational.test.lt.testgen.core2.internal.TestgenCore2Service;
import com.ibm.rational.test.lt.trace.internal.MsgRepository;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample socket recorder as the program joins it: a client's exchange with an echo server on
 * this machine, through the recorder's SOCKS proxy (its agent SocketProxyRecorder in its own
 * process), recorded into a trace that the sample's protocol handler turns into a test, which the
 * code generation sample makes into Java that the kernel runs against the same server.
 */
@Tag("eclipse")
class SocketProxyRecorderTest {

	private static final String RECORDER = "com.ibm.rational.test.lt.sdksamples.recorder.socket.Recorder";

	private static int freePort() throws Exception {
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return probe.getLocalPort();
		}
	}

	/** Asks the proxy for a connection to the port of this machine; answers the SOCKS 4 status. */
	private static int socksConnect(Socket socket, int port) throws Exception {
		socket.getOutputStream().write(new byte[] { 4, 1, (byte) (port >> 8), (byte) port, 127, 0, 0, 1, 'u', 0 });
		byte[] reply = socket.getInputStream().readNBytes(8);
		return reply.length == 8 ? reply[1] : -1;
	}

	/**
	 * A connection to the proxy of a recording just started: the agent is ready once the proxy's
	 * thread is started, and that thread listens a moment later (a client that the user starts after
	 * the recording finds it listening); a refused connection is tried again, for up to five seconds.
	 */
	private static Socket connectToProxy(int port) throws Exception {
		for (int i = 0;; i++) {
			try {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (ConnectException e) {
				if (i == 100)
					throw e;
				Thread.sleep(50);
			}
		}
	}

	private static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SocketSamples");
		if (!project.exists())
			project.create(null);
		project.open(null);
		return project;
	}

	/** A server on this machine that sends back what its one client sends, until the client's end. */
	private static ServerSocket echoServer() throws Exception {
		return echoServer(1, new ByteArrayOutputStream());
	}

	/**
	 * A server on this machine that sends back what each of its clients, one after the other, sends
	 * until its end; it keeps what it receives.
	 */
	private static ServerSocket echoServer(int clients, ByteArrayOutputStream received) throws Exception {
		ServerSocket echo = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			for (int client = 0; client < clients; client++) {
				try (Socket s = echo.accept()) {
					byte[] buffer = new byte[1024];
					for (int n; (n = s.getInputStream().read(buffer)) != -1;) {
						synchronized (received) {
							received.write(buffer, 0, n);
						}
						s.getOutputStream().write(buffer, 0, n);
					}
				} catch (Exception e) {
					// the test fails on what the client reads
				}
			}
		}).start();
		return echo;
	}

	/** Through the proxy, sends a line to the echo server, reads it back and ends the connection. */
	private static void exchange(int proxyPort, int echoPort) throws Exception {
		try (Socket client = new Socket(InetAddress.getLoopbackAddress(), proxyPort)) {
			assertEquals(0x5a, socksConnect(client, echoPort));
			OutputStream out = client.getOutputStream();
			InputStream in = client.getInputStream();
			byte[] hello = "hello socket\r\n".getBytes(StandardCharsets.US_ASCII);
			out.write(hello);
			out.flush();
			assertEquals("hello socket\r\n", new String(in.readNBytes(hello.length), StandardCharsets.US_ASCII));
			client.shutdownOutput();
			assertEquals(-1, in.read());
		}
	}

	/** The socket elements of the test (after its support element): connect, send, receive, close of the exchange. */
	private static void assertExchange(LTTest test, int echoPort) {
		List<?> elements = test.getElements().stream().filter(e -> !(e instanceof CBTestSupport)).toList();
		assertEquals(4, elements.size(), elements.toString());
		SocketConnect connect = assertInstanceOf(SocketConnect.class, elements.get(0));
		assertEquals(echoPort, connect.getPort());
		// the payloads as the generation writes them, \r encoded
		assertEquals("hello socket`0D`\n", assertInstanceOf(SocketSend.class, elements.get(1)).getPayload());
		assertEquals("hello socket`0D`\n", assertInstanceOf(SocketRecv.class, elements.get(2)).getPayload());
		assertEquals(connect.getConnection(), assertInstanceOf(SocketClose.class, elements.get(3)).getConnection());
	}

	@Test
	void recordsAnExchangeWithAnEchoServerIntoATraceThatGeneratesASocketTestThatTheKernelRuns(@TempDir Path dir) throws Exception {
		IProject project = project();
		// the recorded client, then the generated test
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		ServerSocket echo = echoServer(2, received);
		int unanswered = freePort();
		SocketRecorderPlugin.storePreference(SocketRecorderPlugin.PROXY_PORT, Integer.toString(freePort()));
		Recorder recorder = RecorderFactory.getInstance().getRecorderWithID(RECORDER);
		recorder.setRecordingPath("/SocketSamples/echo.recmodel");
		recorder.setApplicationAdapterID("-1");
		recorder.setConfigParams(new SocketRecWizardProvider().getValue("keyConfigParams"));
		int proxyPort = Integer.parseInt(SocketRecorderPlugin.getPreference(SocketRecorderPlugin.PROXY_PORT));
		recorder.startRecording();
		try {
			// a server that doesn't answer: the proxy drops the client, nothing is recorded
			try (Socket client = connectToProxy(proxyPort)) {
				assertEquals(-1, socksConnect(client, unanswered));
			}
			exchange(proxyPort, echo.getLocalPort());
		} finally {
			recorder.stopRecording();
			SocketRecorderPlugin.getDefault().getPreferenceStore().setToDefault(SocketRecorderPlugin.PROXY_PORT);
		}
		assertTrue(project.getFile("echo.recmodel").exists());

		MsgRepository trace = new MsgRepository("/SocketSamples/echo.recmodel");
		try {
			trace.load(project.getFile("echo.recmodel"));
			assertEquals(IC2TestgenListener.STATUS_SUCCESS, new TestgenCore2Service().generateTest(trace, "/SocketSamples/Echo.testsuite"));
		} finally {
			trace.unregister();
		}
		LTTest test = LttestFactory.eINSTANCE.loadLTTest("/SocketSamples/Echo.testsuite");
		assertExchange(test, echo.getLocalPort());

		// the test, generated into Java, run by the kernel against the server: it sends what the client sent
		Path classes = dir.resolve("classes");
		String code = SocketCodegenTest.generateAndCompile(test, project, classes);
		test.unload();
		String log = SocketCodegenTest.play(dir, classes);
		for (int i = 0; i < 100 && received.size() < 28; i++)
			Thread.sleep(50);
		echo.close();
		assertEquals("hello socket\r\nhello socket\r\n", received.toString(StandardCharsets.US_ASCII), code + log);
	}

	@Test
	void recordingSessionOfTheSampleRecorderOnTheRecorderCoreGeneratesASocketTest() throws Exception {
		IProject project = project();
		ServerSocket echo = echoServer();
		int proxyPort = freePort();
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("core.recsession").getFullPath().toString());
		RecorderConfiguration recorder = new RecorderConfiguration(SocketRecorderDelegate.ID);
		recorder.setInteger(SocketRecorderDelegate.PROP_PORT, proxyPort);
		config.getRecorderConfigurations().add(recorder);
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		try {
			for (int i = 0; i < 200 && session.getState() != RecordingSessionState.RUNNING; i++)
				Thread.sleep(50);
			assertEquals(RecordingSessionState.RUNNING, session.getState());
			exchange(proxyPort, echo.getLocalPort());
		} finally {
			session.stop();
			echo.close();
		}
		for (int i = 0; i < 200 && session.getState() != RecordingSessionState.TERMINATED; i++)
			Thread.sleep(50);

		TestGenerationConfiguration generation = new TestGenerationConfiguration();
		generation.setString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY, project.getFile("core.recsession").getFullPath().toString());
		generation.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, project.getFile("core.testsuite").getFullPath().toString());
		generation.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration("com.ibm.rational.test.lt.sdksamples.testgen.socket.socketSampleTestGenerator"));
		LTTest test = new TestGenerator(generation, null, null).generateTest(new NullProgressMonitor());
		assertExchange(test, echo.getLocalPort());
	}

	@Test
	void bytesOfAnyValuePassTheRecorderCoresProxyUnchanged() throws Exception {
		ServerSocket echo = echoServer();
		int proxyPort = freePort();
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project().getFile("binary.recsession").getFullPath().toString());
		RecorderConfiguration recorder = new RecorderConfiguration(SocketRecorderDelegate.ID);
		recorder.setInteger(SocketRecorderDelegate.PROP_PORT, proxyPort);
		config.getRecorderConfigurations().add(recorder);
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		byte[] bytes = { 0, 1, (byte) 0x80, (byte) 0xC3, (byte) 0xE9, (byte) 0xFF, '\n' };
		try (Socket client = connectToProxy(proxyPort)) {
			assertEquals(0x5a, socksConnect(client, echo.getLocalPort()));
			client.getOutputStream().write(bytes);
			assertArrayEquals(bytes, client.getInputStream().readNBytes(bytes.length));
		} finally {
			session.stop();
			echo.close();
		}
		for (int i = 0; i < 200 && session.getState() != RecordingSessionState.TERMINATED; i++)
			Thread.sleep(50);
	}
}
