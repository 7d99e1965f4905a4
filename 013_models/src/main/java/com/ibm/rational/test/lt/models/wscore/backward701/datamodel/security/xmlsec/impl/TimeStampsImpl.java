package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;

import org.apache.ws.security.message.WSAddTimestamp;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Time Stamps</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.TimeStampsImpl#getActorName <em>Actor Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.TimeStampsImpl#isUseActor <em>Use Actor</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.TimeStampsImpl#isMustUnderstand <em>Must Understand</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.TimeStampsImpl#getNextprocess <em>Nextprocess</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.TimeStampsImpl#getTtl <em>Ttl</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.TimeStampsImpl#getUnit <em>Unit</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
@SuppressWarnings("serial")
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
	 * The default value of the '{@link #getActorName() <em>Actor Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getActorName()
	 * @generated
	 * @ordered
	 */
	protected static final String ACTOR_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getActorName() <em>Actor Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getActorName()
	 * @generated
	 * @ordered
	 */
	protected String actorName = ACTOR_NAME_EDEFAULT;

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
	 * The default value of the '{@link #getTtl() <em>Ttl</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTtl()
	 * @generated
	 * @ordered
	 */
	protected static final int TTL_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getTtl() <em>Ttl</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTtl()
	 * @generated
	 * @ordered
	 */
	protected int ttl = TTL_EDEFAULT;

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
	public String getActorName() {
		return actorName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setActorName(String newActorName) {
		final String oldActorName = actorName;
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
		final boolean oldUseActor = useActor;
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
		final boolean oldMustUnderstand = mustUnderstand;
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
		final Object o = msgs;
		final IChainedAlgorithm oldNextprocess = nextprocess;
		nextprocess = newNextprocess;
		if (eNotificationRequired()) {
			final ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
			if (o == null) {
				msgs = notification;
			} else {
				((NotificationChain)o).add(notification);
			}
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
				msgs = ((InternalEObject)nextprocess).eInverseRemove(this, EOPPOSITE_FEATURE_BASE, null, msgs);
			if (newNextprocess != null)
				msgs = ((InternalEObject)newNextprocess).eInverseAdd(this, EOPPOSITE_FEATURE_BASE, null, msgs);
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
	public int getTtl() {
		return ttl;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setTtl(int newTtl) {
		final int oldTtl = ttl;
		ttl = newTtl;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldTtl, ttl));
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
		final int oldUnit = unit;
		unit = newUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldUnit, unit));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public void process(final Document subject, final KeystoreManager manager) {
        final WSAddTimestamp signer = new WSAddTimestamp();
        if (useActor) {
            signer.setActor(this.getActorName());
        }
        signer.setMustUnderstand(this.isMustUnderstand());
        // the timestamp builder expects the time to live in seconds
        signer.build(subject,this.getTimeInSecondes());
	}
	
	public void unProcess(final Document subject, final KeystoreManager manager) {
		//Time stamps don't need to be processed at the return of the service.
	}

	public void process(final Document subject) {
		throw new UnsupportedOperationException();
	}

	public void unProcess(final Document subject) {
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
				return new Integer(getTtl());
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
				setActorName((String)newValue);
				return;
			case 2:
				setUseActor(((Boolean)newValue).booleanValue());
				return;
			case 3:
				setMustUnderstand(((Boolean)newValue).booleanValue());
				return;
			case 4:
				setTtl(((Integer)newValue).intValue());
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
				setActorName(ACTOR_NAME_EDEFAULT);
				return;
			case 2:
				setUseActor(USE_ACTOR_EDEFAULT);
				return;
			case 3:
				setMustUnderstand(MUST_UNDERSTAND_EDEFAULT);
				return;
			case 4:
				setTtl(TTL_EDEFAULT);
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
				return ACTOR_NAME_EDEFAULT == null ? actorName != null : !ACTOR_NAME_EDEFAULT.equals(actorName);
			case 2:
				return useActor != USE_ACTOR_EDEFAULT;
			case 3:
				return mustUnderstand != MUST_UNDERSTAND_EDEFAULT;
			case 4:
				return ttl != TTL_EDEFAULT;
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

		final StringBuffer result = new StringBuffer(super.toString());
		result.append(" (actorName: ");
		result.append(actorName);
		result.append(", useActor: ");
		result.append(useActor);
		result.append(", mustUnderstand: ");
		result.append(mustUnderstand);
		result.append(", ttl: ");
		result.append(ttl);
		result.append(", unit: ");
		result.append(unit);
		result.append(')');
		return result.toString();
	}
	/**
	 * @return the ttl in secondes
	 */
	public int getTimeInSecondes() {
	    // unit: 1 = seconds, 2 = minutes, 3 = hours
	    switch (this.getUnit()) {
	        case 1 :
	            return this.getTtl();
	        case 2 :
	            return 60 * this.getTtl();
	        case 3 :
	            return 60 * 60 * this.getTtl();
	    }
	    return this.getTtl();
	}

} //TimeStampsImpl
