/*
 * Holds an X.509 certificate together with its public and private keys and an alias, plus a chain
 * that callers build by appending certificates. The full constructor sets type 1 and the no-arg
 * constructor leaves type 0 with null keys.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.kernel.io.IKDigitalCertificate;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class KDigitalCertificate implements IKDigitalCertificate {
	/**
	 * 0 from the no-arg constructor, 1 from the four-argument one.
	 */
	int certificateType = 0;
	X509Certificate x509 = null;
	/**
	 * Both accessors lock on the list itself. It starts empty under both constructors and grows
	 * only through addCertificateChain.
	 */
	List<X509Certificate> chain = new ArrayList<X509Certificate> ();
	String alias;
	PrivateKey privateKey;
	PublicKey publicKey;
	
	public KDigitalCertificate () {
		privateKey = null;
		publicKey = null;
	}
	
	public KDigitalCertificate (X509Certificate x509, PublicKey publicKey, PrivateKey privateKey, String alias) {
		certificateType = 1;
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
	
	public X509Certificate getX509Certificate () {
		return x509;
	}
	
	public void addCertificateChain (X509Certificate cert) {
		synchronized (chain) {
			chain.add (cert);
		}
	}
	
	public X509Certificate[] getX509CertificateChain () {
		synchronized (chain) {
			// Returns a new array, so changes to it do not affect the stored chain.
			return chain.toArray(new X509Certificate[chain.size()]);
		}
	}
	
	public String getAlias() {
		return alias;
	}
	
	/**
	 * Writes the subject and issuer names, then one line per alternative name. A
	 * CertificateParsingException from either alternative-name lookup replaces the whole text with
	 * the exception message.
	 */
	public String toString() {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append ("X.509 digital certificate [\n");
			sb.append ("  subject name = " + x509.getSubjectDN() + "\n");
			sb.append ("  subject alternate names = " + "\n");
			Collection<List<?>> subAltNames = x509.getSubjectAlternativeNames();
			Iterator it;
			// Alternative names are null when the certificate has no such extension
			if (subAltNames != null) {
				it = subAltNames.iterator();
				while (it.hasNext()) {
					sb.append ("    " + it.next() + "\n");
				}
			}
			sb.append ("  issuer name = " + x509.getIssuerDN() + "\n");
			sb.append ("  issuer alternate names = " + "\n");
			Collection<List<?>> issAltNames = x509.getIssuerAlternativeNames();
			if (issAltNames != null) {
				it = issAltNames.iterator();
				while (it.hasNext()) {
					sb.append ("    " + it.next() + "\n");
				}
			}
			sb.append ("]");
			return sb.toString();
		}
		catch (CertificateParsingException cpe) {
			return "CertificateParsingException: " + cpe;
		}
	}
}
