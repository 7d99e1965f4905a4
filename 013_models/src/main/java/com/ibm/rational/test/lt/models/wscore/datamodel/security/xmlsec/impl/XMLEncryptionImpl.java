package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

import org.apache.ws.security.WSPasswordCallback;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.message.WSEncryptBody;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.w3c.dom.Document;

/**
 * An implementation of the model object '<em><b>XML Encryption</b></em>': encrypts the selected
 * parts of a message for the certificate of its X509 key, or decrypts them with that key's
 * private key.
 */
public class XMLEncryptionImpl extends XmlSecurityAlgorithmWithNodeSelectorImpl implements XMLEncryption {

	protected ReferencedString symetricEncodingAlgorithmName = null;

	protected static final boolean ENCRYPT_MODE_EDEFAULT = false;

	protected boolean encryptMode = ENCRYPT_MODE_EDEFAULT;

	protected ReferencedString transportKeyIdentifier = null;

	protected XMLEncryptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.XML_ENCRYPTION;
	}

	public ReferencedString getSymetricEncodingAlgorithmName() {
		return symetricEncodingAlgorithmName;
	}

	public NotificationChain basicSetSymetricEncodingAlgorithmName(ReferencedString newSymetricEncodingAlgorithmName, NotificationChain msgs) {
		ReferencedString oldSymetricEncodingAlgorithmName = symetricEncodingAlgorithmName;
		symetricEncodingAlgorithmName = newSymetricEncodingAlgorithmName;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, XmlsecPackage.XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME, oldSymetricEncodingAlgorithmName, newSymetricEncodingAlgorithmName);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSymetricEncodingAlgorithmName(ReferencedString newSymetricEncodingAlgorithmName) {
		if (newSymetricEncodingAlgorithmName != symetricEncodingAlgorithmName) {
			NotificationChain msgs = null;
			if (symetricEncodingAlgorithmName != null)
				msgs = ((InternalEObject)symetricEncodingAlgorithmName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - XmlsecPackage.XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME, null, msgs);
			if (newSymetricEncodingAlgorithmName != null)
				msgs = ((InternalEObject)newSymetricEncodingAlgorithmName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - XmlsecPackage.XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME, null, msgs);
			msgs = basicSetSymetricEncodingAlgorithmName(newSymetricEncodingAlgorithmName, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XmlsecPackage.XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME, newSymetricEncodingAlgorithmName, newSymetricEncodingAlgorithmName));
	}

	/**
	 * @generated NOT
	 */
	public void setSymetricEncodingAlgorithmName(String value) {
		if (getSymetricEncodingAlgorithmName() != null) {
			getSymetricEncodingAlgorithmName().setValue(value);
		} else {
			setSymetricEncodingAlgorithmName(UtilsCreationUtil.createReferencedString(value));
		}
	}

	public boolean isEncryptMode() {
		return encryptMode;
	}

	public void setEncryptMode(boolean newEncryptMode) {
		boolean oldEncryptMode = encryptMode;
		encryptMode = newEncryptMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XmlsecPackage.XML_ENCRYPTION__ENCRYPT_MODE, oldEncryptMode, encryptMode));
	}

	public ReferencedString getTransportKeyIdentifier() {
		return transportKeyIdentifier;
	}

	public NotificationChain basicSetTransportKeyIdentifier(ReferencedString newTransportKeyIdentifier, NotificationChain msgs) {
		ReferencedString oldTransportKeyIdentifier = transportKeyIdentifier;
		transportKeyIdentifier = newTransportKeyIdentifier;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, XmlsecPackage.XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER, oldTransportKeyIdentifier, newTransportKeyIdentifier);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTransportKeyIdentifier(ReferencedString newTransportKeyIdentifier) {
		if (newTransportKeyIdentifier != transportKeyIdentifier) {
			NotificationChain msgs = null;
			if (transportKeyIdentifier != null)
				msgs = ((InternalEObject)transportKeyIdentifier).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - XmlsecPackage.XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER, null, msgs);
			if (newTransportKeyIdentifier != null)
				msgs = ((InternalEObject)newTransportKeyIdentifier).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - XmlsecPackage.XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER, null, msgs);
			msgs = basicSetTransportKeyIdentifier(newTransportKeyIdentifier, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XmlsecPackage.XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER, newTransportKeyIdentifier, newTransportKeyIdentifier));
	}

	/**
	 * @generated NOT
	 */
	public void setTransportKeyIdentifier(String value) {
		if (getTransportKeyIdentifier() != null) {
			getTransportKeyIdentifier().setValue(value);
		} else {
			setTransportKeyIdentifier(UtilsCreationUtil.createReferencedString(value));
		}
	}

	/**
	 * @generated NOT
	 */
	public String[] getSymetricEncodingAlgorithmNames() {
		return CryptoIdentifierTypeUtil.getSymetricEncodingAlgorithmNames();
	}

	/**
	 * @generated NOT
	 */
	public String[] getTransportKeyIdentifiers() {
		return CryptoIdentifierTypeUtil.getTransportKeyIdentifiers();
	}

	/**
	 * @generated NOT
	 */
	@Override
	public String[] getKeyIdentifierTypes() {
		return CryptoIdentifierTypeUtil.getKeyIdentifierTypesEncryption();
	}

	/**
	 * Encrypts in encrypt mode (a call), decrypts otherwise.
	 * @generated NOT
	 */
	@Override
	public void process(Document subject, KeystoreManager keystoreManager) {
		processLocally(subject, keystoreManager);
	}

	/**
	 * Decrypts the parts that the security header of the document references.
	 * @generated NOT
	 */
	@Override
	public void unProcess(Document subject, KeystoreManager keystoreManager) {
		final X509Key key = (X509Key) getKeyInformation();
		Crypto crypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, key.getKeyStoreAliasName());
		String actor = isUseActor() && getActorName() != null ? getActorName().getValue() : null;
		// the private key's password, for whichever identifier the message names
		CallbackHandler passwords = new CallbackHandler() {
			public void handle(Callback[] callbacks) {
				for (Callback callback : callbacks) {
					if (callback instanceof WSPasswordCallback) {
						((WSPasswordCallback) callback).setPassword(key.getPassWord().getValue());
					}
				}
			}
		};
		try {
			SecurityConfiguration.getWSSecurityEngine().processSecurityHeader(subject, actor, passwords, crypto, CustomWSSecurityEngine.ENCRYPTED_KEY);
		} catch (WSSecurityException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	/**
	 * @generated NOT
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void processLocally(Document subject, KeystoreManager keystoreManager) {
		if (!isEncryptMode()) {
			unProcess(subject, keystoreManager);
			return;
		}
		X509Key key = (X509Key) getKeyInformation();
		Crypto crypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, key.getKeyStoreAliasName());
		WSEncryptBody encrypter = new WSEncryptBody();
		configureWSBaseMessage(subject, encrypter);
		if (getSymetricEncodingAlgorithmName() != null) {
			encrypter.setSymmetricEncAlgorithm(getSymetricEncodingAlgorithmName().getValue());
		}
		if (getTransportKeyIdentifier() != null) {
			encrypter.setKeyEnc(getTransportKeyIdentifier().getValue());
		}
		encrypter.setUserInfo(key.getName().getValue());
		try {
			encrypter.build(subject, crypto);
		} catch (WSSecurityException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case XmlsecPackage.XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME:
				return basicSetSymetricEncodingAlgorithmName(null, msgs);
			case XmlsecPackage.XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER:
				return basicSetTransportKeyIdentifier(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case XmlsecPackage.XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME:
				return getSymetricEncodingAlgorithmName();
			case XmlsecPackage.XML_ENCRYPTION__ENCRYPT_MODE:
				return isEncryptMode() ? Boolean.TRUE : Boolean.FALSE;
			case XmlsecPackage.XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER:
				return getTransportKeyIdentifier();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case XmlsecPackage.XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME:
				setSymetricEncodingAlgorithmName((ReferencedString)newValue);
				return;
			case XmlsecPackage.XML_ENCRYPTION__ENCRYPT_MODE:
				setEncryptMode(((Boolean)newValue).booleanValue());
				return;
			case XmlsecPackage.XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER:
				setTransportKeyIdentifier((ReferencedString)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case XmlsecPackage.XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME:
				setSymetricEncodingAlgorithmName((ReferencedString)null);
				return;
			case XmlsecPackage.XML_ENCRYPTION__ENCRYPT_MODE:
				setEncryptMode(ENCRYPT_MODE_EDEFAULT);
				return;
			case XmlsecPackage.XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER:
				setTransportKeyIdentifier((ReferencedString)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case XmlsecPackage.XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME:
				return symetricEncodingAlgorithmName != null;
			case XmlsecPackage.XML_ENCRYPTION__ENCRYPT_MODE:
				return encryptMode != ENCRYPT_MODE_EDEFAULT;
			case XmlsecPackage.XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER:
				return transportKeyIdentifier != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (encryptMode: "); //$NON-NLS-1$
		result.append(encryptMode);
		result.append(')');
		return result.toString();
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean contains(IElementReferencable ref) {
		return ref == symetricEncodingAlgorithmName || ref == transportKeyIdentifier || super.contains(ref);
	}


	// The later model's digest (see XMLEncryption), not saved with the model.
	private String encryptionDigestName;

	public ReferencedString getEncryptionDigestName() {
		return new ReferencedStringImpl(encryptionDigestName);
	}

	public void setEncryptionDigestName(String value) {
		encryptionDigestName = value;
	}
} //XMLEncryptionImpl
