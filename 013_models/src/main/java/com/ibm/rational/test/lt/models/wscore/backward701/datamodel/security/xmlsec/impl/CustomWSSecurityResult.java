package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Vector;

import org.apache.ws.security.message.token.Timestamp;
import org.opensaml.SAMLAssertion;

/**
 * Holds one security header result. Each constructor fills only its own group of fields, and every
 * field it leaves out stays null.
 */
public class CustomWSSecurityResult {

	/**
	 * The only field that every constructor sets.
	 */
	private int action;
	private Principal principal = null;
	private X509Certificate cert = null;
	private SAMLAssertion assertion;
	private Timestamp timestamp;
	private Vector signedElementQnames;



	/**
	 * Constructor that holds an SAMLAssertion for a security header result.
	 * @param act the action that was performed
	 * @param ass the assertion for the action
	 */
	public CustomWSSecurityResult(int act, SAMLAssertion ass) {
		action = act;
		assertion = ass;
	}

	/**
	 * Constructor which sets the principal for the action.
	 * @param act the action that was performed
	 * @param princ the Principal result for the action
	 * @param certificate the certificate for the action
	 * @param elemQnames the qualified names of the signed elements
	 */
	public CustomWSSecurityResult(int act, Principal princ, X509Certificate certificate, Vector elemQnames) {
		principal = princ;
		action = act;
		cert = certificate;
		signedElementQnames = elemQnames;
	}

	/**
	 * Used for a timestamp result, so principal, certificate, assertion and signed names stay
	 * null.
	 */
	public CustomWSSecurityResult(int act, Timestamp tstamp) {
		action = act;
		timestamp = tstamp;
	}

	/**
	 * Gets the action performed for this result.
	 *
	 * @return the action performed for this result
	 */
	public int getAction() {
		return action;
	}

	/**
	 * Gets the principal for the request.
	 *
	 * @return the principal for the request
	 */
	public Principal getPrincipal() {
		return principal;
	}

	public X509Certificate getCertificate() {
		return cert;
	}

	/**
	 * Gets the assertion for the request
	 *
	 * @return the assertion for the request
	 */
	public SAMLAssertion getAssertion() {
		return assertion;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns the same vector given to the constructor, not a copy. It is null unless the
	 * principal constructor was used.
	 */
	public Vector getSignedElementQnames() {
		return signedElementQnames;
	}
	
	

}
