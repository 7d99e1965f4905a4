/*
 * Runs HostDriver in a child JVM and talks to it as a client over loopback, checking which lines
 * reach the host and how the host ends. startHost finds a free port, passes it to the child
 * through an environment variable and retries connecting until the child listens. After each test,
 * stopHost closes the socket and kills the child.
 */
package com.ibm.rhapsody.pce.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerTest {

	private Process host;
	private Socket socket;

	/** Starts HostDriver in a child JVM serving on a free port given through MATLAB_PORT_NO. */
	private void startHost() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), HostDriver.class.getName());
		pb.environment().put("MATLAB_PORT_NO", Integer.toString(port));
		// The child's output is discarded, so it can never block on a full pipe that nobody reads.
		host = pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Connecting is retried every 50 ms for up to 200 tries, about ten seconds, and stops
		// early if the child has died.
		for (int tries = 0; socket == null; tries++) {
			try {
				socket = new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (java.net.ConnectException notYet) {
				assertTrue(tries < 200 && host.isAlive(), "host did not listen on " + port);
				Thread.sleep(50);
			}
		}
	}

	@AfterEach
	void stopHost() throws Exception {
		if (socket != null)
			socket.close();
		if (host != null)
			host.destroyForcibly();
	}

	@Test
	void servesRequestsBetweenStartAndStopMarkers() throws Exception {
		startHost();
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		out.println("plain");
		out.println("xpceStart");
		out.println("sim step 1");
		out.println("xpceStop");
		out.println("quit");
		// the markers are not handed to the host, so only the two requests come back
		assertEquals(List.of("done: plain", "done: sim step 1"), in.lines().toList());
		assertTrue(host.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, host.exitValue());
	}

	@Test
	void clientLeavingWhileExecutingEndsTheHost() throws Exception {
		startHost();
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		out.println("xpceStart");
		// Closing only the output side sends end of stream while the start marker has left the
		// server executing, and the host exits with status 1.
		socket.shutdownOutput();
		assertTrue(host.waitFor(20, TimeUnit.SECONDS));
		assertEquals(1, host.exitValue());
	}
}
