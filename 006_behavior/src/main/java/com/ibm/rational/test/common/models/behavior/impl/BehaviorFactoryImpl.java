/*
 * Builds instances of the behavior model's concrete classes and converts its three enumeration
 * data types to and from strings. The generic entry points (create, createFromString,
 * convertToString) pick a branch by the classifier ID that BehaviorPackageImpl assigned; other
 * code may call the typed createXxx methods directly. init hands out the factory already
 * registered for the package's namespace URI when there is one. The test invocation methods that
 * take a file also fill in the invoked test from that file's path.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBComment;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBElementContainer;
import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.CBLocation;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBTestOptions;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.CBTime;
import com.ibm.rational.test.common.models.behavior.CBTimeUnit;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.CBVariable;
import com.ibm.rational.test.common.models.behavior.CBVariableContainer;
import com.ibm.rational.test.common.models.behavior.CBVariableFieldValue;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class BehaviorFactoryImpl extends EFactoryImpl implements BehaviorFactory {

	/**
	 * Prefers the factory registered under the package's namespace URI, so callers of init share
	 * the instance the registry hands out. If nothing is registered, or the lookup throws, a new
	 * unregistered factory is returned, so the result is never null.
	 */
	public static BehaviorFactory init() {
		try {
			BehaviorFactory theFactory = (BehaviorFactory) EPackage.Registry.INSTANCE.getEFactory(BehaviorPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			// A failing lookup is logged rather than rethrown, and control falls through to
			// building a new factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new BehaviorFactoryImpl();
	}

	public BehaviorFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only classes that the package marks as not abstract have a case here; CBBlock, CBTest,
		// CBOption and the interface classifiers reach the default branch. Each case label must
		// equal the ID that BehaviorPackageImpl.createPackageContents passes to createEClass for
		// that class.
		switch (eClass.getClassifierID()) {
			case BehaviorPackage.CB_COMMENT: return createCBComment();
			case BehaviorPackage.CB_NAME_VALUE_PAIR: return createCBNameValuePair();
			case BehaviorPackage.CB_VERSION: return createCBVersion();
			case BehaviorPackage.CB_TEST_OPTIONS: return createCBTestOptions();
			case BehaviorPackage.CB_LOCATION: return createCBLocation();
			case BehaviorPackage.CB_SYNC_POINT: return createCBSyncPoint();
			case BehaviorPackage.CB_ELEMENT_CONTAINER: return createCBElementContainer();
			case BehaviorPackage.CB_TEST_SUPPORT: return createCBTestSupport();
			case BehaviorPackage.CB_TRANSACTION: return createCBTransaction();
			case BehaviorPackage.CB_LOOP: return createCBLoop();
			case BehaviorPackage.CB_VARIABLE_CONTAINER: return createCBVariableContainer();
			case BehaviorPackage.CB_VARIABLE: return createCBVariable();
			case BehaviorPackage.CB_VARIABLE_FIELD_VALUE: return createCBVariableFieldValue();
			case BehaviorPackage.CB_LIST_ELEMENT_PROXY: return createCBListElementProxy();
			case BehaviorPackage.CB_TIME: return createCBTime();
			case BehaviorPackage.CB_DELAY: return createCBDelay();
			case BehaviorPackage.CB_WEIGHTED_BLOCK: return createCBWeightedBlock();
			// The typed invocation factories take a test or file argument, so this generic path
			// builds the implementations directly and leaves the invoked test unset.
			case BehaviorPackage.CB_TEST_INVOCATION: return new CBTestInvocationImpl();
			case BehaviorPackage.CB_COMPOUND_TEST_INVOCATION: return new CBCompoundTestInvocationImpl();
			// The rate generator and datapool mapper implementations come from other packages of
			// the model but are created under this package's classifier IDs.
			case BehaviorPackage.CB_RATE_GENERATOR: return new com.ibm.rational.test.common.models.behavior.rateGenerator.impl.CBRateGeneratorImpl();
			case BehaviorPackage.CB_DATAPOOL_MAPPER: return new com.ibm.rational.test.common.models.behavior.cbdata.impl.CBDatapoolMapperImpl();
			default:
				// Reached for any classifier ID not listed above, abstract ones included; the
				// message names the class.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Only the three enumeration data types are handled. Each branch looks up the literal and
		// rejects text that matches none.
		switch (eDataType.getClassifierID()) {
			case BehaviorPackage.CB_STORAGE_LOCATION: return createCBStorageLocationFromString(eDataType, initialValue);
			case BehaviorPackage.CB_ERROR_TYPE: return createCBErrorTypeFromString(eDataType, initialValue);
			case BehaviorPackage.CB_TIME_UNIT: return createCBTimeUnitFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Inverse of createFromString for the same three enumerations; any other data type is
		// rejected.
		switch (eDataType.getClassifierID()) {
			case BehaviorPackage.CB_STORAGE_LOCATION: return convertCBStorageLocationToString(eDataType, instanceValue);
			case BehaviorPackage.CB_ERROR_TYPE: return convertCBErrorTypeToString(eDataType, instanceValue);
			case BehaviorPackage.CB_TIME_UNIT: return convertCBTimeUnitToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public CBComment createCBComment() {
		CBCommentImpl o = new CBCommentImpl();
		return o;
	}

	public CBNameValuePair createCBNameValuePair() {
		CBNameValuePairImpl o = new CBNameValuePairImpl();
		return o;
	}

	public CBVersion createCBVersion() {
		CBVersionImpl o = new CBVersionImpl();
		return o;
	}

	public CBTestOptions createCBTestOptions() {
		CBTestOptionsImpl o = new CBTestOptionsImpl();
		return o;
	}

	public CBLocation createCBLocation() {
		CBLocationImpl o = new CBLocationImpl();
		return o;
	}

	public CBSyncPoint createCBSyncPoint() {
		CBSyncPointImpl o = new CBSyncPointImpl();
		return o;
	}

	public CBElementContainer createCBElementContainer() {
		CBElementContainerImpl o = new CBElementContainerImpl();
		return o;
	}

	public CBTestSupport createCBTestSupport() {
		CBTestSupportImpl o = new CBTestSupportImpl();
		return o;
	}

	public CBTransaction createCBTransaction() {
		CBTransactionImpl o = new CBTransactionImpl();
		return o;
	}

	public CBLoop createCBLoop() {
		CBLoopImpl o = new CBLoopImpl();
		return o;
	}

	public CBVariableContainer createCBVariableContainer() {
		CBVariableContainerImpl o = new CBVariableContainerImpl();
		return o;
	}

	public CBVariable createCBVariable() {
		CBVariableImpl o = new CBVariableImpl();
		return o;
	}

	public CBVariableFieldValue createCBVariableFieldValue() {
		CBVariableFieldValueImpl o = new CBVariableFieldValueImpl();
		return o;
	}

	public CBListElementProxy createCBListElementProxy() {
		CBListElementProxyImpl o = new CBListElementProxyImpl();
		return o;
	}

	public CBTime createCBTime() {
		CBTimeImpl o = new CBTimeImpl();
		return o;
	}

	public CBDelay createCBDelay() {
		CBDelayImpl o = new CBDelayImpl();
		return o;
	}

	public CBBlock createCBBlock() {
		// Returns an instance of an empty anonymous subclass of CBBlockImpl. The generic create
		// has no case for CBBlock, which the package declares abstract.
		return new CBBlockImpl() {
		};
	}

	/** The invocation's test is set later (setInvokedTest); it is saved with the test that holds it. */
	public CBTestInvocation createCBTestInvocation(org.eclipse.hyades.models.common.facades.behavioral.ITest test) {
		return new CBTestInvocationImpl();
	}

	public CBTestInvocation createCBTestInvocation(org.eclipse.core.resources.IFile file) {
		// Unlike the ITest overload, this one fills in the invoked test from the file before
		// returning.
		return invoking(new CBTestInvocationImpl(), file);
	}

	public com.ibm.rational.test.common.models.behavior.CBCompoundTestInvocation createCBCompoundTestInvocation(org.eclipse.hyades.models.common.facades.behavioral.ITest test) {
		// Returns a compound invocation with no invoked test, like the ITest overload for plain
		// invocations.
		return new CBCompoundTestInvocationImpl();
	}

	public com.ibm.rational.test.common.models.behavior.CBCompoundTestInvocation createCBCompoundTestInvocation(org.eclipse.core.resources.IFile file) {
		return invoking(new CBCompoundTestInvocationImpl(), file);
	}

	/**
	 * Generic in T so each caller gets back its own subtype. The name passed along is the last
	 * segment of the file's workspace path with the extension removed: for /Proj/tests/Login.test
	 * it is Login. A null file throws NullPointerException at getFullPath.
	 */
	private static <T extends CBTestInvocation> T invoking(T invocation, org.eclipse.core.resources.IFile file) {
		invocation.setInvokedTest(file, file.getFullPath().removeFileExtension().lastSegment());
		return invocation;
	}

	public CBWeightedBlock createCBWeightedBlock() {
		CBWeightedBlockImpl o = new CBWeightedBlockImpl();
		return o;
	}

	public CBStorageLocation createCBStorageLocationFromString(EDataType eDataType, String initialValue) {
		// get returns null for text that matches no literal. That null is turned into an
		// IllegalArgumentException naming the value and the data type, so the caller never
		// receives a null enumerator.
		CBStorageLocation result = CBStorageLocation.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertCBStorageLocationToString(EDataType eDataType, Object instanceValue) {
		// Null stays null, so an unset value is written as no value; any other object is written
		// with its toString.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public CBErrorType createCBErrorTypeFromString(EDataType eDataType, String initialValue) {
		// Same lookup-or-reject rule as for CBStorageLocation, checked against the CBErrorType
		// literals.
		CBErrorType result = CBErrorType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertCBErrorTypeToString(EDataType eDataType, Object instanceValue) {
		// Null passes through; other values use toString, as for the other two enumerations.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public CBTimeUnit createCBTimeUnitFromString(EDataType eDataType, String initialValue) {
		// Same lookup-or-reject rule, checked against the CBTimeUnit literals.
		CBTimeUnit result = CBTimeUnit.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertCBTimeUnitToString(EDataType eDataType, Object instanceValue) {
		// Null passes through; other values use toString.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public BehaviorPackage getBehaviorPackage() {
		// Casts the package recorded for this factory to the behavior package interface.
		return (BehaviorPackage) getEPackage();
	}
}
