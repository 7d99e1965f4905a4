/*
 * Starts one test management server for the whole class on a free port with one user. Each test
 * connects a fresh adapter through connect, with either the right or a wrong password. The first
 * test builds a socket test in the workspace, serves a one-shot echo on a loopback port, queues a
 * task for the adapter and waits for its result. It then launches the same test directly with the
 * adapter's requester and posts that result to the same task. Every test that starts an adapter
 * disconnects it in a finally block, so a failed wait still ends the adapter's session.
 */
package com.ibm.rational.test.lt.rqm.adapter.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckContentVPOperator;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.execution.rac.RQMExecutionContext;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.rqm.adapter.AdapterInstanceInfo;
import com.ibm.rational.test.lt.rqm.adapter.launch.LaunchSchedule2;
import com.ibm.rational.test.lt.rqm.adapter.log.RPTLogResult;
import com.ibm.rqm.adapter.library.ConnectionInfo;
import com.ibm.rqm.adapter.library.data.NewRequester;
import com.ibm.rqm.adapter.library.data.ResultStateEnum;
import com.ibm.rqm.standin.QMServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test management adapter against the test management server's stand-in on this machine: it
 * registers, takes the server's run of a test of the workspace and reports its result; the
 * licence check refuses the run. Behind that check, the launch that the adapter makes once licensed
 * runs the test in the kernel and reports the kernel's verdict. A wrong password is refused at the
 * login, and the adapter doesn't register.
 */
@Tag("eclipse")
class QMRPTAdapterTest {
	/**
	 * The server is shared by all tests in the class, and registered adapters pile up across
	 * tests. That is why the password test compares counts instead of expecting none.
	 */
	private static QMServer server;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the server take any free port; the tests reach it through getUrl.
		server = new QMServer(0);
		server.addUser("tester", "secret");
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	private static QMRPTAdapter connect(String password) {
		QMRPTAdapter adapter = new QMRPTAdapter(new AdapterInstanceInfo(QMServer.RPT_SCRIPT_TYPE), new SynchronizedProcessorGroup());
		// The adapter is named Adapter followed by the password argument, and the first test reads
		// that name back from the server's registration.
		adapter.connect(new ConnectionInfo(server.getUrl(), "ADAPTER_ID_UNSET", "tester", password, null), "Adapter " + password, 1, true);
		return adapter;
	}

