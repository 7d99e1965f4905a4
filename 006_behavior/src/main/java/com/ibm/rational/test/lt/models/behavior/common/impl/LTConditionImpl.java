/*
 * Holds one comparison of a condition: an operator, a negation flag, a case-sensitivity flag, and
 * a left and right operand that this object owns as containment children. Typed setters change the
 * fields and send SET notifications when listeners are attached. The reflective eGet, eSet, eUnset
 * and eIsSet dispatch on feature IDs to those same getters and setters and pass any other feature
 * to the dynamic handlers. The operand setters keep both ends of the containment link consistent,
 * working with eInverseRemove through basicSetLeftOperand and basicSetRightOperand.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTOperator;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>LT Condition</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTConditionImpl#getOperator <em>Operator</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTConditionImpl#isNegation <em>Negation</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTConditionImpl#isCaseSensitive <em>Case Sensitive</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTConditionImpl#getLeftOperand <em>Left Operand</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTConditionImpl#getRightOperand <em>Right Operand</em>}</li>
 * </ul>
 * </p>
 *
 */
public class LTConditionImpl extends LTBlockImpl implements LTCondition {
	/**
	 * The default value of the '{@link #getOperator() <em>Operator</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperator()
	 */
	protected static final LTOperator OPERATOR_EDEFAULT = LTOperator.EQUAL_LITERAL;

	/**
	 * The cached value of the '{@link #getOperator() <em>Operator</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperator()
	 */
	protected LTOperator operator = OPERATOR_EDEFAULT;

	/**
	 * The default value of the '{@link #isNegation() <em>Negation</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isNegation()
	 */
	protected static final boolean NEGATION_EDEFAULT = false;

	/**
	 * The flag representing the value of the '{@link #isNegation() <em>Negation</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isNegation()
	 */
	protected boolean negation = NEGATION_EDEFAULT;

	/**
	 * The default value of the '{@link #isCaseSensitive() <em>Case Sensitive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isCaseSensitive()
	 */
	protected static final boolean CASE_SENSITIVE_EDEFAULT = false;

	/**
	 * The flag representing the value of the '{@link #isCaseSensitive() <em>Case Sensitive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isCaseSensitive()
	 */
	protected boolean caseSensitive = CASE_SENSITIVE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getLeftOperand() <em>Left Operand</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLeftOperand()
	 */
	protected LTLeftOperand leftOperand = null;

	/**
	 * The cached value of the '{@link #getRightOperand() <em>Right Operand</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRightOperand()
	 */
	protected LTRightOperand rightOperand = null;

