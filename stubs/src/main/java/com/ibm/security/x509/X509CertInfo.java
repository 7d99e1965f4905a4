// Stand-in for com.ibm.security.x509.X509CertInfo, a vendor JDK's class: the fields of a
// certificate to sign, set by name, made into BouncyCastle's TBSCertificate.
package com.ibm.security.x509;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

public class X509CertInfo {

	private CertificateValidity validity;
	private CertificateSerialNumber serialNumber;
	private X500Name subject;
	private X500Name issuer;
	private CertificateX509Key key;
	private AlgorithmId algorithm;
	private CertificateExtensions extensions;

	public X509CertInfo() {
	}

	/** The fields of a certificate read back, of which the subject is kept. */
	X509CertInfo(X509Certificate certificate) {
		subject = new X500Name(org.bouncycastle.asn1.x500.X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()));
	}

	public void set(String name, Object value) throws CertificateException, IOException {
		if (name.equals("validity"))
			validity = (CertificateValidity) value;
		else if (name.equals("serialNumber"))
			serialNumber = (CertificateSerialNumber) value;
		else if (name.equals("subject"))
			subject = value instanceof CertificateSubjectName ? ((CertificateSubjectName) value).name : (X500Name) value;
		else if (name.equals("issuer"))
			issuer = value instanceof CertificateIssuerName ? ((CertificateIssuerName) value).name : (X500Name) value;
		else if (name.equals("key"))
			key = (CertificateX509Key) value;
		else if (name.equals("version")) {
			// Any version other than v3 throws here, whereas the JDK's X509CertInfo also accepts
			// v1 and v2 certificates.
			if (((CertificateVersion) value).version != 2)
				throw new CertificateException("Only X.509 v3 certificates are made");
		} else if (name.equals("algorithmID"))
			algorithm = ((CertificateAlgorithmId) value).algorithm;
		else if (name.equals("algorithmID.algorithm"))
			algorithm = (AlgorithmId) value;
		else if (name.equals("extensions"))
			extensions = (CertificateExtensions) value;
		else
			throw new CertificateException("Attribute name not recognized: " + name);
	}

	public Object get(String name) throws CertificateException, IOException {
		// Only subject.dname can be read back in this stub; the JDK's X509CertInfo also returns
		// its other attributes by name.
		if (name.equals("subject.dname"))
			return subject;
		throw new CertificateException("Attribute name not recognized: " + name);
	}

	TBSCertificate toASN1() {
		V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
		g.setSerialNumber(new ASN1Integer(serialNumber.serial));
		g.setSignature(algorithm.toASN1());
		g.setIssuer(issuer.toASN1());
		g.setStartDate(new Time(validity.notBefore));
		g.setEndDate(new Time(validity.notAfter));
		g.setSubject(subject.toASN1());
		g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.key.getEncoded()));
		if (extensions != null)
			g.setExtensions(extensions.toASN1());
		return g.generateTBSCertificate();
	}

}
