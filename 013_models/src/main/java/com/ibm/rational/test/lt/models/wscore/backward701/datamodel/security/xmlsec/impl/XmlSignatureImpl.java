package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;

import java.util.Vector;

import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.message.WSSignEnvelope;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.w3c.dom.Document;

/**
 * An implementation of the model object '<em><b>Xml Signature</b></em>' of the 7.0.1 model: signs
 * the selected parts of a message with the private key of its X509 key, and verifies the signature
 * of a message.
 */
public class XmlSignatureImpl extends XmlSecurityAlgorithmWithNodeSelectorImpl implements XmlSignature {

	protected static final String SIGNATURE_ALGORITHM_NAME_EDEFAULT = null;

	protected String signatureAlgorithmName = SIGNATURE_ALGORITHM_NAME_EDEFAULT;

	protected static final String SIGNATURE_CANONICALIZATION_EDEFAULT = null;

	protected String signatureCanonicalization = SIGNATURE_CANONICALIZATION_EDEFAULT;

	protected XmlSignatureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.XML_SIGNATURE;
	}

	public String getSignatureAlgorithmName() {
		return signatureAlgorithmName;
	}

	public void setSignatureAlgorithmName(String newSignatureAlgorithmName) {
		String oldSignatureAlgorithmName = signatureAlgorithmName;
		signatureAlgorithmName = newSignatureAlgorithmName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldSignatureAlgorithmName, signatureAlgorithmName));
	}

	public String getSignatureCanonicalization() {
		return signatureCanonicalization;
	}

	public void setSignatureCanonicalization(String newSignatureCanonicalization) {
		String oldSignatureCanonicalization = signatureCanonicalization;
		signatureCanonicalization = newSignatureCanonicalization;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldSignatureCanonicalization, signatureCanonicalization));
	}

	/**
	 * @generated NOT
	 */
	public String[] getSignatureAlgorithmNames() {
		return CryptoIdentifierTypeUtil.getSignatureAlgorithmNames();
	}

	/**
	 * @generated NOT
	 */
	public String[] getCanonicalizationAlgorithms() {
		return CryptoIdentifierTypeUtil.getCanonicalizationAlgorithms();
	}

	/**
	 * @generated NOT
	 */
	@Override
	public String[] getKeyIdentifierTypes() {
		return CryptoIdentifierTypeUtil.getKeyIdentifierTypesForSignature();
	}

	/**
	 * @generated NOT
	 */
	public boolean verifySignature(Document doc, KeystoreManager keystoreManager) {
		X509KeyProcessor processor = new X509KeyProcessor();
		return processor.verify(this, doc, keystoreManager);
	}

	@Override
	public void process(Document soapDocument, KeystoreManager keystoreManager) {
		processLocally(soapDocument, keystoreManager);
	}

	@Override
	public void unProcess(Document soapDocument, KeystoreManager keystoreManager) {
	}

	/**
	 * Signs the document with the private key of the X509 key, with the chosen algorithm and
	 * canonicalization.
	 * @generated NOT
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void processLocally(Document soapDocument, KeystoreManager keystoreManager) {
		X509Key senderKeyInfo = (X509Key) getKeyInformation();
		Crypto userCrypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, senderKeyInfo.getKeyStoreAliasName());
		WSSignEnvelope signer = new WSSignEnvelope();
		configureWSBaseMessage(soapDocument, signer);
		if (getSignatureAlgorithmName() != null) {
			signer.setSignatureAlgorithm(getSignatureAlgorithmName());
		}
		if (getSignatureCanonicalization() != null) {
			signer.setSigCanonicalization(getSignatureCanonicalization());
		}
		signer.setUserInfo(senderKeyInfo.getName(), senderKeyInfo.getPassWord());
		try {
			signer.build(soapDocument, userCrypto);
		} catch (WSSecurityException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getSignatureAlgorithmName();
			case 9:
				return getSignatureCanonicalization();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setSignatureAlgorithmName((String)newValue);
				return;
			case 9:
				setSignatureCanonicalization((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setSignatureAlgorithmName(SIGNATURE_ALGORITHM_NAME_EDEFAULT);
				return;
			case 9:
				setSignatureCanonicalization(SIGNATURE_CANONICALIZATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return SIGNATURE_ALGORITHM_NAME_EDEFAULT == null ? signatureAlgorithmName != null : !SIGNATURE_ALGORITHM_NAME_EDEFAULT.equals(signatureAlgorithmName);
			case 9:
				return SIGNATURE_CANONICALIZATION_EDEFAULT == null ? signatureCanonicalization != null : !SIGNATURE_CANONICALIZATION_EDEFAULT.equals(signatureCanonicalization);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (signatureAlgorithmName: ");
		result.append(signatureAlgorithmName);
		result.append(", signatureCanonicalization: ");
		result.append(signatureCanonicalization);
		result.append(')');
		return result.toString();
	}

	/**
	 * Verifies the signature of a message with the certificates of the key store that the X509
	 * key of the signature names.
	 */
	public static class X509KeyProcessor {

		/**
		 * True when the security header of the document, for the signature's actor, holds a
		 * signature that the key store's certificates verify.
		 */
		public boolean verify(XmlSignature signature, Document signedDocument, KeystoreManager keystoreManager) {
			X509Key key = (X509Key) signature.getKeyInformation();
			Crypto crypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, key.getKeyStoreAliasName());
			String actor = signature.isUseActor() ? signature.getActorName() : null;
			try {
				Vector<CustomWSSecurityResult> results = SecurityConfiguration.getWSSecurityEngine().processSecurityHeader(signedDocument, actor, null, crypto, CustomWSSecurityEngine.SIGNATURE);
				if (results != null) {
					for (CustomWSSecurityResult result : results) {
						if (result.getAction() == WSConstants.SIGN) return true;
					}
				}
			} catch (WSSecurityException e) {
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
			return false;
		}
	}

} //XmlSignatureImpl
