/*
 * Declares read access to one certificate record: its X509 certificate, public and private keys,
 * alias, and a type code that matches the X509 or PGP constants.
 */
package com.ibm.rational.test.lt.recorder.http;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

interface IKDigitalCertificate{
	public final static int X509 = 1;
	public final static int PGP = 2;
	public final static String X509_NAME = "X509";
	public final static String PGP_NAME = "PGP";
	
	public X509Certificate getX509Certificate();

	public PublicKey getPublicKey();

	public PrivateKey getPrivateKey();

	public int getCertificateType();

	public String getAlias();
	
}
