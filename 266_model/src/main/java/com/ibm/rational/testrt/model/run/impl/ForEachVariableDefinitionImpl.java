/*
 * Definition record with a name, a variable id, a multi count, a series flag and a contained list
 * of SerieCount objects. Each scalar attribute has a notifying setter that records the old and new
 * values, and the list is created lazily as an EMF containment list. The reflective eGet, eSet,
 * eUnset and eIsSet switch maps all five features to those accessors and sends other ids to
 * EObjectImpl. eInverseRemove keeps the list correct when a SerieCount moves to another owner, and
 * no code here links isSeries to the contents of seriesCounts.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.ForEachVariableDefinition;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.SerieCount;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ForEachVariableDefinitionImpl extends EObjectImpl implements ForEachVariableDefinition {

	protected String name;

	protected String variableId;

	/**
	 * Nullable Integer where null means unset; no range is checked, so zero or negative counts are
	 * stored as given.
	 */
	protected Integer multiCount;

	/**
	 * Nullable flag, so that eIsSet can tell null apart from FALSE.
	 */
	protected Boolean isSeries;

	/**
	 * Null until getSeriesCounts first runs, so that eIsSet can check it without creating it.
	 */
	protected org.eclipse.emf.common.util.EList<SerieCount> seriesCounts;

	protected ForEachVariableDefinitionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.FOR_EACH_VARIABLE_DEFINITION;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// There is no equality check, so setting the same name again still notifies listeners.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.FOR_EACH_VARIABLE_DEFINITION__NAME, oldName, name));
	}

	public String getVariableId() {
		return variableId;
	}

	public void setVariableId(String newVariableId) {
		String oldVariableId = variableId;
		variableId = newVariableId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.FOR_EACH_VARIABLE_DEFINITION__VARIABLE_ID, oldVariableId, variableId));
	}

	public Integer getMultiCount() {
		return multiCount;
	}

	public void setMultiCount(Integer newMultiCount) {
		Integer oldMultiCount = multiCount;
		multiCount = newMultiCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.FOR_EACH_VARIABLE_DEFINITION__MULTI_COUNT, oldMultiCount, multiCount));
	}

	public Boolean getIsSeries() {
		return isSeries;
	}

	public void setIsSeries(Boolean newIsSeries) {
		Boolean oldIsSeries = isSeries;
		isSeries = newIsSeries;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.FOR_EACH_VARIABLE_DEFINITION__IS_SERIES, oldIsSeries, isSeries));
	}

	public org.eclipse.emf.common.util.EList<SerieCount> getSeriesCounts() {
		if (seriesCounts == null) {
			// Adding a SerieCount makes this definition its container and removes it from any
			// previous owner.
			seriesCounts = new EObjectContainmentEList<SerieCount>(SerieCount.class, this, RunPackage.FOR_EACH_VARIABLE_DEFINITION__SERIES_COUNTS);
		}
		return seriesCounts;
	}

	public void setSeriesCounts(org.eclipse.emf.common.util.EList<SerieCount> newSeriesCounts) {
		// The same list instance only triggers a touch notification, because clearing it first
		// would lose its contents.
		if (newSeriesCounts != seriesCounts) {
			// Otherwise the list is cleared and refilled in order, and null leaves it empty. For
			// example, current [a, b] with argument [c] ends as [c], and a and b lose their
			// container.
			getSeriesCounts().clear();
			if (newSeriesCounts != null)
				getSeriesCounts().addAll(newSeriesCounts);
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.FOR_EACH_VARIABLE_DEFINITION__SERIES_COUNTS, newSeriesCounts, newSeriesCounts));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__SERIES_COUNTS:
				// basicRemove skips the inverse call because the SerieCount is already leaving
				// this owner.
				return ((InternalEList<?>)getSeriesCounts()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__NAME:
				return getName();
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__VARIABLE_ID:
				return getVariableId();
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__MULTI_COUNT:
				return getMultiCount();
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__IS_SERIES:
				return getIsSeries();
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__SERIES_COUNTS:
				return getSeriesCounts();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__NAME:
				setName((String)newValue);
				return;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__VARIABLE_ID:
				setVariableId((String)newValue);
				return;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__MULTI_COUNT:
				// A value that is not an Integer fails with ClassCastException before any state
				// changes.
				setMultiCount((Integer)newValue);
				return;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__IS_SERIES:
				setIsSeries((Boolean)newValue);
				return;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__SERIES_COUNTS:
				setSeriesCounts((org.eclipse.emf.common.util.EList<SerieCount>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__NAME:
				setName((String)null);
				return;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__VARIABLE_ID:
				setVariableId((String)null);
				return;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__MULTI_COUNT:
				setMultiCount((Integer)null);
				return;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__IS_SERIES:
				setIsSeries((Boolean)null);
				return;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__SERIES_COUNTS:
				// Unsetting the list empties it through setSeriesCounts(null) and keeps the list
				// object.
				setSeriesCounts((org.eclipse.emf.common.util.EList<SerieCount>)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__NAME:
				return name != null;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__VARIABLE_ID:
				return variableId != null;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__MULTI_COUNT:
				return multiCount != null;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__IS_SERIES:
				return isSeries != null;
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION__SERIES_COUNTS:
				// An empty list reads as unset; the scalar features are set only when non-null, so
				// isSeries equal to FALSE counts as set.
				return seriesCounts != null && !seriesCounts.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
