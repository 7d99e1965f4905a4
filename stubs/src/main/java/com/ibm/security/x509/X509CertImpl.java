// Stand-in for com.ibm.security.x509.X509CertImpl, a vendor JDK's class: a certificate made from
// an X509CertInfo and signed here (BouncyCastle encodes it), or read from its encoding; once signed
// it answers as the JDK's own reading of that encoding.
package com.ibm.security.x509;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.TBSCertificate;

/**
 * Before sign, each X509Certificate getter here, and getEncoded, throws IllegalStateException,
 * while the JDK's X509CertImpl answers the getters from its X509CertInfo or with null, and
 * getEncoded with a CertificateEncodingException. Calling sign a second time here signs again and
 * replaces the certificate, where the JDK's class refuses to overwrite a signed one. get knows
 * only "x509.info" and "x509.algorithm", where the JDK's class also gives the signature and the
 * signed certificate.
 */
@SuppressWarnings("serial")
public class X509CertImpl extends X509Certificate {

	private final X509CertInfo info;
	private AlgorithmId algorithm;
	private X509Certificate certificate;

	public X509CertImpl(X509CertInfo info) {
		this.info = info;
	}

	public X509CertImpl(byte[] encoded) throws CertificateException {
		certificate = read(encoded);
		info = new X509CertInfo(certificate);
	}

	private static X509Certificate read(byte[] encoded) throws CertificateException {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
	}

	public Object get(String name) throws CertificateException {
		if (name.equals("x509.info"))
			return info;
		if (name.equals("x509.algorithm"))
			return algorithm != null ? algorithm : AlgorithmId.of(signed().getSigAlgOID());
		throw new CertificateException("Attribute name not recognized: " + name);
	}

	/** Signs the info with the key: the certificate is then its DER encoding. */
	public void sign(PrivateKey key, String signatureAlgorithm) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException {
		AlgorithmId id = AlgorithmId.get(signatureAlgorithm);
		try {
			TBSCertificate tbs = info.toASN1();
			Signature signature = Signature.getInstance(signatureAlgorithm);
			signature.initSign(key);
			signature.update(tbs.getEncoded(ASN1Encoding.DER));
			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(tbs);
			v.add(id.toASN1());
			v.add(new DERBitString(signature.sign()));
			certificate = read(new DERSequence(v).getEncoded(ASN1Encoding.DER));
			algorithm = id;
		} catch (IOException e) {
			throw new CertificateException(e);
		}
	}

	private X509Certificate signed() {
		if (certificate == null)
			throw new IllegalStateException("The certificate is not signed");
		return certificate;
	}

	@Override
	public byte[] getEncoded() throws CertificateEncodingException {
		return signed().getEncoded();
	}

	@Override
	public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException, SignatureException {
		signed().verify(key);
	}

	@Override
	public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException {
		signed().verify(key, sigProvider);
	}

	@Override
	public String toString() {
		return certificate == null ? "unsigned certificate" : certificate.toString();
	}

	@Override
	public PublicKey getPublicKey() {
		return signed().getPublicKey();
	}

	@Override
	public boolean hasUnsupportedCriticalExtension() {
		return signed().hasUnsupportedCriticalExtension();
	}

	@Override
	public Set<String> getCriticalExtensionOIDs() {
		return signed().getCriticalExtensionOIDs();
	}

	@Override
	public Set<String> getNonCriticalExtensionOIDs() {
		return signed().getNonCriticalExtensionOIDs();
	}

	@Override
	public byte[] getExtensionValue(String oid) {
		return signed().getExtensionValue(oid);
	}

	@Override
	public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
		signed().checkValidity();
	}

	@Override
	public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
		signed().checkValidity(date);
	}

	@Override
	public int getVersion() {
		return signed().getVersion();
	}

	@Override
	public BigInteger getSerialNumber() {
		return signed().getSerialNumber();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Principal getIssuerDN() {
		return signed().getIssuerDN();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Principal getSubjectDN() {
		return signed().getSubjectDN();
	}

	@Override
	public Date getNotBefore() {
		return signed().getNotBefore();
	}

	@Override
	public Date getNotAfter() {
		return signed().getNotAfter();
	}

	@Override
	public byte[] getTBSCertificate() throws CertificateEncodingException {
		return signed().getTBSCertificate();
	}

	@Override
	public byte[] getSignature() {
		return signed().getSignature();
	}

	@Override
	public String getSigAlgName() {
		return signed().getSigAlgName();
	}

	@Override
	public String getSigAlgOID() {
		return signed().getSigAlgOID();
	}

	@Override
	public byte[] getSigAlgParams() {
		return signed().getSigAlgParams();
	}

	@Override
	public boolean[] getIssuerUniqueID() {
		return signed().getIssuerUniqueID();
	}

	@Override
	public boolean[] getSubjectUniqueID() {
		return signed().getSubjectUniqueID();
	}

	@Override
	public boolean[] getKeyUsage() {
		return signed().getKeyUsage();
	}

	@Override
	public int getBasicConstraints() {
		return signed().getBasicConstraints();
	}

}
