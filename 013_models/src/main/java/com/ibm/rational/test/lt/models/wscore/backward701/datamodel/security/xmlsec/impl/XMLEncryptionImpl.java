package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

import org.apache.ws.security.WSPasswordCallback;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.message.WSEncryptBody;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.w3c.dom.Document;

/**
 * An implementation of the model object '<em><b>XML Encryption</b></em>' of the 7.0.1 model:
 * encrypts the selected parts of a message for the certificate of its X509 key, or decrypts them
 * with that key's private key.
 */
public class XMLEncryptionImpl extends XmlSecurityAlgorithmWithNodeSelectorImpl implements XMLEncryption {

	protected static final String SYMETRIC_ENCODING_ALGORITHM_NAME_EDEFAULT = null;

	protected String symetricEncodingAlgorithmName = SYMETRIC_ENCODING_ALGORITHM_NAME_EDEFAULT;

	protected static final boolean ENCRYPT_MODE_EDEFAULT = false;

	protected boolean encryptMode = ENCRYPT_MODE_EDEFAULT;

	protected static final String TRANSPORT_KEY_IDENTIFIER_EDEFAULT = null;

	protected String transportKeyIdentifier = TRANSPORT_KEY_IDENTIFIER_EDEFAULT;

	protected XMLEncryptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.XML_ENCRYPTION;
	}

	public String getSymetricEncodingAlgorithmName() {
		return symetricEncodingAlgorithmName;
	}

	public void setSymetricEncodingAlgorithmName(String newSymetricEncodingAlgorithmName) {
		String oldSymetricEncodingAlgorithmName = symetricEncodingAlgorithmName;
		symetricEncodingAlgorithmName = newSymetricEncodingAlgorithmName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldSymetricEncodingAlgorithmName, symetricEncodingAlgorithmName));
	}

	public boolean isEncryptMode() {
		return encryptMode;
	}

	public void setEncryptMode(boolean newEncryptMode) {
		boolean oldEncryptMode = encryptMode;
		encryptMode = newEncryptMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldEncryptMode, encryptMode));
	}

	public String getTransportKeyIdentifier() {
		return transportKeyIdentifier;
	}

	public void setTransportKeyIdentifier(String newTransportKeyIdentifier) {
		String oldTransportKeyIdentifier = transportKeyIdentifier;
		transportKeyIdentifier = newTransportKeyIdentifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldTransportKeyIdentifier, transportKeyIdentifier));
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
	public void process(Document soapDocument, KeystoreManager keystoreManager) {
		processLocally(soapDocument, keystoreManager);
	}

	/**
	 * Decrypts the parts that the security header of the document references.
	 * @generated NOT
	 */
	@Override
	public void unProcess(Document soapDocument, KeystoreManager keystoreManager) {
		final X509Key key = (X509Key) getKeyInformation();
		Crypto crypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, key.getKeyStoreAliasName());
		// the private key's password, for whichever identifier the message names
		CallbackHandler passwords = new CallbackHandler() {
			public void handle(Callback[] callbacks) {
				for (Callback callback : callbacks) {
					if (callback instanceof WSPasswordCallback) {
						((WSPasswordCallback) callback).setPassword(key.getPassWord());
					}
				}
			}
		};
		try {
			SecurityConfiguration.getWSSecurityEngine().processSecurityHeader(soapDocument, isUseActor() ? getActorName() : null, passwords, crypto, CustomWSSecurityEngine.ENCRYPTED_KEY);
		} catch (WSSecurityException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	/**
	 * @generated NOT
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void processLocally(Document soapDocument, KeystoreManager keystoreManager) {
		if (!isEncryptMode()) {
			unProcess(soapDocument, keystoreManager);
			return;
		}
		X509Key key = (X509Key) getKeyInformation();
		Crypto crypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, key.getKeyStoreAliasName());
		WSEncryptBody encrypter = new WSEncryptBody();
		configureWSBaseMessage(soapDocument, encrypter);
		if (getSymetricEncodingAlgorithmName() != null) {
			encrypter.setSymmetricEncAlgorithm(getSymetricEncodingAlgorithmName());
		}
		if (getTransportKeyIdentifier() != null) {
			encrypter.setKeyEnc(getTransportKeyIdentifier());
		}
		encrypter.setUserInfo(key.getName());
		try {
			encrypter.build(soapDocument, crypto);
		} catch (WSSecurityException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getSymetricEncodingAlgorithmName();
			case 9:
				return (isEncryptMode() ? Boolean.TRUE : Boolean.FALSE);
			case 10:
				return getTransportKeyIdentifier();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setSymetricEncodingAlgorithmName((String)newValue);
				return;
			case 9:
				setEncryptMode(((Boolean)newValue).booleanValue());
				return;
			case 10:
				setTransportKeyIdentifier((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setSymetricEncodingAlgorithmName(SYMETRIC_ENCODING_ALGORITHM_NAME_EDEFAULT);
				return;
			case 9:
				setEncryptMode(ENCRYPT_MODE_EDEFAULT);
				return;
			case 10:
				setTransportKeyIdentifier(TRANSPORT_KEY_IDENTIFIER_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return SYMETRIC_ENCODING_ALGORITHM_NAME_EDEFAULT == null ? symetricEncodingAlgorithmName != null : !SYMETRIC_ENCODING_ALGORITHM_NAME_EDEFAULT.equals(symetricEncodingAlgorithmName);
			case 9:
				return encryptMode != ENCRYPT_MODE_EDEFAULT;
			case 10:
				return TRANSPORT_KEY_IDENTIFIER_EDEFAULT == null ? transportKeyIdentifier != null : !TRANSPORT_KEY_IDENTIFIER_EDEFAULT.equals(transportKeyIdentifier);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (symetricEncodingAlgorithmName: ");
		result.append(symetricEncodingAlgorithmName);
		result.append(", encryptMode: ");
		result.append(encryptMode);
		result.append(", transportKeyIdentifier: ");
		result.append(transportKeyIdentifier);
		result.append(')');
		return result.toString();
	}

} //XMLEncryptionImpl
