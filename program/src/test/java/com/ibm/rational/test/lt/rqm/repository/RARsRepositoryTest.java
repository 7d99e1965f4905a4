/*
 * Starts a fresh HTTP server before each test with two contexts. The /get context serves one file
 * with a Last-Modified header and answers 304 to a current If-Modified-Since. The /browse context
 * answers one folder with a fixed listing. Both contexts answer with an error when the expected
 * basic credentials are missing. The repository helper builds a repository from the server's
 * browse and get URLs and a share root. The tests then check downloading, caching by modification
 * time, a drive-letter share, refusals and folder listing.
 */
package com.ibm.rational.test.lt.rqm.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.rqm.repository.impl.RARsRepository;
import com.ibm.rqm.adapter.library.data.NewRequester;
import com.ibm.rqm.adapter.library.data.ServerInformation;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The adapter's repository on the test-management server's file service: a small HTTP server on
 * 127.0.0.1 serves the files and the folder listings (a SOAP envelope) under the share "/share/".
 */
class RARsRepositoryTest {
	/**
	 * This value is sent as Last-Modified and compared with any If-Modified-Since header; the
	 * cache test expects the repository to store this exact string.
	 */
	private static final String LAST_MODIFIED = "Tue, 15 Dec 2026 10:00:00 GMT";
	/**
	 * The listing holds a file, a folder and an entry of a third type; the listing test expects
	 * only the first two back, in this order.
	 */
	private static final String LISTING = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
			+ "<response><returnValue>"
			+ "<values><resourceName>login.testsuite</resourceName><resourceType>file</resourceType></values>"
			+ "<values><resourceName>data</resourceName><resourceType>folder</resourceType></values>"
			+ "<values><resourceName>printer</resourceName><resourceType>device</resourceType></values>"
			+ "</returnValue></response></soapenv:Body></soapenv:Envelope>";

	private HttpServer server;
	private String base;

	@BeforeEach
	void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The path must be the share-rooted path with forward slashes or the drive-letter form
		// with backslashes; any other path gets a 404.
		server.createContext("/get", exchange -> {
			String path = path(exchange);
			if (!authorized(exchange))
				reply(exchange, 401, "");
			else if (!path.equals("/share/tests/login.testsuite") && !path.equals("C:\\share\\tests\\login.testsuite"))
				reply(exchange, 404, "");
			else if (notModified(exchange.getRequestHeaders().getFirst("If-Modified-Since")))
				reply(exchange, 304, null);
			else {
				// The header is added before reply, because reply sends the headers in
				// sendResponseHeaders.
				exchange.getResponseHeaders().add("Last-Modified", LAST_MODIFIED);
				reply(exchange, 200, "<testsuite/>");
			}
		});
		server.createContext("/browse", exchange -> {
			// Even the 404 carries the listing body, so the failure for another folder rests on
			// the status code alone.
			reply(exchange, authorized(exchange) && path(exchange).equals("/share/tests") ? 200 : 404, LISTING);
		});
		server.start();
		// The base URL uses the port that was bound when the server was created on port 0.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	private static String path(HttpExchange exchange) {
		String query = exchange.getRequestURI().getRawQuery();
		// Takes everything after the first equals sign of the raw query and URL-decodes it, so an
		// encoded path compares in its plain form; a request with no query would throw here.
		return URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8);
	}

	private static boolean notModified(String since) {
		// A file counts as unchanged when the client's date equals or follows LAST_MODIFIED; with
		// no header the file is always sent. Both dates are parsed in RFC 1123 form.
		return since != null && !ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME)
				.isBefore(ZonedDateTime.parse(LAST_MODIFIED, DateTimeFormatter.RFC_1123_DATE_TIME));
	}

	private static boolean authorized(HttpExchange exchange) {
		// Only basic authentication for user tester with the expected password is accepted; any
		// other header, or no header, is unauthorized.
		String expected = "Basic " + Base64.getEncoder().encodeToString("tester:secret".getBytes(StandardCharsets.UTF_8));
		return expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
	}

	private static void reply(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		// A null body sends length -1, which this server treats as no body, as a 304 needs. An
		// empty string sends length 0, which this server treats as a chunked body, here with
		// nothing written.
		exchange.sendResponseHeaders(code, body == null ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private RARsRepository repository(String password) {
		return repository(password, "/share");
	}

	private RARsRepository repository(String password, String share) {
		ServerInformation info = new ServerInformation(base);
		info.setLogin("tester");
		info.setPassword(password);
		// Both URLs end in path=, and the server reads the requested path from after the equals
		// sign; the share is the root that paths are resolved under.
		return new RARsRepository(new NewRequester(info, null), base + "/browse?path=", base + "/get?path=", share);
	}

	@Test
	void downloadsAFileThenAnswersNullWhileItIsUnchanged() throws IOException {
		// The cache is a map keyed by the repository-relative path; getCacheValue ignores the
		// value name and always returns the stored modification time.
		Map<String, String> lastModified = new HashMap<String, String>();
		IRepositoryCacheInfo<String> cache = new IRepositoryCacheInfo<String>() {
			public void removeCacheEntry(String fileKey) {
				lastModified.remove(fileKey);
			}

			public String getCacheValue(String fileKey, String valueName) {
				return lastModified.get(fileKey);
			}

			public String setCacheValue(String fileKey, String value) {
				return lastModified.put(fileKey, value);
			}
		};
		RARsRepository repository = repository("secret");
		try (InputStream in = repository.getResource("/tests/login.testsuite", cache)) {
			assertNotNull(in);
			assertEquals("<testsuite/>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// The key has no leading slash although the first request used one. The request made
		// without the slash finds the stored time and is answered as unchanged with null.
		assertEquals(LAST_MODIFIED, lastModified.get("tests/login.testsuite"));
		assertNull(repository.getResource("tests/login.testsuite", cache));
	}

	@Test
	void downloadsAFileOfAShareOnADrive() throws IOException {
		// A share with a drive letter and backslashes makes the repository ask for the backslash
		// form of the path, which the server accepts.
		try (InputStream in = repository("secret", "C:\\share").getResource("tests/login.testsuite")) {
			assertEquals("<testsuite/>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	void refusedOrMissingFilesFail() {
		// A wrong password gets a 401 and a missing file gets a 404; both must reach the caller as
		// an IOException.
		assertThrows(IOException.class, () -> repository("wrong").getResource("tests/login.testsuite"));
		assertThrows(IOException.class, () -> repository("secret").getResource("tests/missing.testsuite"));
	}

	@Test
	void listsTheFilesAndFoldersOfAFolder() throws IOException {
		RARsRepository repository = repository("secret");
		IRepositoryResource[] listing = repository.getFolderListing(repository.getFolder("tests"));
		assertArrayEquals(new String[] { "tests/login.testsuite", "tests/data" },
				Arrays.stream(listing).map(IRepositoryResource::getResourceName).toArray());
		// The second entry, the folder, must come back as a RarsFolder, and entry names are
		// prefixed with the listed folder's path.
		assertEquals(RARsRepository.RarsFolder.class, listing[1].getClass());
		// Any folder other than tests gets a 404 from browse, which must raise an IOException.
		assertThrows(IOException.class, () -> repository.getFolderListing(repository.getFolder("other")));
	}
}
