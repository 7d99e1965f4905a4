/*
 * Concrete left operand. All its accessors come from CBOperandImpl.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.control.*;
import com.ibm.rational.test.common.models.behavior.control.CBLeftOperand;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import org.eclipse.emf.ecore.EClass;

public class CBLeftOperandImpl extends CBOperandImpl implements CBLeftOperand {

	public CBLeftOperandImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reporting CB_LEFT_OPERAND makes reflective calls check features against the left operand
		// class.
		return ControlPackage.Literals.CB_LEFT_OPERAND;
	}
}
