package com.ibm.rational.test.lt.recorder.proxy.util;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;

/**
 * Supplies the key store to present for a server host and port, and whether SNI is used for that
 * host and port.
 */
public interface ISSLServerCertificatesProvider {

	public KeyStore getCertificate(String ServerName, int port) throws InvalidKeyException,
			DataLengthException, SecurityException, SignatureException,
			NoSuchAlgorithmException, KeyStoreException,
			NoSuchProviderException, CertificateException,
			InvalidKeySpecException, IOException, CryptoException;

	public boolean useSni(String ServerName, int port);

}
