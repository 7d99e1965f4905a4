package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Vector;

import org.apache.ws.security.message.token.Timestamp;
import org.opensaml.SAMLAssertion;

/**
 * One processed security header entry. The constructor used decides which getters return non-null
 * values; every other field stays null.
 */
public class CustomWSSecurityResult {
  
    private int action;
    private Principal principal = null;
    private X509Certificate cert = null;
    private SAMLAssertion assertion = null;
    private Timestamp timestamp;
    /**
     * Set only by the general constructor; null for SAML and timestamp results.
     */
    private Vector signedElementQnames;
    
    /**
     * Constructor for SAML results.
     * 
     * @param action the action performed
     * @param assertion the SAML assertion
     */
    public CustomWSSecurityResult(int action, SAMLAssertion assertion) {
        // SAML results carry only the action and the assertion.
        this.action = action;
        this.assertion = assertion;
    }

    /**
     * General Constructor for results that aren't SAML Assertions.
     * 
     * @param action the action performed
     * @param princ the principal
     * @param certificate the X509Certificate
     * @param elements the signed elements
     */
    public CustomWSSecurityResult(int action, Principal princ, X509Certificate certificate,
            Vector elements) {
        // Encryption results pass null for the principal, the certificate and the elements.
        this.principal = princ;
        this.action = action;
        this.cert = certificate;
        this.signedElementQnames = elements;
    }

    /**
     * Constructor for Timestamp results.
     * 
     * @param action the action performed
     * @param timestamp the Timestamp object
     */
    public CustomWSSecurityResult(int action, Timestamp timestamp) {
        // Timestamp results carry only the action and the timestamp.
        this.action = action;
        this.timestamp = timestamp;
    }
    
    /**
     * Return the action performed
     * 
     * @return the action performed
     */
    public int getAction() {
        return action;
    }

    /**
     * Return the principal
     * 
     * @return the principal
     */
    public Principal getPrincipal() {
        return principal;
    }

    /**
     * Return the X509 Certificate if there is one
     * 
     * @return the X509 Certificate if there is one
     */
    public X509Certificate getCertificate() {
        return cert;
    }

    /**
     * Return the SAMLAssertion
     * 
     * @return the SAMLAssertion
     */
    public SAMLAssertion getAssertion() {
        return assertion;
    }

    /**
     * Return the Timestamp
     * 
     * @return the Timestamp
     */
    public Timestamp getTimestamp() {
        return timestamp;
    }
    /**
     * Return the signed elements.
     * 
     * @return the signed elements.
     */
    public Vector getSignedElementQnames() {
        return signedElementQnames;
    }

}
