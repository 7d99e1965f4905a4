package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.callback.CallbackHandler;
import javax.xml.namespace.QName;

import org.apache.ws.security.SOAPConstants;
import org.apache.ws.security.WSDocInfo;
import org.apache.ws.security.WSDocInfoStore;
import org.apache.ws.security.processor.EncryptedKeyProcessor;
import org.apache.ws.security.processor.ReferenceListProcessor;
import org.apache.ws.security.processor.SAMLTokenProcessor;
import org.apache.ws.security.processor.SignatureProcessor;
import org.apache.ws.security.processor.TimestampProcessor;
import org.apache.ws.security.processor.UsernameTokenProcessor;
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
 * Security engine that processes only the header elements selected by a filter.
 */
public class CustomWSSecurityEngine extends WSSecurityEngine{


    public static final QName SIGNATURE = new QName(
            "http://www.w3.org/2000/09/xmldsig#",
            "Signature"
    );

    public static final QName ENCRYPTED_KEY = new QName(
            "http://www.w3.org/2001/04/xmlenc#",
            "EncryptedKey"
    );

    public static final QName REFERENCE_LIST = new QName(
            "http://www.w3.org/2001/04/xmlenc#",
            "ReferenceList"
    );

    public static final QName SAML_TOKEN = new QName(
            "urn:oasis:names:tc:SAML:1.0:assertion",
            "Assertion"
    );

    public static final QName USERNAMETOKEN = new QName(
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
            "UsernameToken"
    );


	/**
     * Constructor.
     * <p/>
     * @param config The WS-Security configuration to use with this instance
     */
    CustomWSSecurityEngine(WSSConfig config) {
        super();
        setWssConfig(config);
    }

    /**
     * Process the <code>wsse:Security</code> header element, using the same
     * <code>Crypto</code> for signature verification and decryption.
     *
     * @param doc               The supplied signed SOAP envelope as a W3C document
     * @param actor             The WS Security actor/role name of the element
     * @param cb default/main callback handler (required for UsernameToken or SAMLToken processing
     *                          but optional for Signature verification)
     * @param crypto            The <code>Crypto</code> instance to use
     * @param filterName        The kind of signature, username token or timestamp element to process
     * @return The processed security header result
     */
    public Vector<CustomWSSecurityResult> processSecurityHeader(
            Document doc,
            String actor,
            CallbackHandler cb,
            Crypto crypto,
            QName filterName
    ) throws WSSecurityException {
        // One Crypto serves both signature verification and decryption.
        return processSecurityHeader(doc, actor, cb, crypto, crypto,filterName);
    }

    /**
     * Process the <code>wsse:Security</code> header element.
     *
     * @param doc               The supplied signed SOAP envelope as a W3C document
     * @param actor             The WS Security actor/role name of the element
     * @param cb default/main callback handler (required for UsernameToken or SAMLToken processing
     *                          but optional for Signature verification)
     * @param sigCrypto         The <code>Crypto</code> instance to use for signature verification
     * @param decCrypto         The <code>Crypto</code> instance to use for decryption
     * @param filterName        The kind of signature, username token or timestamp element to process
     * @return The processed security header result, or null if there is no security header
     */
    public Vector<CustomWSSecurityResult> processSecurityHeader(
            Document doc,
            String actor,
            CallbackHandler cb,
            Crypto sigCrypto,
            Crypto decCrypto,
            QName filterName
    ) throws WSSecurityException {
        String actorValue = actor;
        // A null actor is looked up as the empty actor.
        if (actorValue == null) {
            actorValue = "";
        }
        Vector<CustomWSSecurityResult> wsResult = null;
        SOAPConstants sc = WSSecurityUtil.getSOAPConstants(doc.getDocumentElement());
        Element elem = WSSecurityUtil.getSecurityHeader(doc, actorValue, sc);
        if (elem != null) {
            wsResult = processSecurityHeader(elem, cb, sigCrypto, decCrypto,filterName);
        }
        return wsResult;
    }

