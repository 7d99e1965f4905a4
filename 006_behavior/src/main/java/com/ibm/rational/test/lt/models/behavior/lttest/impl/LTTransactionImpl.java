/*
 * Implements a transaction block, a control block that holds a containment list of action elements
 * together with its own arm-enabled flag and a charset. The flag is stored locally, announced
 * through an EMF notification and pushed to children through LTTestUtil, while ancestor and
 * descendant arm lookups are delegated to the same utility. The charset controls how values are
 * converted between the model and their displayed form. Reflective access covers feature IDs 0 to
 * 2, and removal of the block is relayed to nested blocks.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class LTTransactionImpl extends LTBlockImpl implements LTTransaction {
	protected static final boolean ARM_ENABLED_EDEFAULT = false;
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;
	protected static final String CHARSET_EDEFAULT = null;
	/**
	 * Defaults to null, which is also passed to the conversion helpers when no charset is set.
	 */
	protected String charset = CHARSET_EDEFAULT;
	protected EList elements = null;

	protected LTTransactionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTTransaction();
	}

	public boolean isArmEnabled() {
		return armEnabled;
	}

	/**
	 * Unlike the test, the flag lives in this object. A notification for feature 0 is sent before
	 * children are updated, so listeners see the change even if propagation fails.
	 */
	public void setArmEnabled(boolean newArmEnabled) {
		boolean oldArmEnabled = armEnabled;
		armEnabled = newArmEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldArmEnabled, armEnabled));
		LTTestUtil.armEnableChildren(this, newArmEnabled);
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String newCharset) {
		String oldCharset = charset;
		charset = newCharset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCharset, charset));
	}

	public EList getElements() {
		if (elements == null) {
			// Feature ID 2 makes this a containment list: added elements get this transaction as
			// their container.
			elements = new EObjectContainmentEList(cbActionElementClass == null ? (cbActionElementClass = loadClass("com.ibm.rational.test.common.models.behavior.CBActionElement")) : cbActionElementClass, this, 2);
		}
		return elements;
	}

	public LTArmEnabled getArmEnabledAncestor() {
		// The search is delegated to LTTestUtil, unlike the test, which returns null.
		return LTTestUtil.getArmEnabledAncestor(this);
	}

	public boolean containsArmEnabled() {
		return LTTestUtil.containsArmEnabled(this);
	}

	public String toModel(String value) {
		// Both conversions use the current charset, so changing it changes how existing values are
		// read and shown.
		return LTTestUtil.convertToModel(value, charset);
	}

	public String toDisplay(String value) {
		return LTTestUtil.convertToDisplay(value, charset);
	}

	public boolean isControlBlock() {
		// A transaction always reports itself as a control block.
		return true;
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		// Only the elements feature has an inverse here; other non-negative IDs go to the dynamic
		// handler.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 2:
					return ((InternalEList)getElements()).basicRemove(otherEnd, msgs);
			}
			return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
		}
		// A negative ID means this transaction is leaving its own container.
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return isArmEnabled() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getCharset();
			case 2:
				return getElements();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// newValue must be a non-null Boolean, and the set propagates to children.
				setArmEnabled(((Boolean)newValue).booleanValue());
				return;
			case 1:
				setCharset((String)newValue);
				return;
			case 2:
				// Clearing first makes this a full replacement of the children.
				getElements().clear();
				getElements().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setArmEnabled(ARM_ENABLED_EDEFAULT);
				return;
			case 1:
				// Resetting to the default leaves the charset null.
				setCharset(CHARSET_EDEFAULT);
				return;
			case 2:
				getElements().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return armEnabled != ARM_ENABLED_EDEFAULT;
			case 1:
				// With a null default, the charset counts as set whenever it is non-null.
				return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
			case 2:
				return elements != null && !elements.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		// Only feature 0 of LTArmEnabled maps here, to this class's feature 0; other base classes
		// go to the superclass.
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
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (armEnabled: ");
		result.append(armEnabled);
		result.append(", charset: ");
		result.append(charset);
		result.append(')');
		return result.toString();
	}

	/**
	 * Removal is passed down to each direct child, so nested blocks can react before the test
	 * drops them. Only children that are LTBlocks receive it.
	 */
	public void processRemoval(LTTest test) {
		EList elist = getElements();
		// Only direct children are visited. Deeper levels are reached because each nested block
		// forwards the call in turn.
		for (int i = 0; i < elist.size(); ++i)
			if (elist.get(i) instanceof LTBlock)
				((LTBlock)elist.get(i)).processRemoval(test);
	}

	static Class cbActionElementClass;
	static Class ltArmEnabledClass;

	/**
	 * The lookup failure becomes an unchecked NoClassDefFoundError. The static caches above are
	 * filled on first use.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