	/** A socket test of the workspace whose content check passes when the server echoes its send. */
	private static void echoTest(int port) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RQMAdapter");
		if (!project.exists())
			project.create(null);
		project.open(null);
		// The test connects to the loopback echo, sends one line, and receives with a timeout of
		// 10000 and a check that the reply contains the text without its line end. It then closes
		// the connection. Saving and then unloading writes the test to the project and drops it
		// from memory.
		LTTest test = ModelCreationUtils.createSocketTest("/RQMAdapter/Echo.testsuite");
		SckConnect connect = ModelCreationUtils.createDefaultSckConnection();
		connect.setName("Connect");
		connect.setHostName("127.0.0.1");
		connect.setPort(port);
		SckSend send = ModelCreationUtils.createDefaultSckSend();
		send.setName("Send");
		send.setConnection(connect);
		send.getData().setBytes("HELLO\r\n".getBytes(StandardCharsets.US_ASCII));
		SckReceive receive = ModelCreationUtils.createDefaultSckReceive();
		receive.setName("Receive");
		receive.setConnection(connect);
		receive.setTimeout(10000);
		SckContentVP vp = ModelCreationUtils.createDefaultSckContentVP();
		vp.setOperator(SckContentVPOperator.CONTAINS);
		vp.getData().setBytes("HELLO".getBytes(StandardCharsets.US_ASCII));
		vp.setEnabled(true);
		receive.getVerificationPoints().add(vp);
		SckClose close = ModelCreationUtils.createDefaultSckClose();
		close.setName("Close");
		close.setConnection(connect);
		test.getElements().add(connect);
		test.getElements().add(send);
		test.getElements().add(receive);
		test.getElements().add(close);
		test.save();
		test.unload();
	}

	@Test
	void theAdapterTakesARunOfTheServerAndTheKernelGivesItsVerdict() throws Exception {
		// The socket listens on the loopback address with a backlog of 5; port 0 picks a free
		// port, which echoTest writes into the test.
		ServerSocket echo = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// The thread serves one connection: it reads once, writes back exactly the bytes read,
		// then waits on a second read until the client sends more or closes. Any exception is
		// swallowed, so a broken echo shows up as a failed verdict.
		Thread serving = new Thread(() -> {
			try (Socket s = echo.accept()) {
				byte[] buffer = new byte[1024];
				int n = s.getInputStream().read(buffer);
				OutputStream out = s.getOutputStream();
				out.write(buffer, 0, n);
				out.flush();
				s.getInputStream().read(buffer);
			} catch (Exception e) {
				// the test fails on the verdict
			}
		});
		serving.start();
		echoTest(echo.getLocalPort());

		QMRPTAdapter adapter = connect("secret");
		assertTrue(adapter.isConnected());
		// The server's first registered adapter must be this one, named after the password
		// argument and typed with the script type.
		assertEquals("Adapter secret " + QMServer.RPT_SCRIPT_TYPE, server.getAdapters().get(0).name + " " + server.getAdapters().get(0).type);
		// The requester is taken before start and used below both to launch and to post the result
		// to the same task URL.
		NewRequester requester = adapter.getRQMAdapter().getRequester();
		adapter.start();
		// The full path names the project and the test; the other test leaves out the project to
		// get an error message.
		QMServer.Task task = server.addTask(QMServer.RPT_SCRIPT_TYPE, Map.of("qmtask:managedbyadapter", "true", "qmtask:fullpath", "RQMAdapter/Echo.testsuite"),
				Map.of("greeting", "hello"));
		try {
			assertTrue(server.waitForResult(task, 60000), "no result");
		} finally {
			adapter.disconnect();
		}
		// the licence check stays in force: the run is refused before the kernel
		assertEquals("ERROR", task.status);
		// The task result is passed as the failure message, so a different error shows up in the
		// report.
		assertTrue(task.properties.get("message").contains("Error encountered validating licensing."), task.result);

		// behind the licence check: the launch that the adapter makes once licensed
		CoreBehindLicence.activator();
		// The run context is initialized before the launch and finalized in finally, even when the
		// launch or an assertion fails.
		RQMExecutionContext.initializeCurrentRun();
		try {
			LaunchSchedule2 launch = new LaunchSchedule2("Echo.testsuite", "RQMAdapter", requester, server.getUrl() + "/service/tasks/" + task.id,
					new Properties(), adapter);
			launch.launchAndWait();
			RPTLogResult result = launch.getResultLog();
			assertEquals(ResultStateEnum.PASSED, result.getStatus(), result.toString());
			// Posting the launch's result to the task's URL must move the task from ERROR to
			// PASSED, as the next assertion checks.
			requester.createResult(server.getUrl() + "/service/tasks/" + task.id, null, result);
		} finally {
			RQMExecutionContext.finalizeCurrentRun();
		}
		assertEquals("PASSED", task.status);
		// Waits at most 10000 milliseconds for the echo thread, then closes its listening socket.
		serving.join(10000);
		echo.close();
	}

	@Test
	void aRunOfAPathWithoutItsProjectIsReportedAsAnError() throws Exception {
		QMRPTAdapter adapter = connect("secret");
		adapter.start();
		// The path has no project segment, and the adapter must report it as an error with the
		// exact message asserted below.
		QMServer.Task task = server.addTask(QMServer.RPT_SCRIPT_TYPE, Map.of("qmtask:managedbyadapter", "true", "qmtask:fullpath", "Echo.testsuite"), Map.of());
		try {
			assertTrue(server.waitForResult(task, 60000), "no result");
		} finally {
			adapter.disconnect();
		}
		assertEquals("ERROR", task.status);
		assertEquals("The script could not be run: The script's path names no project and test.", task.properties.get("message"));
	}

	@Test
	void aWrongPasswordIsRefusedAtTheLogin() {
		// The count is taken before connecting because the shared server keeps adapters from
		// earlier tests; an unchanged count shows that the refused login registered nothing.
		int registered = server.getAdapters().size();
		QMRPTAdapter adapter = connect("wrong");
		assertFalse(adapter.isConnected());
		assertEquals("The test management server refused the login.", adapter.getInitialLoginMessage());
		// The login exception's message must start with the HTTP status 401; the whole message is
		// shown on failure.
		assertTrue(adapter.getInitialLoginException().getMessage().startsWith("401"), adapter.getInitialLoginException().getMessage());
		assertEquals(registered, server.getAdapters().size());
	}
}
