/*
 * Holds one X.509 certificate with its public and private keys, its issuer chain and the alias
 * that KCertificateManager looks it up by. The loader builds it with the four-argument constructor
 * and then appends chain certificates one at a time.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class KDigitalCertificate {
	/**
	 * Stays 0 with the no-argument constructor and becomes X509 (1) with the full constructor.
	 */
	int certificateType = 0;
	X509Certificate x509 = null;
	List<X509Certificate> chain = new ArrayList<X509Certificate>();
	String alias;
	PrivateKey privateKey = null;
	PublicKey publicKey = null;
	public static final int X509 = 1;
	public static final int PGP = 2;
	public String X509_NAME = "X509";
	public String PGP_NAME = "PGP";
	public String FNAME = "CertificateFileName";
	public String CNAME = "digicert_name";
	public String MGRNAME = "KCertificateManager";

	public KDigitalCertificate() {
	}

	public KDigitalCertificate(X509Certificate x509, PublicKey publicKey, PrivateKey privateKey, String alias) {
		certificateType = X509;
		this.x509 = x509;
		this.alias = alias;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	public int getCertificateType() {
		return certificateType;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}

	public X509Certificate getX509Certificate() {
		return x509;
	}

	public void addCertificateChain(X509Certificate cert) {
		// Adding and snapshotting lock on the chain list itself.
		synchronized (this.chain) {
			this.chain.add(cert);
		}
	}

	public X509Certificate[] getX509CertificateChain() {
		synchronized (this.chain) {
			return this.chain.toArray(new X509Certificate[this.chain.size()]);
		}
	}

	/**
	 * Returns the live list, not a copy; chooseClientAlias reads it without taking the chain's
	 * lock.
	 */
	public List<X509Certificate> getChain() {
		return chain;
	}

	public String getAlias() {
		return alias;
	}
}
