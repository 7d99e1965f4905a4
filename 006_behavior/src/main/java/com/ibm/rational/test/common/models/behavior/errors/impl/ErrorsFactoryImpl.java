/*
 * Builds instances of the errors model, both directly through typed create methods and
 * reflectively from EMF metadata. create(EClass) dispatches on the classifier ID that
 * ErrorsPackageImpl assigns, so loaders can rebuild objects from stored data. createFromString and
 * convertToString translate the one enum data type to and from text, which is how an attribute
 * default such as "UNDEFINED" and serialized values are parsed. A single shared instance is
 * obtained through init, which prefers the one registered for the package namespace.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehavior;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeAuthentication;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeConnect;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeContentVP;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeCustomCode;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeCustomCodeException;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeCustomVP;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeDroppedConnection;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeEndOfDatapool;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeReference;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeServerTimeout;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeSubstitution;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeTestVerdictFail;
import com.ibm.rational.test.common.models.behavior.errors.CBTestFlowControl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ErrorsFactoryImpl extends EFactoryImpl implements ErrorsFactory {

	/**
	 * Returns the factory registered under the errors namespace URI when there is one, so callers
	 * share the instance tied to the registered package; otherwise, or if the lookup throws, a
	 * fresh factory is made.
	 */
	public static ErrorsFactory init() {
		try {
			// The cast sits inside the try: if something that is not an ErrorsFactory is
			// registered, the ClassCastException is logged and a new factory is returned.
			ErrorsFactory theFactory = (ErrorsFactory) EPackage.Registry.INSTANCE.getEFactory(ErrorsPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when nothing is registered yet, for example before ErrorsPackageImpl has
		// registered itself.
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
			case ErrorsPackage.CB_TEST_FLOW_CONTROL: return createCBTestFlowControl();
			case ErrorsPackage.CB_ERROR_TYPE_AUTHENTICATION: return createCBErrorTypeAuthentication();
			case ErrorsPackage.CB_ERROR_TYPE_CONNECT: return createCBErrorTypeConnect();
			case ErrorsPackage.CB_ERROR_TYPE_CONTENT_VP: return createCBErrorTypeContentVP();
			case ErrorsPackage.CB_ERROR_TYPE_CUSTOM_CODE: return createCBErrorTypeCustomCode();
			case ErrorsPackage.CB_ERROR_TYPE_CUSTOM_VP: return createCBErrorTypeCustomVP();
			case ErrorsPackage.CB_ERROR_TYPE_DROPPED_CONNECTION: return createCBErrorTypeDroppedConnection();
			case ErrorsPackage.CB_ERROR_TYPE_END_OF_DATAPOOL: return createCBErrorTypeEndOfDatapool();
			case ErrorsPackage.CB_ERROR_TYPE_REFERENCE: return createCBErrorTypeReference();
			case ErrorsPackage.CB_ERROR_TYPE_SERVER_TIMEOUT: return createCBErrorTypeServerTimeout();
			case ErrorsPackage.CB_ERROR_TYPE_SUBSTITUTION: return createCBErrorTypeSubstitution();
			case ErrorsPackage.CB_ERROR_TYPE_TEST_VERDICT_FAIL: return createCBErrorTypeTestVerdictFail();
			// CBErrorHost and CBErrorType are abstract and have no case, so asking for either ends
			// here with an IllegalArgumentException naming the class.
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

	/**
	 * Each typed create method just instantiates the concrete Impl class; the object has no
	 * container or resource until a caller adds it to one.
	 */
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

	public CBTestFlowControl createCBTestFlowControl() {
		CBTestFlowControlImpl o = new CBTestFlowControlImpl();
		return o;
	}

	public CBErrorTypeAuthentication createCBErrorTypeAuthentication() {
		CBErrorTypeAuthenticationImpl o = new CBErrorTypeAuthenticationImpl();
		return o;
	}

	public CBErrorTypeConnect createCBErrorTypeConnect() {
		CBErrorTypeConnectImpl o = new CBErrorTypeConnectImpl();
		return o;
	}

	public CBErrorTypeContentVP createCBErrorTypeContentVP() {
		CBErrorTypeContentVPImpl o = new CBErrorTypeContentVPImpl();
		return o;
	}

	public CBErrorTypeCustomCode createCBErrorTypeCustomCode() {
		CBErrorTypeCustomCodeImpl o = new CBErrorTypeCustomCodeImpl();
		return o;
	}

	public CBErrorTypeCustomVP createCBErrorTypeCustomVP() {
		CBErrorTypeCustomVPImpl o = new CBErrorTypeCustomVPImpl();
		return o;
	}

	public CBErrorTypeDroppedConnection createCBErrorTypeDroppedConnection() {
		CBErrorTypeDroppedConnectionImpl o = new CBErrorTypeDroppedConnectionImpl();
		return o;
	}

	public CBErrorTypeEndOfDatapool createCBErrorTypeEndOfDatapool() {
		CBErrorTypeEndOfDatapoolImpl o = new CBErrorTypeEndOfDatapoolImpl();
		return o;
	}

	public CBErrorTypeReference createCBErrorTypeReference() {
		CBErrorTypeReferenceImpl o = new CBErrorTypeReferenceImpl();
		return o;
	}

	public CBErrorTypeServerTimeout createCBErrorTypeServerTimeout() {
		CBErrorTypeServerTimeoutImpl o = new CBErrorTypeServerTimeoutImpl();
		return o;
	}

	public CBErrorTypeSubstitution createCBErrorTypeSubstitution() {
		CBErrorTypeSubstitutionImpl o = new CBErrorTypeSubstitutionImpl();
		return o;
	}

	public CBErrorTypeTestVerdictFail createCBErrorTypeTestVerdictFail() {
		CBErrorTypeTestVerdictFailImpl o = new CBErrorTypeTestVerdictFailImpl();
		return o;
	}

	/**
	 * Delegates to CBErrorBehaviorEnum.get; when that finds no enumerator for the text and returns
	 * null, this throws instead, naming both the rejected text and the data type.
	 */
	public CBErrorBehaviorEnum createCBErrorBehaviorEnumFromString(EDataType eDataType, String initialValue) {
		CBErrorBehaviorEnum result = CBErrorBehaviorEnum.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertCBErrorBehaviorEnumToString(EDataType eDataType, Object instanceValue) {
		// A null value stays null rather than becoming the string "null"; otherwise the
		// enumerator's toString is used.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ErrorsPackage getErrorsPackage() {
		// Returns the package the factory belongs to, which EPackageImpl records when
		// ErrorsPackageImpl passes this factory to its constructor.
		return (ErrorsPackage) getEPackage();
	}
}
