/*
 * Activity node that invokes a test case. It owns a list of instantiation parameters, references a
 * TestCase that may be a proxy, and carries a comment and a selection flag that defaults to TRUE.
 * Because parameters are contained, eInverseRemove takes one out of the list when it is moved
 * elsewhere or deleted. The selection flag behaves differently from the other features: unsetting
 * it restores the default rather than null, and eIsSet compares it against that default.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class TestCaseCallImpl extends ActivityNodeImpl implements TestCaseCall {

	/**
	 * Containment list created lazily by getParameters; adding a parameter here removes it from
	 * any previous container.
	 */
	protected EList<InstanciationParameter> parameters;

	/**
	 * Non-containment reference that getTestCase resolves on demand.
	 */
	protected TestCase testCase;

	protected String comment;

	/** The default that the model declares for the feature. */
	protected static final Boolean IS_SELECTED_EDEFAULT = Boolean.TRUE;

	/**
	 * Starts at the declared default, so a new call is selected and eIsSet reports false for this
	 * feature.
	 */
	protected Boolean isSelected = IS_SELECTED_EDEFAULT;

	protected TestCaseCallImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.TEST_CASE_CALL;
	}

	public EList<InstanciationParameter> getParameters() {
		if (parameters == null) {
			// The PARAMETERS feature ID recorded here becomes each child's containing feature, and
			// that ID is what later reaches eInverseRemove.
			parameters = new EObjectContainmentEList<InstanciationParameter>(InstanciationParameter.class, this, DiagramPackage.TEST_CASE_CALL__PARAMETERS);
		}
		return parameters;
	}

	public TestCase getTestCase() {
		// A proxy is replaced by the loaded test case and cached in the field; RESOLVE is sent
		// only if the object actually changed.
		if (testCase != null && testCase.eIsProxy()) {
			InternalEObject oldTestCase = (InternalEObject)testCase;
			testCase = (TestCase)eResolveProxy(oldTestCase);
			if (testCase != oldTestCase) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DiagramPackage.TEST_CASE_CALL__TEST_CASE, oldTestCase, testCase));
			}
		}
		return testCase;
	}

	public TestCase basicGetTestCase() {
		return testCase;
	}

	public void setTestCase(TestCase newTestCase) {
		TestCase oldTestCase = testCase;
		testCase = newTestCase;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.TEST_CASE_CALL__TEST_CASE, oldTestCase, testCase));
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String newComment) {
		String oldComment = comment;
		comment = newComment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.TEST_CASE_CALL__COMMENT, oldComment, comment));
	}

	public Boolean getIsSelected() {
		return isSelected;
	}

	/**
	 * Accepts null, which eIsSet then treats as set because null differs from TRUE.
	 */
	public void setIsSelected(Boolean newIsSelected) {
		Boolean oldIsSelected = isSelected;
		isSelected = newIsSelected;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.TEST_CASE_CALL__IS_SELECTED, oldIsSelected, isSelected));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DiagramPackage.TEST_CASE_CALL__PARAMETERS:
				// basicRemove drops the parameter without sending the inverse update back, since
				// the other end is already being handled. Notifications are added to msgs for the
				// caller to dispatch.
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DiagramPackage.TEST_CASE_CALL__PARAMETERS:
				return getParameters();
			case DiagramPackage.TEST_CASE_CALL__TEST_CASE:
				if (resolve) return getTestCase();
				return basicGetTestCase();
			case DiagramPackage.TEST_CASE_CALL__COMMENT:
				return getComment();
			case DiagramPackage.TEST_CASE_CALL__IS_SELECTED:
				return getIsSelected();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DiagramPackage.TEST_CASE_CALL__PARAMETERS:
				getParameters().clear();
				// Clearing first detaches the old parameters from this container, and then each
				// new one is contained here.
				getParameters().addAll((java.util.Collection<? extends InstanciationParameter>)newValue);
				return;
			case DiagramPackage.TEST_CASE_CALL__TEST_CASE:
				setTestCase((TestCase)newValue);
				return;
			case DiagramPackage.TEST_CASE_CALL__COMMENT:
				setComment((String)newValue);
				return;
			case DiagramPackage.TEST_CASE_CALL__IS_SELECTED:
				setIsSelected((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DiagramPackage.TEST_CASE_CALL__PARAMETERS:
				getParameters().clear();
				return;
			case DiagramPackage.TEST_CASE_CALL__TEST_CASE:
				setTestCase((TestCase)null);
				return;
			case DiagramPackage.TEST_CASE_CALL__COMMENT:
				setComment((String)null);
				return;
			case DiagramPackage.TEST_CASE_CALL__IS_SELECTED:
				// Unset restores TRUE rather than null, unlike comment and testCase.
				setIsSelected(IS_SELECTED_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DiagramPackage.TEST_CASE_CALL__PARAMETERS:
				return parameters != null && !parameters.isEmpty();
			case DiagramPackage.TEST_CASE_CALL__TEST_CASE:
				return testCase != null;
			case DiagramPackage.TEST_CASE_CALL__COMMENT:
				return comment != null;
			case DiagramPackage.TEST_CASE_CALL__IS_SELECTED:
				// Compares against the default. TRUE reports false, FALSE reports true, and null
				// reports true because TRUE.equals(null) is false.
				return IS_SELECTED_EDEFAULT == null ? isSelected != null : !IS_SELECTED_EDEFAULT.equals(isSelected);
		}
		return super.eIsSet(featureID);
	}
}
