/*
 * Starts a JDK HttpServer on a free local port whose single handler answers the root, /records and
 * /records/name and gives 404 elsewhere, then drives TdfRequest against it. The checks cover a
 * live server, the list of record types, record data requests with their query string, and a type
 * the server does not serve. After the server stops, the same calls report it gone.
 */
package com.ibm.rational.test.lt.core.tdf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The test data fabrication server's client: a server that answers (record types, records of a type), and one that is gone. */
class TdfRequestTest {

	@Test
	void answeringServerGivesItsRecordTypesAndAGoneOneNone() throws Exception {
		// Port 0 lets the system pick a free port, read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
			// The record list has a blank line and a trailing space, so the expected names show
			// that getRecords drops empty lines and trims; the name data echoes the query so the
			// test can see what was sent.
			byte[] body = path.equals("/records") ? "name\n\naddress \n".getBytes(StandardCharsets.UTF_8)
					: path.equals("/records/name") ? ("first,last\r\n" + query + ",x\r\n").getBytes(StandardCharsets.UTF_8) : new byte[0];
			// A response length of -1 tells HttpServer there is no body.
			exchange.sendResponseHeaders(path.matches("/|/records|/records/name") ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertTrue(new TdfRequest(url).isAlive());
			assertArrayEquals(new String[] { "name", "address" }, new TdfRequest(url).getRecords());
			assertEquals("first,last\r\nsize=2&seed=7,x\r\n", new TdfRequest(url).getRecordData("name", 2, 7));
			// A seed of 0 leaves the seed out of the query, while 7 was sent as seed=7.
			assertEquals("first,last\r\nsize=3,x\r\n", new TdfRequest(url).getRecordData("name", 3, 0));
			// The address data path gets 404, and getRecordData gives null.
			assertNull(new TdfRequest(url).getRecordData("address", 2, 7));
		} finally {
			server.stop(0);
		}
		// With the server stopped, isAlive is false and getRecords null, rather than an exception;
		// an empty URL is also not alive.
		assertFalse(new TdfRequest(url).isAlive());
		assertNull(new TdfRequest(url).getRecords());
		assertFalse(new TdfRequest("").isAlive());
	}
}
