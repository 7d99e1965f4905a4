/*
 * Starts a local HTTP service and the web-service recorder's accept thread, sends a SOAP post
 * through the proxy with HttpURLConnection, and checks both what the client gets back and what the
 * proxy passes to record. Context is the only link between the test and the accept thread: it
 * supplies the port the client then uses as its proxy address, collects recorded calls in a queue
 * that the test polls, and exposes a stop flag that each finally block raises before joining the
 * thread. The two tests share the same setup; one service answers 200 with an echoed body, the
 * other 500 with a SOAP fault.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The web-service recorder's proxy (TestWSHttpProxy's context, the multi-threaded accept thread):
 * a SOAP call sent through it reaches a local service, its answer comes back to the client, and the
 * call is recorded with its request and response.
 */
class WSHttpProxyTest {
	/**
	 * Both tests post this envelope; the first also compares the recorded request bytes with it,
	 * so the proxy must pass the body through unchanged.
	 */
	private static final String CALL = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><echo>hello</echo></soapenv:Body></soapenv:Envelope>";

	/**
	 * The proxy's callbacks in a form the test can observe: the port comes from a probe socket,
	 * recorded calls go to a queue and trace messages are dropped.
	 */
	static class Context extends TestWSHttpProxy {
		/**
		 * The accept thread's side fills it and the test drains it with a timed poll, so a
		 * blocking queue hands each call across threads.
		 */
		final BlockingQueue<WSRawHttpCallData> recorded = new LinkedBlockingQueue<>();
		final int port;
		/**
		 * Volatile because the test thread writes it in finally while the accept thread reads it
		 * through isStopped.
		 */
		volatile boolean stop;

		Context() throws Exception {
			super(0);
			// Binding port 0 lets the system pick a free port; the socket is closed at once so the
			// number is free again for the proxy.
			try (ServerSocket free = new ServerSocket(0)) {
				port = free.getLocalPort();
			}
		}

		@Override
		public int getProxyPort() {
			return port;
		}

		@Override
		public void record(WSRawHttpCallData packetData) {
			recorded.add(packetData);
		}

		@Override
		public void proxyTrace(int level, String message) {
		}

		@Override
		public boolean isStopped() {
			return stop;
		}
	}

	@Test
	void relaysAndRecordsASoapCall() throws Exception {
		HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		service.createContext("/echo", exchange -> {
			byte[] call = exchange.getRequestBody().readAllBytes();
			// The answer is the request with echo renamed, e.g. <echo>hello</echo> becomes
			// <echoed>hello</echoed>, which the client-side assertion looks for.
			byte[] answer = new String(call, StandardCharsets.UTF_8).replace("<echo>", "<echoed>").replace("</echo>", "</echoed>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		service.start();
		Context context = new Context();
		WSAcceptThread proxy = new WSAcceptThread(context);
		proxy.start();
		try {
			String url = "http://127.0.0.1:" + service.getAddress().getPort() + "/echo";
			HttpURLConnection connection = null;
			// getOutputStream is where the connection opens, so a ConnectException lands here
			// while the accept thread is still starting; tries 0 to 40 each sleep 50 ms and the
			// failure at tries 41 is rethrown, about two seconds of waiting.
			for (int tries = 0; connection == null; tries++) {
				try {
					// The URL is absolute and the proxy is the context's port, so the request
					// reaches the proxy, which has to forward it to the service.
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", context.port)));
					c.setConnectTimeout(2000);
					c.setReadTimeout(5000);
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
					// The quoted value, quotes included, is what the recorded call later reports
					// as its operation name.
					c.setRequestProperty("SOAPAction", "\"echo\"");
					try (OutputStream out = c.getOutputStream()) {
						out.write(CALL.getBytes(StandardCharsets.UTF_8));
					}
					connection = c;
				} catch (java.net.ConnectException e) {
					if (tries > 40)
						throw e;
					Thread.sleep(50); // the proxy's socket isn't open yet
				}
			}
			assertEquals(200, connection.getResponseCode());
			String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(answer.contains("<echoed>hello</echoed>"), answer);

			// If nothing is recorded within five seconds, poll returns null and the next line
			// fails with an exception rather than an assertion.
			WSRawHttpCallData call = context.recorded.poll(5, TimeUnit.SECONDS);
			// The recorded URL is the service URL the client asked for, not the proxy's address.
			assertEquals(url, call.getUrl());
			assertEquals("\"echo\"", call.getOperationName());
			assertEquals(CALL, new String(call.getRequestContents(), StandardCharsets.UTF_8));
			assertEquals(answer, new String(call.getResponseContents(), StandardCharsets.UTF_8));
			assertTrue(call.getResponseHeaders().startsWith("HTTP/1.1 200"), call.getResponseHeaders());
		} finally {
			// Raising the flag first lets the accept thread end; join gives up after three
			// seconds, so the service is stopped either way.
			context.stop = true;
			proxy.join(3000);
			service.stop(0);
		}
	}

	@Test
	void relaysAndRecordsASoapFault() throws Exception {
		String fault = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>no echo</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
		HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		service.createContext("/echo", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] answer = fault.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(500, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		service.start();
		Context context = new Context();
		WSAcceptThread proxy = new WSAcceptThread(context);
		proxy.start();
		try {
			String url = "http://127.0.0.1:" + service.getAddress().getPort() + "/echo";
			HttpURLConnection connection = null;
			for (int tries = 0; connection == null; tries++) {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", context.port)));
					c.setConnectTimeout(2000);
					c.setReadTimeout(5000);
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
					try (OutputStream out = c.getOutputStream()) {
						out.write(CALL.getBytes(StandardCharsets.UTF_8));
					}
					connection = c;
				} catch (java.net.ConnectException e) {
					if (tries > 40)
						throw e;
					Thread.sleep(50); // the proxy's socket isn't open yet
				}
			}
			// the fault's body reaches the client, and the call is recorded with it
			assertEquals(500, connection.getResponseCode());
			// HttpURLConnection throws from getInputStream for a status of 400 or more, so the
			// fault body is read from the error stream.
			assertEquals(fault, new String(connection.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
			WSRawHttpCallData call = context.recorded.poll(5, TimeUnit.SECONDS);
			// The recording keeps the error status line and the fault body, just as it does for a
			// 200.
			assertTrue(call.getResponseHeaders().startsWith("HTTP/1.1 500"), call.getResponseHeaders());
			assertEquals(fault, new String(call.getResponseContents(), StandardCharsets.UTF_8));
		} finally {
			context.stop = true;
			proxy.join(3000);
			service.stop(0);
		}
	}
}
