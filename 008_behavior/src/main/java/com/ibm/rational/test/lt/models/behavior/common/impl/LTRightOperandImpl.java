/*
 * Concrete right-hand operand of a condition, adding nothing to LTOperandImpl but its own model
 * class, which eStaticClass reports for reflection.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;

import org.eclipse.emf.ecore.EClass;

public class LTRightOperandImpl extends LTOperandImpl implements LTRightOperand {
	protected LTRightOperandImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.LT_RIGHT_OPERAND;
	}

} //LTRightOperandImpl
