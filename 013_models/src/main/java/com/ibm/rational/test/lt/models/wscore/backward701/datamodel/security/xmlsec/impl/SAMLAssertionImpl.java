package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.XMLUtil;

import org.apache.ws.security.SOAPConstants;
import org.apache.ws.security.message.WSSAddSAMLToken;
import org.apache.ws.security.util.WSSecurityUtil;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>SAML Assertion</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLAssertionImpl#getNextprocess <em>Nextprocess</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLAssertionImpl#getActorName <em>Actor Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLAssertionImpl#isUseActor <em>Use Actor</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLAssertionImpl#isMustUnderstand <em>Must Understand</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SAMLAssertionImpl#getAssertion <em>Assertion</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class SAMLAssertionImpl extends EObjectImpl implements SAMLAssertion {


	/**
	 * The cached value of the '{@link #getNextprocess() <em>Nextprocess</em>}' containment reference.
	 * 
	 */
	protected IChainedAlgorithm nextprocess = null;

	/**
	 * The default value of the '{@link #getActorName() <em>Actor Name</em>}' attribute.
	 * 
	 */
	protected static final String ACTOR_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getActorName() <em>Actor Name</em>}' attribute.
	 * 
	 */
	protected String actorName = ACTOR_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
	 * 
	 */
	protected static final boolean USE_ACTOR_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
	 * 
	 */
	protected boolean useActor = USE_ACTOR_EDEFAULT;

	/**
	 * The default value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * 
	 */
	protected static final boolean MUST_UNDERSTAND_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * 
	 */
	protected boolean mustUnderstand = MUST_UNDERSTAND_EDEFAULT;

	/**
	 * The default value of the '{@link #getAssertion() <em>Assertion</em>}' attribute.
	 * 
	 */
	protected static final String ASSERTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAssertion() <em>Assertion</em>}' attribute.
	 * 
	 */
	protected String assertion = ASSERTION_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected SAMLAssertionImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.SAML_ASSERTION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getActorName() {
		return actorName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setActorName(String newActorName) {
		String oldActorName = actorName;
		actorName = newActorName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldActorName, actorName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isUseActor() {
		return useActor;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUseActor(boolean newUseActor) {
		boolean oldUseActor = useActor;
		useActor = newUseActor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUseActor, useActor));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isMustUnderstand() {
		return mustUnderstand;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setMustUnderstand(boolean newMustUnderstand) {
		boolean oldMustUnderstand = mustUnderstand;
		mustUnderstand = newMustUnderstand;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldMustUnderstand, mustUnderstand));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IChainedAlgorithm getNextprocess() {
		return nextprocess;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetNextprocess(IChainedAlgorithm newNextprocess, NotificationChain msgs) {
		Object o = msgs;
		IChainedAlgorithm oldNextprocess = nextprocess;
		nextprocess = newNextprocess;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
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
	public void setNextprocess(IChainedAlgorithm newNextprocess) {
		if (newNextprocess != nextprocess) {
			NotificationChain msgs = null;
			if (nextprocess != null)
				msgs = ((InternalEObject)nextprocess).eInverseRemove(this, -1, null, msgs);
			if (newNextprocess != null)
				msgs = ((InternalEObject)newNextprocess).eInverseAdd(this, -1, null, msgs);
			msgs = basicSetNextprocess(newNextprocess, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newNextprocess, newNextprocess));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAssertion() {
		return assertion;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAssertion(String newAssertion) {
		String oldAssertion = assertion;
		assertion = newAssertion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldAssertion, assertion));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public void process(Document soapDocument, KeystoreManager keystoreManager) {
		WSSAddSAMLToken addSAMLToken = new WSSAddSAMLToken();
		if (this.isUseActor())
			addSAMLToken.setActor(this.getActorName());			
		addSAMLToken.setMustUnderstand(this.isMustUnderstand());

		try {
			org.opensaml.SAMLAssertion assertion = new org.opensaml.SAMLAssertion(this.getDocument().getDocumentElement());
			SOAPConstants soapConstants = WSSecurityUtil.getSOAPConstants(soapDocument.getDocumentElement());
			String prefixNS = WSSecurityUtil.getPrefixNS(soapConstants.getEnvelopeURI(), soapDocument.getDocumentElement());
			Element insertSiblingElem = (Element) assertion.toDOM(soapDocument);
			String actor = this.isUseActor() ? this.getActorName() : null;
			Element secHeader = WSSecurityUtil.getSecurityHeader(soapDocument, actor, soapConstants);
			if (secHeader == null) {
				secHeader = WSSecurityUtil.findWsseSecurityHeaderBlock(soapDocument,
						soapDocument.getDocumentElement(), actor, true);
				if (actor != null && actor.length() > 0) {
					secHeader.setAttributeNS(soapConstants.getEnvelopeURI(), prefixNS + ":" + soapConstants.getRoleAttributeQName().getLocalPart(), actor);
				}
				if (this.isMustUnderstand()) {
					secHeader.setAttributeNS(soapConstants.getEnvelopeURI(), prefixNS + ":" + "mustUnderstand", soapConstants.getMustunderstand());
				}
			}
			WSSecurityUtil.prependChildElement(soapDocument, secHeader, insertSiblingElem, true);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	/**
	 * DO NOT USE
	 */
	public void unProcess(Document soapDocument, KeystoreManager keystoreManager) {
		throw new UnsupportedOperationException();

	}

	public void process(Document soapDocument) {
		throw new UnsupportedOperationException();
	}

	public void unProcess(Document soapDocument) {
		throw new UnsupportedOperationException();
	}

	public Document getDocument() {
		try {
			return XMLUtil.stringToElement(this.getAssertion()).getOwnerDocument();
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetNextprocess(null, msgs);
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
			case 0:
				return getNextprocess();
			case 1:
				return getActorName();
			case 2:
				return isUseActor() ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return isMustUnderstand() ? Boolean.TRUE : Boolean.FALSE;
			case 4:
				return getAssertion();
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
			case 0:
				setNextprocess((IChainedAlgorithm)newValue);
				return;
			case 1:
				setActorName((String)newValue);
				return;
			case 2:
				setUseActor((Boolean)newValue);
				return;
			case 3:
				setMustUnderstand((Boolean)newValue);
				return;
			case 4:
				setAssertion((String)newValue);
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
			case 0:
				setNextprocess((IChainedAlgorithm)null);
				return;
			case 1:
				setActorName(ACTOR_NAME_EDEFAULT);
				return;
			case 2:
				setUseActor(USE_ACTOR_EDEFAULT);
				return;
			case 3:
				setMustUnderstand(MUST_UNDERSTAND_EDEFAULT);
				return;
			case 4:
				setAssertion(ASSERTION_EDEFAULT);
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
			case 0:
				return nextprocess != null;
			case 1:
				return ACTOR_NAME_EDEFAULT == null ? actorName != null : !ACTOR_NAME_EDEFAULT.equals(actorName);
			case 2:
				return useActor != USE_ACTOR_EDEFAULT;
			case 3:
				return mustUnderstand != MUST_UNDERSTAND_EDEFAULT;
			case 4:
				return ASSERTION_EDEFAULT == null ? assertion != null : !ASSERTION_EDEFAULT.equals(assertion);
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
		result.append(" (actorName: ");
		result.append(actorName);
		result.append(", useActor: ");
		result.append(useActor);
		result.append(", mustUnderstand: ");
		result.append(mustUnderstand);
		result.append(", assertion: ");
		result.append(assertion);
		result.append(')');
		return result.toString();
	}

} //SAMLAssertionImpl
