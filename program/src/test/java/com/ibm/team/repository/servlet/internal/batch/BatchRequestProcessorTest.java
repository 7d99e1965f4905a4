package com.ibm.team.repository.servlet.internal.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.repository.service.internal.util.IRequestHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.ServletException;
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
 * The team server's batch processor (360) behind a servlet on a Jetty server at 127.0.0.1: each part
 * of a "multipart/http" request is served by the handler and answered in its own part.
 */
class BatchRequestProcessorTest {

	private static Server server;
	/**
	 * Includes the /ccm/service prefix, so post only appends /bulk.
	 */
	private static String base;

	/** Answers a part with its method, path, parameter "q", cookie count and body; /missing gives 404, /broken fails. */
	static final IRequestHandler HANDLER = new IRequestHandler() {
		public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			if ("/missing".equals(request.getPathInfo())) {
				// The reason phrase given here appears in the part's status line, "HTTP/1.1 404
				// Not Found", with an empty body.
				response.sendError(404, "Not Found");
				return;
			}
			if ("/broken".equals(request.getPathInfo()))
				throw new ServletException("broken");
			if ("/login".equals(request.getPathInfo()))
				response.addHeader("Set-Cookie", "JSESSIONID=abc; Path=/");
			byte[] body = request.getInputStream().readAllBytes();
			response.setContentType("text/plain; charset=UTF-8");
			// The echo lets a test see how the processor rebuilt each part's method, path info,
			// decoded query parameter, cookies and body.
			response.getWriter().print(request.getMethod() + " " + request.getPathInfo() + " q=" + request.getParameter("q")
					+ " cookies=" + (request.getCookies() == null ? 0 : request.getCookies().length) + " body="
					+ new String(body, StandardCharsets.UTF_8));
		}

