/*
 * Extends ExpectedExpressionImpl with one owned EVComparator, which every subclass inherits.
 * setComparator keeps the containment consistent in four steps. It detaches the old comparator,
 * attaches the new one, stores it, and then sends all collected notifications together.
 * basicSetComparator only stores the value and queues a notification. Feature IDs not handled here
 * fall through to ExpectedExpressionImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVComparator;
import com.ibm.rational.testrt.model.testedvariable.EVExpChecked;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class EVExpCheckedImpl extends ExpectedExpressionImpl implements EVExpChecked {

	/**
	 * A containment field: while a comparator is stored here, this object is its container.
	 */
	protected EVComparator comparator;

	protected EVExpCheckedImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_CHECKED;
	}

	public EVComparator getComparator() {
		return comparator;
	}

	/**
	 * Stores the value without touching the comparator's container, so the caller must handle the
	 * inverse side and dispatch the returned chain. If msgs is null, the new notification becomes
	 * the chain.
	 */
	public NotificationChain basicSetComparator(EVComparator newComparator, NotificationChain msgs) {
		EVComparator oldComparator = comparator;
		comparator = newComparator;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_CHECKED__COMPARATOR, oldComparator, newComparator);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setComparator(EVComparator newComparator) {
		// This is an identity check. Setting the same instance again skips the container changes
		// and only raises a SET notification whose old and new values are equal.
		if (newComparator != comparator) {
			NotificationChain msgs = null;
			// The old comparator is detached first so it no longer names this object as its
			// container. The EOPPOSITE_FEATURE_BASE offset marks a containment link that has no
			// named opposite.
			if (comparator != null)
				msgs = ((InternalEObject)comparator).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.EV_EXP_CHECKED__COMPARATOR, null, msgs);
			// eInverseAdd first removes the new comparator from any previous container, then makes
			// this object its container.
			if (newComparator != null)
				msgs = ((InternalEObject)newComparator).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.EV_EXP_CHECKED__COMPARATOR, null, msgs);
			msgs = basicSetComparator(newComparator, msgs);
			// Notifications wait in one chain until all steps are done, so listeners see only the
			// final state.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_CHECKED__COMPARATOR, newComparator, newComparator));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_CHECKED__COMPARATOR:
				// The comparator is leaving this container, so only the field is cleared; the
				// inverse side was handled by the caller.
				return basicSetComparator(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_CHECKED__COMPARATOR:
				return getComparator();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_CHECKED__COMPARATOR:
				setComparator((EVComparator)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_CHECKED__COMPARATOR:
				setComparator((EVComparator)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_CHECKED__COMPARATOR:
				return comparator != null;
		}
		return super.eIsSet(featureID);
	}
}
