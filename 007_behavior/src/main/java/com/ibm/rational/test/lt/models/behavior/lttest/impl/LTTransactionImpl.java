/*
 * Implements a transaction block in the test tree as an EMF object with three features: the arm
 * flag (0), contained action elements (1) and charset (2). These are reached through typed
 * accessors and reflective switches keyed by those numbers. Unlike the test root, the block keeps
 * its arm flag in its own field, notifies listeners on change and pushes the new value to its
 * children. Ancestor and descendant arm lookups are delegated to LTTestUtil. The charset goes to
 * LTTestUtil whenever text moves between model and display form, and processRemoval forwards a
 * removal to each nested block.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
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
	/**
	 * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * 
	 * @see #isArmEnabled()
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;
    /**
	 * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * 
	 * @see #isArmEnabled()
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

    /**
	 * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
	 * 
	 * @see #getElements()
	 */
	protected EList elements = null;

	/**
	 * The default value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * 
	 * @see #getCharset()
	 */
	protected static final String CHARSET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * 
	 * @see #getCharset()
	 */
	protected String charset = CHARSET_EDEFAULT;

	protected LTTransactionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTTransaction();
	}

    public boolean isArmEnabled()
    {
        return armEnabled;
    }

	public void setArmEnabled(boolean newArmEnabled)
    {
		// The notification carries both old and new values, even when they are equal.
		boolean oldArmEnabled = armEnabled;
		armEnabled = newArmEnabled;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldArmEnabled, armEnabled));
		}
		// Children are updated through LTTestUtil only after listeners have been told about the
		// change.
		LTTestUtil.armEnableChildren(this, newArmEnabled);

    }

	public String getCharset() {
		return charset;
	}

	/**
	 * Null is the default and is accepted; a SET notification for feature 2 goes out only when
	 * listeners exist.
	 */
	public void setCharset(String newCharset) {
		String oldCharset = charset;
		charset = newCharset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldCharset, charset));
	}

	public EList getElements()
    {
        if (elements == null)
        {
            // Lazily created with feature ID 1, so this block becomes the container of any element
            // added to the list.
            elements = new EObjectContainmentEList(CBActionElement.class, this, 1);
        }
        return elements;
    }

	public boolean isControlBlock() {
		// Every transaction reports itself as a control block.
		return true;
	}

	public LTArmEnabled getArmEnabledAncestor() {
		// The lookup is done by LTTestUtil, starting from this block.
		return LTTestUtil.getArmEnabledAncestor(this);
	}

    public boolean containsArmEnabled()
    {
        return LTTestUtil.containsArmEnabled(this);
    }

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		// Only the elements list is handled here, and any other non-negative feature goes to the
		// dynamic path. A negative ID detaches this block from its container.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 1:
					return ((InternalEList)getElements()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return isArmEnabled() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getElements();
			case 2:
				return getCharset();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setArmEnabled(((Boolean)newValue).booleanValue());
				return;
			case 1:
				// Replaces the list: clearing detaches the old children before addAll adopts the
				// new ones.
				getElements().clear();
				getElements().addAll((Collection)newValue);
				return;
			case 2:
				setCharset((String)newValue);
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
				getElements().clear();
				return;
			case 2:
				setCharset(CHARSET_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return armEnabled;
			case 1:
				return elements != null && !elements.isEmpty();
			case 2:
				// Since the default is null, the charset counts as set exactly when it is
				// non-null.
				return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * The arm flag is feature 0 both here and in LTArmEnabled, while elements is 1 here and 0 in
	 * CBElementHost; -1 means there is no match.
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == LTArmEnabled.class) {
			switch (derivedFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == CBElementHost.class) {
			switch (derivedFeatureID) {
				case 1:
					return 0;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == LTArmEnabled.class) {
			switch (baseFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == CBElementHost.class) {
			switch (baseFeatureID) {
				case 0:
					return 1;
				default:
					return -1;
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
	
    @Override
    public String toDisplay(String xmlToDisplay) {
        // The charset, which may be null, is handed to LTTestUtil together with the text; toModel
        // below does the reverse conversion with the same charset.
        return LTTestUtil.convertToDisplay(xmlToDisplay, charset);
    }
    
    @Override
    public String toModel(String display) {
    	return LTTestUtil.convertToModel(display, charset);
    }

	/**
	 * Each contained LTBlock is told about its removal, so nested blocks are processed too. The
	 * list size is re-read on every pass.
	 */
	public void processRemoval(LTTest test) {
	    // Elements that are not blocks are skipped.
	    for( int i=0; i<getElements().size(); i++ )
	    {
	    	if( getElements().get(i) instanceof LTBlock )
	    		((LTBlock)getElements().get(i)).processRemoval(test);
	    }
	}
} //LTTransactionImpl
