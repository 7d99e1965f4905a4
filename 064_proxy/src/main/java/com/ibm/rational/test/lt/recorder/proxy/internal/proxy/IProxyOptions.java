/*
 * Supplies the TLS settings the proxy applies to each destination: the client certificate pair and
 * key managers for a host and port, whether SNI is left out, which protocol versions from SSLv3 to
 * TLS 1.2 are accepted, the destination filter, and a KeyStore paired with a string for the
 * certificate presented for a server name.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.filter.IDestinationFilter;
import com.ibm.rational.test.lt.recorder.proxy.util.Pair;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import javax.net.ssl.KeyManager;

public interface IProxyOptions {
	
	public Pair<String, String> getClientCertificate(String host, int port); // client certif
	public KeyManager[] getClientKeyManagers(String host, int port); // client certif
	List<Pair<String, String>> getClientCertificates();
	
	public boolean dontUseSni(String host, int port);
	
	// accepted SSL/TLS versions
	public boolean acceptSSLV3(); 
	public boolean acceptTLSV10();
	public boolean acceptTLSV11();
	public boolean acceptTLSV12();
	
	public IDestinationFilter getDestinationFilter();
	
	/**
	 * Except for the unchecked SecurityException and IOException, every listed exception is a
	 * GeneralSecurityException, so callers can catch GeneralSecurityException and IOException to
	 * cover the checked ones.
	 */
	public Pair<KeyStore, String> getServerCertificate(String serverName, int port) throws InvalidKeyException, SecurityException, SignatureException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, CertificateException, InvalidKeySpecException, IOException;
}