		public void handleException(HttpServletRequest request, HttpServletResponse response, int statusCode, String message,
				Throwable exp, boolean shouldLog) {
		}
	};

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(server, "/ccm");
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				// A new processor is made for each batch request, so no processor state carries
				// from one batch to the next.
				new BatchRequestProcessor().process(req, resp, HANDLER);
			}
		}), "/service/*");
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/ccm/service";
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	static String part(String id, String request) {
		// Builds one part: the b1 delimiter, an application/http type, an optional Content-ID, a
		// blank line, then the raw request and a closing CRLF. A null id omits the header, which
		// the processor refuses.
		return "--b1\r\nContent-Type: application/http\r\n" + (id == null ? "" : "Content-ID: " + id + "\r\n") + "\r\n" + request + "\r\n";
	}

	/** Status code, then the body (or the error page). */
	static String[] post(String method, String contentType, Map<String, String> headers, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + "/bulk").openConnection();
		connection.setRequestMethod(method);
		if (contentType != null)
			connection.setRequestProperty("Content-Type", contentType);
		headers.forEach(connection::setRequestProperty);
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		// The error stream can be null when an error has no body, and the check below turns that
		// into an empty string.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		return new String[] { String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8) };
	}

	static String[] batch(Map<String, String> headers, String... parts) throws IOException {
		// Appends the closing delimiter "--b1--" after all the parts.
		return post("POST", "multipart/http; boundary=b1", headers, String.join("", parts) + "--b1--\r\n");
	}

	@Test
	void eachPartIsServedAndAnsweredUnderItsContentId() throws IOException {
		// The query "a%20b" reaches the handler decoded as "a b". The second part's body follows
		// its blank line, and its inner CRLF is kept.
		String[] answer = batch(Map.of(),
				part("<1>", "GET /ccm/service/items?q=a%20b HTTP/1.1\r\nAccept: text/plain\r\n"),
				part("<2>", "POST /ccm/service/echo HTTP/1.1\r\nContent-Type: text/plain\r\n\r\nline1\r\nline2"),
				part("<3>", "GET /ccm/service/missing HTTP/1.1\r\n"));
		assertEquals("200", answer[0]);
		// A 200 status line has no reason phrase. The 404 part has a reason but no headers or
		// body, and the answer ends with the closing delimiter.
		assertEquals("--b1\r\nContent-ID: <1>\r\n\r\nHTTP/1.1 200\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
				+ "GET /items q=a b cookies=0 body=\r\n"
				+ "--b1\r\nContent-ID: <2>\r\n\r\nHTTP/1.1 200\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
				+ "POST /echo q=null cookies=0 body=line1\r\nline2\r\n"
				+ "--b1\r\nContent-ID: <3>\r\n\r\nHTTP/1.1 404 Not Found\r\n\r\n--b1--\r\n", answer[1]);
	}

	@Test
	void cookiesThatAPartSetsGoWithTheLaterParts() throws IOException {
		// Part a's answer shows its Set-Cookie, and part b then arrives with one cookie.
		String[] answer = batch(Map.of(), part("a", "POST /ccm/service/login HTTP/1.1\r\n"), part("b", "GET /ccm/service/x HTTP/1.1\r\n"));
		assertTrue(answer[1].contains("Set-Cookie: JSESSIONID=abc; Path=/\r\n"), answer[1]);
		assertTrue(answer[1].contains("GET /x q=null cookies=1 body="), answer[1]);
	}

	@Test
	void aCookieThatAPartSetsTakesThePlaceOfTheBatchsOwn() throws IOException {
		// The batch's own JSESSIONID is replaced by part a's cookie rather than added to it, so
		// part b still sees exactly one cookie.
		String[] answer = batch(Map.of("Cookie", "JSESSIONID=old"), part("a", "POST /ccm/service/login HTTP/1.1\r\n"),
				part("b", "GET /ccm/service/x HTTP/1.1\r\n"));
		assertTrue(answer[1].contains("GET /x q=null cookies=1 body="), answer[1]);
	}

	@Test
	void aPartWhoseHandlerFailsIsAnswered500AndTheBatchGoesOn() throws IOException {
		// The failing first part becomes a 500 part, while the batch itself answers 200 and the
		// second part is still served.
		String[] answer = batch(Map.of(), part("1", "GET /ccm/service/broken HTTP/1.1\r\n"), part("2", "GET /ccm/service/x HTTP/1.1\r\n"));
		assertEquals("200", answer[0]);
		assertTrue(answer[1].startsWith("--b1\r\nContent-ID: 1\r\n\r\nHTTP/1.1 500 broken\r\n"), answer[1]);
		assertTrue(answer[1].endsWith("GET /x q=null cookies=0 body=\r\n--b1--\r\n"), answer[1]);
	}

	@Test
	void ignoredStatusesAndBadPartsAreLeftOutOfTheAnswer() throws IOException {
		// Part 1's 404 is on the ignore list, and part 2 has no valid request line; both are left
		// out, so part 3 is the only part answered.
		String[] answer = batch(Map.of("X-Jazz-Ignore-Response-Status", "404, 409"), part("1", "GET /ccm/service/missing HTTP/1.1\r\n"),
				part("2", "NOT-A-REQUEST-LINE\r\n"), part("3", "GET /ccm/service/ok HTTP/1.1\r\n"));
		assertEquals("200", answer[0]);
		assertFalse(answer[1].contains("Content-ID: 1"), answer[1]);
		assertFalse(answer[1].contains("Content-ID: 2"), answer[1]);
		assertTrue(answer[1].startsWith("--b1\r\nContent-ID: 3\r\n"), answer[1]);
		assertTrue(answer[1].endsWith("--b1--\r\n"), answer[1]);
	}

	@Test
	void batchesThatBreakTheRulesAreRefusedWhole() throws IOException {
		// Only POST is accepted (405). The type must be multipart/http (415), and it must name a
		// boundary (400).
		assertEquals("405", post("GET", null, Map.of(), null)[0]);
		assertEquals("415", post("POST", "text/plain", Map.of(), "x")[0]);
		assertEquals("400", post("POST", "multipart/http", Map.of(), "x")[0]);
		// An ordering value other than those accepted, or an empty item in the ignore list,
		// refuses the whole batch.
		assertEquals("400", batch(Map.of("X-Jazz-Force-Ordering", "maybe"), part("1", "GET /ccm/service/a HTTP/1.1\r\n"))[0]);
		assertEquals("400", batch(Map.of("X-Jazz-Ignore-Response-Status", "404,,409"), part("1", "GET /ccm/service/a HTTP/1.1\r\n"))[0]);
		// Parts are counted from 1 in the refusal message.
		String[] noId = batch(Map.of(), part(null, "GET /ccm/service/a HTTP/1.1\r\n"));
		assertEquals("400", noId[0]);
		assertTrue(noId[1].contains("Part 1 of the batch request has no Content-ID."), noId[1]);
		// A body without the closing delimiter is refused.
		assertEquals("400", post("POST", "multipart/http; boundary=b1", Map.of(), part("1", "GET /ccm/service/a HTTP/1.1\r\n"))[0]);
	}

	@Test
	void contentTypeParametersAreFoundQuotedOrPlainButNotAtTheStart() {
		// Spaces around the equals sign are trimmed, and the value ends at the next semicolon.
		assertEquals("abc", BatchRequestProcessor.extractContentTypeParam("multipart/http; boundary = abc;x=1", "boundary"));
		// The parameter name matches regardless of case. Double quotes are removed, and the inner
		// space is kept.
		assertEquals("a b", BatchRequestProcessor.extractContentTypeParam("multipart/http; Boundary=\"a b\"", "boundary"));
		// An unmatched leading single quote is dropped.
		assertEquals("xy", BatchRequestProcessor.extractContentTypeParam("multipart/http; boundary='xy", "boundary"));
		// The first segment is the media type, so a parameter written there is not found.
		assertNull(BatchRequestProcessor.extractContentTypeParam("boundary=abc", "boundary"));
		// A name without a value, or an empty quoted value, gives null.
		assertNull(BatchRequestProcessor.extractContentTypeParam("multipart/http; boundary", "boundary"));
		assertNull(BatchRequestProcessor.extractContentTypeParam("multipart/http; boundary=\"\"", "boundary"));
	}
}
