package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a
 * create method for each non-abstract class of the model. <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage
 * @generated
 */
public interface TestFactory extends EFactory
{
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	TestFactory eINSTANCE = TestFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Step</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Step</em>'.
	 * @generated
	 */
	TestStep createTestStep();

	/**
	 * Returns a new object of class '<em>Check Action</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Check Action</em>'.
	 * @generated
	 */
	CheckAction createCheckAction();

	/**
	 * Returns a new object of class '<em>Var Assignment</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Var Assignment</em>'.
	 * @generated
	 */
	VarAssignment createVarAssignment();

	/**
	 * Returns a new object of class '<em>Moeb Options</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Moeb Options</em>'.
	 * @generated
	 */
	MoebOptions createMoebOptions();

	/**
	 * Returns a new object of class '<em>Widget</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Widget</em>'.
	 * @generated
	 */
	WidgetIdentifier createWidgetIdentifier();

	/**
	 * Returns a new object of class '<em>Location</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Location</em>'.
	 * @generated
	 */
	TestLocation createTestLocation();

	/**
	 * Returns a new object of class '<em>Parameter</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Parameter</em>'.
	 * @generated
	 */
	TestParameter createTestParameter();

	TestParameter createTestParameter(String identifier, String paramType, Object val);

	TestParameterEnum createTestParameterEnum(String paramType, String identifie, Object val);

	TestProperty createTestProperty(String paramType, String identifie, Object val);

	/**
	 * Returns a new object of class '<em>Expression</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Expression</em>'.
	 * @generated
	 */
	TestExpression createTestExpression();

	/**
	 * Returns a new object of class '<em>Action</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Action</em>'.
	 * @generated
	 */
	TestAction createTestAction();

	/**
	 * Returns a new object of class '<em>Application Context</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Application Context</em>'.
	 * @generated
	 */
	ApplicationContext createApplicationContext();

	/**
	 * Returns a new object of class '<em>Application Stub</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Application Stub</em>'.
	 * @generated
	 */
	ApplicationStub createApplicationStub();

	/**
	 * Returns a new object of class '<em>Parameter Property</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Parameter Property</em>'.
	 * @generated
	 */
	TestProperty createTestProperty();

	/**
	 * Returns a new object of class '<em>Parameter WidgetId</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Parameter WidgetId</em>'.
	 * @generated
	 */
	TestParameterWidgetId createTestParameterWidgetId();

	/**
	 * Returns a new object of class '<em>Parameter Enum</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Parameter Enum</em>'.
	 * @generated
	 */
	TestParameterEnum createTestParameterEnum();

	/**
	 * Returns a new object of class '<em>Value Object Property</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Value Object Property</em>'.
	 * @generated
	 */
	MoebValueObjectProperty createMoebValueObjectProperty();

	/**
	 * Returns a new object of class '<em>Input Values</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Input Values</em>'.
	 * @generated
	 */
	InputValues createInputValues();

	/**
	 * Returns a new object of class '<em>In Window Container</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>In Window Container</em>'.
	 * @generated
	 */
	InWindowContainer createInWindowContainer();

	/**
	 * Returns a new object of class '<em>Secondary Test Location</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Secondary Test Location</em>'.
	 * @generated
	 */
	SecondaryTestLocation createSecondaryTestLocation();

	/**
	 * Returns a new object of class '<em>StepContainer</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>StepContainer</em>'.
	 * @generated
	 */
	ConditionalStepContainer createConditionalStepContainer();

	/**
	 * Returns a new object of class '<em>Record Web UI Events</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Record Web UI Events</em>'.
	 * @generated
	 */
	WebUIRecordedEvents createWebUIRecordedEvents();

	/**
	 * Returns a new object of class '<em>Web UI JSCustom Code</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Web UI JSCustom Code</em>'.
	 * @generated
	 */
	WebUIJSCustomCode createWebUIJSCustomCode();

	/**
	 * Returns a new object of class '<em>Referred Javascripts</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Referred Javascripts</em>'.
	 * @generated
	 */
	ReferredJavascripts createReferredJavascripts();

	/**
	 * Returns a new object of class '<em>Executable Data2</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Executable Data2</em>'.
	 * @generated
	 */
	ExecutableData2 createExecutableData2();

	/**
	 * Returns a new object of class '<em>Executable Data</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Executable Data</em>'.
	 * @generated
	 */
	ExecutableData createExecutableData();

	/**
	 * Returns a new object of class '<em>Log Step Message</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Log Step Message</em>'.
	 * @generated
	 */
	LogStepMessage createLogStepMessage();

	/**
	 * Returns a new object of class '<em>Executable Path</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Executable Path</em>'.
	 * @generated
	 */
	ExecutablePath createExecutablePath();

	/**
	 * Returns a new object of class '<em>Executable Param1</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Executable Param1</em>'.
	 * @generated
	 */
	ExecutableParam1 createExecutableParam1();

	/**
	 * Returns a new object of class '<em>Executable Param2</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Executable Param2</em>'.
	 * @generated
	 */
	ExecutableParam2 createExecutableParam2();

	InputValues createInputValues(String paramType, String identifier, Object val);

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	TestPackage getTestPackage();

}
