/*
 * Creates the concrete objects and enumerator values of the common behavior model for EMF's
 * reflective machinery. create switches on the classifier ID of the requested EClass and hands off
 * to one of the typed create methods, each of which just instantiates its Impl class.
 * createFromString and convertToString switch the same way for the two enumerated data types. Any
 * ID not listed in a switch throws IllegalArgumentException naming the class or data type.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.common.LTOperator;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 */
public class CommonFactoryImpl extends EFactoryImpl implements CommonFactory {
	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public CommonFactoryImpl() {
		super();
	}

	public EObject create(EClass eClass) {
		// Only IDs 0, 1, 4, 5, 6, 7, 12 and 13 create an object here; any other ID, for example 2
		// or 8, falls to the default branch and throws.
		switch (eClass.getClassifierID()) {
			case 0: return createLTIf();
			case 1: return createLTCondition();
			case 4: return createLTTrueContainer();
			case 5: return createLTFalseContainer();
			case 6: return createLTLeftOperand();
			case 7: return createLTRightOperand();
			case 12: return createLTNameValuePair();
			case 13: return createLTNameTypeValue();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case 14:
				// A null lookup result is turned into IllegalArgumentException, so this method
				// never returns null for either enumerated type.
				LTOperator result = LTOperator.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			case 15:
				LTDependencyType result1 = LTDependencyType.get(initialValue);
				if (result1 == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result1;
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 14:
				// Both enumerated types convert the same way: the enumerator's toString text, with
				// a null value passed through as null instead of rejected.
				return instanceValue == null ? null : instanceValue.toString();
			case 15:
				return instanceValue == null ? null : instanceValue.toString();
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed create method returns a newly constructed object that has no container yet and no
	 * features set beyond its defaults.
	 */
	public LTIf createLTIf() {
		LTIfImpl ltIf = new LTIfImpl();
		return ltIf;
	}

	public LTCondition createLTCondition() {
		LTConditionImpl ltCondition = new LTConditionImpl();
		return ltCondition;
	}

	public LTTrueContainer createLTTrueContainer() {
		LTTrueContainerImpl ltTrueContainer = new LTTrueContainerImpl();
		return ltTrueContainer;
	}

	public LTFalseContainer createLTFalseContainer() {
		LTFalseContainerImpl ltFalseContainer = new LTFalseContainerImpl();
		return ltFalseContainer;
	}

	public LTLeftOperand createLTLeftOperand() {
		LTLeftOperandImpl ltLeftOperand = new LTLeftOperandImpl();
		return ltLeftOperand;
	}

	public LTRightOperand createLTRightOperand() {
		LTRightOperandImpl ltRightOperand = new LTRightOperandImpl();
		return ltRightOperand;
	}

	public LTNameValuePair createLTNameValuePair() {
		LTNameValuePairImpl ltNameValuePair = new LTNameValuePairImpl();
		return ltNameValuePair;
	}

	public LTNameTypeValue createLTNameTypeValue() {
		LTNameTypeValueImpl ltNameTypeValue = new LTNameTypeValueImpl();
		return ltNameTypeValue;
	}

	public CommonPackage getCommonPackage() {
		// Casts whatever package this factory is attached to, so it throws ClassCastException if
		// that package is not a CommonPackage.
		return (CommonPackage) getEPackage();
	}

	public static CommonPackage getPackage() {
		// Static access to the package singleton, usable without a factory instance.
		return CommonPackage.eINSTANCE;
	}

} //CommonFactoryImpl
