package com.ibm.rational.test.lt.sdksamples.codegen.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.sdksamples.codegen.socket.config.SocketExtensionPreferences;
import com.ibm.rational.test.lt.sdksamples.codegen.socket.lang.SocketScriptDefinition;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketFactory;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketUserCode;

import com.ibm.rational.test.lt.kernel.runner.impl.RPTHyadesRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The socket code generation sample, as the code generation core finds it for a test of the sample
 * feature: the test's connect, send, receive and close become the sample run time's actions on the
 * connection's address, and its user code element a call of the user's class, in a Java class that
 * compiles and that the kernel runs against a server.
 */
@Tag("eclipse")
public class SocketCodegenTest {

	@Test
	void aSocketTestIsGeneratedIntoJavaThatTheKernelRunsAgainstAServer(@TempDir Path dir) throws Exception {
		// the server that the generated test talks to: it keeps what it receives and sends it back
		ServerSocket echo = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		Thread server = new Thread(() -> {
			try (Socket s = echo.accept()) {
				byte[] buffer = new byte[1024];
				for (int n; (n = s.getInputStream().read(buffer)) != -1;) {
					synchronized (received) {
						received.write(buffer, 0, n);
					}
					s.getOutputStream().write(buffer, 0, n);
				}
			} catch (Exception e) {
				// the test fails on what the server received
			}
		});
		server.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SocketCodegenSamples");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/SocketCodegenSamples/Echo.testsuite");
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		feature.setValue("com.ibm.rational.test.lt.feature.sdksamples.socket");
		test.getResources().getFeatures().add(feature);
		// the test's timeout, which the script's actions wait for a connection and a read
		HTTPOptions options = HttpFactory.eINSTANCE.createHTTPOptions();
		options.setTimeoutValue(30000);
		test.getOptions().add(options);
		SocketConnect connect = SocketFactory.eINSTANCE.createSocketConnect();
		connect.setConnection(2);
		connect.setTimestamp(1000);
		connect.setHost("127.0.0.1");
		connect.setPort(echo.getLocalPort());
		SocketSend send = SocketFactory.eINSTANCE.createSocketSend();
		send.setConnection(2);
		send.setTimestamp(1001);
		send.setPayload("say \"hello\"`0D`\n");
		// the user's code between the send and the receive: it leaves a file where it was called, of a
		// data area that its services (the action) find
		SocketUserCode userCode = SocketFactory.eINSTANCE.createSocketUserCode();
		userCode.setPackageName("test");
		userCode.setClassName("Marker");
		Path marker = dir.resolve("called");
		Path classes = dir.resolve("classes");
		Path source = Files.writeString(Files.createDirectories(dir.resolve("user/test")).resolve("Marker.java"), "package test;\n"
				+ "public class Marker implements com.ibm.rational.test.lt.kernel.custom.ICustomCode2 {\n"
				+ "	public String exec(com.ibm.rational.test.lt.kernel.services.ITestExecutionServices tes, String[] args) {\n"
				+ "		try { java.nio.file.Files.writeString(java.nio.file.Path.of(\"" + marker + "\"), "
				+ "tes.findDataArea(com.ibm.rational.test.lt.kernel.services.ITestExecutionServices.STORAGE_USER).getName()); } catch (java.io.IOException e) { throw new RuntimeException(e); }\n"
				+ "		return null;\n	}\n}\n");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", Files.createDirectories(classes).toString(), "-cp",
				System.getProperty("java.class.path"), source.toString()));
		SocketRecv recv = SocketFactory.eINSTANCE.createSocketRecv();
		recv.setConnection(2);
		recv.setTimestamp(1002);
		SocketClose close = SocketFactory.eINSTANCE.createSocketClose();
		close.setConnection(2);
		close.setTimestamp(1003);
		test.getElements().add(connect);
		test.getElements().add(send);
		test.getElements().add(userCode);
		test.getElements().add(recv);
		test.getElements().add(close);
		test.save();

		String code = generateAndCompile(test, project, classes);
		assertTrue(code.contains("InetSocketAddress socket2 = new InetSocketAddress(\"127.0.0.1\", " + echo.getLocalPort() + ");"), code);
		// the payload in the literal: the quotes escaped, the new line asciified
		assertTrue(code.contains("new SocketSend(this, \"Send\", \"" + send.getId() + "\", \"say \\\"hello\\\"`0D``0A`\", socket2)"), code);
		assertTrue(code.contains("new SocketRecv(this, ") && code.contains("new SocketClose(this, "), code);
		test.unload();

		// the kernel runs the test: the server gets the payload, the bytes that the asciified text stands for
		String log = play(dir, classes);
		server.join(30000);
		echo.close();
		assertEquals("say \"hello\"\r\n", received.toString(StandardCharsets.US_ASCII), log);
		assertEquals("VirtualUserDataArea", Files.readString(marker), log);
	}

	/** A test of the sample feature, saved as Echo.testsuite, whose connection 2 goes to that host and port, then those elements. */
	private static LTTest sampleTest(String host, int port, CBActionElement... elements) throws Exception {
		project();
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/SocketCodegenSamples/Echo.testsuite");
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		feature.setValue("com.ibm.rational.test.lt.feature.sdksamples.socket");
		test.getResources().getFeatures().add(feature);
		HTTPOptions options = HttpFactory.eINSTANCE.createHTTPOptions();
		options.setTimeoutValue(30000);
		test.getOptions().add(options);
		SocketConnect connect = SocketFactory.eINSTANCE.createSocketConnect();
		connect.setConnection(2);
		connect.setHost(host);
		connect.setPort(port);
		connect.setTimestamp(1000);
		test.getElements().add(connect);
		test.getElements().addAll(List.of(elements));
		test.save();
		return test;
	}

	private static SocketSend send(String payload) {
		SocketSend send = SocketFactory.eINSTANCE.createSocketSend();
		send.setConnection(2);
		send.setPayload(payload);
		send.setTimestamp(1001);
		return send;
	}

	private static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SocketCodegenSamples");
		if (!project.exists())
			project.create(null);
		project.open(null);
		return project;
	}

	@Test
	void aPayloadWithBackslashesIsGeneratedIntoALiteralThatCompiles(@TempDir Path dir) throws Exception {
		LTTest test = sampleTest("127.0.0.1", 7, send("dir C:\\temp\\"));
		String code = generateAndCompile(test, project(), dir.resolve("classes"));
		test.unload();
		assertTrue(code.contains("\"dir C:\\\\temp\\\\\", socket2)"), code);
	}

	@Test
	void theRunOfATestWhoseHostIsNotFoundEnds(@TempDir Path dir) throws Exception {
		SocketRecv recv = SocketFactory.eINSTANCE.createSocketRecv();
		recv.setConnection(2);
		recv.setTimestamp(1002);
		LTTest test = sampleTest("no-such-host.invalid", 7, send("hello\n"), recv);
		Path classes = dir.resolve("classes");
		generateAndCompile(test, project(), classes);
		test.unload();
		// play fails when the kernel doesn't end
		play(dir, classes);
	}

	/**
	 * Generates the sample socket test (saved as Echo.testsuite) into Java in the project's src folder,
	 * as the code generation core finds it for the sample feature, and compiles it into classes (with
	 * the user's classes there).
	 * @return the generated code
	 */
	public static String generateAndCompile(LTTest test, IProject project, Path classes) throws Exception {
		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		assertInstanceOf(SocketExtensionPreferences.class, prefs);
		SocketScriptDefinition script = new SocketScriptDefinition();
		script.init(new Object[] { prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), test.getTest(), project.getFolder("src")) });
		IFile java = ((EclipseStorageUnit) script.mapElementsToStorageUnits().get(0)).getFile();
		assertEquals(project.getFullPath() + "/src/test/Echo.java", java.getFullPath().toString());
		String code = Files.readString(java.getLocation().toFile().toPath());
		Files.createDirectories(classes);
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp",
				System.getProperty("java.class.path") + File.pathSeparator + classes, java.getLocation().toOSString());
		assertEquals(0, rc, code);
		return code;
	}

	/** The test log of the generated test run by the kernel's runner in a VM of its own. */
	public static String play(Path dir, Path classes) throws Exception {
		return play(dir, classes, "test.Echo");
	}

	/** The test log of that generated test class run by the kernel's runner in a VM of its own. */
	public static String play(Path dir, Path classes, String testClass) throws Exception {
		Path run = Files.createDirectories(dir.resolve("run"));
		File deploy = run.resolve("deploy").toFile();
		deploy.mkdirs();
		try (InputStream in = SocketCodegenTest.class.getResourceAsStream("/kernel/descriptors.xml");
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.toPath().resolve("descriptors.xml")))) {
			in.transferTo(out);
		}
		Process runner = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				classes + File.pathSeparator + System.getProperty("java.class.path"), "-DrptPDDir=" + run,
				"-DrptTestLogFile=" + run.resolve("testlog.xml"), "-DrptExitWaitTime=2000", RPTHyadesRunner.class.getName())
				.redirectErrorStream(true).redirectOutput(run.resolve("runner.out").toFile()).start();
		try (OutputStream commands = runner.getOutputStream()) {
			commands.write(("RUNTEST," + testClass + ",1,suite1,localhost,tester,false,null,null,historyCache.tmp,null,,null,null," + deploy
					+ "\nTRANSFER,true\nANNOTATE\nTERMINATE\n").getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(runner.waitFor(60, TimeUnit.SECONDS), "the kernel didn't end");
		return Files.readString(run.resolve("runner.out"));
	}
}
