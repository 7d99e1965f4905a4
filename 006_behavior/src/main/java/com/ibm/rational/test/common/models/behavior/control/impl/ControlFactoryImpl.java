/*
 * Creates instances of the control model. create maps a class's classifier ID to one of the
 * concrete implementations, and the string conversions handle the operator enum. init returns the
 * factory already registered for the package namespace when there is one, and otherwise a new
 * instance.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.control.ControlFactory;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBLeftOperand;
import com.ibm.rational.test.common.models.behavior.control.CBOperator;
import com.ibm.rational.test.common.models.behavior.control.CBRightOperand;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ControlFactoryImpl extends EFactoryImpl implements ControlFactory {

	/**
	 * Used to set ControlFactory.eINSTANCE.
	 */
	public static ControlFactory init() {
		try {
			ControlFactory theFactory = (ControlFactory) EPackage.Registry.INSTANCE.getEFactory(ControlPackage.eNS_URI);
			// A null result means nothing is registered under the namespace yet.
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			// Lookup failures are logged, including a ClassCastException from the cast above, and
			// then a new factory is built below.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ControlFactoryImpl();
	}

	public ControlFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// IDs 0 (CB_OPERAND) and 4 (CB_CONTAINER) have no case because their implementations are
		// abstract, so asking for them reaches the default and throws.
		switch (eClass.getClassifierID()) {
			case ControlPackage.CB_LEFT_OPERAND: return createCBLeftOperand();
			case ControlPackage.CB_RIGHT_OPERAND: return createCBRightOperand();
			case ControlPackage.CB_CONDITION: return createCBCondition();
			case ControlPackage.CB_TRUE_CONTAINER: return createCBTrueContainer();
			case ControlPackage.CB_FALSE_CONTAINER: return createCBFalseContainer();
			case ControlPackage.CB_IF: return createCBIf();
			case ControlPackage.CB_FINALLY: return createCBFinally();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// The operator enum is the only data type, so any other type throws.
		switch (eDataType.getClassifierID()) {
			case ControlPackage.CB_OPERATOR: return createCBOperatorFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case ControlPackage.CB_OPERATOR: return convertCBOperatorToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public CBLeftOperand createCBLeftOperand() {
		// Each create method only instantiates the implementation; no feature is set here.
		CBLeftOperandImpl o = new CBLeftOperandImpl();
		return o;
	}

	public CBRightOperand createCBRightOperand() {
		CBRightOperandImpl o = new CBRightOperandImpl();
		return o;
	}

	public CBCondition createCBCondition() {
		CBConditionImpl o = new CBConditionImpl();
		return o;
	}

	public CBTrueContainer createCBTrueContainer() {
		CBTrueContainerImpl o = new CBTrueContainerImpl();
		return o;
	}

	public CBFalseContainer createCBFalseContainer() {
		CBFalseContainerImpl o = new CBFalseContainerImpl();
		return o;
	}

	public CBIf createCBIf() {
		CBIfImpl o = new CBIfImpl();
		return o;
	}

	public CBFinally createCBFinally() {
		CBFinallyImpl o = new CBFinallyImpl();
		return o;
	}

	/**
	 * For example, "GREATER" gives GREATER. "greater", an unknown string or null finds no literal,
	 * and the call throws IllegalArgumentException instead of returning null.
	 */
	public CBOperator createCBOperatorFromString(EDataType eDataType, String initialValue) {
		CBOperator result = CBOperator.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertCBOperatorToString(EDataType eDataType, Object instanceValue) {
		// Null maps to null; otherwise toString gives the literal, so the result parses back
		// through createCBOperatorFromString. For example, MATCHES_REGEX becomes "MATCHES_REGEX"
		// and converts back again.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ControlPackage getControlPackage() {
		// The cast assumes this factory's package is the control package.
		return (ControlPackage) getEPackage();
	}
}
