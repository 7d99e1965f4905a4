/*
 * Complex initializer that owns up to three InitExpNative children, step, min and max, plus a
 * nullable Integer, number. Each child slot is a single-valued containment reference with its own
 * basicSet and set methods. The set methods detach the old child and attach the new one,
 * collecting every resulting notification in one NotificationChain and dispatching it at the end.
 * eInverseRemove lets EMF clear a slot when its child is moved elsewhere. The reflective methods
 * map the four feature IDs onto the typed accessors and pass other IDs to InitExpComplexImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class InitExpSerieImpl extends InitExpComplexImpl implements InitExpSerie {

	/**
	 * Contained child: this object is its container, and assigning it through setStep moves it out
	 * of any previous container.
	 */
	protected InitExpNative step;

	/**
	 * Boxed so null can mean unset; eIsSet reports false only for null, so zero counts as set.
	 */
	protected Integer number;

	protected InitExpNative min;

	protected InitExpNative max;

	protected InitExpSerieImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_SERIE;
	}

	public InitExpNative getStep() {
		return step;
	}

	/**
	 * Low-level assignment: stores the field and appends a SET notification to msgs, or starts a
	 * chain when msgs is null, without touching the child's container. The caller must dispatch
	 * the returned chain.
	 */
	public NotificationChain basicSetStep(InitExpNative newStep, NotificationChain msgs) {
		InitExpNative oldStep = step;
		step = newStep;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_SERIE__STEP, oldStep, newStep);
			// Chaining lets one setStep call batch the child-side and owner-side notifications
			// into a single dispatch.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setStep(InitExpNative newStep) {
		// Identity comparison: a different object goes through the full detach and attach path,
		// while passing the current step again only sends a SET notification whose old and new
		// values are the same object.
		if (newStep != step) {
			NotificationChain msgs = null;
			// The old child is told it no longer has this container; the negative offset from
			// EOPPOSITE_FEATURE_BASE is the EMF convention for a containment slot with no explicit
			// opposite.
			if (step != null)
				msgs = ((InternalEObject)step).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.INIT_EXP_SERIE__STEP, null, msgs);
			// Attaching the new child also removes it from whatever container held it before,
			// which can clear that container's slot through its own eInverseRemove.
			if (newStep != null)
				msgs = ((InternalEObject)newStep).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.INIT_EXP_SERIE__STEP, null, msgs);
			// The field changes only after both inverse calls, so the old value is still available
			// for the removal step.
			msgs = basicSetStep(newStep, msgs);
			// If nobody listens, the chain stays null and dispatch is skipped.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_SERIE__STEP, newStep, newStep));
	}

	public Integer getNumber() {
		return number;
	}

	/**
	 * Number is a plain attribute, so no containment work is needed; it notifies with old and new
	 * values whenever listeners are attached.
	 */
	public void setNumber(Integer newNumber) {
		Integer oldNumber = number;
		number = newNumber;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_SERIE__NUMBER, oldNumber, number));
	}

	public InitExpNative getMin() {
		return min;
	}

	/**
	 * Same pattern as basicSetStep for the min slot: stores the field and adds to the chain
	 * without updating the child's container.
	 */
	public NotificationChain basicSetMin(InitExpNative newMin, NotificationChain msgs) {
		InitExpNative oldMin = min;
		min = newMin;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_SERIE__MIN, oldMin, newMin);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Example: with min holding a and newMin b, a is detached, b is attached, min becomes b, and
	 * all queued notifications are dispatched once. Calling it again with b only sends a SET
	 * notification with b as both old and new value.
	 */
	public void setMin(InitExpNative newMin) {
		if (newMin != min) {
			NotificationChain msgs = null;
			if (min != null)
				msgs = ((InternalEObject)min).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.INIT_EXP_SERIE__MIN, null, msgs);
			if (newMin != null)
				msgs = ((InternalEObject)newMin).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.INIT_EXP_SERIE__MIN, null, msgs);
			msgs = basicSetMin(newMin, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_SERIE__MIN, newMin, newMin));
	}

	public InitExpNative getMax() {
		return max;
	}

	/**
	 * Same pattern for the max slot; callers other than setMax must handle container updates
	 * themselves.
	 */
	public NotificationChain basicSetMax(InitExpNative newMax, NotificationChain msgs) {
		InitExpNative oldMax = max;
		max = newMax;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_SERIE__MAX, oldMax, newMax);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows the same detach, attach, store and dispatch order as setStep and setMin.
	 */
	public void setMax(InitExpNative newMax) {
		if (newMax != max) {
			NotificationChain msgs = null;
			if (max != null)
				msgs = ((InternalEObject)max).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.INIT_EXP_SERIE__MAX, null, msgs);
			if (newMax != null)
				msgs = ((InternalEObject)newMax).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.INIT_EXP_SERIE__MAX, null, msgs);
			msgs = basicSetMax(newMax, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_SERIE__MAX, newMax, newMax));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_SERIE__STEP:
				// EMF calls this when a contained child leaves this object; the slot is cleared
				// with basicSet so no further inverse call is made back to the child.
				return basicSetStep(null, msgs);
			case TestedvariablePackage.INIT_EXP_SERIE__MIN:
				return basicSetMin(null, msgs);
			case TestedvariablePackage.INIT_EXP_SERIE__MAX:
				return basicSetMax(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_SERIE__STEP:
				// The resolve flag is ignored for these slots: contained children are returned as
				// stored.
				return getStep();
			case TestedvariablePackage.INIT_EXP_SERIE__NUMBER:
				return getNumber();
			case TestedvariablePackage.INIT_EXP_SERIE__MIN:
				return getMin();
			case TestedvariablePackage.INIT_EXP_SERIE__MAX:
				return getMax();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_SERIE__STEP:
				setStep((InitExpNative)newValue);
				return;
			case TestedvariablePackage.INIT_EXP_SERIE__NUMBER:
				setNumber((Integer)newValue);
				return;
			case TestedvariablePackage.INIT_EXP_SERIE__MIN:
				setMin((InitExpNative)newValue);
				return;
			case TestedvariablePackage.INIT_EXP_SERIE__MAX:
				setMax((InitExpNative)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_SERIE__STEP:
				// Unsetting a child slot goes through the full setter with null, so the old child
				// is detached from this container.
				setStep((InitExpNative)null);
				return;
			case TestedvariablePackage.INIT_EXP_SERIE__NUMBER:
				// Unsetting number stores null, which eIsSet then reports as unset.
				setNumber((Integer)null);
				return;
			case TestedvariablePackage.INIT_EXP_SERIE__MIN:
				setMin((InitExpNative)null);
				return;
			case TestedvariablePackage.INIT_EXP_SERIE__MAX:
				setMax((InitExpNative)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_SERIE__STEP:
				// Each feature counts as set exactly when its field is non-null.
				return step != null;
			case TestedvariablePackage.INIT_EXP_SERIE__NUMBER:
				return number != null;
			case TestedvariablePackage.INIT_EXP_SERIE__MIN:
				return min != null;
			case TestedvariablePackage.INIT_EXP_SERIE__MAX:
				return max != null;
		}
		return super.eIsSet(featureID);
	}
}
