package com.ibm.rational.test.lt.trace.model.impl;

import com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer;
import com.ibm.rational.test.lt.trace.model.LTTAnnotationValue;
import com.ibm.rational.test.lt.trace.model.LTTPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.hyades.models.trace.TRCMethodInvocation;

public class LTTAnnotationEntryImpl extends EObjectImpl
	implements BasicEMap.Entry {
	/**
	 * The cached value of the '{@link #getTypedValue() <em>Value</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTypedValue()
	 * @generated
	 * @ordered
	 */
	protected EList value = null;

	/**
	 * The cached value of the '{@link #getTypedKey() <em>Key</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTypedKey()
	 * @generated
	 * @ordered
	 */
	protected TRCMethodInvocation key = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getHash()
	 * @generated NOT
	 * @ordered
	 */
	protected int hash = -1;

	/**
	 * @generated This field/method will be replaced during code generation
	 */
	protected LTTAnnotationEntryImpl() {
		super();
	}

	/**
	 * @generated This field/method will be replaced during code generation
	 */
	protected EClass eStaticClass() {
		return LTTPackage.eINSTANCE.getLTTAnnotationEntry();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public EList getTypedValue() {
		if (value == null) {
			value = new EObjectContainmentWithInverseEList(
				LTTAnnotationValue.class, this,
				0,
				1);
		}
		return value;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public LTTAnnotationContainer getContainer() {
		if (eContainerFeatureID != 1)
			return null;
		return (LTTAnnotationContainer) eContainer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setContainer(LTTAnnotationContainer newContainer) {
		if (newContainer != eContainer
				|| (eContainerFeatureID != 1 && newContainer != null)) {
			if (EcoreUtil.isAncestor(this, newContainer))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eContainer != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newContainer != null)
				msgs = ((InternalEObject) newContainer).eInverseAdd(this,
					0, LTTAnnotationContainer.class, msgs);
			msgs = eBasicSetContainer((InternalEObject) newContainer,
				1, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
				1, newContainer,
				newContainer));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public TRCMethodInvocation getTypedKey() {
		if (key != null && key.eIsProxy()) {
			TRCMethodInvocation oldKey = key;
			key = (TRCMethodInvocation) eResolveProxy((InternalEObject) key);
			if (key != oldKey) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
						2, oldKey, key));
			}
		}
		return key;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public TRCMethodInvocation basicGetTypedKey() {
		return key;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public void setTypedKey(TRCMethodInvocation newKey) {
		TRCMethodInvocation oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
				2, oldKey, key));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 0:
				return ((InternalEList) getTypedValue()).basicAdd(otherEnd,
					msgs);
			case 1:
				if (eContainer != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return eBasicSetContainer(otherEnd,
					1, msgs);
			default:
				return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		if (eContainer != null)
			msgs = eBasicRemoveFromContainer(msgs);
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 0:
				return ((InternalEList) getTypedValue()).basicRemove(otherEnd,
					msgs);
			case 1:
				return eBasicSetContainer(null,
					1, msgs);
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass,
					msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public NotificationChain eBasicRemoveFromContainer(NotificationChain msgs) {
		if (eContainerFeatureID >= 0) {
			switch (eContainerFeatureID) {
			case 1:
				return eContainer.eInverseRemove(
					this,
					0,
					LTTAnnotationContainer.class, msgs);
			default:
				return eDynamicBasicRemoveFromContainer(msgs);
			}
		}
		return eContainer.eInverseRemove(this, EOPPOSITE_FEATURE_BASE
				- eContainerFeatureID, null, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return getTypedValue();
		case 1:
			return getContainer();
		case 2:
			if (resolve)
				return getTypedKey();
			return basicGetTypedKey();
		default:
			return eDynamicGet(eFeature, resolve);
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			getTypedValue().clear();
			getTypedValue().addAll((Collection) newValue);
			return;
		case 1:
			setContainer((LTTAnnotationContainer) newValue);
			return;
		case 2:
			setTypedKey((TRCMethodInvocation) newValue);
			return;
		default:
			eDynamicSet(eFeature, newValue);
			return;
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			getTypedValue().clear();
			return;
		case 1:
			setContainer((LTTAnnotationContainer) null);
			return;
		case 2:
			setTypedKey((TRCMethodInvocation) null);
			return;
		default:
			eDynamicUnset(eFeature);
			return;
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated This field/method will be replaced during code generation
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return value != null && !value.isEmpty();
		case 1:
			return getContainer() != null;
		case 2:
			return key != null;
		default:
			return eDynamicIsSet(eFeature);
		}
	}

	public int getHash() {
		if (hash == -1) {
			Object theKey = getKey();
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	public Object getKey() {
		return getTypedKey();
	}

	public void setKey(Object key) {
		setTypedKey((TRCMethodInvocation) key);
	}

	public Object getValue() {
		return getTypedValue();
	}

	public Object setValue(Object value) {
		Object result = getValue();
		getTypedValue().clear();
		getTypedValue().addAll((Collection) value);
		return result;
	}

	public EMap getEMap() {
		EObject eb = eContainer();
		return eb == null ? null : (EMap) eb.eGet(eContainmentFeature());
	}
}
