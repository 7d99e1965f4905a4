package com.ibm.rational.test.lt.recorder.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The recorders' client certificate managers, as the recorders' proxies load the certificate
 * file that the user names with its passphrase.
 */
class KCertificateManagerTest {

	@Test
	void aCertificateLoadedWithItsPassphraseIsNamedByItsFileAlone() throws Exception {
		Path p12 = Files.createTempDirectory("cdc").resolve("user.p12");
		// in the JDK's older form, which the recorders read also where WSS4J has put BouncyCastle's provider first
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-J-Dkeystore.pkcs12.legacy", "-genkeypair", "-alias", "user",
				"-keyalg", "RSA", "-dname", "CN=user", "-storetype", "PKCS12", "-keystore", p12.toString(), "-storepass", "s3cret").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		var socks = new com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks.KCertificateManager();
		socks.load(null, p12.toString(), "s3cret");
		assertArrayEquals(new String[] { "user.p12" }, socks.getClientAliases("RSA", null));
		KCertificateManager http = new KCertificateManager();
		http.load(null, p12.toString(), "s3cret");
		assertArrayEquals(new String[] { "user.p12" }, http.getClientAliases("RSA", null));
	}
}
