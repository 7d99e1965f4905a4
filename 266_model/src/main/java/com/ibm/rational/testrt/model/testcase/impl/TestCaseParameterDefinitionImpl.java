/*
 * Stores a test-case parameter's name, comment and an owned Symbol on top of the id from
 * EObjectWithIDImpl. The two strings are plain attributes whose setters notify listeners. The
 * symbol is a containment link, so setSymbol moves its container to this object through
 * eInverseRemove/eInverseAdd before basicSetSymbol records it, and every resulting notification
 * goes out in one dispatched chain. The reflective methods map the three feature ids to these
 * accessors and leave other ids, such as the id, to the superclass.
 */
package com.ibm.rational.testrt.model.testcase.impl;

import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestcasePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class TestCaseParameterDefinitionImpl extends EObjectWithIDImpl implements TestCaseParameterDefinition {

	protected String name;

	protected String comment;

	protected Symbol symbol;

	protected TestCaseParameterDefinitionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestcasePackage.Literals.TEST_CASE_PARAMETER_DEFINITION;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// No equality check: the same name still fires a SET when a listener is attached.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__NAME, oldName, name));
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String newComment) {
		String oldComment = comment;
		comment = newComment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__COMMENT, oldComment, comment));
	}

	public Symbol getSymbol() {
		return symbol;
	}

	/**
	 * Records the symbol without changing any container link; direct callers must keep the link in
	 * step and dispatch the returned chain. Without listeners msgs comes back unchanged, possibly
	 * null.
	 */
	public NotificationChain basicSetSymbol(Symbol newSymbol, NotificationChain msgs) {
		Symbol oldSymbol = symbol;
		symbol = newSymbol;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__SYMBOL, oldSymbol, newSymbol);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSymbol(Symbol newSymbol) {
		// Compared by identity. When new symbol S replaces old O, O loses this object as
		// container. S leaves any former container and gets this one. Then the field changes, and
		// one dispatch sends every queued notification.
		if (newSymbol != symbol) {
			NotificationChain msgs = null;
			if (symbol != null)
				msgs = ((InternalEObject)symbol).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__SYMBOL, null, msgs);
			if (newSymbol != null)
				msgs = ((InternalEObject)newSymbol).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__SYMBOL, null, msgs);
			msgs = basicSetSymbol(newSymbol, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__SYMBOL, newSymbol, newSymbol));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__SYMBOL:
				return basicSetSymbol(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__NAME:
				return getName();
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__COMMENT:
				return getComment();
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__SYMBOL:
				return getSymbol();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__NAME:
				setName((String)newValue);
				return;
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__COMMENT:
				setComment((String)newValue);
				return;
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__SYMBOL:
				setSymbol((Symbol)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__NAME:
				// Unset writes null, so eIsSet reports false; an empty string would still count as
				// set.
				setName(null);
				return;
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__COMMENT:
				setComment(null);
				return;
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__SYMBOL:
				setSymbol((Symbol)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__NAME:
				return name != null;
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__COMMENT:
				return comment != null;
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION__SYMBOL:
				return symbol != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the superclass text; the symbol is never printed.
		if (eIsProxy()) return super.toString();
		return super.toString() + " (name: " + name + ", comment: " + comment + ")";
	}
}
