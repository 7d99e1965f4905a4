/*
 * Drives IdentityHelper end to end over HTTP on one Jetty server. The server hosts a discovery
 * document, a check-authentication endpoint, and the application servlet under /app. The check
 * endpoint records each request body and replies with whatever answer holds. The application
 * servlet wraps the request, asks IdentityHelper for the identity, and prints it or turns a
 * failure into a status. Each test sets answer, calls /app through call, and reads its own check
 * by index, starting from the size of checks before the call.
 */
package com.ibm.team.jfs.app.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.jfs.app.http.JfsHttpException;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 359's identity helper in an application's servlet on Jetty at 127.0.0.1, beside an identity server
 * whose discovery document names its check-authentication service: the servlet answers who the
 * request is, or the status that the check gave.
 */
class IdentityHelperTest {

	/**
	 * base is set only after start, but the discovery servlet reads it on each request, so the
	 * document names the real port.
	 */
	private static Server server;
	private static String base;
	/** The requests that the check-authentication service was given. */
	private static final List<String> checks = new CopyOnWriteArrayList<>();
	/** The check-authentication service's answer: its status, then its body. */
	private static volatile String[] answer;

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(server, "/");
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				resp.setContentType("application/rdf+xml");
				// The check URL is given as the rdf:resource of a checkAuthUrl property in the
				// urn:jauth:endpoints namespace.
				resp.getWriter().print("<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#' xmlns:j='urn:jauth:endpoints'>"
						+ "<rdf:Description><j:checkAuthUrl rdf:resource='" + base + "/jauth/check'/></rdf:Description></rdf:RDF>");
			}
		}), "/jauth/discovery");
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				// The body is recorded before answering, so a test can inspect it even when the
				// answer is an error status.
				checks.add(new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				// answer[0] must parse as an int, or this servlet fails instead of answering.
				resp.setStatus(Integer.parseInt(answer[0]));
				resp.getWriter().print(answer[1]);
			}
		}), "/jauth/check");
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				// Everything after this uses the wrapped request; this is what lets getParameter
				// still read a form body in the form-post test.
				HttpServletRequest request = IdentityHelper.wrapRequestForIdentity(req);
				try {
					Identity identity = IdentityHelper.getIdentityFromRequest(request, new OAuthConsumerProperties("app", "appsecret"),
							base + "/jauth/discovery");
					resp.getWriter().print(identity.getUserId() + " " + identity.getUserRoles() + " " + identity.getAuthType() + " q="
							+ request.getParameter("q"));
				} catch (AuthenticationException e) {
					resp.setHeader("WWW-Authenticate", e.getChallenge());
					resp.sendError(401);
				} catch (JfsHttpException e) {
					resp.sendError(e.getStatusCode());
				}
			}
		}), "/app/*");
		server.start();
		// The connector has no port set, so it listens on a free one, and that port is known only
		// once the server has started.
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/** @return the status, then the body or the WWW-Authenticate header of a 401 */
	private static String[] call(String method, String path, String header, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setRequestMethod(method);
		// The header is given as one "Name: value" string and split at the first ": " only; a
		// header without ": " fails at split[1].
		String[] split = header.split(": ", 2);
		connection.setRequestProperty(split[0], split[1]);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Only a 200 reads the body. A 401 returns its challenge header, and any other status
		// returns null in place of a body.
		int status = connection.getResponseCode();
		if (status == 401)
			return new String[] { "401", connection.getHeaderField("WWW-Authenticate") };
		if (status != 200)
			return new String[] { Integer.toString(status), null };
		return new String[] { "200", new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8) };
	}

	@Test
	void aJAuthTokenIsCheckedOnceThenItsIdentityComesFromTheCache() throws Exception {
		// The answer is form-encoded, so the colons in expiration are sent percent-encoded.
		answer = new String[] { "200", "authenticated=true&user_principal=bob&user_roles=JazzUsers&user_token=tok1&expiration=2030-01-01T00%3A00%3A00Z" };
		int before = checks.size();
		assertEquals("bob JazzUsers jauth q=1", call("GET", "/app/res?q=1", "Authorization: jauth user_token=tok1", null)[1]);
		String check = checks.get(before);
		// The check receives the original request as text: a request line with the full URL, then
		// one line per header.
		assertTrue(check.startsWith("GET " + base + "/app/res?q=1 HTTP/1.1\n"), check);
		assertTrue(check.contains("Authorization: jauth user_token=tok1\n"), check);
		assertEquals("bob JazzUsers jauth q=2", call("GET", "/app/res?q=2", "Authorization: jauth user_token=tok1", null)[1]);
		// The second call carries the same token and reaches no check, so checks grows by exactly
		// one.
		assertEquals(before + 1, checks.size());
	}

	@Test
	void aFormPostGoesToTheCheckAsTheXJazzBodyAndStaysReadable() throws Exception {
		answer = new String[] { "200", "authenticated=true&user_principal=ann&user_roles=JazzAdmins&functional_user=true" };
		int before = checks.size();
		// There is no Authorization header here, only a cookie. "q=a+b" still reads as "a b"
		// through getParameter after the body has gone to the check.
		assertEquals("ann JazzAdmins oauth1 q=a b", call("POST", "/app/form", "Cookie: x=y", "q=a+b")[1]);
		assertTrue(checks.get(before).endsWith("X-Jazz-Body: q=a+b\n"), checks.get(before));
	}

	@Test
	void oauthCookiesAreSentToTheCheckAsASignedOAuthHeader() throws Exception {
		answer = new String[] { "200", "authenticated=true&user_principal=cy&user_roles=JazzUsers&oauth_token=tok2&oauth_secret=s2" };
		int before = checks.size();
		// Cookies named by OAuthHelper's access-token and secret constants become an OAuth header
		// on the check request, with consumer key "app" and an HMAC-SHA1 signature.
		assertEquals("cy JazzUsers oauth1 q=null",
				call("GET", "/app/res", "Cookie: " + OAuthHelper.JAF_ACCESS_TOKEN + "=tok2; " + OAuthHelper.JAF_ACCESS_TOKEN_SECRET + "=s2", null)[1]);
		String check = checks.get(before);
		assertTrue(check.contains("Authorization: OAuth realm=\"\", oauth_consumer_key=\"app\", oauth_nonce="), check);
		assertTrue(check.contains("oauth_signature_method=\"HMAC-SHA1\"") && check.contains("oauth_token=\"tok2\""), check);
	}

	@Test
	void anUnauthenticatedRequestGetsTheChallengeAndAFailedCheckItsStatus() throws Exception {
		answer = new String[] { "200", "authenticated=false&auth_challenge_header=jauth%20realm%3D%22jts%22" };
		// The challenge arrives percent-encoded in the answer and is decoded before it is sent as
		// the 401's WWW-Authenticate header.
		assertEquals(List.of("401", "jauth realm=\"jts\""), List.of(call("GET", "/app/res", "Authorization: jauth user_token=tok3", null)));
		answer = new String[] { "403", "" };
		// A check that answers with a non-200 status passes that status straight through to the
		// caller.
		assertEquals("403", call("GET", "/app/res", "Authorization: jauth user_token=tok4", null)[0]);
		answer = new String[] { "200", "authenticated=true&user_principal=bob" };
		assertEquals("500", call("GET", "/app/res", "Authorization: jauth user_token=tok5", null)[0]);
	}

	@Test
	void theSignatureIsRfc5849s() {
		// RFC 5849, 3.4.1's example (its base string), signed with its client and token secrets
		Map<String, String> oauth = new TreeMap<>(Map.of("oauth_consumer_key", "9djdj82h48djs9d2",
				"oauth_token", "kkg2d1bg8f75shh5", "oauth_signature_method", "HMAC-SHA1", "oauth_timestamp", "137131201",
				"oauth_nonce", "7d8f3e4a"));
		// c2 and a3 are not oauth_ parameters; sign receives them in the same map as the oauth
		// values, alongside the URL's own query parameters.
		oauth.put("c2", "");
		oauth.put("a3", "2 q");
		assertEquals("r6/TJjbCOr97/+UU0NsvSne7s5g=", OAuthUtil.sign("POST", "http://example.com/request?b5=%3D%253D&a3=a&c%40=&a2=r%20b",
				oauth, "j49sk3j29djd", "dh893hdasih9"));
	}
}
