/*
 * Holds a range given by two nullable Integer bounds, begin and end, together with a
 * TestedVariable that it owns by containment. The bounds are plain attributes, and each change
 * sends one SET notification. setVariable detaches the old variable from this container and
 * attaches the new one. It collects those container-change notifications and its own SET in one
 * chain, which is dispatched only after both sides agree. When the variable leaves this range by
 * another route, EMF calls eInverseRemove, which just clears the field through basicSetVariable.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class TestedRangeImpl extends EObjectWithIDImpl implements TestedRange {

	/**
	 * Nothing here keeps begin at or below end, and either bound may be null, which eIsSet reports
	 * as unset.
	 */
	protected Integer begin;

	protected Integer end;

	protected TestedVariable variable;

	protected TestedRangeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.TESTED_RANGE;
	}

	public Integer getBegin() {
		return begin;
	}

	public void setBegin(Integer newBegin) {
		Integer oldBegin = begin;
		begin = newBegin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.TESTED_RANGE__BEGIN, oldBegin, begin));
	}

	public Integer getEnd() {
		return end;
	}

	public void setEnd(Integer newEnd) {
		Integer oldEnd = end;
		end = newEnd;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.TESTED_RANGE__END, oldEnd, end));
	}

	public TestedVariable getVariable() {
		return variable;
	}

	/**
	 * Changes only the field and appends its SET notification to msgs, or makes that notification
	 * the chain when msgs is null. The caller must handle the child's container link and dispatch
	 * the chain.
	 */
	public NotificationChain basicSetVariable(TestedVariable newVariable, NotificationChain msgs) {
		TestedVariable oldVariable = variable;
		variable = newVariable;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestedvariablePackage.TESTED_RANGE__VARIABLE, oldVariable, newVariable);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setVariable(TestedVariable newVariable) {
		// Identity test: setting the same variable again skips the container updates. It sends
		// only a SET notification whose old and new values are equal, and only when listeners
		// exist.
		if (newVariable != variable) {
			NotificationChain msgs = null;
			// The negative offset, EOPPOSITE_FEATURE_BASE minus this feature ID, tells the child
			// which container feature it is leaving or joining. Attaching through eInverseAdd also
			// takes the new variable out of any container it was in.
			if (variable != null)
				msgs = ((InternalEObject)variable).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.TESTED_RANGE__VARIABLE, null, msgs);
			if (newVariable != null)
				msgs = ((InternalEObject)newVariable).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.TESTED_RANGE__VARIABLE, null, msgs);
			msgs = basicSetVariable(newVariable, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.TESTED_RANGE__VARIABLE, newVariable, newVariable));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestedvariablePackage.TESTED_RANGE__VARIABLE:
				// The child has already changed its container link, so only this end is cleared
				// and nothing calls back into the variable.
				return basicSetVariable(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.TESTED_RANGE__BEGIN:
				return getBegin();
			case TestedvariablePackage.TESTED_RANGE__END:
				return getEnd();
			case TestedvariablePackage.TESTED_RANGE__VARIABLE:
				return getVariable();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.TESTED_RANGE__BEGIN:
				setBegin((Integer)newValue);
				return;
			case TestedvariablePackage.TESTED_RANGE__END:
				setEnd((Integer)newValue);
				return;
			case TestedvariablePackage.TESTED_RANGE__VARIABLE:
				setVariable((TestedVariable)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.TESTED_RANGE__BEGIN:
				setBegin((Integer)null);
				return;
			case TestedvariablePackage.TESTED_RANGE__END:
				setEnd((Integer)null);
				return;
			case TestedvariablePackage.TESTED_RANGE__VARIABLE:
				setVariable((TestedVariable)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.TESTED_RANGE__BEGIN:
				return begin != null;
			case TestedvariablePackage.TESTED_RANGE__END:
				return end != null;
			case TestedvariablePackage.TESTED_RANGE__VARIABLE:
				return variable != null;
		}
		return super.eIsSet(featureID);
	}
}
