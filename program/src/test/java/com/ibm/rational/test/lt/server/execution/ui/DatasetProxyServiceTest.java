/*
 * Starts a Jetty server on a free loopback port that mounts the dataset proxy servlet at /dsproxy
 * and a small echo servlet at /rest, then drives both over plain HTTP. start() must run before the
 * tests: it fills the shared port and sets rptDatasetServicePort to that port, and the first
 * test's proxied answer shows the proxy forwarding to the /rest servlet there. stop() clears the
 * property and ends the server. Both tests go through call(): one follows a refresh token to an
 * access token and a proxied request, the other checks each refusal code.
 */
package com.ibm.rational.test.lt.server.execution.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.server.execution.ui.services.RPTDatasetProxyService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
 * The dataset proxy at /dsproxy on a Jetty server of this host, as the server plug-in mounts it: a
 * page trades the refresh token that the workbench issued for an access token, which opens the proxy;
 * requests of projects go on to the dataset service (here the test's own, at /rest on the same port).
 */
class DatasetProxyServiceTest {
	/**
	 * Shared by start() and stop(); one server serves every test in the class.
	 */
	private static Server server;
	private static int port;

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		// No port is set on the connector, so it binds an ephemeral one, which can only be read
		// once the server has started.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		new ServletContextHandler(contexts, "/dsproxy").addServlet(new ServletHolder(new RPTDatasetProxyService()), "/*");
		// Echoes the request URI it received, so a test can see which path the proxy forwarded,
		// e.g. /rest/projects/P1/datasets.
		new ServletContextHandler(contexts, "/rest").addServlet(new ServletHolder(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				resp.setContentType("application/json");
				resp.getWriter().print("{\"datasets\":\"" + req.getRequestURI() + "\"}");
			}
		}), "/*");
		server.setHandler(contexts);
		server.start();
		// Read after start(); the connector has no bound port before then.
		port = connector.getLocalPort();
		// Set only once the real port is known.
		System.setProperty("rptDatasetServicePort", Integer.toString(port));
	}

	@AfterAll
	static void stop() throws Exception {
		// Cleared so later tests in the same JVM don't find a port whose server is gone.
		System.clearProperty("rptDatasetServicePort");
		server.stop();
	}

	/**
	 * Returns the status code as text and the body. A null accessToken sends no Authorization
	 * header, which the refusal test uses for the 401 case.
	 */
	private static String[] call(String method, String path, String accessToken) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		if (accessToken != null)
			c.setRequestProperty("Authorization", "Bearer " + accessToken);
		int code = c.getResponseCode();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// HttpURLConnection.getInputStream throws for codes of 400 and up, so those bodies come
		// from the error stream; getErrorStream can return null when there is no body, hence the
		// null check.
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			if (in != null)
				in.transferTo(out);
		}
		return new String[] { String.valueOf(code), out.toString(StandardCharsets.UTF_8) };
	}

	@Test
	void anIssuedTokenOpensTheProxyToTheDatasetService() throws Exception {
		String refresh = NextgenLiaison.INSTANCE.getServerAccessTokens().issueDatsetAccess();
		// The refresh token goes in the query string and the request carries no bearer header; the
		// answer must be 200 with a JSON access_token.
		String[] token = call("POST", "/dsproxy/rest/tokens/?refresh_token=" + refresh, null);
		assertEquals("200", token[0]);
		String access = JsonParser.parseString(token[1]).getAsJsonObject().get("access_token").getAsString();
		// The proxy's root answers 200 once the bearer is the access token from the exchange.
		assertEquals("200", call("GET", "/dsproxy/", access)[0]);
		String[] datasets = call("GET", "/dsproxy/rest/projects/P1/datasets", access);
		assertEquals("200", datasets[0]);
		// The echoed URI shows the proxy dropping its /dsproxy prefix and forwarding
		// /rest/projects/P1/datasets unchanged; trim() drops any whitespace around the forwarded
		// body.
		assertEquals("{\"datasets\":\"/rest/projects/P1/datasets\"}", datasets[1].trim());
	}

	@Test
	void theProxyRefusesWhatNoIssuedTokenOpens() throws Exception {
		// No refresh_token parameter gives 400, an unknown one gives 403 with "invalidtoken" in
		// the body, no bearer gives 401 and an unknown bearer gives 403.
		assertEquals("400", call("POST", "/dsproxy/rest/tokens/", null)[0]);
		String[] unknown = call("POST", "/dsproxy/rest/tokens/?refresh_token=unknown", null);
		assertEquals("403", unknown[0]);
		assertTrue(unknown[1].contains("invalidtoken"), unknown[1]);
		assertEquals("401", call("GET", "/dsproxy/", null)[0]);
		assertEquals("403", call("GET", "/dsproxy/", "unknown")[0]);
		// a refresh token is no access token
		assertEquals("403", call("GET", "/dsproxy/", NextgenLiaison.INSTANCE.getServerAccessTokens().issueDatsetAccess())[0]);
	}
}