    /**
     * Process the <code>wsse:Security</code> header represented by the input
     * DOM Element.
     */
    protected Vector<CustomWSSecurityResult> processSecurityHeader(
            Element securityHeader,
            CallbackHandler cb,
            Crypto sigCrypto,
            Crypto decCrypto,
            QName filterName
    ) throws WSSecurityException {

		// The document info is keyed by the owning document's hash code.
		WSDocInfo wsDocInfo = new WSDocInfo(securityHeader.getOwnerDocument());
        wsDocInfo.setCrypto(sigCrypto);

        //
        // Get all elements from the header
        //
        NodeList list = securityHeader.getChildNodes();
        int len = list.getLength();
		Principal lastPrincipalFound = null;
        Vector<CustomWSSecurityResult> returnResults = new Vector<CustomWSSecurityResult>();
        for (int i = 0; i < len; i++) {
            Node elem = list.item(i);
            if (elem.getNodeType() == Document.ELEMENT_NODE) {
                QName el =
                        new QName(
                        		elem.getNamespaceURI(),
                        		elem.getLocalName()
                        );
                // Signatures, username tokens and timestamps are processed only when the filter
                // names them. Encrypted keys, reference lists and SAML assertions are processed
                // whatever the filter.
                if (SIGNATURE.equals(el) && (SIGNATURE.equals(filterName))){
                    // The document info is registered only while the signature is verified. The
                    // finally block removes it even when verification throws.
                    WSDocInfoStore.store(wsDocInfo);
                    // One-element arrays act as out-parameters that the verification fills with
                    // the certificate and the signed QNames.
                    X509Certificate aReturnCertificate[] = new X509Certificate[1];
					Vector aReturnQname[] = new Vector[1];
                    try {
                    	Set signedElements = new HashSet();
                    	lastPrincipalFound = new SignatureVerifier().verify( (Element) elem, sigCrypto, aReturnCertificate, signedElements, cb, wsDocInfo );
                    	aReturnQname[0] = new Vector(signedElements);
                    } catch (WSSecurityException ex) {
                        throw ex;
                    } finally {
                        WSDocInfoStore.delete(wsDocInfo);
                    }
                    // A username-token principal gets code 64 and no certificate. Any other
                    // principal gets code 2 with the certificate.
                    if (lastPrincipalFound instanceof WSUsernameTokenPrincipal){
                    	// Every result is inserted at index 0, so the returned vector lists
                    	// elements in reverse header order.
                    	returnResults.add(0,new CustomWSSecurityResult(64,lastPrincipalFound,null,aReturnQname[0]));
                    }else{
                    	returnResults.add(0,new CustomWSSecurityResult(2,lastPrincipalFound,aReturnCertificate[0],aReturnQname[0]));
                    }


                } else if (ENCRYPTED_KEY.equals(el)) {
                    // Decrypting an encrypted key needs both a decryption Crypto and a callback.
                    // Both are checked before any handling.
                    if (decCrypto == null) {
                        throw new WSSecurityException(
                                0, "noDecCryptoFile"
                        );
                    }
                    if (cb == null) {
                        throw new WSSecurityException(
                                0, "noCallback"
                        );
                    }

                    new EncryptedKeyProcessor().handleEncryptedKey( (Element) elem, cb, decCrypto );
                    returnResults.add(0,new CustomWSSecurityResult(4,null,null,null));

                } else if (REFERENCE_LIST.equals(el)) {
                    // A reference list needs only the callback, not a Crypto.
                    if (cb == null) {
                        throw new WSSecurityException(
                                0, "noCallback"
                        );
                    }
                    new ReferenceListProcessor().handleToken( (Element) elem, null, decCrypto, cb, wsDocInfo, new Vector(), getWssConfig() );
                    returnResults.add(0,new CustomWSSecurityResult(4,null,null,null));

                } else if (el.equals(usernameToken) && (usernameToken.equals(filterName))) {
                    // Each matched signature or username token overwrites the last principal
                    // found.
                    lastPrincipalFound = new UsernameTokenProcessor().handleUsernameToken((Element) elem, cb);
                    returnResults.add(0,new CustomWSSecurityResult(1,lastPrincipalFound,null,null));

                } else if (SAML_TOKEN.equals(el)) {
                		SAMLAssertion assertion = new SAMLTokenProcessor().handleSAMLToken((Element) elem);
						wsDocInfo.setAssertion((Element) elem);
						returnResults.add(0, new CustomWSSecurityResult(
								8, assertion));
                }
                else if (el.equals(timeStamp) && (timeStamp.equals(filterName))) {
                    Timestamp timestamp = new Timestamp((Element)elem);
                    new TimestampProcessor().handleToken((Element)elem, null, null, cb, wsDocInfo, new Vector(), getWssConfig());
                    returnResults.add(0,new CustomWSSecurityResult(32,timestamp));
                }
            }
        }
        // An empty vector means a header was found but no child matched. Null comes only from the
        // public overload when there is no header.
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
