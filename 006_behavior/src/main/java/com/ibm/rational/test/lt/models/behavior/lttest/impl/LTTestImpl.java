/*
 * Implements the model object for a whole load test. It owns a list of action elements, datapools
 * and options, plus single contained version, properties and resources children, and exposes all
 * of them through EMF's reflective eGet, eSet, eUnset and eIsSet switch on feature IDs 0 to 7. The
 * arm-enabled flag is stored in the contained properties object, which setArmEnabled creates on
 * demand, and each change is pushed down to children through LTTestUtil. Action creation falls
 * back to an extension factory when the base class cannot build an element type, save refreshes
 * resource features before persisting, and removed blocks are told to clean up before the base
 * class drops the reference.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.impl.CBTestImpl;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class LTTestImpl extends CBTestImpl implements LTTest {
	protected static final boolean ARM_ENABLED_EDEFAULT = false;
	/**
	 * The arm-enabled getter and setter go through properties; this field is read only by eIsSet
	 * and toString.
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;
	protected static final String LT_TEST_TYPE_EDEFAULT = "com.ibm.rational.test.lt.lttest";
	/**
	 * No setter exists in this class and eSet has no branch for feature 1, so this keeps its
	 * default unless set elsewhere.
	 */
	protected String lT_TEST_TYPE = LT_TEST_TYPE_EDEFAULT;
	/**
	 * The three lists stay null until their getter first runs; eIsSet treats null and empty as the
	 * same unset state.
	 */
	protected EList elements = null;
	protected EList datapools = null;
	protected EList options = null;
	protected CBVersion version = null;
	protected LTProperties properties = null;
	protected LTResources resources = null;

	protected LTTestImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTTest();
	}

	public boolean isArmEnabled() {
		// A test with no properties child reports false rather than failing.
		return properties == null ? false : properties.isArmEnabled();
	}

	public void setArmEnabled(boolean newArmEnabled) {
		// Creating properties through setProperties, not by assigning the field, makes the new
		// object contained by this test and fires the usual SET notification before the flag is
		// written.
		if (properties == null) {
			setProperties(LttestFactory.eINSTANCE.createLTProperties());
		}
		properties.setArmEnabled(newArmEnabled);
		// Propagation runs after the flag is stored, so children see the new value on the test.
		LTTestUtil.armEnableChildren(this, newArmEnabled);
	}

	public String getLT_TEST_TYPE() {
		return lT_TEST_TYPE;
	}


	public EList getElements() {
		if (elements == null) {
			// Feature ID 2 ties this containment list to the elements feature, so an added object
			// gets this test as its container and leaves any previous container. The element class
			// is loaded once and then reused from the static cache.
			elements = new EObjectContainmentEList(cbActionElementClass == null ? (cbActionElementClass = loadClass("com.ibm.rational.test.common.models.behavior.CBActionElement")) : cbActionElementClass, this, 2);
		}
		return elements;
	}

	public EList getDatapools() {
		if (datapools == null) {
			datapools = new EObjectContainmentEList(datapoolClass == null ? (datapoolClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Datapool")) : datapoolClass, this, 3);
		}
		return datapools;
	}

	public EList getOptions() {
		if (options == null) {
			options = new EObjectContainmentEList(optionClass == null ? (optionClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Option")) : optionClass, this, 4);
		}
		return options;
	}

	public CBVersion getVersion() {
		return version;
	}

	/**
	 * Only swaps the field and queues a SET notification for feature 5, creating the chain if msgs
	 * is null; it does no inverse bookkeeping, so callers other than setVersion must do that
	 * themselves.
	 */
	public NotificationChain basicSetVersion(CBVersion newVersion, NotificationChain msgs) {
		CBVersion oldVersion = version;
		version = newVersion;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldVersion, newVersion);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setVersion(CBVersion newVersion) {
		// With a new value, the old child is detached, the new one attached, and the field
		// swapped, and all queued notifications are dispatched together at the end. Passing the
		// current value still sends a SET notification whose old and new values are the same.
		if (newVersion != version) {
			NotificationChain msgs = null;
			// negative ids address the containment feature from the contained side
			if (version != null)
				msgs = ((InternalEObject)version).eInverseRemove(this, -6, null, msgs);
			// The ID -6 is EMF's opposite-feature base of -1 minus feature 5, the version feature.
			if (newVersion != null)
				msgs = ((InternalEObject)newVersion).eInverseAdd(this, -6, null, msgs);
			msgs = basicSetVersion(newVersion, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newVersion, newVersion));
	}

	public LTProperties getProperties() {
		return properties;
	}

	public NotificationChain basicSetProperties(LTProperties newProperties, NotificationChain msgs) {
		LTProperties oldProperties = properties;
		properties = newProperties;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldProperties, newProperties);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	public void setProperties(LTProperties newProperties) {
		if (newProperties != properties) {
			NotificationChain msgs = null;
			// Here -7 is -1 minus feature 6, the properties feature.
			if (properties != null)
				msgs = ((InternalEObject)properties).eInverseRemove(this, -7, null, msgs);
			if (newProperties != null)
				msgs = ((InternalEObject)newProperties).eInverseAdd(this, -7, null, msgs);
			msgs = basicSetProperties(newProperties, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newProperties, newProperties));
	}


	public LTResources getResources() {
		return resources;
	}


	public NotificationChain basicSetResources(LTResources newResources, NotificationChain msgs) {

		LTResources oldResources = resources;
		resources = newResources;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldResources, newResources);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}


	public void setResources(LTResources newResources) {
		if (newResources != resources) {
			NotificationChain msgs = null;
			// Here -8 is -1 minus feature 7, the resources feature.
			if (resources != null)
				msgs = ((InternalEObject)resources).eInverseRemove(this, -8, null, msgs);
			if (newResources != null)
				msgs = ((InternalEObject)newResources).eInverseAdd(this, -8, null, msgs);
			msgs = basicSetResources(newResources, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newResources, newResources));
	}

	/**
	 * Always null.
	 */
	public LTArmEnabled getArmEnabledAncestor() {
		return null;
	}

	public boolean containsArmEnabled() {
		// Delegates to properties and is false when none exists.
		return properties == null ? false : properties.containsArmEnabled();
	}




	/**
	 * Called when a contained child leaves this test. A non-negative ID clears the matching list
	 * entry or single reference through the basic, non-inverse path, so no second inverse call
	 * follows. Unknown IDs go to the dynamic handler.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
	    if (featureID >= 0) {
	        switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
	            case 2:
	                return ((InternalEList)getElements()).basicRemove(otherEnd, msgs);
	            case 3:
	                return ((InternalEList)getDatapools()).basicRemove(otherEnd, msgs);
	            case 4:
	                return ((InternalEList)getOptions()).basicRemove(otherEnd, msgs);
	            case 5:
	                return basicSetVersion(null, msgs);
	            case 6:
	                return basicSetProperties(null, msgs);
                case 7:
                    return basicSetResources(null, msgs);
	            default:
	                return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
	        }
	    }
	    // A negative ID means this test itself is leaving its own container.
	    return eBasicSetContainer(null, featureID, msgs);
	}




	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Feature 0 is boxed from isArmEnabled, so its value comes from properties.
				return isArmEnabled() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getLT_TEST_TYPE();
			case 2:
				return getElements();
			case 3:
				return getDatapools();
			case 4:
				return getOptions();
			case 5:
				return getVersion();
			case 6:
				return getProperties();
            case 7:
                return getResources();
		}
		return eDynamicGet(eFeature, resolve);
	}


	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// newValue must be a non-null Boolean, or the unboxing fails. The set also
				// propagates to children and may create properties.
				setArmEnabled(((Boolean)newValue).booleanValue());
				return;
			case 2:
				// Clearing before addAll replaces the whole contents. Because the list is a
				// containment list, added objects are moved out of their previous containers.
				getElements().clear();
				getElements().addAll((Collection)newValue);
				return;
			case 3:
				getDatapools().clear();
				getDatapools().addAll((Collection)newValue);
				return;
			case 4:
				getOptions().clear();
				getOptions().addAll((Collection)newValue);
				return;
			case 5:
				setVersion((CBVersion)newValue);
				return;
			case 6:
				setProperties((LTProperties)newValue);
				return;
            case 7:
                setResources((LTResources)newValue);
                return;
        }
		// The test type, feature 1, reaches the dynamic setter here.
		eDynamicSet(eFeature, newValue);
	}


	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Unsetting writes false through properties, so a test without properties gains
				// one.
				setArmEnabled(ARM_ENABLED_EDEFAULT);
				return;
			case 2:
				getElements().clear();
				return;
			case 3:
				getDatapools().clear();
				return;
			case 4:
				getOptions().clear();
				return;
			case 5:
				setVersion((CBVersion)null);
				return;
			case 6:
				setProperties((LTProperties)null);
				return;
            case 7:
                setResources((LTResources)null);
                return;
		}
		eDynamicUnset(eFeature);
	}


	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Reads the local field rather than properties.
				return armEnabled != ARM_ENABLED_EDEFAULT;
			case 1:
				// The type counts as set only when it differs from the default string.
				return LT_TEST_TYPE_EDEFAULT == null ? lT_TEST_TYPE != null : !LT_TEST_TYPE_EDEFAULT.equals(lT_TEST_TYPE);
			case 2:
				return elements != null && !elements.isEmpty();
			case 3:
				return datapools != null && !datapools.isEmpty();
			case 4:
				return options != null && !options.isEmpty();
			case 5:
				return version != null;
			case 6:
				return properties != null;
            case 7:
                return resources != null;
		}
		return eDynamicIsSet(eFeature);
	}


	/**
	 * For the LTArmEnabled interface, only its feature 0 maps, to this class's feature 0, and
	 * every other ID gives -1. Other base classes are resolved by the superclass.
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == (ltArmEnabledClass == null ? (ltArmEnabledClass = loadClass("com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled")) : ltArmEnabledClass)) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}


	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == (ltArmEnabledClass == null ? (ltArmEnabledClass = loadClass("com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled")) : ltArmEnabledClass)) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}


	public String toString() {
		// Proxies print only the base form, because their attributes are not loaded.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (armEnabled: ");
		result.append(armEnabled);
		result.append(", LT_TEST_TYPE: ");
		result.append(lT_TEST_TYPE);
		result.append(')');
		return result.toString();
	}
	
	/**
	 * If the base class throws a RuntimeException for an element type, the extension factory is
	 * asked instead. Its result, which may be whatever that factory returns, is passed back
	 * unchanged.
	 */
	public EObject createActionObject(String elementType) {
		EObject action;
		try {
			action =  super.createActionObject(elementType);
		} catch (RuntimeException re) {
			action = ElementFactoryHandler.getInstance().getElement(elementType);
		}
		return action;		
	}

	
	/**
	 * override to update resource features on save
	 */
	public void save() throws Exception {
		// Resource features are refreshed before super.save so that the persisted state includes
		// them.
		if (getResources() != null)
			getResources().updateFeatures();
		super.save();
	}
	
	/**
	 * Intercept reference remove to process blocks
	 */
	protected void removeReference(Notification msg) {
		// The old value is the element being removed, and the cast assumes it is a
		// CBActionElement.
		CBActionElement elem = (CBActionElement) msg.getOldValue();
		// A block gets its removal hook before the base class processes the reference removal.
		if (elem instanceof LTBlock)
			((LTBlock)elem).processRemoval(this);
		super.removeReference(msg);
	}

	

	static Class cbActionElementClass;
	static Class datapoolClass;
	static Class optionClass;
	static Class ltArmEnabledClass;

	/**
	 * ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked error, so callers
	 * of the lazy getters need no throws clause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}	
	}
	

}
