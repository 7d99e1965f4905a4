/*
 * Runs StubServerCommandManager's static queries against a StubServerLocalLink whose HTTP port is
 * set by hand. The first test uses a port where nothing listens. The second starts a
 * StubServerMain on that port over an empty temporary folder, polls until it answers, and stops it
 * in a finally block.
 */
package com.ibm.rational.test.lt.ws.stubs.core.manager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerMain;

/**
 * The client of the stub server's commands: a server that is not there answers nothing (no stub,
 * no success); a running one refuses what it doesn't hold.
 */
class StubServerCommandManagerTest {

	/**
	 * Binding port 0 lets the system pick an unused port. The try-with-resources closes the socket
	 * before the number is returned, so a server can bind that port afterwards.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	void aServerThatIsNotThereAnswersNothing() throws Exception {
		// No server is started for this link, so every query below goes to a closed port.
		StubServerLocalLink link = new StubServerLocalLink();
		link.setHttpPort(freePort());
		assertFalse(StubServerCommandManager.isStubServerRunning(link));
		assertTrue(StubServerCommandManager.getStubs(link).isEmpty());
		assertFalse(StubServerCommandManager.loadStub(link, "/nowhere/calc.testdata", 10)); //$NON-NLS-1$
		assertNull(StubServerCommandManager.getStubDetails(link, "calc")); //$NON-NLS-1$
	}

	@Test
	void aRunningServerRefusesWhatItDoesNotHold(@TempDir Path dir) throws Exception {
		StubServerLocalLink link = new StubServerLocalLink();
		link.setHttpPort(freePort());
		// The arguments, in order: the resources folder, the bind address, the HTTP port that the
		// link queries, and a second free port.
		StubServerMain server = new StubServerMain(new String[] { dir.toString(), "127.0.0.1", //$NON-NLS-1$
				Integer.toString(link.getHttpPort()), Integer.toString(freePort()) });
		assertTrue(server.start());
		try {
			// Polls up to 50 times, 100 ms apart (about five seconds), until the server answers,
			// before the assertion that it runs.
			for (int i = 0; i < 50 && !StubServerCommandManager.isStubServerRunning(link); i++)
				Thread.sleep(100);
			assertTrue(StubServerCommandManager.isStubServerRunning(link));
			// The server holds no stub, so "calc" has no details and unloading it fails.
			assertNull(StubServerCommandManager.getStubDetails(link, "calc")); //$NON-NLS-1$
			assertFalse(StubServerCommandManager.unloadStub(link, "calc")); //$NON-NLS-1$
			assertTrue(StubServerCommandManager.getStubs(link).isEmpty());
		} finally {
			server.stop();
		}
	}
}
