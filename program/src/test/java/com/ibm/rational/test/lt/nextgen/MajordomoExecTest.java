/*
 * Runs one exec request end to end. A local Jetty server hosts AgentService at /agent, and the
 * installer writes a config naming that server as the workbench. The exec request is queued
 * through NextgenLiaison for this host's address. A child Majordomo then picks up the request and
 * runs the engine. engine.sh is set as the engine's Java executable and writes its arguments to
 * engine.args, which the test polls and inspects.
 */
package com.ibm.rational.test.lt.nextgen;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.test.lt.core.comm.WorkRequest;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.http.client.model.AgentExecInfoModel;
import com.ibm.rational.test.lt.http.client.model.ObjectFactory;
import com.ibm.rational.test.lt.http.client.util.JAXBUtil;
import com.ibm.rational.test.lt.server.execution.agent.AgentService;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An "exec" work request that the workbench's agent service hands out (a Jetty server of this host
 * with that service at /agent): the majordomo, reading its installed configuration, starts the
 * engine JVM with the schedule's settings and the booter (here a script that records its command).
 */
class MajordomoExecTest {
	@TempDir
	Path dir;

	@Test
	void theMajordomoStartsTheEngineOfAnExecRequest() throws Exception {
		// No port is set, so Jetty binds a free one; getLocalPort reports it after start.
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		new ServletContextHandler(server, "/agent").addServlet(new ServletHolder(new AgentService()), "/*");
		server.start();
		// Stays null until the child starts, so finally only kills a process that exists.
		Process md = null;
		try {
			Files.createDirectories(dir.resolve("Majordomo"));
			MajordomoConfig.main(new String[] { "127.0.0.1", String.valueOf(connector.getLocalPort()), dir.toString() });
			Files.createDirectories(dir.resolve("lib"));
			// The jar may be empty; only its path matters, since it ends up on the engine's -cp.
			Files.createFile(dir.resolve("lib/boot.jar"));
			// The echo ends its line with a newline, so the wait below treats a trailing newline
			// as a finished write.
			Path engine = Files.writeString(dir.resolve("engine.sh"), "#!/bin/sh\necho \"$@\" > " + dir.resolve("engine.args") + "\n");
			assertTrue(engine.toFile().setExecutable(true));

			ObjectFactory factory = new ObjectFactory();
			AgentExecInfoModel exec = factory.createAgentExecInfoModel();
			exec.setAgentName("a1");
			exec.setEngineName("e1");
			exec.setScheduleName("My Schedule");
			exec.setDeploymentDir(dir.resolve("deployment_root/S").toString());
			exec.setArgs("-Xmx256m -Dx=1");
			StringBuffer details = new StringBuffer();
			JAXBUtil.streamOut(ObjectFactory.class, details, factory.createAgentExecInfoModel(exec));
			WorkRequest request = new WorkRequest();
			request.setType("exec");
			request.setDetails(details.toString());
			// Queued under this host's address, which the majordomo's requests to AgentService
			// have to match for the request to be handed out.
			NextgenLiaison.INSTANCE.getMajordomoInfoViaIP(InetAddress.getLocalHost().getHostAddress()).addWorkRequest(request.toString(), null);

			// installbase points the majordomo at the config written above and at lib/boot.jar.
			md = AgentHeadlessServerTest.child(dir, "-DrptEngineJavaExecutable=" + engine, Majordomo.class.getName(), "interval=300", "installbase=" + dir);
			Path args = dir.resolve("engine.args");
			// Polls every 200 ms for up to 30 seconds and fails early if the majordomo has exited,
			// showing its output.
			for (long end = System.currentTimeMillis() + 30_000; !Files.exists(args) || !Files.readString(args).endsWith("\n"); Thread.sleep(200)) {
				assertTrue(md.isAlive() && System.currentTimeMillis() < end, () -> "no engine started: " + AgentHeadlessServerTest.read(dir.resolve("out.txt")));
			}
			String command = Files.readString(args);
			// Built from the workbench host and port in the installed config.
			assertTrue(command.contains("-Drptserver.rootDiscoveryUrl=http://127.0.0.1:" + connector.getLocalPort() + "/deployment/"), command);
			// The schedule name is URL-encoded ("My Schedule" becomes My+Schedule) and the
			// deployment folder is passed as a file: URL.
			assertTrue(command.contains("-Drptagent.scheduleName=My+Schedule -Drptagent.rptDeployDir=file:" + dir.resolve("deployment_root/S")), command);
			// The request's own JVM arguments come before the heavy-class property.
			assertTrue(command.contains("-Xmx256m -Dx=1 -Drptserver.domoHeavyClass=com.ibm.rational.test.lt.kernel.runner.impl.RPTNextgenRunner"), command);
			// The class path is lib/boot.jar under installbase, and the booter class is the last
			// argument.
			assertTrue(command.endsWith("-cp " + dir.resolve("lib/boot.jar") + " com.ibm.rational.test.lt.boot.DomoBooter\n"), command);
			// The majordomo creates the deployment folder itself.
			assertTrue(Files.isDirectory(dir.resolve("deployment_root/S")));
		} finally {
			// Killed and waited for before the server stops and JUnit deletes the temp folder.
			if (md != null) md.destroyForcibly().waitFor();
			server.stop();
		}
	}
}
