/*
 * Describes the stub metamodel to EMF through several parts: class IDs, per-class feature IDs and
 * feature counts as int constants, accessors for each EClass, EAttribute and EReference, and the
 * shared package instance. The feature IDs are the numbers that the implementation classes switch
 * on in eGet, eSet, eUnset, eIsSet and eInverseRemove, so they must stay in step with those
 * switches. The nested Literals interface caches the metadata objects by reading them from
 * eINSTANCE, so touching either one first runs StubPackageImpl.init().
 */
package com.ibm.rational.testrt.model.stub;

import com.ibm.rational.testrt.model.stub.impl.StubPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface StubPackage extends EPackage {
    /**
     * The name, namespace URI and prefix identify this package to EMF, for example when a
     * serialized model names its types.
     */
    String eNAME = "stub";

    String eNS_URI = "http:///com/ibm/rational/testrt/model/stub.ecore";

    String eNS_PREFIX = "com.ibm.rational.testrt.model.stub";

    /**
     * Built once by StubPackageImpl.init() when this interface is initialized; Literals and every
     * eStaticClass in the impl package read through it.
     */
    StubPackage eINSTANCE = StubPackageImpl.init();

    /**
     * Class IDs index the package's classifiers: CALLS_DEFINITION 0, PARAMETER_CALL 1, ICALL_MATCH
     * 2, CALL_RANGE 3, CALL_OTHERS 4, and STUB_BEHAVIOR 5, even though it is declared first.
     */
    int STUB_BEHAVIOR = 5;

    int CALLS_DEFINITION = 0;

    /**
     * Feature 0 of each class that extends EObjectWithID is its ID, so that class's own features
     * start at 1. CallsDefinitionImpl leaves this ID to its superclass.
     */
    int CALLS_DEFINITION__ID = 0;

    int CALLS_DEFINITION__PARAMETERS = 1;

    int CALLS_DEFINITION__SOURCE_SET = 2;

    int CALLS_DEFINITION__USE_SOURCE_SET = 3;

    int CALLS_DEFINITION__MATCH = 4;

    int CALLS_DEFINITION__RETURN_TYPE = 5;

    int CALLS_DEFINITION__RETURN_VALUE = 6;

    int CALLS_DEFINITION__RETURN_OVERRIDE_TYPE = 7;

    /**
     * One more than the last feature ID: ID 0 plus seven own features numbered 1 to 7 gives 8.
     */
    int CALLS_DEFINITION_FEATURE_COUNT = 8;

    /**
     * ParameterCall follows the same layout: ID at 0, then name, mode, type, expected value,
     * initial value and override type at 1 to 6, so the count is 7.
     */
    int PARAMETER_CALL = 1;

    int PARAMETER_CALL__ID = 0;

    int PARAMETER_CALL__NAME = 1;

    int PARAMETER_CALL__MODE = 2;

    int PARAMETER_CALL__TYPE = 3;

    int PARAMETER_CALL__EXPECTED_VALUE = 4;

    int PARAMETER_CALL__INITIAL_VALUE = 5;

    int PARAMETER_CALL__OVERRIDE_TYPE = 6;

    int PARAMETER_CALL_FEATURE_COUNT = 7;

    /**
     * ICallMatch extends EObject rather than EObjectWithID and declares no features, so its count
     * is 0.
     */
    int ICALL_MATCH = 2;

    int ICALL_MATCH_FEATURE_COUNT = 0;
    
    int CALL_RANGE = 3;

    /**
     * CallRange inherits ICallMatch's zero features, so its own numbering starts at 0: MIN 0, MAX
     * 1, count 2.
     */
    int CALL_RANGE__MIN = 0;
    
    int CALL_RANGE__MAX = 1;
    
    int CALL_RANGE_FEATURE_COUNT = 2;
    
    /**
     * CallOthers adds nothing to ICallMatch, so it also has 0 features.
     */
    int CALL_OTHERS = 4;
    
    int CALL_OTHERS_FEATURE_COUNT = 0;

    /**
     * StubBehavior: ID 0, definitions 1, comment 2, name 3, count 4.
     */
    int STUB_BEHAVIOR__ID = 0;

    int STUB_BEHAVIOR__DEFINITIONS = 1;

    int STUB_BEHAVIOR__COMMENT = 2;

    int STUB_BEHAVIOR__NAME = 3;

    int STUB_BEHAVIOR_FEATURE_COUNT = 4;

    /**
     * Accessors for the metadata objects: an EClass for each type, an EReference for each
     * object-valued feature, and an EAttribute for plain values such as strings, booleans,
     * integers and the CallMode enum.
     */
    EClass getStubBehavior();

    EReference getStubBehavior_Definitions();

    EAttribute getStubBehavior_Comment();

    EAttribute getStubBehavior_Name();

    EClass getCallsDefinition();

    EReference getCallsDefinition_Parameters();

    EReference getCallsDefinition_ReturnValue();

    EReference getCallsDefinition_ReturnOverrideType();

    EReference getCallsDefinition_Match();

    /**
     * The return type is the one CallsDefinition reference that CallsDefinitionImpl does not
     * contain; it may hold a proxy that is resolved on read.
     */
    EReference getCallsDefinition_ReturnType();

    EAttribute getCallsDefinition_SourceSet();

    EAttribute getCallsDefinition_UseSourceSet();

    EClass getParameterCall();

    EAttribute getParameterCall_Name();

    EAttribute getParameterCall_Mode();

    EReference getParameterCall_ExpectedValue();

    EReference getParameterCall_InitialValue();

    EReference getParameterCall_OverrideType();

    EReference getParameterCall_Type();

    EClass getICallMatch();

	EClass getCallRange();

	EAttribute getCallRange_Min();

	EAttribute getCallRange_Max();

	EClass getCallOthers();

	StubFactory getStubFactory();

    /**
     * Holds each metadata object as a constant so that callers can write
     * StubPackage.Literals.CALL_RANGE. Every field calls into eINSTANCE, so the first access to
     * Literals requires the package to be built.
     */
    public interface Literals {
        EClass STUB_BEHAVIOR = StubPackage.eINSTANCE.getStubBehavior();

        EReference STUB_BEHAVIOR__DEFINITIONS = StubPackage.eINSTANCE.getStubBehavior_Definitions();

        EAttribute STUB_BEHAVIOR__COMMENT = StubPackage.eINSTANCE.getStubBehavior_Comment();

        EAttribute STUB_BEHAVIOR__NAME = StubPackage.eINSTANCE.getStubBehavior_Name();

        EClass CALLS_DEFINITION = StubPackage.eINSTANCE.getCallsDefinition();

        EReference CALLS_DEFINITION__PARAMETERS = StubPackage.eINSTANCE.getCallsDefinition_Parameters();

        EReference CALLS_DEFINITION__RETURN_VALUE = StubPackage.eINSTANCE.getCallsDefinition_ReturnValue();

        EReference CALLS_DEFINITION__RETURN_OVERRIDE_TYPE = StubPackage.eINSTANCE.getCallsDefinition_ReturnOverrideType();

        EReference CALLS_DEFINITION__MATCH = StubPackage.eINSTANCE.getCallsDefinition_Match();

        EReference CALLS_DEFINITION__RETURN_TYPE = StubPackage.eINSTANCE.getCallsDefinition_ReturnType();

        EAttribute CALLS_DEFINITION__SOURCE_SET = StubPackage.eINSTANCE.getCallsDefinition_SourceSet();

        EAttribute CALLS_DEFINITION__USE_SOURCE_SET = StubPackage.eINSTANCE.getCallsDefinition_UseSourceSet();

        EClass PARAMETER_CALL = StubPackage.eINSTANCE.getParameterCall();

        EAttribute PARAMETER_CALL__NAME = StubPackage.eINSTANCE.getParameterCall_Name();

        EAttribute PARAMETER_CALL__MODE = StubPackage.eINSTANCE.getParameterCall_Mode();

        EReference PARAMETER_CALL__EXPECTED_VALUE = StubPackage.eINSTANCE.getParameterCall_ExpectedValue();

        EReference PARAMETER_CALL__INITIAL_VALUE = StubPackage.eINSTANCE.getParameterCall_InitialValue();

        EReference PARAMETER_CALL__OVERRIDE_TYPE = StubPackage.eINSTANCE.getParameterCall_OverrideType();

        EReference PARAMETER_CALL__TYPE = StubPackage.eINSTANCE.getParameterCall_Type();

        EClass ICALL_MATCH = StubPackage.eINSTANCE.getICallMatch();

		EClass CALL_RANGE = StubPackage.eINSTANCE.getCallRange();
		
		EAttribute CALL_RANGE__MIN = StubPackage.eINSTANCE.getCallRange_Min();
		
		EAttribute CALL_RANGE__MAX = StubPackage.eINSTANCE.getCallRange_Max();
		
		EClass CALL_OTHERS = StubPackage.eINSTANCE.getCallOthers();
    }
}
