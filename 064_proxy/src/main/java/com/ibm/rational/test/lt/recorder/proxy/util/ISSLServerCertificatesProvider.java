package com.ibm.rational.test.lt.recorder.proxy.util;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;

/**
 * Supplies the key store (with its password) to present for a server host and port, and whether
 * SNI is left out for that host and port.
 */
public interface ISSLServerCertificatesProvider {

	public Pair<KeyStore, String> getCertificate(String ServerName, int port) throws InvalidKeyException,
			SecurityException, SignatureException,
			NoSuchAlgorithmException, KeyStoreException,
			NoSuchProviderException, CertificateException,
			IOException;

	public boolean dontUseSni(String ServerName, int port);

}
