/*
 * Runs a socket API wrapper receiver against a stub context and feeds it three loopback TCP
 * connections: a process declaration, a malformed payload and an exit call. Two latches order the
 * test against the receiver's thread. The test waits for receiverStarted to learn the port, sends
 * the calls one by one, then waits for receiverStopped. Recorded calls and control messages go
 * into copy-on-write lists, since the receiver's thread writes them and the test thread reads them
 * later.
 */
package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The receiver of the socket API wrapper, as TestSckApiWrapper runs it: each connection of the wrapped
 * process brings one call, recorded when it is well formed, and the process's exit ends the receiver.
 */
class SckApiWrapperReceiverTest {

	@Test
	void recordsCallsReportsMalformedOnesAndStopsAtExit() throws Exception {
		List<String> recorded = new CopyOnWriteArrayList<String>();
		List<String> messages = new CopyOnWriteArrayList<String>();
		// Each latch is counted down once by the context, and each wait is bounded at five
		// seconds, so a receiver that never starts or stops fails the test instead of hanging it.
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch stopped = new CountDownLatch(1);
		// The port and the error flag are one-element arrays so the anonymous context can write
		// them; error starts true, so the test passes only if receiverStopped reports false.
		int[] port = new int[1];
		boolean[] error = { true };
		SckApiWrapperReceiver receiver = new SckApiWrapperReceiver(new ISckApiWrapperContext() {
			// Returning 0 here and then reading the port from receiverStarted lets the test
			// connect to whatever port the receiver actually opened.
			public int getReceiverPort() { return 0; }
			public void record(byte[] callData) { recorded.add(new String(callData, StandardCharsets.UTF_8)); }
			public void receiverStarted(int p) { port[0] = p; started.countDown(); }
			public void receiverStopped(boolean e) { error[0] = e; stopped.countDown(); }
			public boolean isStopWhenProcessExits() { return true; }
			public boolean isStopped() { return false; }
			public void sendTranslatableControlMessage(String msg) { messages.add(msg); }
			public void sendTranslatableControlMessage(String msg, String param) { messages.add(msg + " " + param); } //$NON-NLS-1$
			public void sendDebugMessageToDataProcessor(String msg) { }
		});
		receiver.start();
		assertTrue(started.await(5, TimeUnit.SECONDS));
		// Each call goes on its own connection, and exit is sent last because the receiver is
		// expected to stop at it.
		send(port[0], "<process pid=\"42\"/>\n"); //$NON-NLS-1$
		send(port[0], "garbage"); //$NON-NLS-1$
		send(port[0], "<exit/>\n"); //$NON-NLS-1$
		assertTrue(stopped.await(5, TimeUnit.SECONDS));
		assertFalse(error[0]);
		// The malformed payload is not recorded; the two well-formed calls are kept in send order,
		// newline included.
		assertEquals(List.of("<process pid=\"42\"/>\n", "<exit/>\n"), recorded); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(messages.contains("SckApiWrapperRecorder.PROCESS_RECORDING"), messages.toString()); //$NON-NLS-1$
		assertTrue(messages.contains("SckApiWrapperRecorder.UNEXPECTED_CAPTURE garbage"), messages.toString()); //$NON-NLS-1$
		// The exiting message must come last, after the process message and the unexpected-capture
		// message.
		assertEquals("SckApiWrapperRecorder.PROCESS_EXITING", messages.get(messages.size() - 1)); //$NON-NLS-1$
	}

	/**
	 * Writes the call and half-closes the output so the receiver reads end of stream. It then
	 * blocks on one read until the receiver answers or closes the connection, so the next call is
	 * sent only after this one.
	 */
	private static void send(int port, String call) throws Exception {
		try (Socket s = new Socket("127.0.0.1", port)) { //$NON-NLS-1$
			OutputStream out = s.getOutputStream();
			out.write(call.getBytes(StandardCharsets.UTF_8));
			s.shutdownOutput();
			s.getInputStream().read();
		}
	}
}
