/*
 * Runs KTimer's, AbcNio's and AbcSio's main methods each in a separate JVM and checks their output
 * and exit code. It also calls KerberosInternal's test method in this JVM and checks that the
 * process-wide HTTPS defaults are the same objects afterwards. The run helper starts each child
 * JVM with this JVM's Java executable and class path.
 */
package com.ibm.rational.test.lt.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.kernel.action.impl.KTimer;
import com.ibm.rational.test.lt.kernel.impl.KerberosInternal;
import com.ibm.rational.test.lt.kernel.io.impl.AbcNio;
import com.ibm.rational.test.lt.kernel.io.impl.AbcSio;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The kernel's mains that only check their own class, each run as its own program (in a working
 * directory of its own, where the kernel's problem determination log goes), and the HTTPS call that
 * KerberosInternal's main ends with.
 */
class SelfCheckMainsTest {
	/**
	 * JUnit gives each test method a fresh temporary directory, and it is used as the child's
	 * working directory, so the log each main writes lands there and is removed afterwards.
	 */
	@TempDir
	Path dir;

	@Test
	void kTimerSortsTimersByDeltaAndPutsANewTimerAfterThoseOfItsDelta() throws Exception {
		// Carriage returns are stripped so that the expected text holds with either line ending.
		String out = run(KTimer.class).replace("\r", "");
		assertTrue(out.contains("Sorted list\nList contents:\n1\n2\n3\n4\n5\n"), out);
		// After a second timer with delta 3 is added, the list holds two 3s, still in ascending
		// order.
		assertTrue(out.endsWith("Sorted list again\nList contents:\n1\n2\n3\n3\n4\n5\n"), out);
	}

	@Test
	void abcNioMakesItsTlsEngine() throws Exception {
		// run has already checked for exit code 0, so empty output means the main printed nothing,
		// not even to stderr.
		assertEquals("", run(AbcNio.class, "test"));
	}

	@Test
	void abcSioMakesItsTlsEngine() throws Exception {
		assertEquals("", run(AbcSio.class, "test"));
	}

	@Test
	void kerberosTestCallLeavesTheJvmsHttpsDefaults() throws Exception {
		// Both defaults are global to the JVM, so they are captured before the call and compared
		// by identity after it.
		SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		int port;
		// The socket is bound to a free port and closed again, so the HTTPS call targets a local
		// port with no server behind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		new KerberosInternal(null, false).test("https://127.0.0.1:" + port + "/", "ticket");
		assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
		assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
	}

	/**
	 * The child's stderr is merged into stdout. All of its output is read before waitFor, so that
	 * a full pipe can't stall the child. A child that runs past 60 s or exits with a non-zero code
	 * fails the test, with its output as the message.
	 */
	private String run(Class<?> main, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), out);
		return out;
	}
}