	/**
	 * super() runs the LTBlockImpl constructor, which sets the block type from eClass(); because
	 * eStaticClass returns the LTCondition class, the type becomes that class's instance class
	 * name.
	 */
	protected LTConditionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTCondition();
	}

	public LTOperator getOperator() {
		return operator;
	}

	/**
	 * null is stored as OPERATOR_EDEFAULT, so the operator is never null and eIsSet reads false
	 * afterwards.
	 */
	public void setOperator(LTOperator newOperator) {
		// There is no equality check, so calling setOperator(null) while the operator is already
		// EQUAL_LITERAL still notifies, with old and new both EQUAL_LITERAL.
		LTOperator oldOperator = operator;
		operator = newOperator == null ? OPERATOR_EDEFAULT : newOperator;
		// Notification objects are built only when something listens, so a plain write costs only
		// the field assignment.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.LT_CONDITION__OPERATOR, oldOperator, operator));
	}

	public boolean isNegation() {
		return negation;
	}

	/**
	 * Like the other attribute setters, this notifies even when the value does not change.
	 */
	public void setNegation(boolean newNegation) {
		boolean oldNegation = negation;
		negation = newNegation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.LT_CONDITION__NEGATION, oldNegation, negation));
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean newCaseSensitive) {
		boolean oldCaseSensitive = caseSensitive;
		caseSensitive = newCaseSensitive;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.LT_CONDITION__CASE_SENSITIVE, oldCaseSensitive, caseSensitive));
	}

	public LTLeftOperand getLeftOperand() {
		return leftOperand;
	}

	/**
	 * Low-level half of the operand setter: it swaps the field and appends its notification to
	 * msgs, starting the chain when msgs is null, without touching the operand's container link.
	 * setLeftOperand and eInverseRemove call it after the container side has been handled, and
	 * they dispatch or return the chain.
	 */
	public NotificationChain basicSetLeftOperand(LTLeftOperand newLeftOperand, NotificationChain msgs) {
		LTLeftOperand oldLeftOperand = leftOperand;
		leftOperand = newLeftOperand;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CommonPackage.LT_CONDITION__LEFT_OPERAND, oldLeftOperand, newLeftOperand);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setLeftOperand(LTLeftOperand newLeftOperand) {
		// Setting the same operand again skips all container bookkeeping and sends only a touch
		// notification whose old and new values are the same object.
		if (newLeftOperand != leftOperand) {
			NotificationChain msgs = null;
			if (leftOperand != null)
				msgs = ((InternalEObject)leftOperand).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CommonPackage.LT_CONDITION__LEFT_OPERAND, null, msgs);
			if (newLeftOperand != null)
				msgs = ((InternalEObject)newLeftOperand).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CommonPackage.LT_CONDITION__LEFT_OPERAND, null, msgs);
			msgs = basicSetLeftOperand(newLeftOperand, msgs);
			// msgs stays null when nobody listens on either side, so dispatch is skipped.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.LT_CONDITION__LEFT_OPERAND, newLeftOperand, newLeftOperand));
	}

	public LTRightOperand getRightOperand() {
		return rightOperand;
	}

	public NotificationChain basicSetRightOperand(LTRightOperand newRightOperand, NotificationChain msgs) {
		LTRightOperand oldRightOperand = rightOperand;
		rightOperand = newRightOperand;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CommonPackage.LT_CONDITION__RIGHT_OPERAND, oldRightOperand, newRightOperand);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same steps as setLeftOperand, under the right-operand feature ID.
	 */
	public void setRightOperand(LTRightOperand newRightOperand) {
		if (newRightOperand != rightOperand) {
			NotificationChain msgs = null;
			if (rightOperand != null)
				msgs = ((InternalEObject)rightOperand).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CommonPackage.LT_CONDITION__RIGHT_OPERAND, null, msgs);
			if (newRightOperand != null)
				msgs = ((InternalEObject)newRightOperand).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CommonPackage.LT_CONDITION__RIGHT_OPERAND, null, msgs);
			msgs = basicSetRightOperand(newRightOperand, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.LT_CONDITION__RIGHT_OPERAND, newRightOperand, newRightOperand));
	}

	/**
	 * Called from the other end of a link. A non-negative featureID names one of this object's
	 * features, so a departing operand is cleared with its basicSet method and no second round of
	 * inverse calls. A negative ID means this object's own container is releasing it, so only the
	 * container pointer is reset.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case CommonPackage.LT_CONDITION__LEFT_OPERAND:
					return basicSetLeftOperand(null, msgs);
				case CommonPackage.LT_CONDITION__RIGHT_OPERAND:
					return basicSetRightOperand(null, msgs);
			}
			// Features not handled in the switch go to the dynamic handler.
			return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
		}
		else {
			return eBasicSetContainer(null, featureID, msgs);
		}
	}

	/**
	 * Booleans are returned as the shared Boolean.TRUE and Boolean.FALSE objects so that the
	 * result fits Object.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_CONDITION__OPERATOR:
				return getOperator();
			case CommonPackage.LT_CONDITION__NEGATION:
				return isNegation() ? Boolean.TRUE : Boolean.FALSE;
			case CommonPackage.LT_CONDITION__CASE_SENSITIVE:
				return isCaseSensitive() ? Boolean.TRUE : Boolean.FALSE;
			case CommonPackage.LT_CONDITION__LEFT_OPERAND:
				return getLeftOperand();
			case CommonPackage.LT_CONDITION__RIGHT_OPERAND:
				return getRightOperand();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * Each case delegates to the typed setter, so reflective writes get the same null defaulting,
	 * containment handling and notifications; a value of the wrong type fails with
	 * ClassCastException.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_CONDITION__OPERATOR:
				setOperator((LTOperator)newValue);
				return;
			case CommonPackage.LT_CONDITION__NEGATION:
				// newValue must be a Boolean for negation and caseSensitive.
				setNegation(((Boolean)newValue).booleanValue());
				return;
			case CommonPackage.LT_CONDITION__CASE_SENSITIVE:
				setCaseSensitive(((Boolean)newValue).booleanValue());
				return;
			case CommonPackage.LT_CONDITION__LEFT_OPERAND:
				setLeftOperand((LTLeftOperand)newValue);
				return;
			case CommonPackage.LT_CONDITION__RIGHT_OPERAND:
				setRightOperand((LTRightOperand)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * Defaults are restored through the setters, so listeners see an ordinary SET, and unsetting
	 * an operand detaches it from this container.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_CONDITION__OPERATOR:
				setOperator(OPERATOR_EDEFAULT);
				return;
			case CommonPackage.LT_CONDITION__NEGATION:
				setNegation(NEGATION_EDEFAULT);
				return;
			case CommonPackage.LT_CONDITION__CASE_SENSITIVE:
				setCaseSensitive(CASE_SENSITIVE_EDEFAULT);
				return;
			case CommonPackage.LT_CONDITION__LEFT_OPERAND:
				setLeftOperand((LTLeftOperand)null);
				return;
			case CommonPackage.LT_CONDITION__RIGHT_OPERAND:
				setRightOperand((LTRightOperand)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * A feature counts as set only when it differs from its default: negation true is set, false
	 * is not, so an explicit setNegation(false) looks the same as never set. The operator is
	 * compared by identity with EQUAL_LITERAL.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_CONDITION__OPERATOR:
				return operator != OPERATOR_EDEFAULT;
			case CommonPackage.LT_CONDITION__NEGATION:
				return negation != NEGATION_EDEFAULT;
			case CommonPackage.LT_CONDITION__CASE_SENSITIVE:
				return caseSensitive != CASE_SENSITIVE_EDEFAULT;
			case CommonPackage.LT_CONDITION__LEFT_OPERAND:
				return leftOperand != null;
			case CommonPackage.LT_CONDITION__RIGHT_OPERAND:
				return rightOperand != null;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * A proxy prints only the base form. Otherwise the three attributes are appended, for example
	 * " (operator: <operator text>, negation: true, caseSensitive: false)"; the operands are not
	 * printed.
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (operator: ");
		result.append(operator);
		result.append(", negation: ");
		result.append(negation);
		result.append(", caseSensitive: ");
		result.append(caseSensitive);
		result.append(')');
		return result.toString();
	}

} // LTConditionImpl
