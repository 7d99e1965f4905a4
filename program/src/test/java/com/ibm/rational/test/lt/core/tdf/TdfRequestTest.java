package com.ibm.rational.test.lt.core.tdf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The test data fabrication server's client: a server that answers, and one that is gone. */
class TdfRequestTest {

	@Test
	void answeringServerGivesItsRecordTypesAndAGoneOneNone() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().equals("/records") ? "name\n\naddress \n".getBytes(StandardCharsets.UTF_8) : new byte[0];
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().matches("/|/records") ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertTrue(new TdfRequest(url).isAlive());
			assertArrayEquals(new String[] { "name", "address" }, new TdfRequest(url).getRecords());
		} finally {
			server.stop(0);
		}
		assertFalse(new TdfRequest(url).isAlive());
		assertNull(new TdfRequest(url).getRecords());
		assertFalse(new TdfRequest("").isAlive());
	}
}
