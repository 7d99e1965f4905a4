package com.ibm.rational.win32.logonuser;

import static com.ibm.rational.win32.logonuser.LogonUser.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * On Linux AdvApi32 and Kernel32 don't exist. BridJ 0.7.0 then only logs "Library not found" in
 * LogonUser's static register calls, so the argument rules run and a valid call fails at LogonUserW.
 * BridJ 0.7.0 has no aarch64 native library: there it loads its x64 one, which fails, so LogonUser
 * never initialises and every call fails with a LinkageError (UnsatisfiedLinkError at first).
 */
class LogonUserTest {

	private static final boolean BRIDJ_HAS_NATIVE = !"aarch64".equals(System.getProperty("os.arch"));

	/** Where BridJ has no native library, asserts that the call fails to initialise LogonUser. */
	private static boolean bridjFailsOn(Executable call) {
		if (BRIDJ_HAS_NATIVE)
			return false;
		assertThrows(LinkageError.class, call);
		assertThrows(NoClassDefFoundError.class, call);
		return true;
	}

	@Test
	void validLogonReachesTheNativeCall() {
		Executable logon = () -> logonUser("CORP\\jdoe", "secret", LOGON32_LOGON_NETWORK);
		if (bridjFailsOn(logon))
			return;
		UnsatisfiedLinkError noAdvApi32 = assertThrows(UnsatisfiedLinkError.class, logon);
		assertTrue(noAdvApi32.getMessage().contains("LogonUserW"), noAdvApi32.getMessage());
	}

	@Test
	void argumentsAreRejectedBeforeTheNativeCall() {
		if (bridjFailsOn(() -> logonUser(null, "secret", LOGON32_LOGON_NETWORK)))
			return;
		assertThrows(IllegalArgumentException.class, () -> logonUser(null, "secret", LOGON32_LOGON_NETWORK));
		assertThrows(IllegalArgumentException.class, () -> logonUser(null, "CORP", "secret", LOGON32_LOGON_NETWORK));
		// with and without a domain part, the user name goes on to the type and provider checks
		assertEquals("dwLogonType unknown 6", assertThrows(IllegalArgumentException.class,
				() -> logonUser("jdoe", "secret", 6)).getMessage());
		assertEquals("dwLogonProvider unknown 1", assertThrows(IllegalArgumentException.class,
				() -> logonUser("CORP\\jdoe", "secret", LOGON32_LOGON_BATCH, 1)).getMessage());
	}
}
