/*
 * Model object for a four-part version number (major, minor, revision and delta) with no fields of
 * its own; each accessor goes through the reflective eGet and eSet with the package literal.
 * toString joins the parts with dots. That dotted form is what CBValidatorImpl puts into its error
 * for a test saved by a newer version.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CBVersionImpl extends EObjectImpl implements CBVersion {

	public CBVersionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_VERSION;
	}

	/** Features without a field of their own are kept in the object's settings. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	/** Feature IDs are the positions in the object's own class. */
	@Override
	public int eDerivedStructuralFeatureID(EStructuralFeature feature) {
		return eClass().getFeatureID(feature);
	}

	/** Reflective methods of a subclass hand the features they leave on here: the regular way. */
	@Override
	public Object eDynamicGet(EStructuralFeature feature, boolean resolve) {
		return eGet(eClass().getFeatureID(feature), resolve, true);
	}

	/**
	 * The set, unset and is-set variants follow the get above: each turns the feature into its ID
	 * in this object's class and calls the matching ID-based reflective method.
	 */
	@Override
	public void eDynamicSet(EStructuralFeature feature, Object newValue) {
		eSet(eClass().getFeatureID(feature), newValue);
	}

	@Override
	public void eDynamicUnset(EStructuralFeature feature) {
		eUnset(eClass().getFeatureID(feature));
	}

	@Override
	public boolean eDynamicIsSet(EStructuralFeature feature) {
		return eIsSet(eClass().getFeatureID(feature));
	}

	public int getMajor() {
		// The Integer from eGet is unboxed, so a missing value would throw here.
		return (Integer) eGet(BehaviorPackage.Literals.CB_VERSION__MAJOR, true);
	}

	public void setMajor(int newValue) {
		eSet(BehaviorPackage.Literals.CB_VERSION__MAJOR, newValue);
	}

	public int getMinor() {
		return (Integer) eGet(BehaviorPackage.Literals.CB_VERSION__MINOR, true);
	}

	public void setMinor(int newValue) {
		eSet(BehaviorPackage.Literals.CB_VERSION__MINOR, newValue);
	}

	public int getRevision() {
		return (Integer) eGet(BehaviorPackage.Literals.CB_VERSION__REVISION, true);
	}

	public void setRevision(int newValue) {
		eSet(BehaviorPackage.Literals.CB_VERSION__REVISION, newValue);
	}

	public int getDelta() {
		return (Integer) eGet(BehaviorPackage.Literals.CB_VERSION__DELTA, true);
	}

	public void setDelta(int newValue) {
		eSet(BehaviorPackage.Literals.CB_VERSION__DELTA, newValue);
	}

	@Override
	public String toString() {
		return getMajor() + "." + getMinor() + "." + getRevision() + "." + getDelta(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
