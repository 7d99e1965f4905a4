package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CustomSAMLIssuer;

import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.saml.SAMLIssuer;
import org.apache.ws.security.saml.WSSignSAMLEnvelope;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.opensaml.SAMLAssertion;
import org.w3c.dom.Document;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>SAML Signature</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLSignatureImpl#isUseSenderVouches <em>Use Sender Vouches</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLSignatureImpl#isUseKeyHolder <em>Use Key Holder</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLSignatureImpl#getIssuer <em>Issuer</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLSignatureImpl#getSubjectNameId <em>Subject Name Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLSignatureImpl#getSubjectNameIdQualifier <em>Subject Name Id Qualifier</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLSignatureImpl#getIssuerkey <em>Issuerkey</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class SAMLSignatureImpl extends XmlSignatureImpl implements SAMLSignature {
	/**
	 * The default value of the '{@link #isUseSenderVouches() <em>Use Sender Vouches</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseSenderVouches()
	 */
	protected static final boolean USE_SENDER_VOUCHES_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseSenderVouches() <em>Use Sender Vouches</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseSenderVouches()
	 */
	protected boolean useSenderVouches = USE_SENDER_VOUCHES_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseKeyHolder() <em>Use Key Holder</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseKeyHolder()
	 */
	protected static final boolean USE_KEY_HOLDER_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseKeyHolder() <em>Use Key Holder</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseKeyHolder()
	 */
	protected boolean useKeyHolder = USE_KEY_HOLDER_EDEFAULT;

	/**
	 * The default value of the '{@link #getIssuer() <em>Issuer</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIssuer()
	 */
	protected static final String ISSUER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIssuer() <em>Issuer</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIssuer()
	 */
	protected String issuer = ISSUER_EDEFAULT;

	/**
	 * The default value of the '{@link #getSubjectNameId() <em>Subject Name Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubjectNameId()
	 */
	protected static final String SUBJECT_NAME_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSubjectNameId() <em>Subject Name Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubjectNameId()
	 */
	protected String subjectNameId = SUBJECT_NAME_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getSubjectNameIdQualifier() <em>Subject Name Id Qualifier</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubjectNameIdQualifier()
	 */
	protected static final String SUBJECT_NAME_ID_QUALIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSubjectNameIdQualifier() <em>Subject Name Id Qualifier</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubjectNameIdQualifier()
	 */
	protected String subjectNameIdQualifier = SUBJECT_NAME_ID_QUALIFIER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getIssuerkey() <em>Issuerkey</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIssuerkey()
	 */
	protected KeyInformation issuerkey = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected SAMLSignatureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.SAML_SIGNATURE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isUseSenderVouches() {
		return useSenderVouches;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUseSenderVouches(boolean newUseSenderVouches) {
		boolean oldUseSenderVouches = useSenderVouches;
		useSenderVouches = newUseSenderVouches;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldUseSenderVouches, useSenderVouches));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isUseKeyHolder() {
		return useKeyHolder;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUseKeyHolder(boolean newUseKeyHolder) {
		boolean oldUseKeyHolder = useKeyHolder;
		useKeyHolder = newUseKeyHolder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldUseKeyHolder, useKeyHolder));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getIssuer() {
		return issuer;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIssuer(String newIssuer) {
		String oldIssuer = issuer;
		issuer = newIssuer;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldIssuer, issuer));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getSubjectNameId() {
		return subjectNameId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSubjectNameId(String newSubjectNameId) {
		String oldSubjectNameId = subjectNameId;
		subjectNameId = newSubjectNameId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldSubjectNameId, subjectNameId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getSubjectNameIdQualifier() {
		return subjectNameIdQualifier;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSubjectNameIdQualifier(String newSubjectNameIdQualifier) {
		String oldSubjectNameIdQualifier = subjectNameIdQualifier;
		subjectNameIdQualifier = newSubjectNameIdQualifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldSubjectNameIdQualifier, subjectNameIdQualifier));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public KeyInformation getIssuerkey() {
		return issuerkey;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetIssuerkey(KeyInformation newIssuerkey, NotificationChain msgs) {
		Object o = msgs;
		KeyInformation oldIssuerkey = issuerkey;
		issuerkey = newIssuerkey;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldIssuerkey, newIssuerkey);
			if (o == null) {
				o = notification;
			} else {
				((NotificationChain)o).add(notification);
			}
		}
		return (NotificationChain)o;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIssuerkey(KeyInformation newIssuerkey) {
		if (newIssuerkey != issuerkey) {
			NotificationChain msgs = null;
			if (issuerkey != null)
				msgs = ((InternalEObject)issuerkey).eInverseRemove(this, -16, null, msgs);
			if (newIssuerkey != null)
				msgs = ((InternalEObject)newIssuerkey).eInverseAdd(this, -16, null, msgs);
			msgs = basicSetIssuerkey(newIssuerkey, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newIssuerkey, newIssuerkey));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				return basicSetIssuerkey(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return isUseSenderVouches() ? Boolean.TRUE : Boolean.FALSE;
			case 11:
				return isUseKeyHolder() ? Boolean.TRUE : Boolean.FALSE;
			case 12:
				return getIssuer();
			case 13:
				return getSubjectNameId();
			case 14:
				return getSubjectNameIdQualifier();
			case 15:
				return getIssuerkey();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setUseSenderVouches((Boolean)newValue);
				return;
			case 11:
				setUseKeyHolder((Boolean)newValue);
				return;
			case 12:
				setIssuer((String)newValue);
				return;
			case 13:
				setSubjectNameId((String)newValue);
				return;
			case 14:
				setSubjectNameIdQualifier((String)newValue);
				return;
			case 15:
				setIssuerkey((KeyInformation)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				setUseSenderVouches(USE_SENDER_VOUCHES_EDEFAULT);
				return;
			case 11:
				setUseKeyHolder(USE_KEY_HOLDER_EDEFAULT);
				return;
			case 12:
				setIssuer(ISSUER_EDEFAULT);
				return;
			case 13:
				setSubjectNameId(SUBJECT_NAME_ID_EDEFAULT);
				return;
			case 14:
				setSubjectNameIdQualifier(SUBJECT_NAME_ID_QUALIFIER_EDEFAULT);
				return;
			case 15:
				setIssuerkey((KeyInformation)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return useSenderVouches != USE_SENDER_VOUCHES_EDEFAULT;
			case 11:
				return useKeyHolder != USE_KEY_HOLDER_EDEFAULT;
			case 12:
				return ISSUER_EDEFAULT == null ? issuer != null : !ISSUER_EDEFAULT.equals(issuer);
			case 13:
				return SUBJECT_NAME_ID_EDEFAULT == null ? subjectNameId != null : !SUBJECT_NAME_ID_EDEFAULT.equals(subjectNameId);
			case 14:
				return SUBJECT_NAME_ID_QUALIFIER_EDEFAULT == null ? subjectNameIdQualifier != null : !SUBJECT_NAME_ID_QUALIFIER_EDEFAULT.equals(subjectNameIdQualifier);
			case 15:
				return issuerkey != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (useSenderVouches: ");
		result.append(useSenderVouches);
		result.append(", useKeyHolder: ");
		result.append(useKeyHolder);
		result.append(", issuer: ");
		result.append(issuer);
		result.append(", subjectNameId: ");
		result.append(subjectNameId);
		result.append(", subjectNameIdQualifier: ");
		result.append(subjectNameIdQualifier);
		result.append(')');
		return result.toString();
	}

	public String[] getKeyIdentifierTypes() {
		return new String[]{ "BST_DIRECT_REFERENCE" }; 
	}

	public boolean verifySignature(Document doc, KeystoreManager keystoreManager) {
		XmlSignatureImpl. X509KeyProcessor processor = new XmlSignatureImpl. X509KeyProcessor();
		return processor.verify(this, doc, keystoreManager);
	}

	public void process(Document soapDocument, KeystoreManager keystoreManager) {
		this.processLocally(soapDocument, keystoreManager);
	}

	public void unProcess(Document soapDocument, KeystoreManager keystoreManager) {
	}

	@Override
	protected void processLocally(Document soapDocument, KeystoreManager keystoreManager) {
		X509Key issuerKeyInfo = (X509Key) getIssuerkey();
		Crypto issuerCrypto = null;
		if (issuerKeyInfo != null){
			issuerCrypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, issuerKeyInfo.getKeyStoreAliasName());
		}
		X509Key senderKeyInfo = (X509Key) getKeyInformation();
		Crypto userCrypto =  CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, senderKeyInfo.getKeyStoreAliasName());
		SAMLIssuer samlIssuer = createSAMLIssuer(soapDocument, issuerCrypto, userCrypto);
		WSSignSAMLEnvelope samlSignature = new WSSignSAMLEnvelope();
		super.configureWSBaseMessage(soapDocument, samlSignature);
		SAMLAssertion samlAssertion = samlIssuer.newAssertion();
		samlSignature.setUserInfo(senderKeyInfo.getName(), senderKeyInfo.getPassWord());
		try {
			samlSignature.build(soapDocument,userCrypto,samlAssertion, issuerCrypto,
					issuerKeyInfo != null ? issuerKeyInfo.getName() : null,
							issuerKeyInfo != null ? issuerKeyInfo.getPassWord() : null);
		}	catch (WSSecurityException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	private SAMLIssuer createSAMLIssuer(Document soapDocument, Crypto issuerCrypto, Crypto userCrypto) {
		X509Key issuerKeyInfo = (X509Key) getIssuerkey();
		CustomSAMLIssuer samlIssuer = new CustomSAMLIssuer(issuerCrypto,
				issuerKeyInfo != null ? issuerKeyInfo.getName() : null, 
				issuerKeyInfo != null ? issuerKeyInfo.getPassWord() : null, 
				isUseSenderVouches(),
				isUseKeyHolder(), 
				getIssuer(), 
				getSubjectNameId(), 
				getSubjectNameIdQualifier(), 
				"password");
		X509Key senderKeyInfo = (X509Key) getKeyInformation();
		samlIssuer.setUserCrypto(userCrypto);
		samlIssuer.setUsername(senderKeyInfo.getName());
		samlIssuer.setInstanceDoc(soapDocument);
		return samlIssuer;
	}

} //SAMLSignatureImpl
