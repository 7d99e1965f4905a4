/*
 * Holds one loaded client certificate: the X.509 certificate, its key pair, the alias it is
 * registered under, and its chain. KCertificateManager builds it in loadPKCS12, appends the chain
 * one certificate at a time, and matches on the alias and the chain's issuers.
 */
package com.ibm.rational.test.lt.recorder.http;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class KDigitalCertificate
{
	/**
	 * 0 from the no-argument constructor and X509 from the full one; PGP is never assigned here.
	 */
	int certificateType = 0;

	X509Certificate x509 = null;
	/**
	 * Guarded by its own monitor for add and copy; getChain returns this live list itself.
	 */
	List<X509Certificate> chain = new ArrayList<X509Certificate>();
	String alias;

	PrivateKey privateKey = null;
	PublicKey publicKey = null;

	public final static int X509 = 1;
	public final static int PGP = 2;

	public String X509_NAME = "X509";					//$NON-NLS-1$
	public String PGP_NAME = "PGP";						//$NON-NLS-1$
	public String FNAME = "CertificateFileName";		//$NON-NLS-1$
	public String CNAME = "digicert_name";				//$NON-NLS-1$
	public String MGRNAME = "KCertificateManager";		//$NON-NLS-1$

	public KDigitalCertificate()
	{
	}


	public KDigitalCertificate(X509Certificate x509, PublicKey publicKey, PrivateKey privateKey, String alias)
	{
		this.certificateType = X509;

		this.x509 = x509;
		this.alias = alias;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	public int getCertificateType()
	{
		return certificateType;
	}

	public PrivateKey getPrivateKey()
	{
		return privateKey;
	}

	public PublicKey getPublicKey()
	{
		return publicKey;
	}

	public X509Certificate getX509Certificate()
	{
		return x509;
	}

	public void addCertificateChain(X509Certificate cert)
	{
		synchronized (chain) {
			chain.add(cert);
		}
	}

	/**
	 * Returns a new array on each call, so callers may change it without touching the chain.
	 */
	public X509Certificate[] getX509CertificateChain()
	{
		synchronized (chain) {
			return chain.toArray(new X509Certificate[chain.size()]);
		}
	}

	public List<X509Certificate> getChain()
	{
		return chain;
	}

	public String getAlias()
	{
		return alias;
	}

}
