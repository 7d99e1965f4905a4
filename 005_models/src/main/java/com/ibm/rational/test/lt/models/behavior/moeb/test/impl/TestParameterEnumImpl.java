package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterEnum;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Parameter
 * Enum</b></em>'. <!-- begin-user-doc --> <!--
 * end-user-doc -->
 *
 * @generated
 */
public class TestParameterEnumImpl extends TestParameterImpl implements TestParameterEnum {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return TestPackage.Literals.TEST_PARAMETER_ENUM;
	}

	public boolean isValidParamType() {
		return true;
	}

	@Override
	public Object getVal() {
		if (getParamType() == null || !isValidParamType()) {
			throw new UnsupportedOperationException();			
		}

		return getStrVal();
	}

	@Override
	public void setVal(Object newVal) {
		if (newVal == null) {
			return;
		}

		if (newVal instanceof Integer) {
			setJavaClassName(Integer.class.getName());
			setStrVal(String.valueOf(((Integer) newVal).intValue()));
		} else if (newVal instanceof String) {
			setJavaClassName(String.class.getName());
			setStrVal((String) newVal);
		} else if (newVal instanceof Long) {
			setJavaClassName(Integer.class.getName());
			setStrVal(String.valueOf(((Long) newVal).longValue()));
		} else {
			throw new UnsupportedOperationException();			
		}
	}
} // TestParameterEnumImpl
