package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehavior;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeCustomCodeException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ErrorsFactoryImpl extends EFactoryImpl implements ErrorsFactory {

	public static ErrorsFactory init() {
		try {
			ErrorsFactory theFactory = (ErrorsFactory) EPackage.Registry.INSTANCE.getEFactory(ErrorsPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ErrorsFactoryImpl();
	}

	public ErrorsFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ErrorsPackage.CB_ERROR_BEHAVIOR: return createCBErrorBehavior();
			case ErrorsPackage.CB_ERROR_TYPE_CUSTOM_CODE_EXCEPTION: return createCBErrorTypeCustomCodeException();
			case ErrorsPackage.CB_ERROR: return createCBError();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case ErrorsPackage.CB_ERROR_BEHAVIOR_ENUM: return createCBErrorBehaviorEnumFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case ErrorsPackage.CB_ERROR_BEHAVIOR_ENUM: return convertCBErrorBehaviorEnumToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public CBErrorBehavior createCBErrorBehavior() {
		CBErrorBehaviorImpl o = new CBErrorBehaviorImpl();
		return o;
	}

	public CBErrorTypeCustomCodeException createCBErrorTypeCustomCodeException() {
		CBErrorTypeCustomCodeExceptionImpl o = new CBErrorTypeCustomCodeExceptionImpl();
		return o;
	}

	public CBError createCBError() {
		CBErrorImpl o = new CBErrorImpl();
		return o;
	}

	public CBErrorBehaviorEnum createCBErrorBehaviorEnumFromString(EDataType eDataType, String initialValue) {
		CBErrorBehaviorEnum result = CBErrorBehaviorEnum.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertCBErrorBehaviorEnumToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ErrorsPackage getErrorsPackage() {
		return (ErrorsPackage) getEPackage();
	}
}
