package com.ibm.rational.test.lt.execution.socket.vp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.execution.socket.vp.SckRuntimeSizeVP.SckRuntimeSizeVPOperator;

/**
 * The checks that the socket editor makes: a size verification point's operators (its error
 * checker compares a receive's size with them), and the verification of a secure upgrade's server
 * certificate chain (the chain field's Verify), on the recording proxy's self-signed certificate.
 */
class SckSecureUpgradeChecksTest {

	@Test
	void aSizeVerificationPointPassesTheSizesThatItsOperatorAccepts() {
		int[][] verdicts = new int[SckRuntimeSizeVPOperator.values().length][];
		for (SckRuntimeSizeVPOperator op : SckRuntimeSizeVPOperator.values()) {
			SckRuntimeSizeVP vp = new SckRuntimeSizeVP(op, 10);
			verdicts[op.ordinal()] = new int[] { vp.doTest(9), vp.doTest(10), vp.doTest(11) };
		}
		int P = SckRuntimeSizeVP.PASS, F = SckRuntimeSizeVP.FAIL;
		assertEquals(Arrays.deepToString(new int[][] { { F, P, F }, { P, F, F }, { P, P, F }, { F, F, P }, { F, P, P }, { P, F, P } }),
				Arrays.deepToString(verdicts));
	}

	static X509Certificate[] proxyChain() throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream("../055_core/src/main/resources/SSLCertificate/RPTProxyCertificate.jks")) {
			store.load(in, "changeit".toCharArray());
		}
		return new X509Certificate[] { (X509Certificate) store.getCertificate("rptproxy") };
	}

	@Test
	void aSelfSignedChainNamesItsHostButIsNotTrusted() throws Exception {
		X509Certificate[] chain = proxyChain();
		assertEquals("Recording Proxy", SckSecureUpgradeUtils.getX509CertificateSubjectCN(chain[0]));
		assertNull(SckSecureUpgradeUtils.getSubjectAltNames(chain[0]));

		// the name and the dates hold: verified, every check line passed
		SckSecureUpgradeUtils.SckSecureUpgradeVerificationResult named = SckSecureUpgradeUtils.verifyCertificate(
				"recording proxy", chain, true, true, false, "RSA");
		assertTrue(named.isVerified(), named.getMessage());
		assertFalse(named.getMessage().contains("\n* "), named.getMessage());

		// another host, and no trusted certificate: two failed lines
		SckSecureUpgradeUtils.SckSecureUpgradeVerificationResult other = SckSecureUpgradeUtils.verifyCertificate(
				"localhost", chain, true, true, true, "RSA");
		assertFalse(other.isVerified());
		List<String> lines = Arrays.asList(other.getMessage().split("\n"));
		assertEquals(4, lines.size(), other.getMessage());
		assertEquals(2, lines.stream().filter(l -> l.startsWith("* ")).count(), other.getMessage());
		assertTrue(lines.get(2).startsWith("* ") && lines.get(2).contains("localhost"), other.getMessage());
	}
}
