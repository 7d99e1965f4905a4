/*
 * Stores one nullable Integer count on a model object and notifies listeners with the old and new
 * value on each set. The reflective methods route the count feature ID to the accessors and every
 * other ID to the superclass.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.SerieCount;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class SerieCountImpl extends EObjectImpl implements SerieCount {

	protected Integer count;

	protected SerieCountImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.SERIE_COUNT;
	}

	public Integer getCount() {
		return count;
	}

	/**
	 * The notification goes out even when the value does not change. For example, calling
	 * setCount(3) twice emits a second SET event from 3 to 3.
	 */
	public void setCount(Integer newCount) {
		Integer oldCount = count;
		count = newCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.SERIE_COUNT__COUNT, oldCount, count));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RunPackage.SERIE_COUNT__COUNT:
				return getCount();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RunPackage.SERIE_COUNT__COUNT:
				setCount((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RunPackage.SERIE_COUNT__COUNT:
				setCount((Integer)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RunPackage.SERIE_COUNT__COUNT:
				// Null means unset. After eUnset the count is null and this returns false, while
				// any number, including 0, counts as set.
				return count != null;
		}
		return super.eIsSet(featureID);
	}
}
