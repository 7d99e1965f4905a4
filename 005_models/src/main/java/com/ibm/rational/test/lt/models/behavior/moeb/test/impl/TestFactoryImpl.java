/*
 * Builds the objects of the test model. create maps a class's classifier ID to the matching create
 * method, and each of those returns a new, uncontained instance of the implementation class.
 * createFromString and convertToString turn the TestOperator data type to and from text. The
 * overloaded parameter creators build a TestParameter or one of its subtypes and fill its
 * identifier, type and value through one shared helper; no state is kept between calls.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam1;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutablePath;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InputValues;
import com.ibm.rational.test.lt.models.behavior.moeb.test.LogStepMessage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ReferredJavascripts;
import com.ibm.rational.test.lt.models.behavior.moeb.test.SecondaryTestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterEnum;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterWidgetId;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIRecordedEvents;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/** Makes the objects of the mobile and web UI test model, and reads and writes its operator. */
public class TestFactoryImpl extends EFactoryImpl implements TestFactory {

	/**
	 * Returns a new factory on every call; nothing is cached here.
	 */
	public static TestFactory init() {
		return new TestFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// The switch compares only numeric classifier IDs from TestPackage, so an EClass from
		// another package whose ID happens to equal one of these constants would be built as the
		// type listed here.
		switch (eClass.getClassifierID()) {
			case TestPackage.TEST_STEP:
				return createTestStep();
			case TestPackage.CHECK_ACTION:
				return createCheckAction();
			case TestPackage.VAR_ASSIGNMENT:
				return createVarAssignment();
			case TestPackage.MOEB_OPTIONS:
				return createMoebOptions();
			case TestPackage.WIDGET_IDENTIFIER:
				return createWidgetIdentifier();
			case TestPackage.TEST_LOCATION:
				return createTestLocation();
			case TestPackage.TEST_PARAMETER:
				return createTestParameter();
			case TestPackage.TEST_EXPRESSION:
				return createTestExpression();
			case TestPackage.TEST_ACTION:
				return createTestAction();
			case TestPackage.APPLICATION_CONTEXT:
				return createApplicationContext();
			case TestPackage.APPLICATION_STUB:
				return createApplicationStub();
			case TestPackage.TEST_PROPERTY:
				return createTestProperty();
			case TestPackage.TEST_PARAMETER_WIDGET_ID:
				return createTestParameterWidgetId();
			case TestPackage.TEST_PARAMETER_ENUM:
				return createTestParameterEnum();
			case TestPackage.MOEB_VALUE_OBJECT_PROPERTY:
				return createMoebValueObjectProperty();
			case TestPackage.INPUT_VALUES:
				return createInputValues();
			case TestPackage.IN_WINDOW_CONTAINER:
				return createInWindowContainer();
			case TestPackage.SECONDARY_TEST_LOCATION:
				return createSecondaryTestLocation();
			case TestPackage.CONDITIONAL_STEP_CONTAINER:
				return createConditionalStepContainer();
			case TestPackage.WEB_UI_RECORDED_EVENTS:
				return createWebUIRecordedEvents();
			case TestPackage.WEB_UIJS_CUSTOM_CODE:
				return createWebUIJSCustomCode();
			case TestPackage.REFERRED_JAVASCRIPTS:
				return createReferredJavascripts();
			case TestPackage.EXECUTABLE_DATA2:
				return createExecutableData2();
			case TestPackage.EXECUTABLE_DATA:
				return createExecutableData();
			case TestPackage.LOG_STEP_MESSAGE:
				return createLogStepMessage();
			case TestPackage.EXECUTABLE_PATH:
				return createExecutablePath();
			case TestPackage.EXECUTABLE_PARAM1:
				return createExecutableParam1();
			case TestPackage.EXECUTABLE_PARAM2:
				return createExecutableParam2();
			// Reached for any classifier ID not listed above, and the message names the class.
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Only the TestOperator data type can be read from text. TestOperator.get answers null for
		// text that names no operator, and that null is turned into an exception naming both the
		// value and the type.
		if (eDataType.getClassifierID() == TestPackage.TEST_OPERATOR) {
			TestOperator result = TestOperator.get(initialValue);
			if (result == null)
				throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return result;
		}
		// Any other data type is rejected here.
		throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Writes the enum's toString form, and a null value stays null, so a null operator yields
		// no text. Other data types fall through to the exception below.
		if (eDataType.getClassifierID() == TestPackage.TEST_OPERATOR)
			return instanceValue == null ? null : instanceValue.toString();
		throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Each plain creator returns a new implementation object with its features at their defaults
	 * and no container. It is saved with a resource only once it is contained in another object or
	 * added to a resource as a root.
	 */
	public TestStep createTestStep() {
		return new TestStepImpl();
	}

	public CheckAction createCheckAction() {
		return new CheckActionImpl();
	}

	public VarAssignment createVarAssignment() {
		return new VarAssignmentImpl();
	}

	public MoebOptions createMoebOptions() {
		return new MoebOptionsImpl();
	}

	public WidgetIdentifier createWidgetIdentifier() {
		return new WidgetIdentifierImpl();
	}

	public TestLocation createTestLocation() {
		return new TestLocationImpl();
	}

	public TestParameter createTestParameter() {
		return new TestParameterImpl();
	}

	/**
	 * The new expression's operator starts as AND, and its operand list is created on first use.
	 */
	public TestExpression createTestExpression() {
		return new TestExpressionImpl();
	}

	/**
	 * The new action has no parameter list yet; TestActionImpl creates it on the first
	 * getParameters call.
	 */
	public TestAction createTestAction() {
		return new TestActionImpl();
	}

	public ApplicationContext createApplicationContext() {
		return new ApplicationContextImpl();
	}

	public ApplicationStub createApplicationStub() {
		return new ApplicationStubImpl();
	}

	public TestProperty createTestProperty() {
		return new TestPropertyImpl();
	}

	public TestParameterWidgetId createTestParameterWidgetId() {
		return new TestParameterWidgetIdImpl();
	}

	public TestParameterEnum createTestParameterEnum() {
		return new TestParameterEnumImpl();
	}

	public MoebValueObjectProperty createMoebValueObjectProperty() {
		return new MoebValueObjectPropertyImpl();
	}

	public InputValues createInputValues() {
		return new InputValuesImpl();
	}

	public InWindowContainer createInWindowContainer() {
		return new InWindowContainerImpl();
	}

	public SecondaryTestLocation createSecondaryTestLocation() {
		return new SecondaryTestLocationImpl();
	}

	public ConditionalStepContainer createConditionalStepContainer() {
		return new ConditionalStepContainerImpl();
	}

	public WebUIRecordedEvents createWebUIRecordedEvents() {
		return new WebUIRecordedEventsImpl();
	}

	public WebUIJSCustomCode createWebUIJSCustomCode() {
		return new WebUIJSCustomCodeImpl();
	}

	public ReferredJavascripts createReferredJavascripts() {
		return new ReferredJavascriptsImpl();
	}

	public ExecutableData2 createExecutableData2() {
		return new ExecutableData2Impl();
	}

	public ExecutableData createExecutableData() {
		return new ExecutableDataImpl();
	}

	public LogStepMessage createLogStepMessage() {
		return new LogStepMessageImpl();
	}

	public ExecutablePath createExecutablePath() {
		return new ExecutablePathImpl();
	}

	public ExecutableParam1 createExecutableParam1() {
		return new ExecutableParam1Impl();
	}

	public ExecutableParam2 createExecutableParam2() {
		return new ExecutableParam2Impl();
	}

	/**
	 * Shared by the four typed creators and generic, so each creator returns its own subtype
	 * without a cast. Values are set in the order identifier, type, value, and the same object is
	 * returned. The setters decide what a null argument does.
	 */
	private static <T extends TestParameter> T init(T parameter, String identifier, String paramType, Object val) {
		parameter.setIdentifier(identifier);
		parameter.setParamType(paramType);
		parameter.setVal(val);
		return parameter;
	}

	/**
	 * Note the argument order: the public creators take paramType before identifier, while the
	 * helper takes identifier first. For example, createTestParameter("string", "name", v) stores
	 * identifier "name" and type "string".
	 */
	public TestParameter createTestParameter(String paramType, String identifier, Object val) {
		return init(createTestParameter(), identifier, paramType, val);
	}

	/**
	 * Same filling as createTestParameter, applied to a new enum parameter.
	 */
	public TestParameterEnum createTestParameterEnum(String paramType, String identifier, Object val) {
		return init(createTestParameterEnum(), identifier, paramType, val);
	}

	public TestProperty createTestProperty(String paramType, String identifier, Object val) {
		return init(createTestProperty(), identifier, paramType, val);
	}

	/**
	 * InputValues is filled like any parameter, since the helper's bound requires it to be a
	 * TestParameter subtype.
	 */
	public InputValues createInputValues(String paramType, String identifier, Object val) {
		return init(createInputValues(), identifier, paramType, val);
	}

	/**
	 * Casts the package this factory is attached to, and fails with ClassCastException if that
	 * package is not a TestPackage.
	 */
	public TestPackage getTestPackage() {
		return (TestPackage) getEPackage();
	}
}
