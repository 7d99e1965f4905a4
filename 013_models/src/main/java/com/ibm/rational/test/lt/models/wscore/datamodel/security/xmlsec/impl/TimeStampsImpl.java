package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import org.apache.ws.security.message.WSAddTimestamp;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;

/**
 * 
 * Default implementation of the TimeStamps type.
 *	Manage the WS-Security addTimestamp security action.
 *
 * <!-- begin-user-doc -->
 * This class is not intended to be subclassed by clients.  The visibility of this class
 * is undetermined and hence not API. 
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.TimeStampsImpl#isUseActor <em>Use Actor</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.TimeStampsImpl#isMustUnderstand <em>Must Understand</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.TimeStampsImpl#getNextprocess <em>Nextprocess</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.TimeStampsImpl#getActorName <em>Actor Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.TimeStampsImpl#getTtl <em>Ttl</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.TimeStampsImpl#getUnit <em>Unit</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class TimeStampsImpl extends EObjectImpl implements TimeStamps {
	/**
	 * The cached value of the '{@link #getNextprocess() <em>Nextprocess</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNextprocess()
	 * @generated
	 * @ordered
	 */
	protected IChainedAlgorithm nextprocess = null;

	/**
	 * The cached value of the '{@link #getActorName() <em>Actor Name</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getActorName()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString actorName = null;

	/**
	 * The default value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseActor()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_ACTOR_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseActor()
	 * @generated
	 * @ordered
	 */
	protected boolean useActor = USE_ACTOR_EDEFAULT;

	/**
	 * The default value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isMustUnderstand()
	 * @generated
	 * @ordered
	 */
	protected static final boolean MUST_UNDERSTAND_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isMustUnderstand()
	 * @generated
	 * @ordered
	 */
	protected boolean mustUnderstand = MUST_UNDERSTAND_EDEFAULT;

	/**
	 * The cached value of the '{@link #getTtl() <em>Ttl</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTtl()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString ttl = null;

	/**
	 * The default value of the '{@link #getUnit() <em>Unit</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUnit()
	 * @generated
	 * @ordered
	 */
	protected static final int UNIT_EDEFAULT = 1;

	/**
	 * The cached value of the '{@link #getUnit() <em>Unit</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUnit()
	 * @generated
	 * @ordered
	 */
	protected int unit = UNIT_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected TimeStampsImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.TIME_STAMPS;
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
		IChainedAlgorithm oldNextprocess = nextprocess;
		nextprocess = newNextprocess;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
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
				msgs = ((InternalEObject)nextprocess).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newNextprocess != null)
				msgs = ((InternalEObject)newNextprocess).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetNextprocess(newNextprocess, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newNextprocess, newNextprocess));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public ReferencedString getActorName() {
		if (actorName == null) {
			actorName = new ReferencedStringImpl("");
		}
		return actorName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetActorName(ReferencedString newActorName, NotificationChain msgs) {
		ReferencedString oldActorName = actorName;
		actorName = newActorName;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldActorName, newActorName);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setActorName(ReferencedString newActorName) {
		if (newActorName != actorName) {
			NotificationChain msgs = null;
			if (actorName != null)
				msgs = ((InternalEObject)actorName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newActorName != null)
				msgs = ((InternalEObject)newActorName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetActorName(newActorName, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newActorName, newActorName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public ReferencedString getTtl() {
		if (ttl == null) {
			ttl = new ReferencedStringImpl("0");
		}
		return ttl;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetTtl(ReferencedString newTtl, NotificationChain msgs) {
		ReferencedString oldTtl = ttl;
		ttl = newTtl;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldTtl, newTtl);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setTtl(ReferencedString newTtl) {
		if (newTtl != ttl) {
			NotificationChain msgs = null;
			if (ttl != null)
				msgs = ((InternalEObject)ttl).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newTtl != null)
				msgs = ((InternalEObject)newTtl).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetTtl(newTtl, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newTtl, newTtl));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getUnit() {
		return unit;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUnit(int newUnit) {
		int oldUnit = unit;
		unit = newUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldUnit, unit));
	}

	/**
	 * Inner WS-Security call action
	 * @override 
	 * @generated NOT
	 */
	public void process(Document subject, KeystoreManager manager) {
		WSAddTimestamp signer = new WSAddTimestamp();
		if (useActor) {
			signer.setActor(getActorName().getValue());
		}
		signer.setMustUnderstand(isMustUnderstand());
		signer.build(subject, getTimeInSecondes());
	}
	
	/**
	 * @override 
	 * @generated NOT
	 */
	public void unProcess(Document subject, KeystoreManager manager) {		
		// nothing to process on the unsecuring procedure
	}

	/**
	 * @override 
	 * @generated NOT
	 */
	public void process(Document subject) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @override 
	 * @generated NOT
	 */
	public void unProcess(Document subject) {
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetNextprocess(null, msgs);
			case 1:
				return basicSetActorName(null, msgs);
			case 4:
				return basicSetTtl(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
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
				return getTtl();
			case 5:
				return new Integer(getUnit());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setNextprocess((IChainedAlgorithm)newValue);
				return;
			case 1:
				setActorName((ReferencedString)newValue);
				return;
			case 2:
				setUseActor(((Boolean)newValue).booleanValue());
				return;
			case 3:
				setMustUnderstand(((Boolean)newValue).booleanValue());
				return;
			case 4:
				setTtl((ReferencedString)newValue);
				return;
			case 5:
				setUnit(((Integer)newValue).intValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setNextprocess((IChainedAlgorithm)null);
				return;
			case 1:
				setActorName((ReferencedString)null);
				return;
			case 2:
				setUseActor(USE_ACTOR_EDEFAULT);
				return;
			case 3:
				setMustUnderstand(MUST_UNDERSTAND_EDEFAULT);
				return;
			case 4:
				setTtl((ReferencedString)null);
				return;
			case 5:
				setUnit(UNIT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return nextprocess != null;
			case 1:
				return actorName != null;
			case 2:
				return useActor != USE_ACTOR_EDEFAULT;
			case 3:
				return mustUnderstand != MUST_UNDERSTAND_EDEFAULT;
			case 4:
				return ttl != null;
			case 5:
				return unit != UNIT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (useActor: ");
		result.append(useActor);
		result.append(", mustUnderstand: ");
		result.append(mustUnderstand);
		result.append(", unit: ");
		result.append(unit);
		result.append(')');
		return result.toString();
	}

	// Custumization from generation start   
	
	/**
	 * transform the configured timer and the given unit to seconds
	 * (unit 1: seconds, 2: minutes, 3: hours)
	 * 
	 * @generated NOT
	 */
	public int getTimeInSecondes() {
		switch(getUnit()) {
		case 1:
			return Integer.valueOf(getTtl().getValue());
		case 2:
			return 60 * Integer.valueOf(getTtl().getValue());
		case 3:
			return 3600 * Integer.valueOf(getTtl().getValue());
		default:
			return Integer.valueOf(getTtl().getValue());
		}
	}
	
	/**
	 * @param value
	 * 
	 * @generated NOT
	 */
	public void setTtl(int value) {
		if (getTtl() != null) {
			getTtl().setValue(String.valueOf(value));
		} else {
			setTtl(UtilsCreationUtil.createReferencedString(String.valueOf(value)));
		}	
	}
	
	/**
	 * @param value
	 * 
	 * @generated NOT
	 */
	public void setActorName(String value) {
		if (getActorName() != null) {
			getActorName().setValue(String.valueOf(value));
		} else {
			setActorName(UtilsCreationUtil.createReferencedString(String.valueOf(value)));
		}
	}
	
	/**
	 * Search in the element whether the ref is here
	 * 
	 * @generated NOT
	 */
	public boolean contains(IElementReferencable ref) {
		if (ref == actorName || ref == ttl) {
			return true;
		}
		return false;
	}
	// Custumization from generation end   

}
