package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.util.Vector;

import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.message.WSSignEnvelope;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.w3c.dom.Document;

/**
 * An implementation of the model object '<em><b>Xml Signature</b></em>': signs the selected parts
 * of a message with the private key of its X509 key, and verifies the signature of a message.
 */
public class XmlSignatureImpl extends XmlSecurityAlgorithmWithNodeSelectorImpl implements XmlSignature {

	protected ReferencedString signatureAlgorithmName = null;

	protected ReferencedString signatureCanonicalization = null;

	protected XmlSignatureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.XML_SIGNATURE;
	}

	public ReferencedString getSignatureAlgorithmName() {
		return signatureAlgorithmName;
	}

	public NotificationChain basicSetSignatureAlgorithmName(ReferencedString newSignatureAlgorithmName, NotificationChain msgs) {
		ReferencedString oldSignatureAlgorithmName = signatureAlgorithmName;
		signatureAlgorithmName = newSignatureAlgorithmName;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, XmlsecPackage.XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME, oldSignatureAlgorithmName, newSignatureAlgorithmName);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSignatureAlgorithmName(ReferencedString newSignatureAlgorithmName) {
		if (newSignatureAlgorithmName != signatureAlgorithmName) {
			NotificationChain msgs = null;
			if (signatureAlgorithmName != null)
				msgs = ((InternalEObject)signatureAlgorithmName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - XmlsecPackage.XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME, null, msgs);
			if (newSignatureAlgorithmName != null)
				msgs = ((InternalEObject)newSignatureAlgorithmName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - XmlsecPackage.XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME, null, msgs);
			msgs = basicSetSignatureAlgorithmName(newSignatureAlgorithmName, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XmlsecPackage.XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME, newSignatureAlgorithmName, newSignatureAlgorithmName));
	}

	/**
	 * @generated NOT
	 */
	public void setSignatureAlgorithmName(String value) {
		if (getSignatureAlgorithmName() != null) {
			getSignatureAlgorithmName().setValue(value);
		} else {
			setSignatureAlgorithmName(UtilsCreationUtil.createReferencedString(value));
		}
	}

	public ReferencedString getSignatureCanonicalization() {
		return signatureCanonicalization;
	}

	public NotificationChain basicSetSignatureCanonicalization(ReferencedString newSignatureCanonicalization, NotificationChain msgs) {
		ReferencedString oldSignatureCanonicalization = signatureCanonicalization;
		signatureCanonicalization = newSignatureCanonicalization;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, XmlsecPackage.XML_SIGNATURE__SIGNATURE_CANONICALIZATION, oldSignatureCanonicalization, newSignatureCanonicalization);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSignatureCanonicalization(ReferencedString newSignatureCanonicalization) {
		if (newSignatureCanonicalization != signatureCanonicalization) {
			NotificationChain msgs = null;
			if (signatureCanonicalization != null)
				msgs = ((InternalEObject)signatureCanonicalization).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - XmlsecPackage.XML_SIGNATURE__SIGNATURE_CANONICALIZATION, null, msgs);
			if (newSignatureCanonicalization != null)
				msgs = ((InternalEObject)newSignatureCanonicalization).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - XmlsecPackage.XML_SIGNATURE__SIGNATURE_CANONICALIZATION, null, msgs);
			msgs = basicSetSignatureCanonicalization(newSignatureCanonicalization, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XmlsecPackage.XML_SIGNATURE__SIGNATURE_CANONICALIZATION, newSignatureCanonicalization, newSignatureCanonicalization));
	}

	/**
	 * @generated NOT
	 */
	public void setSignatureCanonicalization(String value) {
		if (getSignatureCanonicalization() != null) {
			getSignatureCanonicalization().setValue(value);
		} else {
			setSignatureCanonicalization(UtilsCreationUtil.createReferencedString(value));
		}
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
	public boolean verifySignature(Document signedDocument, KeystoreManager keystoreManager) {
		X509KeyProcessor x509KeyProcessor = new X509KeyProcessor();
		return x509KeyProcessor.verify(this, signedDocument, keystoreManager);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void process(Document subject, KeystoreManager keystoreManager) {
		processLocally(subject, keystoreManager);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void unProcess(Document subject, KeystoreManager keystoreManager) {
	}

	/**
	 * Signs the document with the private key of the X509 key, with the chosen algorithm and
	 * canonicalization.
	 * @generated NOT
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void processLocally(Document subject, KeystoreManager keystoreManager) {
		X509Key userKey = (X509Key) getKeyInformation();
		Crypto userCrypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, userKey.getKeyStoreAliasName());
		WSSignEnvelope signer = new WSSignEnvelope();
		configureWSBaseMessage(subject, signer);
		if (getSignatureAlgorithmName() != null) {
			signer.setSignatureAlgorithm(getSignatureAlgorithmName().getValue());
		}
		if (getSignatureCanonicalization() != null) {
			signer.setSigCanonicalization(getSignatureCanonicalization().getValue());
		}
		signer.setUserInfo(userKey.getName().getValue(), userKey.getPassWord().getValue());
		try {
			signer.build(subject, userCrypto);
		} catch (WSSecurityException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME:
				return basicSetSignatureAlgorithmName(null, msgs);
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_CANONICALIZATION:
				return basicSetSignatureCanonicalization(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME:
				return getSignatureAlgorithmName();
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_CANONICALIZATION:
				return getSignatureCanonicalization();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME:
				setSignatureAlgorithmName((ReferencedString)newValue);
				return;
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_CANONICALIZATION:
				setSignatureCanonicalization((ReferencedString)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME:
				setSignatureAlgorithmName((ReferencedString)null);
				return;
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_CANONICALIZATION:
				setSignatureCanonicalization((ReferencedString)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME:
				return signatureAlgorithmName != null;
			case XmlsecPackage.XML_SIGNATURE__SIGNATURE_CANONICALIZATION:
				return signatureCanonicalization != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean contains(IElementReferencable ref) {
		return ref == signatureAlgorithmName || ref == signatureCanonicalization || super.contains(ref);
	}

	/**
	 * Verifies the signature of a message with the certificates of the key store that the X509
	 * key of the signature names.
	 */
	protected static class X509KeyProcessor {

		/**
		 * True when the security header of the document, for the signature's actor, holds a
		 * signature that the key store's certificates verify.
		 */
		public boolean verify(XmlSignature signature, Document signedDocument, KeystoreManager keystoreManager) {
			X509Key key = (X509Key) signature.getKeyInformation();
			Crypto crypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, key.getKeyStoreAliasName());
			String actor = signature.isUseActor() && signature.getActorName() != null ? signature.getActorName().getValue() : null;
			try {
				Vector results = SecurityConfiguration.getWSSecurityEngine().processSecurityHeader(signedDocument, actor, null, crypto, CustomWSSecurityEngine.SIGNATURE);
				if (results != null) {
					for (Object result : results) {
						if (((CustomWSSecurityResult) result).getAction() == WSConstants.SIGN) return true;
					}
				}
			} catch (WSSecurityException e) {
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
			return false;
		}
	}


	// The later model's settings (see XmlSignature), not saved with the model.
	private boolean useSingleCert;
	private String signatureDigestName;
	private boolean inclusiveNameSpaces;

	public boolean isUseSingleCert() {
		return useSingleCert;
	}

	public void setUseSingleCert(boolean value) {
		useSingleCert = value;
	}

	public ReferencedString getSignatureDigestName() {
		return new ReferencedStringImpl(signatureDigestName);
	}

	public void setSignatureDigestName(String value) {
		signatureDigestName = value;
	}

	public boolean isInclusiveNameSpaces() {
		return inclusiveNameSpaces;
	}

	public void setInclusiveNameSpaces(boolean value) {
		inclusiveNameSpaces = value;
	}
} //XmlSignatureImpl
