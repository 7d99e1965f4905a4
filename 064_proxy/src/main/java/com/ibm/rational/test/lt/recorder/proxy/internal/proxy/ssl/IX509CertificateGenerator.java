package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;

@SuppressWarnings("nls")
public interface IX509CertificateGenerator {
	/**
	 * Creates a X509 Certificate for the given domain name and returns it in a KeyStore.
	 *
	 * @param domainName A String representing the host name and/or domain of the generated certificate.
	 */
	KeyStore createX509Certificate(String domainName, String password) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SecurityException, SignatureException, KeyStoreException, CertificateException, IOException;
}
