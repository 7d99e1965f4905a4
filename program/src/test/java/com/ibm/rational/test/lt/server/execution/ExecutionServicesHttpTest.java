package com.ibm.rational.test.lt.server.execution;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.test.lt.core.execution.IConductor;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.server.execution.agent.AgentService;
import com.ibm.rational.test.lt.server.execution.schexec.ScheduleExecutionService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The execution services on a Jetty server of this host, each at /alias as the server plug-in
 * mounts the services contributed to it; requests go over HTTP. What the headless server
 * configuration can show from outside is in HeadlessServerHttpTest.
 */
class ExecutionServicesHttpTest {
	private static Server server;
	private static int port;

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		mount(contexts, "agent", new AgentService());
		ScheduleExecutionService schedule = new ScheduleExecutionService();
		mount(contexts, "schexec", schedule);
		// the schedule service on a request thread that is interrupted
		mount(contexts, "interrupted", new HttpServlet() {
			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
				// The flag is set before delegating, so a wait inside the service is interrupted
				// at once instead of running to its end.
				Thread.currentThread().interrupt();
				try {
					schedule.service(req, resp);
				} finally {
					// Clears the flag so the pooled Jetty thread does not carry it into later
					// requests.
					Thread.interrupted();
				}
			}
		});
		server.setHandler(contexts);
		server.start();
		port = connector.getLocalPort();
	}

	private static void mount(ContextHandlerCollection contexts, String alias, HttpServlet servlet) {
		// The servlet gets every path under /alias, so /interrupted/schexec/agentcmd reaches the
		// schedule service through the wrapper.
		new ServletContextHandler(contexts, "/" + alias).addServlet(new ServletHolder(servlet), "/*");
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	private static String[] get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) in.transferTo(out);
		// GET by default; the body comes from the error stream for codes of 400 and above and is
		// empty when there is none.
		return new String[] { String.valueOf(code), out.toString("UTF-8") };
	}

	@Test
	void theAgentServiceRefusesWhatItDoesNotKnow() throws Exception {
		assertEquals("400", get("/agent/nothing")[0]);
		assertEquals("400", get("/agent/testwboper?agent=a&host=h")[0]); // no oper
		String[] status = get("/agent/status");
		assertEquals("200", status[0]);
		assertTrue(status[1].startsWith("<html>"));
	}

	@Test
	void theScheduleServiceReportsTheLastStopReason() throws Exception {
		// The service answers from this singleton, so the value set here is the one it reports.
		NextgenLiaison.INSTANCE.setLastStopReason(3);
		String[] answer = get("/schexec/getlaststopreason");
		assertEquals("200", answer[0]);
		assertEquals("stopReason=3", answer[1]);
		assertEquals("400", get("/schexec/unknown")[0]);
	}

	@Test
	void anInterruptedWaitForAnAgentCommandAnswersThatThereIsNone() throws Exception {
		Object lock = new Object();
		IConductor conductor = (IConductor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IConductor.class },
				(p, m, a) -> m.getName().startsWith("validate") ? Boolean.TRUE : m.getName().equals("getCommandLock") ? lock : null);
		IConductor before = NextgenLiaison.INSTANCE.getSchedule();
		NextgenLiaison.INSTANCE.addSchedule(conductor);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
					+ "/interrupted/schexec/agentcmd?scheduleName=s&agentName=a&reqNum=1").openConnection();
			c.setReadTimeout(30000); // the wait for a command lasts ten seconds at most
			// Because of the interrupt, the wait for an agent command ends at once and no command
			// is found, answered as 404.
			assertEquals(404, c.getResponseCode());
		} finally {
			NextgenLiaison.INSTANCE.addSchedule(before);
		}
	}
}
