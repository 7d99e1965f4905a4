/*
 * Holds one dependency record: a dependency type (default FIRST_BYTE_RECEIVED_LITERAL), a long
 * amount (default 0) and a single ProxyElement that it takes on as its own child. The typed
 * getters and setters do the work. The generic eGet, eSet, eUnset and eIsSet methods route feature
 * IDs 0, 1 and 2 to them and hand any other ID to the dynamic handlers. Each setter raises an EMF
 * SET notification only when eNotificationRequired reports listeners. The class is abstract, so a
 * concrete subtype must be created instead.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>LT Dependency</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTDependencyImpl#getDependsType <em>Depends Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTDependencyImpl#getDependsAmount <em>Depends Amount</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTDependencyImpl#getDependsProxy <em>Depends Proxy</em>}</li>
 * </ul>
 * </p>
 */
public abstract class LTDependencyImpl extends EObjectImpl implements LTDependency {
	/**
	 * The default value of the '{@link #getDependsType() <em>Depends Type</em>}' attribute.
	 * @see #getDependsType()
	 */
	protected static final LTDependencyType DEPENDS_TYPE_EDEFAULT = LTDependencyType.FIRST_BYTE_RECEIVED_LITERAL;

	/**
	 * The cached value of the '{@link #getDependsType() <em>Depends Type</em>}' attribute.
	 * @see #getDependsType()
	 */
	protected LTDependencyType dependsType = DEPENDS_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDependsAmount() <em>Depends Amount</em>}' attribute.
	 * @see #getDependsAmount()
	 */
	protected static final long DEPENDS_AMOUNT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getDependsAmount() <em>Depends Amount</em>}' attribute.
	 * @see #getDependsAmount()
	 */
	protected long dependsAmount = DEPENDS_AMOUNT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDependsProxy() <em>Depends Proxy</em>}' reference.
	 * @see #getDependsProxy()
	 */
	protected ProxyElement dependsProxy = null;

	protected LTDependencyImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTDependency();
	}

	public LTDependencyType getDependsType() {
		return dependsType;
	}

	public void setDependsType(LTDependencyType newDependsType) {
		LTDependencyType oldDependsType = dependsType;
		// A null argument is replaced by the default, so this setter never stores null:
		// setDependsType(null) stores FIRST_BYTE_RECEIVED_LITERAL, and the notification reports
		// that value rather than null.
		dependsType = newDependsType == null ? DEPENDS_TYPE_EDEFAULT : newDependsType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldDependsType, dependsType));
	}

	public long getDependsAmount() {
		return dependsAmount;
	}

	public void setDependsAmount(long newDependsAmount) {
		long oldDependsAmount = dependsAmount;
		dependsAmount = newDependsAmount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDependsAmount, dependsAmount));
	}

	public ProxyElement getDependsProxy() {
		return dependsProxy;
	}

	/**
	 * Assigns the proxy field and queues its SET notification on the given chain, or makes the
	 * notification the chain when msgs is null. It does not touch the other end of the link, and
	 * the caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetDependsProxy(ProxyElement newDependsProxy, NotificationChain msgs) {
		ProxyElement oldDependsProxy = dependsProxy;
		dependsProxy = newDependsProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldDependsProxy, newDependsProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setDependsProxy(ProxyElement newDependsProxy) {
		// Identity comparison: passing the element already held skips the relinking below and only
		// sends a SET event whose old and new values are the same.
		if (newDependsProxy != dependsProxy) {
			NotificationChain msgs = null;
			// The old proxy is released before the new one is attached. The negative ID,
			// EOPPOSITE_FEATURE_BASE minus this feature's ID 2, tells each element that the change
			// concerns its container link rather than one of its own features.
			if (dependsProxy != null)
				msgs = ((InternalEObject)dependsProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newDependsProxy != null)
				msgs = ((InternalEObject)newDependsProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetDependsProxy(newDependsProxy, msgs);
			// Notifications gathered from both elements and from this object are sent together
			// here, after the field already holds the new value.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newDependsProxy, newDependsProxy));
	}

	/**
	 * Called by the other end of a link that is detaching itself. A non-negative ID that maps to 2
	 * means the held proxy is leaving, so only the field is cleared, with no call back to it. A
	 * negative ID means this object's own container is letting go of it.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 2:
					return basicSetDependsProxy(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getDependsType();
			case 1:
				return new Long(getDependsAmount());
			case 2:
				return getDependsProxy();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setDependsType((LTDependencyType)newValue);
				return;
			case 1:
				// Expects a Long, which is unboxed before the typed setter runs.
				setDependsAmount(((Long)newValue).longValue());
				return;
			case 2:
				setDependsProxy((ProxyElement)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setDependsType(DEPENDS_TYPE_EDEFAULT);
				return;
			case 1:
				setDependsAmount(DEPENDS_AMOUNT_EDEFAULT);
				return;
			case 2:
				setDependsProxy((ProxyElement)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// "Set" means "differs from the default", not "was assigned": an amount of 5
				// counts as set, while an explicit 0 reads as unset, and so does a type that holds
				// FIRST_BYTE_RECEIVED_LITERAL.
				return dependsType != DEPENDS_TYPE_EDEFAULT;
			case 1:
				return dependsAmount != DEPENDS_AMOUNT_EDEFAULT;
			case 2:
				return dependsProxy != null;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// An unresolved proxy prints only the base description; otherwise the type and amount are
		// appended in parentheses, and the proxy element is left out.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (dependsType: ");
		result.append(dependsType);
		result.append(", dependsAmount: ");
		result.append(dependsAmount);
		result.append(')');
		return result.toString();
	}

} //LTDependencyImpl
