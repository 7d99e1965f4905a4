/*
 * Adds a WSS4J encrypted key to an outgoing SOAP message: process reads the algorithm's settings,
 * which DynamicSecurityAlgorithmImpl keeps in slots of the class XmlsecPackage gives, builds a
 * WSSecEncryptedKey from them and from the crypto made for the key store alias, and prepends it to
 * the security header. The string getters go through getString, which stores an empty
 * ReferencedString the first time a feature is read, so reading one can add a contained object to
 * the model.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.message.WSSecEncryptedKey;
import org.apache.ws.security.message.WSSecHeader;
import org.w3c.dom.Document;

/**
 * An encrypted key of the later model: a new symmetric key, encrypted with the public key of a key
 * store's certificate, that the message carries in its security header.
 */
public class EncryptedKeyAlgorithmImpl extends DynamicSecurityAlgorithmImpl implements EncryptedKeyAlgorithm {

	public EncryptedKeyAlgorithmImpl() {
		super(XmlsecPackage.eINSTANCE.getEncryptedKeyAlgorithm());
	}

	public ReferencedString getName() {
		return getString("name"); //$NON-NLS-1$
	}

	public void setName(String value) {
		setString("name", value); //$NON-NLS-1$
	}

	public X509Key getX509Key() {
		return (X509Key) get("x509Key"); //$NON-NLS-1$
	}

	public void setX509Key(X509Key value) {
		set("x509Key", value); //$NON-NLS-1$
	}

	public ReferencedString getTransportKeyIdentifier() {
		return getString("transportKeyIdentifier"); //$NON-NLS-1$
	}

	public void setTransportKeyIdentifier(String value) {
		setString("transportKeyIdentifier", value); //$NON-NLS-1$
	}

	public int getKeySize() {
		return (Integer) get("keySize"); //$NON-NLS-1$
	}

	public void setKeySize(int value) {
		set("keySize", value); //$NON-NLS-1$
	}

	public ReferencedString getKeyIdentifierType() {
		return getString("keyIdentifierType"); //$NON-NLS-1$
	}

	public void setKeyIdentifierType(ReferencedString keyIdentifierType) {
		set("keyIdentifierType", keyIdentifierType); //$NON-NLS-1$
	}

	public void setKeyIdentifierType(String name) {
		setString("keyIdentifierType", name); //$NON-NLS-1$
	}

	public String[] getKeyIdentifierTypes() {
		return CryptoIdentifierTypeUtil.getKeyIdentifierTypesEncryptedKey();
	}

	/** Puts the encrypted key in the message's security header, first. */
	public void process(Document doc, KeystoreManager keystoreManager) {
		// The X509Key gives both the user passed to WSS4J and the key store alias the crypto is
		// built from.
		X509Key key = getX509Key();
		WSSecEncryptedKey encryptedKey = new WSSecEncryptedKey();
		encryptedKey.setUserInfo(key.getName().getValue());
		// An empty or missing transport algorithm leaves WSS4J's default key encryption algorithm
		// in place.
		String transport = getTransportKeyIdentifier().getValue();
		if (transport != null && transport.length() > 0) {
			encryptedKey.setKeyEncAlgo(transport);
		}
		// The stored name is turned into WSS4J's identifier constant by CryptoIdentifierTypeUtil;
		// an empty name keeps the default.
		String identifier = getKeyIdentifierType().getValue();
		if (identifier != null && identifier.length() > 0) {
			encryptedKey.setKeyIdentifierType(CryptoIdentifierTypeUtil.getKeyIdentifierFromString(identifier));
		}
		// The actor name is used only when useActor is set, otherwise the header has no actor.
		// insertSecurityHeader must run first, since prependToHeader needs the security header
		// element to be in the document.
		WSSecHeader header = new WSSecHeader(isUseActor() ? getActorName().getValue() : null, isMustUnderstand());
		header.insertSecurityHeader(doc);
		try {
			// The size is set before prepare, which generates the symmetric key; 0 or less keeps
			// WSS4J's default size.
			if (getKeySize() > 0) {
				encryptedKey.setKeySize(getKeySize());
			}
			encryptedKey.prepare(doc, CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, key.getKeyStoreAliasName()));
			// Prepending puts the key before any security element already in the header.
			encryptedKey.prependToHeader(header);
		} catch (WSSecurityException e) {
			// A failure is only logged: the message keeps its security header but carries no
			// encrypted key.
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	/** The key is read by the algorithms that refer to it: nothing to undo here. */
	public void unProcess(Document doc, KeystoreManager keystoreManager) {
	}
}
