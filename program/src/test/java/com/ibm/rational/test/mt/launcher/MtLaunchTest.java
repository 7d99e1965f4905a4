/*
 * Runs a manual test suite end to end through the debug launch manager, while a local server
 * socket plays the manual test program. The suite's behavior carries two environment variables: an
 * install directory and the port of this test's server. After the launch, the server reads one
 * command line, writes two verdict events in the framed temporary log format to the log path that
 * the command names, answers and returns the document path. The test then waits for the execution
 * history file to be complete and checks that its verdicts match, in order, what the server wrote.
 */
package com.ibm.rational.test.mt.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.models.common.testprofile.impl.ExecutionResourceImpl;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A manual test suite launched as the workbench launches it: the launch delegate hands it to the
 * execution harness, whose adapter (RmtProcessExecutableObjectAdapter) starts the bootstrap
 * (StartMtProcess) on the suite's file; the manual test program (a host) is played by this test's
 * server, where the tester gives the steps their verdicts; the run's history holds them.
 */
@Tag("eclipse")
class MtLaunchTest {

	@Test
	void verdictsGivenToTheStepsReachTheRunsHistory() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("mtrun");
		if (!project.exists())
			project.create(null);
		project.open(null);
		// An empty temporary folder is given as the install directory.
		java.io.File installDir = Files.createTempDirectory("rmt").toFile();
		// Port 0 picks a free port and a backlog of 1 is enough for the single connection; closing
		// the socket at the end of the block also ends a server still waiting.
		try (ServerSocket tester = new ServerSocket(0, 1, InetAddress.getLocalHost())) {
			// accept gives up after 30 seconds, so a launch that never connects fails the future
			// instead of hanging the test.
			tester.setSoTimeout(30_000);
			// The server starts on another thread before the launch, so it is already listening
			// when the launched process connects.
			CompletableFuture<String> document = CompletableFuture.supplyAsync(() -> giveVerdicts(tester));

			TPFTestSuite suite = Common_TestprofileFactory.eINSTANCE.createTPFTestSuite();
			suite.setName("login");
			suite.setId("suite1");
			suite.setType("com.ibm.rational.test.mt.mtTestSuite");
			TPFBehavior behavior = Common_TestprofileFactory.eINSTANCE.createTPFBehavior();
			behavior.setId("behavior1");
			suite.setImplementor(behavior);
			// The test relies on these behavior variables, the port above all, to lead the
			// launched process to this test's server.
			variable(behavior, "IBM_RATIONAL_RMT_INSTALL_DIR", installDir.getPath());
			variable(behavior, "RMT_SERVER_PORT_NUMBER", Integer.toString(tester.getLocalPort()));
			// The suite is saved as login.rmt in the project before the launch, so that the run
			// can read it from the workspace.
			Resource resource = new ResourceSetImpl().createResource(URI.createPlatformResourceURI("/mtrun/login.rmt", true));
			resource.getContents().add(suite);
			resource.save(null);

			ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType(MtLaunchConfigurationDelegate.LAUNCH_CONFIGURATION_TYPE).newInstance(null, "login");
			MtTestLaunchConfigurationFacade.setTest(configuration, suite);
			// The configuration refers to the saved suite, and run mode starts the launch
			// delegate.
			configuration.launch("run", null);

			// The command must name the suite file by its absolute file system path; the wait of
			// 30 seconds matches the server's accept timeout.
			assertEquals(project.getLocation() + "/login.rmt", document.get(30, TimeUnit.SECONDS));
			IFile history = project.getFile("login.execution");
			// The history is written asynchronously: the loop polls every 100 ms, up to 300 times
			// or about 30 seconds, until the file exists and holds the closing EXECUTION tag, so a
			// half-written file is never parsed.
			for (int i = 0; i < 300 && !(history.exists() && Files.readString(history.getLocation().toFile().toPath()).contains("</EXECUTION>")); i++)
				Thread.sleep(100);
			ExecutionResourceImpl execution = new ExecutionResourceImpl(URI.createFileURI(history.getLocation().toString()));
			execution.load(null);
			// The first content object of the loaded resource is the execution result.
			TPFExecutionResult result = (TPFExecutionResult) execution.getContents().get(0);
			List<String> verdicts = new ArrayList<String>();
			for (TPFExecutionEvent event : result.getExecutionHistory().getExecutionEvents())
				if (event instanceof TPFVerdictEvent)
					verdicts.add(event.getName() + "=" + ((TPFVerdictEvent) event).getVerdict().getName());
			// Verdict 1 written by the server is expected as pass and 2 as fail, in the order
			// written.
			assertEquals(List.of("Open the login page=pass", "Log in=fail"), verdicts);
		}
	}

	private static void variable(TPFBehavior behavior, String name, String value) {
		CMNExtendedProperty variable = Common_TestprofileFactory.eINSTANCE.createCMNExtendedProperty();
		variable.setName(name);
		variable.setValue(value);
		behavior.getEnvironmentVariables().getProperties().add(variable);
	}

	/**
	 * The manual test program's server: takes the command to run a document, writes the verdicts
	 * that the tester gives its steps to the temporary log (records of type 0, an execution event
	 * each), answers, and returns the document.
	 */
	private static String giveVerdicts(ServerSocket server) {
		try (Socket socket = server.accept()) {
			// Only the first line is read: the command, carrying the document and log paths in
			// quotes.
			String command = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			// Group 1 is the document path after -x and group 2 the temporary log path after
			// -tptpTempLog.
			Matcher m = Pattern.compile("tptp_execute -x \"(.*)\" -tptpTempLog \"(.*)\" -tptp .*").matcher(command);
			assertTrue(m.matches(), command);
			// The log is closed before the reply is sent, so both records are complete on disk
			// when done arrives.
			try (OutputStream log = new FileOutputStream(m.group(2))) {
				record(log, "<verdictEvent id=\"v1\" parentId=\"ROOT\" name=\"Open the login page\" verdict=\"1\"/>");
				record(log, "<verdictEvent id=\"v2\" parentId=\"ROOT\" name=\"Log in\" verdict=\"2\"/>");
			}
			// Autoflush sends the reply line at once, before the socket closes.
			new PrintWriter(socket.getOutputStream(), true).println("done");
			return m.group(1);
		} catch (Exception e) {
			// Any failure, an accept timeout included, completes the future exceptionally, and
			// document.get then throws an ExecutionException.
			throw new IllegalStateException(e);
		}
	}

	private static void record(OutputStream log, String event) throws Exception {
		int n = event.length();
		// Each record is a type byte 0, then the event's length in four bytes lowest first, then
		// the event text; for a 300-character event the header is 0, 44, 1, 0, 0.
		log.write(new byte[] { 0, (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) });
		// The length counts characters, which equals the UTF-8 byte count only while the events
		// stay ASCII, as they are here.
		log.write(event.getBytes(StandardCharsets.UTF_8));
	}
}
