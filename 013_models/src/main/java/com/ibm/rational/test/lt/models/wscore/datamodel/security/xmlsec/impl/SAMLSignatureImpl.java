package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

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
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>SAML Signature</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLSignatureImpl#isUseSenderVouches <em>Use Sender Vouches</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLSignatureImpl#isUseKeyHolder <em>Use Key Holder</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLSignatureImpl#getIssuer <em>Issuer</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLSignatureImpl#getSubjectNameId <em>Subject Name Id</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLSignatureImpl#getSubjectNameIdQualifier <em>Subject Name Id Qualifier</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLSignatureImpl#getIssuerkey <em>Issuerkey</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class SAMLSignatureImpl extends XmlSignatureImpl implements SAMLSignature {
	/**
	 * The default value of the '{@link #isUseSenderVouches() <em>Use Sender Vouches</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isUseSenderVouches()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_SENDER_VOUCHES_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseSenderVouches() <em>Use Sender Vouches</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isUseSenderVouches()
	 * @generated
	 * @ordered
	 */
	protected boolean useSenderVouches = USE_SENDER_VOUCHES_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseKeyHolder() <em>Use Key Holder</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isUseKeyHolder()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_KEY_HOLDER_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseKeyHolder() <em>Use Key Holder</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isUseKeyHolder()
	 * @generated
	 * @ordered
	 */
	protected boolean useKeyHolder = USE_KEY_HOLDER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getIssuer() <em>Issuer</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getIssuer()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString issuer = null;

	/**
	 * The cached value of the '{@link #getSubjectNameId() <em>Subject Name Id</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSubjectNameId()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString subjectNameId = null;

	/**
	 * The cached value of the '{@link #getSubjectNameIdQualifier() <em>Subject Name Id Qualifier</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSubjectNameIdQualifier()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString subjectNameIdQualifier = null;

	/**
	 * The cached value of the '{@link #getIssuerkey() <em>Issuerkey</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getIssuerkey()
	 * @generated
	 * @ordered
	 */
	protected KeyInformation issuerkey = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected SAMLSignatureImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.SAML_SIGNATURE;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public boolean isUseSenderVouches() {
		return useSenderVouches;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setUseSenderVouches(boolean newUseSenderVouches) {
		boolean oldUseSenderVouches = useSenderVouches;
		useSenderVouches = newUseSenderVouches;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					10, oldUseSenderVouches, useSenderVouches));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public boolean isUseKeyHolder() {
		return useKeyHolder;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setUseKeyHolder(boolean newUseKeyHolder) {
		boolean oldUseKeyHolder = useKeyHolder;
		useKeyHolder = newUseKeyHolder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					11, oldUseKeyHolder, useKeyHolder));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ReferencedString getIssuer() {
		return issuer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetIssuer(ReferencedString newIssuer, NotificationChain msgs) {
		ReferencedString oldIssuer = issuer;
		issuer = newIssuer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					12, oldIssuer, newIssuer);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setIssuer(ReferencedString newIssuer) {
		if (newIssuer != issuer) {
			NotificationChain msgs = null;
			if (issuer != null)
				msgs = ((InternalEObject) issuer).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			if (newIssuer != null)
				msgs = ((InternalEObject) newIssuer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			msgs = basicSetIssuer(newIssuer, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					12, newIssuer, newIssuer));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ReferencedString getSubjectNameId() {
		return subjectNameId;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetSubjectNameId(ReferencedString newSubjectNameId, NotificationChain msgs) {
		ReferencedString oldSubjectNameId = subjectNameId;
		subjectNameId = newSubjectNameId;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					13, oldSubjectNameId, newSubjectNameId);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setSubjectNameId(ReferencedString newSubjectNameId) {
		if (newSubjectNameId != subjectNameId) {
			NotificationChain msgs = null;
			if (subjectNameId != null)
				msgs = ((InternalEObject) subjectNameId).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			if (newSubjectNameId != null)
				msgs = ((InternalEObject) newSubjectNameId).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			msgs = basicSetSubjectNameId(newSubjectNameId, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					13, newSubjectNameId, newSubjectNameId));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ReferencedString getSubjectNameIdQualifier() {
		return subjectNameIdQualifier;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetSubjectNameIdQualifier(ReferencedString newSubjectNameIdQualifier, NotificationChain msgs) {
		ReferencedString oldSubjectNameIdQualifier = subjectNameIdQualifier;
		subjectNameIdQualifier = newSubjectNameIdQualifier;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					14, oldSubjectNameIdQualifier, newSubjectNameIdQualifier);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setSubjectNameIdQualifier(ReferencedString newSubjectNameIdQualifier) {
		if (newSubjectNameIdQualifier != subjectNameIdQualifier) {
			NotificationChain msgs = null;
			if (subjectNameIdQualifier != null)
				msgs = ((InternalEObject) subjectNameIdQualifier).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 14, null, msgs);
			if (newSubjectNameIdQualifier != null)
				msgs = ((InternalEObject) newSubjectNameIdQualifier).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 14, null, msgs);
			msgs = basicSetSubjectNameIdQualifier(newSubjectNameIdQualifier, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					14, newSubjectNameIdQualifier, newSubjectNameIdQualifier));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public KeyInformation getIssuerkey() {
		return issuerkey;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetIssuerkey(KeyInformation newIssuerkey, NotificationChain msgs) {
		KeyInformation oldIssuerkey = issuerkey;
		issuerkey = newIssuerkey;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					15, oldIssuerkey, newIssuerkey);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setIssuerkey(KeyInformation newIssuerkey) {
		if (newIssuerkey != issuerkey) {
			NotificationChain msgs = null;
			if (issuerkey != null)
				msgs = ((InternalEObject) issuerkey).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			if (newIssuerkey != null)
				msgs = ((InternalEObject) newIssuerkey).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			msgs = basicSetIssuerkey(newIssuerkey, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					15, newIssuerkey, newIssuerkey));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 12:
				return basicSetIssuer(null, msgs);
			case 13:
				return basicSetSubjectNameId(null, msgs);
			case 14:
				return basicSetSubjectNameIdQualifier(null, msgs);
			case 15:
				return basicSetIssuerkey(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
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
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setUseSenderVouches(((Boolean)newValue).booleanValue());
				return;
			case 11:
				setUseKeyHolder(((Boolean)newValue).booleanValue());
				return;
			case 12:
				setIssuer((ReferencedString)newValue);
				return;
			case 13:
				setSubjectNameId((ReferencedString)newValue);
				return;
			case 14:
				setSubjectNameIdQualifier((ReferencedString)newValue);
				return;
			case 15:
				setIssuerkey((KeyInformation)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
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
				setIssuer((ReferencedString)null);
				return;
			case 13:
				setSubjectNameId((ReferencedString)null);
				return;
			case 14:
				setSubjectNameIdQualifier((ReferencedString)null);
				return;
			case 15:
				setIssuerkey((KeyInformation)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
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
				return issuer != null ? true : false;
			case 13:
				return subjectNameId != null ? true : false;
			case 14:
				return subjectNameIdQualifier != null ? true : false;
			case 15:
				return issuerkey != null ? true : false;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (useSenderVouches: ");
		result.append(useSenderVouches);
		result.append(", useKeyHolder: ");
		result.append(useKeyHolder);
		result.append(')');
		return result.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.XmlSignatureImpl#getKeyIdentifierTypes()
	 */
	public String[] getKeyIdentifierTypes() {
		return new String[]{"BST_DIRECT_REFERENCE"};
		
	}

	public boolean verifySignature(Document signedDocument, KeystoreManager keystoreManager) {
		X509KeyProcessor x509KeyProcessor = new X509KeyProcessor();
		return x509KeyProcessor.verify(this, signedDocument, keystoreManager);
	}

	public void process(Document subject, KeystoreManager keystoreManager) {
		processLocally(subject,  keystoreManager);
	}

	public void unProcess(Document subject, KeystoreManager keystoreManager) {
	}

	/**
	 * Signs the document with the user key and embeds a SAML assertion issued
	 * with the optional issuer key.
	 */
	@SuppressWarnings("deprecation")
	protected void processLocally(Document subject, KeystoreManager keystoreManager) {
	
		
		
		X509Key issuerKey = (X509Key) getIssuerkey();
		
		Crypto  issuerCrypto=null;
		
		if (issuerKey != null) {
			
			issuerCrypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, issuerKey.getKeyStoreAliasName());
		}

		X509Key userKey = (X509Key) getKeyInformation();
		Crypto userCrypto = CryptoIdentifierTypeUtil.createOrGetCustomCrypto(keystoreManager, userKey.getKeyStoreAliasName());
		 SAMLIssuer localIssuer = null;
		try {
			localIssuer = createSAMLIssuer( subject,  issuerCrypto,  userCrypto );
			
		WSSignSAMLEnvelope signer = new WSSignSAMLEnvelope();
		
		super.configureWSBaseMessage(subject, signer);
		
		SAMLAssertion _assert = localIssuer.newAssertion();
		
		// We set the username and password for the priv key

		signer.setUserInfo(userKey.getName().getValue(),
				userKey.getPassWord().getValue());

			signer.build(subject, userCrypto, _assert, issuerCrypto,
						issuerKey != null ? issuerKey.getName().getValue() : null, //username
							  issuerKey != null ? issuerKey.getPassWord().getValue() : null);

			
 	
		} catch (WSSecurityException e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		}
	
	}

	private SAMLIssuer createSAMLIssuer(Document subject, Crypto issuerCrypto, Crypto userCrypto)
			{
		// creates an issuer for the SAML token
		X509Key issuerKey = (X509Key) getIssuerkey();
		CustomSAMLIssuer samlISSUER = new CustomSAMLIssuer(issuerCrypto, issuerKey != null ? issuerKey.getName().getValue() : null,
				issuerKey != null ? issuerKey.getPassWord().getValue() : null, isUseSenderVouches(), isUseKeyHolder(), getIssuer().getValue(), getSubjectNameId().getValue(),
				getSubjectNameIdQualifier().getValue(), "password");
		X509Key userKey = (X509Key) getKeyInformation();
		samlISSUER.setUserCrypto(userCrypto);
		samlISSUER.setUsername(userKey.getName().getValue());
		samlISSUER.setInstanceDoc(subject);
		return samlISSUER;
	}

	/**
	 * @generated NOT
	 */
	public void setIssuer(String value) {
		if (getIssuer() != null) {
			getIssuer().setValue(value);
		} else {
			setIssuer(UtilsCreationUtil.createReferencedString(value));
		}
	}

	/**
	 * @generated NOT
	 */
	public void setSubjectNameId(String value) {
		if (getSubjectNameId() != null) {
			getSubjectNameId().setValue(value);
		} else {
			setSubjectNameId(UtilsCreationUtil.createReferencedString(value));
		}
	}

	/**
	 * @generated NOT
	 */
	public void setSubjectNameIdQualifier(String value) {
		if (getSubjectNameIdQualifier() != null) {
			getSubjectNameIdQualifier().setValue(value);
		} else {
			setSubjectNameIdQualifier(UtilsCreationUtil.createReferencedString(value));
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.XmlSignatureImpl#contains(com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable)
	 */
	public boolean contains(IElementReferencable ref) {

		return ref == issuer ||
		  ref == issuerkey ||
		  ref == subjectNameId ||
		  ref == subjectNameIdQualifier ||
		  super.contains(ref);
	}

} //SAMLSignatureImpl
