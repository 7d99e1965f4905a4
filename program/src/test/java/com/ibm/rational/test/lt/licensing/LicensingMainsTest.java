/*
 * Runs each licence probe's main with System.out captured, then checks the lines it printed
 * against a server that refuses.
 */
package com.ibm.rational.test.lt.licensing;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** The two licence server probes: the licence server refuses, and they say so. */
class LicensingMainsTest {

	/**
	 * Swaps System.out for an autoflushing buffer and runs the main. The original stream is
	 * restored in finally, so a main that throws does not leave output redirected. The bytes are
	 * decoded with the platform charset.
	 */
	private static String run(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void checkOutProbeReportsTheExhaustedLicenceAndChecksIn() {
		String out = run(() -> RPTLicenseTestStub.main(new String[0]));
		assertTrue(out.contains("Checking out feature -> LT_10000VT"), out);
		assertTrue(out.contains("This license is exhausted on your server."), out);
		assertFalse(out.contains("Checked out feature"), out);
		// The probe still checks in after the refused checkout, and Exiting is the very last line.
		assertTrue(out.contains("Checking in feature -> LT_10000VT") && out.endsWith("Exiting" + System.lineSeparator()), out);
	}

	@Test
	void featureListProbeFindsNoLicences() {
		String out = run(() -> RPTLicenseTestStub2.main(new String[0]));
		assertTrue(out.contains("The server in question has no licenses."), out);
		assertFalse(out.contains("Checking feature"), out);
		assertTrue(out.endsWith("Exiting" + System.lineSeparator()), out);
	}
}
