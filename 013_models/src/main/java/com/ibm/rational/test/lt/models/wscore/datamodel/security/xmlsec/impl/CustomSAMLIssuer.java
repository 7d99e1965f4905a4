/*
 * Issues SAML 1.0 assertions that carry one authentication statement for the configured issuer and
 * subject name identifier. The constructor chooses the subject confirmation method, and
 * sender-vouches wins when both flags are set. For holder-of-key, the user crypto, username and
 * instance document setters must be called before newAssertion. That path puts the user's first
 * certificate into the subject key info and signs the assertion with the issuer's private key.
 * Certificate lookup and signing failures are logged and yield null, while SAML construction
 * failures become a RuntimeException.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.security.Key;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.saml.SAMLIssuer;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.keys.content.X509Data;
import org.opensaml.SAMLAssertion;
import org.opensaml.SAMLAuthenticationStatement;
import org.opensaml.SAMLException;
import org.opensaml.SAMLNameIdentifier;
import org.opensaml.SAMLStatement;
import org.opensaml.SAMLSubject;
import org.w3c.dom.Document;

public final class CustomSAMLIssuer implements SAMLIssuer {

	private SAMLAssertion sa = null;
	private Document instanceDoc = null;
	private Crypto issuerCrypto = null;
	private String issuerKeyPassword = null;
	private String issuerKeyName = null;
	private boolean senderVouches = true;
	/**
	 * Holds exactly one confirmation method URI. When both constructor flags are false, the entry
	 * stays null and senderVouches keeps its default of true.
	 */
	private String[] confirmationMethods = new String[1];
	private Crypto userCrypto = null;
	private String username = null;
	
	private String	issuer = null;
    private String	subjectNameIdName = null;
    private String	subjectNameIdQualifier = null;
    private String	authentificationMethod = null; 

	/**
	 * CustomSAMLIssuer constructor
	 * 
	 * @param issuerCrypto
	 *            used to sign SAML elements
	 * @param issuerKeyName
	 *            used to identify the signer
	 * @param issuerKeyPassword
	 *            used to get the key from the keystore
	 * 
	 */
	public CustomSAMLIssuer(Crypto issuerCrypto, String issuerKeyName,
			String issuerKeyPassword,boolean useSenderVoucnhes,boolean useKeyHolder,
			String issuer,String subjectNameIdName,String subjectNameIdQualifier,String authentificationMethod) {
		this.issuer=issuer;
		this.subjectNameIdName=subjectNameIdName;
		this.subjectNameIdQualifier=subjectNameIdQualifier;
		this.authentificationMethod=authentificationMethod;
		// Without an issuer crypto, the key name and password also stay null. Only the
		// holder-of-key signing path reads them.
		if(issuerCrypto!=null){
			this.issuerCrypto = issuerCrypto;
			this.issuerKeyName = issuerKeyName;
			this.issuerKeyPassword = issuerKeyPassword;
		}
		if(useSenderVoucnhes){  
			this.confirmationMethods[0] = "urn:oasis:names:tc:SAML:1.0:cm:sender-vouches";
			this.senderVouches=true;
		}else if(useKeyHolder){
			this.confirmationMethods[0] = "urn:oasis:names:tc:SAML:1.0:cm:holder-of-key";
			this.senderVouches=false;
		}
		
	}

	public SAMLAssertion newAssertion() {
		try {
			SAMLNameIdentifier nameId = new SAMLNameIdentifier(subjectNameIdName, subjectNameIdQualifier, "");
			Collection bindings = null;
			String subjectIP = null;
			String authMethod = null;
			
			// Only the value "password" maps to a method URI; any other value leaves authMethod
			// null.
			if("password".equals(this.authentificationMethod)){
				authMethod = "urn:oasis:names:tc:SAML:1.0:am:password";
			}
			
			Date authInstant = new Date();
			
			SAMLSubject subject = new SAMLSubject(nameId, Arrays
					.asList(confirmationMethods), null, null);

			// Create Authentication SAMLStatement
			SAMLStatement[] statements = { new SAMLAuthenticationStatement(
					subject, authMethod, authInstant, subjectIP, null, bindings) };

			// Create the new SAMLAssertion
			sa = new SAMLAssertion(issuer, null, null, null, null, Arrays
					.asList(statements));
			
			// Sender-vouches assertions are returned from here unsigned and without key info.
			if (!senderVouches) {
				KeyInfo ki = new KeyInfo(instanceDoc);
				try {
					 
					X509Certificate[] certs = userCrypto
							.getCertificates(username);
					X509Data certElem = new X509Data(instanceDoc);
					// Only the first certificate found for the username is embedded.
					certElem.addCertificate(certs[0]);
					ki.add(certElem);
				} catch (WSSecurityException e) {
					// Certificate lookup failures are logged and return null.
					LoggingUtil.INSTANCE.error(this.getClass(), e);
					return null;
				} catch (XMLSecurityException e) {
					LoggingUtil.INSTANCE.error(this.getClass(), e);
					return null;
				}
				subject.setKeyInfo(ki);

				try {
					 
					X509Certificate[] issuerCerts = issuerCrypto
							.getCertificates(issuerKeyName);
					String sigAlgo = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
					String pubKeyAlgo = issuerCerts[0].getPublicKey()
							.getAlgorithm();
					// RSA-SHA1 is the default, and only a DSA issuer key switches to DSA-SHA1; for
					// example, an algorithm of "dsa" gives the dsa-sha1 URI because case is
					// ignored.
					if (pubKeyAlgo.equalsIgnoreCase("DSA")) {
						sigAlgo = "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
					}
					Key issuerPK = issuerCrypto.getPrivateKey(issuerKeyName,
							issuerKeyPassword);
					// The whole issuer certificate list is passed along with the signature.
					sa.sign(sigAlgo, issuerPK, Arrays.asList(issuerCerts));
				} catch (WSSecurityException e) {
					LoggingUtil.INSTANCE.error(this.getClass(), e);
					return null;
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(this.getClass(), e);
					return null;
				}
			}

		} catch (SAMLException ex) {
			LoggingUtil.INSTANCE.error(this.getClass(), ex);
			throw new RuntimeException(ex.toString());
		}
		// The assertion is also kept in the sa field, so each call replaces the previous one.
		return sa;
	}
	
	
	public void setUserCrypto(Crypto userCrypto) {
		this.userCrypto = userCrypto;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	public Crypto getIssuerCrypto() {
		return issuerCrypto;
	}

	public String getIssuerKeyName() {
		return issuerKeyName;
	}

	public String getIssuerKeyPassword() {
		return issuerKeyPassword;
	}

	public boolean isSenderVouches() {
		return senderVouches;
	}

	/**
	 * Must be set before a holder-of-key newAssertion call, because the KeyInfo and X509Data
	 * elements are created in this document.
	 */
	public void setInstanceDoc(Document instanceDoc) {
		this.instanceDoc = instanceDoc;
	}
}
