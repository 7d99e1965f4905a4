/*
 * Factory for the concrete classes of the control model. eINSTANCE comes from
 * ControlFactoryImpl.init, which prefers a factory already registered for the package namespace.
 */
package com.ibm.rational.test.common.models.behavior.control;

import com.ibm.rational.test.common.models.behavior.control.impl.ControlFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the control model.
 */
public interface ControlFactory extends EFactory {
	ControlFactory eINSTANCE = ControlFactoryImpl.init();

	CBLeftOperand createCBLeftOperand();

	CBRightOperand createCBRightOperand();

	CBCondition createCBCondition();

	CBTrueContainer createCBTrueContainer();

	CBFalseContainer createCBFalseContainer();

	CBIf createCBIf();

	CBFinally createCBFinally();

	ControlPackage getControlPackage();
}
