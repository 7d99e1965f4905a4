/*
 * Tests that pinging a host runs the system ping command and reports its progress to a client: the
 * command first, then each output line, then one termination call. The Client records the lines in
 * a thread-safe list and releases a one-count latch on termination, so each test can wait for the
 * end. The client also keeps the command handed to it, so it can stop the ping from inside its
 * line callback. The termination flag is false when the client stopped the command, and true when
 * the command ended by itself, even with a failing exit value.
 */
package com.ibm.rational.test.lt.ui.socket.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.test.lt.ui.socket.ping.ISckPingClient;
import com.ibm.rational.test.lt.ui.socket.ping.ISckPingCommand;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The socket UI's ping (the system's ping command) of this machine and of a host that no name service knows. */
class SckPingUtilsTest {

	private static final class Client implements ISckPingClient {
		/**
		 * Safe for the test thread to read while lines may still be added by the thread that reads
		 * the command's output.
		 */
		final List<String> lines = new CopyOnWriteArrayList<String>();
		final CountDownLatch end = new CountDownLatch(1);
		final boolean stopOnReply;
		/**
		 * Set in onInit, which the tests rely on coming before any line, because onResponseLine
		 * may call stop on it.
		 */
		ISckPingCommand command;
		volatile boolean success;

		Client(boolean stopOnReply) {
			this.stopOnReply = stopOnReply;
		}

		public void onInit(ISckPingCommand pingCommand) {
			command = pingCommand;
		}

		public void onResponseLine(String line) {
			lines.add(line);
			// A loopback reply contains this text, so the first reply line stops the ping instead
			// of letting it run its full count.
			if (stopOnReply && line.contains("from 127.0.0.1")) //$NON-NLS-1$
				command.stop();
		}

		public void onTerminate(boolean ok) {
			success = ok;
			end.countDown();
		}
	}

	@Test
	void localHostAnswersAndIsStoppedByTheClient() throws Exception {
		Client client = new Client(true);
		SckPingUtils.ping("127.0.0.1", client); //$NON-NLS-1$
		// await returns false if onTerminate has not run within 8 seconds, and that fails the
		// test.
		assertTrue(client.end.await(8, TimeUnit.SECONDS));
		assertTrue(client.lines.stream().anyMatch(l -> l.contains("bytes from 127.0.0.1")), client.lines.toString()); //$NON-NLS-1$
		assertFalse(client.success);
		// A ping that the client stopped reports -1 rather than an exit code of the command.
		assertEquals(-1, client.command.exitValue());
	}

	@Test
	void unknownHostEndsWithTheCommandsFailure() throws Exception {
		Client client = new Client(false);
		SckPingUtils.ping("no-such-host.invalid", client); //$NON-NLS-1$
		assertTrue(client.end.await(8, TimeUnit.SECONDS));
		assertTrue(client.success);
		// An unresolvable host still terminates with the flag true, but the command's own exit
		// value is nonzero, and no reply line is seen.
		assertNotEquals(0, client.command.exitValue());
		assertFalse(client.lines.stream().anyMatch(l -> l.contains("bytes from")), client.lines.toString()); //$NON-NLS-1$
	}

	@Test
	void aPingThatHasEndedIsNotTurnedIntoATimeoutByTheLateTimer() {
		Client client = new Client(false);
		// Built directly and run on the test thread, so it has finished before the timeout
		// callback below is called by hand.
		SckPingCommand command = new SckPingCommand("no-such-host.invalid", client); //$NON-NLS-1$
		command.run();
		int exitValue = command.exitValue();
		// A timeout that fires after the command ended must change neither the termination flag
		// nor the recorded exit value.
		command.onTimeout();
		assertTrue(client.success);
		assertEquals(exitValue, command.exitValue());
	}
}
