/*
 * Checks that an Axis call made between the two WSProbes hooks reaches a WSAxisClientReceiver,
 * which hands it to the context's record method with the URL, operation name, request and response
 * SOAP, and timestamps. A local HttpServer answers every /echo request with a fixed SOAP reply.
 * System properties point the recorder agent at a free local port, and the receiver is given the
 * same port through getReceiverPort. When the test ends, it sets the context's stop flag, which
 * isStopped reports, and then joins the receiver.
 */
package com.ibm.rational.test.lt.runtime.ws.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.runtime.ws.data.WSAxisCallData;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.junit.jupiter.api.Test;

/**
 * The Axis client recorder: an Axis call to a local service, with the probes run around it as the
 * instrumented client runs them, reaches the receiver (TestWSAxisClient's context), which records it.
 */
class WSAxisClientRecordingTest {
	/**
	 * The local service returns this reply to every request. Its echoReturn value "hello" is what
	 * call.invoke must return, and the recorded response must contain its echoResponse element.
	 */
	private static final String ANSWER = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
			+ "<ns1:echoResponse xmlns:ns1=\"urn:echo\"><echoReturn xsi:type=\"xsd:string\">hello</echoReturn></ns1:echoResponse>"
			+ "</soapenv:Body></soapenv:Envelope>";

	/**
	 * This context reports the chosen port and a stop flag to the receiver, and it queues each
	 * recorded call for the test thread to collect.
	 */
	static class Context extends TestWSAxisClient {
		/**
		 * A blocking queue lets the test thread wait in poll, with a timeout, until a recorded
		 * call arrives.
		 */
		final BlockingQueue<WSAxisCallData> recorded = new LinkedBlockingQueue<>();
		final int port;
		/**
		 * The field is volatile so that the write in the test's finally block is seen by whichever
		 * thread calls isStopped.
		 */
		volatile boolean stop;

		Context(int port) {
			this.port = port;
		}

		@Override
		public int getReceiverPort() {
			return port;
		}

		@Override
		public boolean isStopped() {
			return stop;
		}

		@Override
		public void record(WSAxisCallData callData) {
			recorded.add(callData);
		}
	}

	@Test
	void anAxisCallIsRecorded() throws Exception {
		int port;
		// Binding to port 0 makes the system pick a free port. The socket is closed at once so
		// that only the number is kept.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// These properties point the probes' recorder agent at the same host and port the receiver
		// is given, with an acknowledgement timeout of 5000 ms.
		System.setProperty("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentHost", "127.0.0.1");
		System.setProperty("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentPort", Integer.toString(port));
		System.setProperty("com.ibm.rational.test.lt.recorder.ws.axis.recorderAckTimeout", "5000");
		// The service also binds to port 0, so the call's URL is built from the port the server
		// actually got.
		HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		service.createContext("/echo", exchange -> {
			// The request body is read to the end and discarded before the fixed answer is
			// written.
			exchange.getRequestBody().readAllBytes();
			byte[] answer = ANSWER.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			// The content length is the byte count of the UTF-8 encoded answer, not its character
			// count.
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		service.start();
		Context context = new Context(port);
		WSAxisClientReceiver receiver = new WSAxisClientReceiver(context);
		receiver.start();
		try {
			String url = "http://127.0.0.1:" + service.getAddress().getPort() + "/echo";
			Call call = (Call) new Service().createCall();
			call.setTargetEndpointAddress(url);
			call.setOperationName(new QName("urn:echo", "echo"));
			call.addParameter("in", XMLType.XSD_STRING, ParameterMode.IN);
			call.setReturnType(XMLType.XSD_STRING);
			call.getOperation().setName("echo"); // as the stubs generated from a WSDL name their operations
			call.setTimeout(5000);
			// The probes bracket the call: _enterInvoke runs before invoke, and _exitInvoke runs
			// after it with the call's message context, which holds the request and response that
			// the assertions check.
			WSProbes._enterInvoke(call);
			assertEquals("hello", call.invoke(new Object[] { "hello" }));
			WSProbes._exitInvoke(null, call, new Object[] { call.getMessageContext() });

			// The poll waits at most 5 seconds and gives null if nothing was recorded in that
			// time.
			WSAxisCallData data = context.recorded.poll(5, TimeUnit.SECONDS);
			assertEquals(url, data.getUrl());
			assertEquals("echo", data.getOperationName());
			assertTrue(new String(data.getRequestSoap(), StandardCharsets.UTF_8).contains("hello"));
			assertTrue(new String(data.getResponseSoap(), StandardCharsets.UTF_8).contains("echoResponse"));
			assertTrue(data.getTimestampLeaving() >= data.getTimestampEntering());
		} finally {
			// The stop flag is set before the join, which waits at most 3000 ms; the service is
			// stopped last, with no delay.
			context.stop = true;
			receiver.join(3000);
			service.stop(0);
		}
	}
}
