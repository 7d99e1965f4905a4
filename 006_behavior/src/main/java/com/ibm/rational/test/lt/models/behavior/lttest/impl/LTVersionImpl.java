package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVersion;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Model object holding a three-part version number. Each part is a plain int with its own default
 * (6, 1 and 0), so a new instance reads as 6.1.0.
 */
public class LTVersionImpl extends LTBlockImpl implements LTVersion {
	
	protected LTVersionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTVersion();
	}

	/**
	 * The default value of the '{@link #getMajor() <em>Major</em>}' attribute
	 * @see #getMajor()
	 */
	protected static final int MAJOR_EDEFAULT = 6;

	/**
	 * The cached value of the '{@link #getMajor() <em>Major</em>}' attribute
	 * @see #getMajor()
	 */
	protected int major = MAJOR_EDEFAULT;

	/**
	 * Returns the value of the '<em><b>Major</b></em>' attribute.
	 * The default value is <code>"6"</code>.
	 * @return the value of the '<em>Major</em>' attribute.
	 * @see #setMajor(int)
	 */
	public int getMajor() {
		return major;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTVersion#getMajor <em>Major</em>}' attribute.
	 * @param newMajor the new value of the '<em>Major</em>' attribute.
	 * @see #getMajor()
	 */
	public void setMajor(int newMajor) {
		int oldMajor = major;
		major = newMajor;
		// Listeners are notified whenever any are attached, even if the value is unchanged.
		// Feature ID 0 must match case 0 in eGet, eSet, eUnset and eIsSet; minor uses 1 and
		// revision uses 2 in the same way.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldMajor, major));
	}

	/**
	 * The default value of the '{@link #getMinor() <em>Minor</em>}' attribute
	 * @see #getMinor()
	 */
	protected static final int MINOR_EDEFAULT = 1;

	/**
	 * The cached value of the '{@link #getMinor() <em>Minor</em>}' attribute
	 * @see #getMinor()
	 */
	protected int minor = MINOR_EDEFAULT;

	/**
	 * Returns the value of the '<em><b>Minor</b></em>' attribute.
	 * The default value is <code>"1"</code>.
	 * @return the value of the '<em>Minor</em>' attribute.
	 * @see #setMinor(int)
	 */
	public int getMinor() {
		return minor;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTVersion#getMinor <em>Minor</em>}' attribute.
	 * @param newMinor the new value of the '<em>Minor</em>' attribute.
	 * @see #getMinor()
	 */
	public void setMinor(int newMinor) {
		int oldMinor = minor;
		minor = newMinor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldMinor, minor));
	}

	/**
	 * The default value of the '{@link #getRevision() <em>Revision</em>}' attribute
	 * @see #getRevision()
	 */
	protected static final int REVISION_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getRevision() <em>Revision</em>}' attribute
	 * @see #getRevision()
	 */
	protected int revision = REVISION_EDEFAULT;

	/**
	 * Returns the value of the '<em><b>Revision</b></em>' attribute.
	 * The default value is <code>"0"</code>.
	 * @return the value of the '<em>Revision</em>' attribute.
	 * @see #setRevision(int)
	 */
	public int getRevision() {
		return revision;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTVersion#getRevision <em>Revision</em>}' attribute.
	 * @param newRevision the new value of the '<em>Revision</em>' attribute.
	 * @see #getRevision()
	 */
	public void setRevision(int newRevision) {
		int oldRevision = revision;
		revision = newRevision;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldRevision, revision));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Ints are boxed because the reflective API returns Object.
				return new Integer(getMajor());
			case 1:
				return new Integer(getMinor());
			case 2:
				return new Integer(getRevision());
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// newValue must be a non-null Integer. Another type throws ClassCastException, and
				// null throws NullPointerException on unboxing.
				setMajor(((Integer)newValue).intValue());
				return;
			case 1:
				setMinor(((Integer)newValue).intValue());
				return;
			case 2:
				setRevision(((Integer)newValue).intValue());
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Unset goes through the setter, so listeners get a SET notification from the old
				// value to the default.
				setMajor(MAJOR_EDEFAULT);
				return;
			case 1:
				setMinor(MINOR_EDEFAULT);
				return;
			case 2:
				setRevision(REVISION_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// A part equal to its default reads as not set, so an explicit setMajor(6) cannot
				// be told apart from never setting it.
				return major != MAJOR_EDEFAULT;
			case 1:
				return minor != MINOR_EDEFAULT;
			case 2:
				return revision != REVISION_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy prints only the inherited form, without the version parts.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (major: ");
		result.append(major);
		result.append(", minor: ");
		result.append(minor);
		result.append(", revision: ");
		result.append(revision);
		result.append(')');
		return result.toString();
	}


} // LTVersionImpl
