/*
 * Describes a certificate together with its key pair, giving access to the X.509 certificate and
 * its chain, the public and private keys, a numeric type code and an alias.
 */
package com.ibm.rational.test.lt.kernel.io;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

/**
 * this class represents a digital certificate and its private key.
 */
public interface IKDigitalCertificate {
	/**
	 * Type codes start at 1, and X509_NAME and PGP_NAME hold the text forms of the same two types.
	 */
	public static final int X509 =1;
	public static final int PGP =2;
	
	// for proper names of different algorithm.
	public static final String X509_NAME = "X509";
	public static final String PGP_NAME = "PGP";
	
	/**
	 * Lookup key strings; code that stores values under them and code that reads them back must
	 * use these same literals.
	 */
	public static final String FNAME = "CertificateFileName";
	public static final String CNAME = "digicert_name";
	public static final String PPHRASE= "digicert_passphrase";
	
	public static final String MGRNAME ="KCertificateManager";

	public X509Certificate getX509Certificate();
	public X509Certificate[] getX509CertificateChain();
	public PublicKey getPublicKey();
	public PrivateKey getPrivateKey();
	public int getCertificateType();
	public String getAlias();
	
}
