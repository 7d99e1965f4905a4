/*
 * Issues per-host TLS certificates signed by a CA that is read from a PKCS12 classpath resource.
 * The constructor loads the CA private key and certificate into two fields. Each call to
 * createX509Certificate then makes a new RSA key pair and builds a certificate that lasts seven
 * days, using the given name as both the CN and the DNS subject alternative name. It signs that
 * certificate with the CA key and returns it in a new in-memory PKCS12 keystore.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import com.ibm.rational.test.lt.provider.util.JvmUtils;
import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.CertificateAlgorithmId;
import com.ibm.security.x509.CertificateExtensions;
import com.ibm.security.x509.CertificateIssuerName;
import com.ibm.security.x509.CertificateSerialNumber;
import com.ibm.security.x509.CertificateSubjectName;
import com.ibm.security.x509.CertificateValidity;
import com.ibm.security.x509.CertificateVersion;
import com.ibm.security.x509.CertificateX509Key;
import com.ibm.security.x509.GeneralName;
import com.ibm.security.x509.GeneralNames;
import com.ibm.security.x509.SubjectAlternativeNameExtension;
import com.ibm.security.x509.X500Name;
import com.ibm.security.x509.X509CertImpl;
import com.ibm.security.x509.X509CertInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

public class X509IBMCertificateGenerator implements IX509CertificateGenerator {

	/**
	 * Set once by the constructor; later code reads it as the issuer source and as the last
	 * element of every returned chain.
	 */
	private X509Certificate caCert;
	private PrivateKey caPrivateKey;
	
	public X509IBMCertificateGenerator (String caFile) 
			throws  KeyStoreException,
			FileNotFoundException, 
			IOException, 
			NoSuchAlgorithmException, 
			CertificateException, 
			SignatureException, 
			InvalidKeyException, 
			NoSuchProviderException, 
			UnrecoverableKeyException  {
		// load CA certificate
		InputStream is = getClass().getResourceAsStream(caFile);
		String caPassword = "changeit";
		KeyStore caKs=KeyStore.getInstance("PKCS12");
		try {
			// When the resource is missing, the stream is null, so load leaves an empty keystore
			// and the nextElement call below then throws NoSuchElementException.
			caKs.load(is, caPassword.toCharArray());
		} finally {
			if (is != null) {
				is.close();
			}
		}
		Enumeration<String> aliases=caKs.aliases();
		// Only the first alias is used, so the resource is expected to hold a single key entry.
		// The same password unlocks both the store and the key.
		String caAlias=aliases.nextElement();
		Key key=caKs.getKey(caAlias, caPassword.toCharArray());
		if (key == null) {
			throw new RuntimeException("Wrong certificate resource: " + caFile + " - null key");
		}
		caPrivateKey=(PrivateKey)key;
		caCert=(X509Certificate)caKs.getCertificate(caAlias);
		if (caCert == null) {
			throw new RuntimeException("Wrong certificate resource: " + caFile + " - null certificate");
		}
		// Checks the CA certificate against its own public key, so a CA that is not self-signed
		// fails here with an exception.
		caCert.verify(caCert.getPublicKey());
	}
	   
	@Override
	public KeyStore createX509Certificate (String dn, String password) 
			throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SecurityException, SignatureException, KeyStoreException, CertificateException, IOException {
		KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(1024, new SecureRandom());
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        PrivateKey privKey = keyPair.getPrivate();
        PublicKey pubKey = keyPair.getPublic();
        X509CertInfo info = new X509CertInfo();
        // Validity
        Date from = new Date();
        // 7 × 86,400,000 ms is 604,800,000 ms, which is seven days from the current time.
        Date to = new Date(from.getTime() + 7 * 86400000l);
        CertificateValidity interval = new CertificateValidity(from, to);
        // Serial Number
        BigInteger sn = new BigInteger(64, new SecureRandom());
        // Owner and Issuer Name
        X500Name owner = new X500Name("CN=" + dn);
        byte[] encoded = caCert.getEncoded();
        // Re-parses the CA certificate with the IBM implementation so its subject can be read as
        // an X500Name and reused as the issuer.
        X509CertImpl caCertImpl = new X509CertImpl(encoded);
        X509CertInfo caCertInfo = (X509CertInfo) caCertImpl.get("x509.info");
        X500Name issuer=(X500Name)caCertInfo.get("subject.dname");
        info.set("validity", interval);
        info.set("serialNumber", new CertificateSerialNumber(sn));
        // The newer JVM branch stores the X500Name objects directly. Older JVMs need them wrapped
        // in CertificateSubjectName and CertificateIssuerName.
        if (JvmUtils.getJvmVersion() > 1.7f) {
        	info.set("subject", owner);
            info.set("issuer", issuer);
        } else {
        	info.set("subject", new CertificateSubjectName(owner));
            info.set("issuer", new CertificateIssuerName(issuer));
        }
        info.set("key", new CertificateX509Key(pubKey));
        // The value 2 is the zero-based encoding for an X.509 v3 certificate, which is needed for
        // the extensions set below.
        info.set("version", new CertificateVersion(2));
        AlgorithmId algo = new AlgorithmId(AlgorithmId.sha256WithRSAEncryption_oid);
        info.set("algorithmID", new CertificateAlgorithmId(algo));
        // Create a new certificate and sign it
        // extensions
        CertificateExtensions ext = new CertificateExtensions();

        // subjectAltName ext for the given DNS name
        GeneralNames gns = new GeneralNames();
        // RelaxedIBMDNSName wraps the raw name passed to this method.
        gns.add(new GeneralName(new RelaxedIBMDNSName(dn)));
        SubjectAlternativeNameExtension sanExt = new SubjectAlternativeNameExtension(gns);

        ext.set("SubjectAlternativeName", sanExt);
        info.set("extensions", ext);
        X509CertImpl clientCert = new X509CertImpl(info);
        clientCert.sign(caPrivateKey, "SHA256withRSA");
        // The algorithm ID from the first signing is written back into the certificate info. The
        // certificate is then rebuilt and signed again, so the signed body carries the same
        // algorithm as the signature.
        algo = (AlgorithmId) clientCert.get("x509.algorithm");
        info.set("algorithmID.algorithm", algo);
        clientCert = new X509CertImpl(info);
        clientCert.sign(caPrivateKey, "SHA256withRSA");       
        // Throws if the new certificate does not validate under the CA public key.
        clientCert.verify(caCert.getPublicKey());
        KeyStore store = KeyStore.getInstance("PKCS12");
        // A keystore must be initialised by load before setKeyEntry; null loads an empty store.
        store.load(null, null);
        // The chain runs from the leaf to the CA, with the new certificate first, matching the
        // private key stored beside it.
        X509Certificate[] chain = { clientCert, caCert };
        store.setKeyEntry("RptKey", privKey, password.toCharArray(), chain);
        return store;        
	}

}
