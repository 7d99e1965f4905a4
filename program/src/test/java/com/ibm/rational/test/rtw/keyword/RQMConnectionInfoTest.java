/*
 * Takes one RQMConnectionInfo through successive settings and checks validate after each. A
 * missing repository fails; Kerberos needs its configuration path; a certificate login fails
 * without a certificate; a smart card login needs a keystore alias; and the default
 * user-and-password login rejects a blank user name.
 */
package com.ibm.rational.test.rtw.keyword;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The keyword view's login wizard finishes only with a repository and what its authentication mode needs. */
class RQMConnectionInfoTest {

	@Test
	void eachAuthenticationModeNeedsItsOwnSetting() {
		RQMConnectionInfo info = new RQMConnectionInfo();
		info.setUsername("ann");
		assertFalse(info.validate(), "no repository");
		info.setRepository("https://qm.example/qm");
		assertTrue(info.validate());
		info.setAuthType("KERBEROS");
		assertFalse(info.validate(), "Kerberos without its configuration file");
		info.setKerbConfigPath("/etc/krb5.conf");
		assertTrue(info.validate());
		// The Kerberos path set above does not satisfy SSLCERT, because no certificate has been
		// given.
		info.setAuthType("SSLCERT");
		assertFalse(info.validate(), "a certificate login without its certificate");
		info.setAuthType("SMARTCARD");
		assertFalse(info.validate(), "a smart card login without its alias");
		info.setKeystoreAlias("ann");
		assertTrue(info.validate());
		// With a null type the check falls back to user and password, where a user of " " counts
		// as missing.
		info.setAuthType(null);
		info.setUsername(" ");
		assertFalse(info.validate(), "a user and password login without the user");
	}
}
