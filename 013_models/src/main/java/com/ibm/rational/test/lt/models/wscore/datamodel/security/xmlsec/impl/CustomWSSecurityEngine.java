package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.callback.CallbackHandler;
import javax.xml.namespace.QName;

import org.apache.ws.security.SOAPConstants;
import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSDocInfo;
import org.apache.ws.security.processor.EncryptedKeyProcessor;
import org.apache.ws.security.processor.ReferenceListProcessor;
import org.apache.ws.security.processor.SAMLTokenProcessor;
import org.apache.ws.security.processor.SignatureProcessor;
import org.apache.ws.security.processor.TimestampProcessor;
import org.apache.ws.security.processor.UsernameTokenProcessor;
import org.apache.ws.security.WSDocInfoStore;
import org.apache.ws.security.WSSConfig;
import org.apache.ws.security.WSSecurityEngine;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.WSUsernameTokenPrincipal;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.message.token.Timestamp;
import org.apache.ws.security.util.WSSecurityUtil;
import org.opensaml.SAMLAssertion;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>WSSecurityEngine</code> variant that processes the security header of
 * a SOAP message at the receiver. Encrypted keys, reference lists and SAML
 * assertions are always processed; signatures, username tokens and timestamps
 * are processed only when they match the given filter token name.
 */
public class CustomWSSecurityEngine extends WSSecurityEngine {

    /**
     * The QNames each security header child is matched against. The SAML name carries the SAML 1.0
     * assertion namespace, so assertions in any other namespace fall through unprocessed.
     */
    public final static QName SIGNATURE = new QName(WSConstants.SIG_NS, WSConstants.SIG_LN);
    public final static QName ENCRYPTED_KEY = new QName(WSConstants.ENC_NS, WSConstants.ENC_KEY_LN);
    public final static QName REFERENCE_LIST = new QName(WSConstants.ENC_NS, WSConstants.REF_LIST_LN);
    public final static QName SAML_TOKEN = new QName("urn:oasis:names:tc:SAML:1.0:assertion", "Assertion");
    public final static QName USERNAMETOKEN = new QName(WSConstants.WSSE_NS, WSConstants.USERNAME_TOKEN_LN);

	CustomWSSecurityEngine(WSSConfig conf) {
		super();
		setWssConfig(conf);
	}

    /**
     * Process the security header. Need to specifiy the actor for which the
     * header will be looked for, the <code>CallbackHandler</code> implementation
     * for the passwords and <code>Crypto</code> implementation for the various
     * crypto operations like signature and decryption.
     * This method will use the same <code>Crypto</code> implementation for
     * digital signature and decryption.
     *
     * @param doc the input SOAP envelope (with a WS-Security element within the header)
     * @param actor actor/role name in the WS-Security header
     * @param cb <code>CallbackHandler</code> instance to obtain passwords
     * @param crypto rhe <code>Crypto</code> that wraps the keystore or truststore
     * @param additionnalToken name of the filtered token to process
     * @return a list of security results
     * @throws WSSecurityException on a WS Security setup or processing problem
     */
    public Vector processSecurityHeader(
        Document doc, 
        String actor, 
        CallbackHandler cb, 
        Crypto crypto,
        QName additionnalToken
    ) throws WSSecurityException {
        // The same Crypto serves both signature verification and decryption.
        return processSecurityHeader(doc, actor, cb, crypto, crypto, additionnalToken);
    }

    /**
     * Process the security header. Need to specifiy the actor for which the
     * header will be looked for, the <code>CallbackHandler</code> implementation
     * for the passwords and <code>Crypto</code> implementation for the various
     * crypto operations like signature and decryption.
     *
     * @param doc the input SOAP envelope (with a WS-Security element within the header)
     * @param actor actor/role name in the WS-Security header
     * @param cb <code>CallbackHandler</code> instance to obtain passwords
     * @param sigCrypto the <code>Crypto</code> instance that wraps the signing keystore or truststore
     * @param decCrypto the <code>Crypto</code> instance that wraps the decryption keystore or truststore
     * @param additionnalToken name of the filtered token to process
     * @return a list with processing results, or null if there is no security header
     * @throws WSSecurityException on a WS Security setup or processing problem
     */

    public Vector processSecurityHeader(
        Document doc,
        String actor,
        CallbackHandler cb,
        Crypto sigCrypto,
        Crypto decCrypto,
        QName additionnalToken
    ) throws WSSecurityException {

        String actorValue = actor;
        // A null actor is passed on to the header lookup as the empty string.
        if (actorValue == null) {
            actorValue = "";
        }

        Vector wsResult = null;
        // The SOAP version is taken from the envelope root element, so the header is looked up in
        // the matching namespace.
        SOAPConstants sc = WSSecurityUtil.getSOAPConstants(doc.getDocumentElement());
        Element elem = WSSecurityUtil.getSecurityHeader(doc, actorValue, sc);
        // With no matching security header this returns null rather than an empty vector, so
        // callers must check for null.
        if (elem != null) {
            wsResult =
                processSecurityHeader(
                    elem,
                    cb,
                    sigCrypto,
                    decCrypto,
                    additionnalToken);
        }
        return wsResult;
    }

