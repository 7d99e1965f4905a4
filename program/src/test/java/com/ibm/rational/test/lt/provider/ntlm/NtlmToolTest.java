/*
 * Runs NtlmTool's main through TestSupport.run on a base64 negotiate message and on two inputs
 * that are not valid messages, then checks the exit code and the printed output.
 */
package com.ibm.rational.test.lt.provider.ntlm;

import static com.ibm.rational.update.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.update.TestSupport.Result;

class NtlmToolTest {

	@TempDir
	File dir;

	@Test
	void mainDumpsTheFieldsOfAnNtlmMessage() throws Exception {
		String negotiate = new NtlmNegotiateMessage(new NtlmParameters(0, "ws1", "corp")).encode();

		Result r = run(dir, NtlmTool.class, negotiate);

		assertEquals(0, r.exit(), r.out());
		assertTrue(r.out().contains("NTLMParameter dump -- NtlmTool input:"), r.out());
		assertTrue(r.out().contains("domainName [CORP]"), r.out());
		assertTrue(r.out().contains("hostName   [WS1]"), r.out());
		// The dump prints flags in decimal: 33281 is 0x8201, the flags the negotiate encoder sets.
		assertTrue(r.out().contains("flags      33281"), r.out());
	}

	@Test
	void mainRejectsInputThatIsNoNtlmMessage() throws Exception {
		assertEquals("input does not appear to be an NTLM message", run(dir, NtlmTool.class, "TlRMTVNTUAAE").out().strip());
		// This input gets far enough to be decoded, so the tool prints the exception id instead of
		// the short refusal.
		assertTrue(run(dir, NtlmTool.class, "TlRMTVNUUAABAAAA").out().contains("NtlmException caught: id = 258"));
	}
}
