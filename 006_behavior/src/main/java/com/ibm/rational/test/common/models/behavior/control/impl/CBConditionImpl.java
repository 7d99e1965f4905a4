/*
 * Implements the condition model object through reflective access. Each accessor reads or writes
 * one feature of the CB_CONDITION class with eGet and eSet, so the operator, flags and operands
 * are kept in the base object's feature storage.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.control.*;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBLeftOperand;
import com.ibm.rational.test.common.models.behavior.control.CBOperator;
import com.ibm.rational.test.common.models.behavior.control.CBRightOperand;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

public class CBConditionImpl extends CBBlockImpl implements CBCondition {

	public CBConditionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ControlPackage.Literals.CB_CONDITION;
	}

	/**
	 * The operator feature holds a CBOperator constant, cast from the Object that eGet returns.
	 */
	public CBOperator getOperator() {
		return (CBOperator) eGet(ControlPackage.Literals.CB_CONDITION__OPERATOR, true);
	}

	public void setOperator(CBOperator newValue) {
		eSet(ControlPackage.Literals.CB_CONDITION__OPERATOR, newValue);
	}

	public boolean isNegation() {
		// The Boolean from eGet is unboxed, so this relies on the feature yielding a value rather
		// than null. The same holds for the other two flag getters.
		return (Boolean) eGet(ControlPackage.Literals.CB_CONDITION__NEGATION, true);
	}

	public void setNegation(boolean newValue) {
		// The primitive is boxed to Boolean before eSet stores it.
		eSet(ControlPackage.Literals.CB_CONDITION__NEGATION, newValue);
	}

	public boolean isCaseSensitive() {
		return (Boolean) eGet(ControlPackage.Literals.CB_CONDITION__CASE_SENSITIVE, true);
	}

	public void setCaseSensitive(boolean newValue) {
		eSet(ControlPackage.Literals.CB_CONDITION__CASE_SENSITIVE, newValue);
	}

	public boolean isInt() {
		return (Boolean) eGet(ControlPackage.Literals.CB_CONDITION__IS_INT, true);
	}

	public void setIsInt(boolean newValue) {
		eSet(ControlPackage.Literals.CB_CONDITION__IS_INT, newValue);
	}

	/**
	 * Resolve is true, so a proxy operand is resolved before the cast.
	 */
	public CBLeftOperand getLeftOperand() {
		return (CBLeftOperand) eGet(ControlPackage.Literals.CB_CONDITION__LEFT_OPERAND, true);
	}

	public void setLeftOperand(CBLeftOperand newValue) {
		eSet(ControlPackage.Literals.CB_CONDITION__LEFT_OPERAND, newValue);
	}

	public CBRightOperand getRightOperand() {
		return (CBRightOperand) eGet(ControlPackage.Literals.CB_CONDITION__RIGHT_OPERAND, true);
	}

	public void setRightOperand(CBRightOperand newValue) {
		eSet(ControlPackage.Literals.CB_CONDITION__RIGHT_OPERAND, newValue);
	}
}