	protected Vector<CustomWSSecurityResult> processSecurityHeader(
        Element securityHeader, 
        CallbackHandler cb, 
        Crypto sigCrypto, 
        Crypto decCrypto, 
        QName additionnalToken
   	) throws WSSecurityException {
		// The document info is keyed by the owner document's hash code. It carries the signature
		// Crypto and, later, any SAML assertion element.
		WSDocInfo wsDocInfo = new WSDocInfo(securityHeader.getOwnerDocument());
		wsDocInfo.setCrypto(sigCrypto);
		/*
		 * Get the children of the security header and process them iteratively
		 */
		NodeList list = securityHeader.getChildNodes();
		// Only direct children of the security header are visited, in document order.
		int len = list.getLength();
		Principal lastPrincipalFound = null;

		// Every result is inserted at index 0, so the returned vector lists the last processed
		// header child first.
		Vector<CustomWSSecurityResult> returnResults = new Vector<CustomWSSecurityResult>();

		// An empty header, or one whose children all fail the filter, yields an empty vector.
		for (int i = 0; i < len; i++) {
			Node elem = list.item(i);
			// Text and comment children are skipped.
			if (elem.getNodeType() == Node.ELEMENT_NODE) {
				QName el = new QName(elem.getNamespaceURI(), elem
						.getLocalName());
				/*
				 * Get the WSSecurity element corresponding to this tag name
				 */
				if (SIGNATURE.equals(el)
                        && SIGNATURE.equals(additionnalToken))
                {
					/*
					 * Make the document info available while the signature
					 * is verified.
					 */
					WSDocInfoStore.store(wsDocInfo);
					// One-element arrays act as out-parameters that verifyXMLSignature fills with
					// the signer certificate and the signed element names.
					X509Certificate[] returnCert = new X509Certificate[1];
					Vector[] returnQname = new Vector[1];
					try {
						Set signedElements = new HashSet();
						lastPrincipalFound = new SignatureVerifier().verify(
								(Element) elem, sigCrypto, returnCert,
								signedElements, cb, wsDocInfo);
						returnQname[0] = new Vector(signedElements);
					} catch (WSSecurityException ex) {
						throw ex;
					} finally {
						// The store entry is removed in finally, so it does not stay registered
						// when verification throws.
						WSDocInfoStore.delete(wsDocInfo);
					}
					/*
					 * Check if this is a UsernameToken signature and populate
					 * the action of the received result accordingly
					 */
					if (lastPrincipalFound instanceof WSUsernameTokenPrincipal) {
                        // A principal from a UsernameToken-based signature is recorded as UT_SIGN
                        // with no certificate.
                        returnResults.add(0,
								new CustomWSSecurityResult(
                						WSConstants.UT_SIGN, 
                                        lastPrincipalFound, 
                                        null,
										returnQname[0]));
					} else {
                        // Any other signature is recorded as SIGN with the certificate returned by
                        // verification.
                        returnResults.add(0,
								new CustomWSSecurityResult(
                						WSConstants.SIGN, 
                						lastPrincipalFound,
										returnCert[0], 
										returnQname[0]));
					}
				} else if (ENCRYPTED_KEY.equals(el))
                {
					// An encrypted key needs both a decryption Crypto and a callback. The check
					// fails before the element is touched.
					if (decCrypto == null) {
						throw new WSSecurityException(
							WSSecurityException.FAILURE,
                        	"noDecCryptoFile");
					}

					if (cb == null) {
						throw new WSSecurityException(
							WSSecurityException.FAILURE,
                            "noCallback");
					}
					// The result records only the ENCR action, with no principal, certificate or
					// element names.
					new EncryptedKeyProcessor().handleEncryptedKey((Element) elem, cb, decCrypto);
                    returnResults.add(
							0,
							new CustomWSSecurityResult(
            						WSConstants.ENCR, 
									null,
									null,
									null));

				} else if (REFERENCE_LIST.equals(el))
                {
					// A reference list needs the callback but no Crypto.
					if (cb == null) {
						throw new WSSecurityException(
							WSSecurityException.FAILURE,
                            "noCallback");
					}
					new ReferenceListProcessor().handleToken((Element) elem, null, decCrypto, cb, wsDocInfo, new Vector(), getWssConfig());
                    returnResults.add(
							0,
							new CustomWSSecurityResult(
            						WSConstants.ENCR, 
									null,
									null,
									null));
				} else if (el.equals(usernameToken) && usernameToken.equals(additionnalToken)
                        )
                {
					// lastPrincipalFound is overwritten here, so it holds the principal of
					// whichever signature or username token came last.
					lastPrincipalFound = new UsernameTokenProcessor().handleUsernameToken((Element) elem, cb);
                    returnResults.add(
							0,
							new CustomWSSecurityResult(
            						WSConstants.UT, 
									lastPrincipalFound,
									null,
									null));
				} else if (SAML_TOKEN.equals(el)) {
					// SAML assertions are processed regardless of the filter. When several are
					// present, the last one is the element kept in the document info.
					SAMLAssertion assertion = new SAMLTokenProcessor().handleSAMLToken((Element) elem);
					wsDocInfo.setAssertion((Element) elem);
                    returnResults.add(
							0,
							new CustomWSSecurityResult(
                						WSConstants.ST_UNSIGNED, 
                						assertion));
				} else if (el.equals(timeStamp) && timeStamp.equals(additionnalToken)) {
					// The timestamp element is parsed with the engine configuration before
					// handleTimestamp checks it.
					Timestamp timestamp = new Timestamp((Element) elem);
					new TimestampProcessor().handleToken((Element) elem, null, null, cb, wsDocInfo, new Vector(), getWssConfig());
                    returnResults.add(0,
							new CustomWSSecurityResult(
                					WSConstants.TS, 
                					timestamp));
				}
			}
		}
		return returnResults;
	}

    /**
     * The signature processor, whose verification of a signature element this engine calls
     * alone.
     */
    private static final class SignatureVerifier extends SignatureProcessor {
        Principal verify(Element elem, Crypto crypto, X509Certificate[] returnCert, Set returnElements,
                CallbackHandler cb, WSDocInfo wsDocInfo) throws WSSecurityException {
            return verifyXMLSignature(elem, crypto, returnCert, returnElements, new ArrayList(), new byte[1][], cb, wsDocInfo);
        }
    }
}
