/*
 * Concrete right operand. All its accessors come from CBOperandImpl.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.control.*;
import com.ibm.rational.test.common.models.behavior.control.CBRightOperand;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import org.eclipse.emf.ecore.EClass;

public class CBRightOperandImpl extends CBOperandImpl implements CBRightOperand {

	public CBRightOperandImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reporting CB_RIGHT_OPERAND makes reflective calls check features against the right
		// operand class.
		return ControlPackage.Literals.CB_RIGHT_OPERAND;
	}
}
