package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>LT Container</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTContainerImpl#getElements <em>Elements</em>}</li>
 * </ul>
 * </p>
 *
 */
public abstract class LTContainerImpl extends LTBlockImpl implements LTContainer {
	/**
	 * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getElements()
	 */
	protected EList elements = null;

	/**
	 * Every new container starts with the localized "LTContainer" name, which a subclass or caller
	 * may replace.
	 */
	protected LTContainerImpl() {
		super();
		setName(TestResourceUtil.getString("LTContainer"));
	}

	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTContainer();
	}

	/**
	 * The list is created on first access. Being a containment list, adding a child to it moves
	 * that child out of any previous container. Feature ID LT_CONTAINER__ELEMENTS is used for
	 * inverse notifications.
	 */
	public EList getElements() {
		if (elements == null) {
			elements = new EObjectContainmentEList(CBActionElement.class, this, CommonPackage.LT_CONTAINER__ELEMENTS);
		}
		return elements;
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case CommonPackage.LT_CONTAINER__ELEMENTS:
					// Removes the child without another inverse call, since the child is already
					// detaching itself.
					return ((InternalEList)getElements()).basicRemove(otherEnd, msgs);
			}
			return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
		}
		else {
			return eBasicSetContainer(null, featureID, msgs);
		}
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_CONTAINER__ELEMENTS:
				return getElements();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_CONTAINER__ELEMENTS:
				// Clears then adds, so the result holds exactly the given collection's elements in
				// order.
				getElements().clear();
				getElements().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_CONTAINER__ELEMENTS:
				getElements().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_CONTAINER__ELEMENTS:
				// A list never created and an empty list both count as unset.
				return elements != null && !elements.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * @return true, always!
	 */
	public boolean isControlBlock() {
		return true;
	}


	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTBlock#processRemoval(com.ibm.rational.test.lt.models.behavior.lttest.LTTest)
	 */
	 // Just call the same on our own children ...
	public void processRemoval(LTTest fromWhere) {

		// Only the LTBlock children are told. Nested containers repeat this, so removal reaches
		// every descendant depth first.
		EList children= getElements();
		for (int i = 0; i < children.size(); i++) {

			if (children.get(i) instanceof LTBlock)
				((LTBlock)children.get(i)).processRemoval(fromWhere);
		}
	}


	} //LTContainerImpl
