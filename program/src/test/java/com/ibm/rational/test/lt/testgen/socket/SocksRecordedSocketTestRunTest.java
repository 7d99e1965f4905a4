/*
 * Records a client's echo exchange with a server on the loopback interface through a SOCKS proxy
 * recorder, then generates a socket test from the recording and adds a content and a size
 * verification point to its only receive. The test is compiled to Java and played twice against
 * the same server thread, which answers three connections in turn. The recording client and the
 * first run get their own bytes echoed, so both verification points pass. The second run gets a
 * 5-byte "BYE\r\n", so both fail.
 */
package com.ibm.rational.test.lt.testgen.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestScriptDefinition;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckContentVPOperator;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.sdksamples.codegen.socket.SocketCodegenTest;
import com.ibm.rational.test.lt.testgen.core.TestGenerator;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.ui.socket.action.SckActionContentVP;
import com.ibm.rational.test.lt.ui.socket.action.SckActionSizeVP;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A socket test from a recording: a client's exchange with a server on this machine, recorded
 * through the SOCKS proxy recorder of a recording session, made into a socket test by the socket
 * test generator; the user adds a content verification point to its receive (the editor's action),
 * and one of the received size; the test is generated into Java that the kernel runs against the
 * same server: it passes while the server echoes, and its verification points fail when the server
 * answers otherwise.
 */
@Tag("eclipse")
class SocksRecordedSocketTestRunTest {

	/**
	 * The 14 bytes the client sends and expects back; the size verification point later checks
	 * this length ("Size EQUAL 14").
	 */
	private static final byte[] HELLO = "HELLO socket\r\n".getBytes(StandardCharsets.US_ASCII);

	@Test
	void aRecordedExchangeGeneratesASocketTestThatPassesOnTheEchoAndFailsOnAnotherAnswer(@TempDir Path dir) throws Exception {
		// the recorded client and the first run get their bytes back, the second run another answer
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// Serves exactly three connections in order: index 0 is the recording client, 1 the first
		// played test, 2 the second played test.
		Thread serving = new Thread(() -> {
			for (int client = 0; client < 3; client++) {
				try (Socket s = server.accept()) {
					byte[] buffer = new byte[1024];
					int n = s.getInputStream().read(buffer);
					OutputStream out = s.getOutputStream();
					// The first two clients get back the n bytes just read, and the third gets the
					// 5 bytes of "BYE\r\n"; for example, the recorded HELLO gives n = 14, echoed
					// as is.
					out.write(client < 2 ? buffer : "BYE\r\n".getBytes(StandardCharsets.US_ASCII), 0, client < 2 ? n : 5);
					out.flush();
					// Waits for the client to send more or close before the socket is closed, so
					// the answer is not cut off by an early close; errors are swallowed and show
					// up in the verdicts instead.
					s.getInputStream().read(buffer);
				} catch (Exception e) {
					// the test fails on the verdicts
				}
			}
		});
		// Started before recording so the proxied connection finds the server already accepting.
		serving.start();
		// Reuses the project if an earlier run left it; open is called either way so a closed
		// project still works.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SckRecorded");
		if (!project.exists())
			project.create(null);
		project.open(null);

		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		// The same recsession path is read back by the generator below, so both must stay equal.
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("echo.recsession").getFullPath().toString());
		// Only one recorder is added, which is why get(0) below is the SOCKS recorder.
		config.getRecorderConfigurations().add(new RecorderConfiguration(RecorderProxyCore.SOCKS_PROXY_RECORDER_ID));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		// Polls for up to 200 × 50 ms = 10 s until the session runs; without this the proxy port
		// may not be set yet.
		for (int i = 0; i < 200 && session.getState() != RecordingSessionState.RUNNING; i++)
			Thread.sleep(50);
		int proxyPort = (Integer) session.getRecorders().get(0).getProperty("proxyRecorderPort");
		// The socket's traffic goes through the recorder's SOCKS proxy on loopback, so the proxy
		// sees and records the exchange.
		try (Socket client = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), proxyPort)))) {
			client.connect(new InetSocketAddress("127.0.0.1", server.getLocalPort()));
			client.getOutputStream().write(HELLO);
			InputStream in = client.getInputStream();
			// readNBytes blocks until all 14 bytes arrive, so the full echo has passed through the
			// proxy before the session is stopped.
			assertEquals("HELLO socket\r\n", new String(in.readNBytes(HELLO.length), StandardCharsets.US_ASCII));
		} finally {
			// Stopped in finally so a failed exchange still ends the recording session.
			session.stop();
		}
		// Waits up to 10 s for TERMINATED so the recording is complete before the generator reads
		// it.
		for (int i = 0; i < 200 && session.getState() != RecordingSessionState.TERMINATED; i++)
			Thread.sleep(50);

		TestGenerationConfiguration generation = new TestGenerationConfiguration();
		generation.setString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY, project.getFile("echo.recsession").getFullPath().toString());
		generation.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, project.getFile("Echo.testsuite").getFullPath().toString());
		generation.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration("com.ibm.rational.test.lt.testgen.socket.sckTestGenerator"));
		// The socket test generator turns the recorded packets into a test model whose elements
		// are scanned for receives.
		LTTest test = new TestGenerator(generation, null, null).generateTest(new NullProgressMonitor());
		List<SckReceive> receives = new ArrayList<>();
		for (CBActionElement element : test.getElements())
			if (element instanceof SckReceive receive)
				receives.add(receive);
		// The single exchange must give exactly one receive; the element list is the failure
		// message.
		assertEquals(1, receives.size(), test.getElements().toString());
		SckReceive receive = receives.get(0);
		// The recorded receive must hold the echoed bytes unchanged.
		assertEquals("HELLO socket\r\n", new String(receive.getData().getBytes(), StandardCharsets.US_ASCII));
		// the user adds a content verification point of the received data (the editor's action),
		// and has it check that the answer holds the greeting
		SckContentVP vp = (SckContentVP) new SckActionContentVP().createNew(receive);
		// The verification point is added to the receive before its operator and expected data are
		// set.
		receive.getVerificationPoints().add(vp);
		vp.setOperator(SckContentVPOperator.CONTAINS);
		// The expected data drops the trailing CRLF, so CONTAINS passes on the 14-byte echo and
		// fails on "BYE\r\n".
		vp.getData().setBytes("HELLO socket".getBytes(StandardCharsets.US_ASCII));
		// and a size verification point, of the recorded size
		receive.getVerificationPoints().add((SckSizeVP) new SckActionSizeVP().createNew(receive));
		// Saves the model with both verification points so the code generated from it includes
		// them.
		test.save();

		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		LTTestScriptDefinition script = new LTTestScriptDefinition();
		// Generates the test's Java source into the project's src folder, using the codegen
		// preferences of the test's features.
		script.init(new Object[] { prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), test.getTest(), project.getFolder("src")) });
		// The first storage unit is the generated Java file; its text is kept as the failure
		// message.
		IFile java = ((EclipseStorageUnit) script.mapElementsToStorageUnits().get(0)).getFile();
		String code = Files.readString(java.getLocation().toFile().toPath());
		Path classes = Files.createDirectories(dir.resolve("classes"));
		// Compiles against the test JVM's class path with annotation processing off; a return code
		// of 0 means success.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp",
				System.getProperty("java.class.path"), java.getLocation().toOSString());
		assertEquals(0, rc, code);
		test.unload();

		// Each play gets its own directory, and its verdicts are read from run/testlog.xml there;
		// this is the server's second connection, which is echoed.
		String log = SocketCodegenTest.play(dir.resolve("echo"), classes);
		String testLog = Files.readString(dir.resolve("echo/run/testlog.xml"));
		// (?s) lets .* match across lines of the XML log; the size check expects the 14 recorded
		// bytes.
		assertTrue(testLog.matches("(?s).*text=\"Content CONTAINS [^\"]*passed\".*") && testLog.contains("Size EQUAL 14: passed"), code + log + testLog);
		// The server's third connection answers "BYE\r\n", so the content check must fail and
		// report BYE, and the size check must report 5 instead of 14.
		log = SocketCodegenTest.play(dir.resolve("other"), classes);
		testLog = Files.readString(dir.resolve("other/run/testlog.xml"));
		assertTrue(testLog.matches("(?s).*Content CONTAINS [^\"]*failed, received [^\"]*BYE.*") && testLog.contains("Size EQUAL 14: failed, received 5"), code + log + testLog);
		// Waits up to 10 s for the server thread to finish its three clients before the server
		// socket is closed.
		serving.join(10000);
		server.close();
	}
}
