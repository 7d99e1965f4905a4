/*
 * Extends the datapool expression with a second column name, columnMax, and two Boolean flags,
 * includeMin and includeMax, so one object describes a range between two columns. The inherited
 * column and syncWith remain in EVExpDatapoolImpl. Each reflective method here checks only the
 * three new feature IDs and then delegates upward. All three fields are boxed, so null stands for
 * unset.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class EVExpDatapoolRangeImpl extends EVExpDatapoolImpl implements EVExpDatapoolRange {

	/**
	 * Paired with the inherited column. Nothing here checks that both columns are given or that
	 * they differ.
	 */
	protected String columnMax;

	/**
	 * Has three states: TRUE, FALSE or null. eIsSet checks only for non-null, so FALSE still
	 * counts as set.
	 */
	protected Boolean includeMin;

	protected Boolean includeMax;

	protected EVExpDatapoolRangeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_DATAPOOL_RANGE;
	}

	public String getColumnMax() {
		return columnMax;
	}

	/**
	 * Each setter in this class notifies with the old and new values, even when they are the same.
	 */
	public void setColumnMax(String newColumnMax) {
		String oldColumnMax = columnMax;
		columnMax = newColumnMax;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__COLUMN_MAX, oldColumnMax, columnMax));
	}

	public Boolean getIncludeMin() {
		return includeMin;
	}

	public void setIncludeMin(Boolean newIncludeMin) {
		Boolean oldIncludeMin = includeMin;
		includeMin = newIncludeMin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MIN, oldIncludeMin, includeMin));
	}

	public Boolean getIncludeMax() {
		return includeMax;
	}

	public void setIncludeMax(Boolean newIncludeMax) {
		Boolean oldIncludeMax = includeMax;
		includeMax = newIncludeMax;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MAX, oldIncludeMax, includeMax));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__COLUMN_MAX:
				return getColumnMax();
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MIN:
				return getIncludeMin();
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MAX:
				return getIncludeMax();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__COLUMN_MAX:
				setColumnMax((String)newValue);
				return;
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MIN:
				// Anything that is not a Boolean or null fails this cast with a
				// ClassCastException.
				setIncludeMin((Boolean)newValue);
				return;
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MAX:
				setIncludeMax((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__COLUMN_MAX:
				setColumnMax((String)null);
				return;
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MIN:
				setIncludeMin((Boolean)null);
				return;
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MAX:
				setIncludeMax((Boolean)null);
				return;
		}
		// Unmatched IDs fall to EVExpDatapoolImpl, which passes its own unknown IDs to
		// EVExpCheckedImpl, so a single call reaches the level that owns the feature.
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__COLUMN_MAX:
				return columnMax != null;
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MIN:
				return includeMin != null;
			case TestedvariablePackage.EV_EXP_DATAPOOL_RANGE__INCLUDE_MAX:
				return includeMax != null;
		}
		return super.eIsSet(featureID);
	}
}
