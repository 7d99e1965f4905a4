/*
 * Holds a list of CBNameValuePair children as a block in the behavior model. The list can be read
 * and written through getSysProperties and through EMF's reflective methods under feature ID 5. It
 * is a containment list created on first access that owns the pairs added to it, and
 * eInverseRemove keeps it consistent when a pair is moved to another container. Unknown feature
 * IDs are handled by CBBlockImpl.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaVMProperties;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class JavaVMPropertiesImpl extends CBBlockImpl implements JavaVMProperties {
	public static final String copyright =
			"***************************************************************\r\n"
			+ "Licensed Materials - Property of Example Corp\r\n"
			+ "com.ibm.rational.test.lt.navigator\r\n"
			+ "\ufffd Copyright Example Corporation 2013. All Rights Reserved.\r\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp. \r\n"
			+ "***************************************************************";


	/**
	 * The cached value of the '{@link #getSysProperties() <em>Sys Properties</em>}' containment reference list.
	 * @see #getSysProperties()
	 */
	protected EList sysProperties;

	protected JavaVMPropertiesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.JAVA_VM_PROPERTIES;
	}

	/**
	 * Creates the list once, on the first call, and returns that same instance afterwards, so
	 * edits made to the returned list change this object. Feature ID 5 is what the list reports in
	 * its notifications.
	 */
	@Override
	public EList getSysProperties() {
		if (sysProperties == null) {
			sysProperties = new EObjectContainmentEList(CBNameValuePair.class, this, 5);
		}
		return sysProperties;
	}

	/**
	 * Runs when a pair held here is detached from this container. basicRemove removes it without
	 * calling back into the pair, which is already handling the other side.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList)getSysProperties()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getSysProperties();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Calling clear and then addAll replaces the contents, so passing a list with one pair leaves
	 * just that pair. A value that is not a Collection fails the cast.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				getSysProperties().clear();
				getSysProperties().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				getSysProperties().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Only a non-empty list counts as set; a list that the getter created empty does not.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return sysProperties != null && !sysProperties.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //JavaVMPropertiesImpl
