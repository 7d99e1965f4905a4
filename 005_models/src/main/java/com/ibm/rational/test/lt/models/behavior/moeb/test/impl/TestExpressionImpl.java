/*
 * Stores an expression node whose operator combines a list of contained operand expressions. It
 * exposes both features through typed accessors and through EMF's reflective methods, which
 * dispatch on feature IDs 5 and 6 and hand other IDs to AbstractTestExpressionImpl.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/** An expression joining its operands (contained, feature 6) with its operator (5). */
public class TestExpressionImpl extends AbstractTestExpressionImpl implements TestExpression {

	/**
	 * AND is the default: a new expression, and one whose operator is unset or set to null,
	 * combines with AND.
	 */
	protected static final TestOperator OPERATOR_EDEFAULT = TestOperator.AND;
	protected TestOperator operator = OPERATOR_EDEFAULT;
	protected EList<AbstractTestExpression> operands;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.TEST_EXPRESSION;
	}

	public TestOperator getOperator() {
		return operator;
	}

	public void setOperator(TestOperator newOperator) {
		TestOperator oldOperator = operator;
		// Null is mapped to the default, so operator is never null. For example, setOperator(null)
		// on an expression holding some operator X stores AND and notifies old X, new AND.
		operator = newOperator == null ? OPERATOR_EDEFAULT : newOperator;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldOperator, operator));
	}

	public EList<AbstractTestExpression> getOperands() {
		if (operands == null) {
			// Lazily created containment list under feature ID 6, so operands added here get this
			// expression as their container.
			operands = new EObjectContainmentEList<AbstractTestExpression>(AbstractTestExpression.class, this, 6);
		}
		return operands;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Detaches an operand that is moved to another container, without calling back into it.
		if (featureID == 6)
			return ((InternalEList<?>) getOperands()).basicRemove(otherEnd, msgs);
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getOperator();
			case 6:
				return getOperands();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setOperator((TestOperator) newValue);
				return;
			case 6:
				// Replaces all operands with the given collection, which must hold
				// AbstractTestExpression objects.
				getOperands().clear();
				getOperands().addAll((Collection<? extends AbstractTestExpression>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				setOperator(OPERATOR_EDEFAULT);
				return;
			case 6:
				getOperands().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				// Compared with the default rather than with null, so an operator explicitly set
				// to AND still counts as unset. EMF serialisers that skip unset features therefore
				// leave it out.
				return operator != OPERATOR_EDEFAULT;
			case 6:
				return operands != null && !operands.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();
		return super.toString() + " (operator: " + operator + ')'; //$NON-NLS-1$
	}
}
