/*
 * Runs the KeyTool main class in child JVMs to generate a CA certificate and a client certificate,
 * and to sign the client's with the CA's store. It then loads the client's PKCS12 file in this JVM
 * and checks the signed chain.
 */
package com.ibm.rational.test.lt.kernel.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** KeyTool as its README command runs it, with the JDK's keytool. */
class KeyToolTest {
	@TempDir
	Path dir;

	/**
	 * Starts java from this JVM's java.home, with the directory or jar that holds KeyTool as the
	 * class path, and passes the arguments through. The child's output goes to this process's
	 * streams, and the test fails unless the child exits with 0.
	 */
	private void keyTool(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				Path.of(KeyTool.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString(), KeyTool.class.getName()));
		cmd.addAll(List.of(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).inheritIO();
		pb.environment().put("JAVA_HOME", System.getProperty("java.home"));
		assertEquals(0, pb.start().waitFor());
	}

	@Test
	void aCertificateSignedByTheCaHasTheCaAsIssuer() throws Exception {
		keyTool("--generate", "--cert=" + dir.resolve("ca"), "--subject=/CN=Test CA", "--passphrase=capass");
		keyTool("--generate", "--cert=" + dir.resolve("client"), "--subject=/CN=tester/O=Test", "--passphrase=secret");
		// This relies on the first call having written ca.p12 beside the ca path, and on certAlias
		// being the entry name in both stores.
		keyTool("--sign", "--cert=" + dir.resolve("client"), "--passphrase=secret", "--ca-store=" + dir.resolve("ca.p12"), "--ca-cert=certAlias",
				"--ca-passphrase=capass");
		// Web-service security tests run in this JVM put WSS4J's BouncyCastle provider before the JDK's, whose
		// PBES2 key derivation the JDK's PKCS12 stores can't read with: the store is read with the JDK's.
		Provider bc = Security.getProvider("BC");
		// The position is read before removal so the provider goes back where it was, given
		// insertProviderAt counts from 1. When BC is absent, indexOf gives -1 and at is 0, but
		// nothing is then removed or reinserted.
		int at = Arrays.asList(Security.getProviders()).indexOf(bc) + 1;
		if (bc != null)
			Security.removeProvider("BC");
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(dir.resolve("client.p12").toFile())) {
			store.load(in, "secret".toCharArray());
		} finally {
			if (bc != null)
				Security.insertProviderAt(bc, at);
		}
		Certificate[] chain = store.getCertificateChain("certAlias");
		// Entry 0 is the client certificate, whose issuer must be the CA's subject. A length of 2
		// means the CA certificate follows it.
		assertEquals("CN=Test CA", ((X509Certificate) chain[0]).getIssuerX500Principal().getName());
		assertEquals(2, chain.length);
	}
}
