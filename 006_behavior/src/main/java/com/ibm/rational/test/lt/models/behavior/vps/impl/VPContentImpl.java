package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>VP Content</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentImpl#isAbsence <em>Absence</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentImpl#getStringsProxy <em>Strings Proxy</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentImpl#getStrings <em>Strings</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class VPContentImpl extends VerificationPointImpl implements VPContent {
	/**
	 * The default value of the '{@link #isAbsence() <em>Absence</em>}' attribute.
	 * 
	 * @see #isAbsence()
	 */
	protected static final boolean ABSENCE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isAbsence() <em>Absence</em>}' attribute.
	 * 
	 * @see #isAbsence()
	 */
	protected boolean absence = ABSENCE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getStringsProxy() <em>Strings Proxy</em>}' containment
	 * reference list.
	 * 
	 * @see #getStringsProxy()
	 */
	protected EList stringsProxy = null;

	/**
	 * The cached value of the '{@link #getStrings() <em>Strings</em>}' reference list.
	 * 
	 * @see #getStrings()
	 */
	protected EList strings = null;

	protected VPContentImpl() {
		super();
	}

	/**
	 * Feature IDs used in this class are relative to this EClass: 0 enabled (inherited), 1
	 * absence, 2 strings proxy, 3 strings. The notification IDs in the setters and the list
	 * constructors must use the same numbers.
	 */
	protected EClass eStaticClass() {
		return VpsPackage.eINSTANCE.getVPContent();
	}

	/**
	 * Returns the value of the '<em><b>Absence</b></em>' attribute.
	 * 
	 * @return the value of the '<em>Absence</em>' attribute.
	 * @see #setAbsence(boolean)
	 */
	public boolean isAbsence() {
		return absence;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#isAbsence <em>Absence</em>}'
	 * attribute.
	 * 
	 * @param newAbsence
	 *            the new value of the '<em>Absence</em>' attribute.
	 * @see #isAbsence()
	 */
	public void setAbsence(boolean newAbsence) {
		// A SET notification is sent even when the new value equals the old one. Listeners only
		// receive it when eNotificationRequired() is true.
		boolean oldAbsence = absence;
		absence = newAbsence;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					oldAbsence, absence));
	}

	/**
	 * Returns the value of the '<em><b>Strings Proxy</b></em>' containment reference list.
	 * The list contents are of type
	 * {@link com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy}.
	 * 
	 * @return the value of the '<em>Strings Proxy</em>' reference list.
	 */
	public EList getStringsProxy() {
		// This is a containment list under feature ID 2. Adding a proxy here makes this object its
		// container, and EMF moves it out of any previous container.
		if (stringsProxy == null) {
			stringsProxy = new EObjectContainmentEList(
					VPStringProxy.class, this, 2);
		}
		return stringsProxy;
	}

	/**
	 * Returns the value of the '<em><b>Strings</b></em>' reference list. The list contents are
	 * of type {@link com.ibm.rational.test.lt.models.behavior.vps.VPString}. On first access
	 * the list is filled by resolving the strings proxies.
	 * 
	 * @return the value of the '<em>Strings</em>' reference list.
	 */
	public EList getStrings() {
		// The field is assigned before proxies are resolved. A reentrant call to getStrings()
		// during resolution therefore gets this same list rather than building a second one. After
		// the first call the list is never rebuilt from the proxies.
		if (strings == null) {
			strings = new EObjectResolvingEList(VPString.class, this,
					3);
			LTTestUtil.resolveReferences(strings, getStringsProxy());		
		}
		return strings;
	}

	/**
	 * Only feature 2 is a containment list here. Strings (3) is a plain reference, so it needs no
	 * inverse removal. A negative featureID refers to the container side and detaches this object
	 * from its container.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 2:
				return ((InternalEList) getStringsProxy()).basicRemove(otherEnd, msgs);
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * Booleans are returned as the shared Boolean.TRUE and Boolean.FALSE constants, so no new
	 * instance is created per call.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return isEnabled() ? Boolean.TRUE : Boolean.FALSE;
		case 1:
			return isAbsence() ? Boolean.TRUE : Boolean.FALSE;
		case 2:
			return getStringsProxy();
		case 3:
			return getStrings();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * The value must be a Boolean for features 0 and 1, and a Collection for features 2 and 3. A
	 * null value throws. If the value is the live list itself, clear() empties it before addAll,
	 * so the list ends up empty.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			setEnabled(((Boolean) newValue).booleanValue());
			return;
		case 1:
			setAbsence(((Boolean) newValue).booleanValue());
			return;
		case 2:
			getStringsProxy().clear();
			getStringsProxy().addAll((Collection) newValue);
			return;
		case 3:
			getStrings().clear();
			getStrings().addAll((Collection) newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Enabled is reset to false, which is what eIsSet treats as unset.
			setEnabled(false);
			return;
		case 1:
			setAbsence(ABSENCE_EDEFAULT);
			return;
		case 2:
			getStringsProxy().clear();
			return;
		case 3:
			getStrings().clear();
			return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// The flag itself is the answer: true counts as set and false as unset, in line with
			// eUnset resetting both flags to false.
			return enabled;
		case 1:
			return absence;
		case 2:
			// A list that was never created, or is empty, counts as unset. This check never
			// creates the list.
			return stringsProxy != null && !stringsProxy.isEmpty();
		case 3:
			return strings != null && !strings.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// An unresolved proxy prints only the base form, without the absence flag.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (absence: ");
		result.append(absence);
		result.append(')');
		return result.toString();
	}
	
	/**
	 * Handles the reference based on <tt>Notification</tt> dispatch.
	 * 
	 * @param notification
	 *            The notification to be handled.
	 */
	protected void addReference(Notification notification) {
		// Adding a VPString through a proxy-tracked reference also adds a matching proxy to
		// stringsProxy. Other value types are ignored.
		if (isProxyReference(notification)) {
			Object newValue = notification.getNewValue();
			if (newValue instanceof VPString) {
				addProxy((VPString) newValue, getStringsProxy());
			}
		} else {
			super.addReference(notification);
		}
	}

	/**
	 * Removes the proxy of a removed string reference, otherwise defers to the superclass.
	 */
	protected void removeReference(Notification notification) {
		// This mirrors addReference: the proxy for a removed VPString is dropped from
		// stringsProxy.
		if (isProxyReference(notification)) {
			Object oldValue = notification.getOldValue();
			if (oldValue instanceof VPString) {
				removeProxy((VPString) oldValue, getStringsProxy());
			}
		} else {
			super.removeReference(notification);
		}
	}

	/**
	 * Creates a string proxy for a string block, <code>null</code> for any other block.
	 */
	public ProxyElement createProxy(LTBlock block) {
		// Callers must handle null, which is returned for any block that is not a VPString.
		if (block instanceof VPString) {
			return VpsFactory.eINSTANCE.createVPStringProxy();
		} else {
			return null;
		}
	}
} //VPContentImpl
