/*
 * Abstract base for left and right operands. It gives reflective accessors for the value string,
 * the data source reference and the is-var flag of the CB_OPERAND class.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.control.*;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * Abstract, so the factory has no case for CB_OPERAND and instances come only from the two
 * subclasses.
 */
public abstract class CBOperandImpl extends CBBlockImpl implements CBOperand {

	public CBOperandImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ControlPackage.Literals.CB_OPERAND;
	}

	public String getValue() {
		return (String) eGet(ControlPackage.Literals.CB_OPERAND__VALUE, true);
	}

	public void setValue(String newValue) {
		eSet(ControlPackage.Literals.CB_OPERAND__VALUE, newValue);
	}

	public DataSource getDataSource() {
		return (DataSource) eGet(ControlPackage.Literals.CB_OPERAND__DATA_SOURCE, true);
	}

	public void setDataSource(DataSource newValue) {
		eSet(ControlPackage.Literals.CB_OPERAND__DATA_SOURCE, newValue);
	}

	public boolean isVar() {
		// The Boolean from eGet is unboxed, so the feature must yield a value here.
		return (Boolean) eGet(ControlPackage.Literals.CB_OPERAND__IS_VAR, true);
	}

	public void setIsVar(boolean newValue) {
		eSet(ControlPackage.Literals.CB_OPERAND__IS_VAR, newValue);
	}
}
