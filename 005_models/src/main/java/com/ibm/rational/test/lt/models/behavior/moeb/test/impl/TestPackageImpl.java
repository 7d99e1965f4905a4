/*
 * Builds and registers the EMF metadata for the test model: thirty-one EClasses and the
 * TestOperator enum, which cover steps, widget identification, parameters, expressions,
 * application contexts and executable data. Callers reach it through the static init(). That
 * method loads the packages this one depends on and has this package and the errors package each
 * create their classifiers before either one wires up supertypes, types and bounds. It then
 * freezes the result and records it in the global EPackage registry. The EClass fields are the
 * shared state: createPackageContents fills them, initializePackageContents describes them, and
 * every getter reads them back, fetching a feature by its position in the owning class's own
 * feature list.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam1;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutablePath;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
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
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends EPackageImpl to use its createEClass, createEAttribute and initEClass helpers, and
 * implements TestPackage so callers get classifiers and features through typed getters. The
 * constructor is private, so code outside this class can only obtain an instance through init().
 */
public class TestPackageImpl extends EPackageImpl implements TestPackage {
	
	/**
	 * Each EClass field stays null until createPackageContents assigns it the class made with the
	 * matching classifier ID, from 0 for TestStep up to 30 for LogStepMessage. The getters return
	 * these fields unchanged, so calling them before the create phase yields null.
	 */
	private EClass testStepEClass = null;
	
	private EClass checkActionEClass = null;
	
	private EClass varAssignmentEClass = null;
	
	private EClass moebOptionsEClass = null;
	
	private EClass widgetIdentifierEClass = null;
	
	private EClass testLocationEClass = null;
	
	private EClass testParameterEClass = null;
	
	private EClass testExpressionEClass = null;
	
	private EClass testActionEClass = null;
	
	private EClass applicationContextEClass = null;
	
	private EClass abstractTestExpressionEClass = null;
	
	private EClass applicationStubEClass = null;
	
	private EClass testPropertyEClass = null;
	
	private EClass testParameterWidgetIdEClass = null;
	
	private EClass testParameterEnumEClass = null;
	
	private EClass moebValueObjectPropertyEClass = null;
	
	private EClass inputValuesEClass = null;
	
	private EClass iSynchPolicyHostEClass = null;
	
	private EClass inWindowContainerEClass = null;
	
	private EClass iStepsContainerEClass = null;
	
	private EClass secondaryTestLocationEClass = null;
	
	private EClass conditionalStepContainerEClass = null;
	
	private EClass webUIRecordedEventsEClass = null;
	
	private EClass webUIJSCustomCodeEClass = null;
	
	private EClass referredJavascriptsEClass = null;
	
	private EClass executableData2EClass = null;
	
	private EClass executableDataEClass = null;
    
	private EClass logStepMessageEClass = null;

	private EClass executablePathEClass = null;
    
    
    /**
     * ExecutablePath, ExecutableParam1 and ExecutableParam2 declare no features of their own; all
     * three get txtValue by extending ExecutableData2, which is why their getters offer only the
     * class itself.
     */
    private EClass executableParam1EClass = null;
    private EClass executableParam2EClass = null;
	
	/**
	 * The only EEnum here; it is created last with classifier ID 31, and its literals are added at
	 * the end of initializePackageContents.
	 */
	private EEnum testOperatorEEnum = null;
	
	/**
	 * Hands the namespace URI and the shared TestFactory instance to EPackageImpl; the URI is the
	 * key the registry later stores this package under, and the factory is what getTestFactory
	 * casts back.
	 */
	private TestPackageImpl() {
		super("http://test/1.0"
				, TestFactory.eINSTANCE);
	}
	
	/**
	 * Static guard for init(): once it is set, later calls skip construction and return whatever
	 * the registry holds for this package's namespace URI.
	 */
	private static boolean isInited = false;
	
	/**
	 * Returns the registered package and builds it on the first call. If the registry already
	 * holds a TestPackageImpl under the namespace URI, that object is reused instead of
	 * constructing a second one.
	 */
	public static TestPackage init() {
		if (isInited)
			return (TestPackage) EPackage.Registry.INSTANCE
					.getEPackage("http://test/1.0");
		TestPackageImpl theTestPackage = (TestPackageImpl) (EPackage.Registry.INSTANCE
				.get("http://test/1.0") instanceof TestPackageImpl
				? EPackage.Registry.INSTANCE.get("http://test/1.0")
				: new TestPackageImpl());
		// The flag is raised before any other package is touched. If loading one of them calls
		// init() again, that nested call takes the early-return branch and does not run the create
		// and initialize phases a second time.
		isInited = true;
		// Calling eClass() on each dependency's eINSTANCE forces that package to load and
		// initialize first. This puts it in the registry, so the lookups by namespace URI in
		// initializePackageContents can find the supertypes and data types it supplies.
		ApplicationPackage.eINSTANCE.eClass();
		BehaviorPackage.eINSTANCE.eClass();
		CommonPackage.eINSTANCE.eClass();
		LttestPackage.eINSTANCE.eClass();
		VpsPackage.eINSTANCE.eClass();
		SecurityPackage.eINSTANCE.eClass();
		DataPackage.eINSTANCE.eClass();
		// The errors package comes from the registry when the entry there is already an
		// ErrorsPackageImpl, and otherwise from its eINSTANCE. Either way it is cast to the
		// implementation class, so this method can drive its create and initialize phases
		// directly.
		ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://errors/1.0") instanceof ErrorsPackageImpl
						? EPackage.Registry.INSTANCE.getEPackage("http://errors/1.0")
						: ErrorsPackage.eINSTANCE);
		// Both packages finish creating their classifiers before either one initializes. Any
		// reference that one package's initialization makes to the other's classifiers therefore
		// finds objects that already exist.
		theTestPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theTestPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		// freeze() marks the metadata as complete before it is published; only then is the package
		// put into the global registry under its namespace URI, replacing any entry already there.
		theTestPackage.freeze();
		EPackage.Registry.INSTANCE.put("http://test/1.0",theTestPackage);
		return theTestPackage;
	}
	
	/**
	 * Class getters return the field set by createPackageContents. Feature getters index into
	 * getEStructuralFeatures(), which holds only the class's own features, in the order they were
	 * created.
	 */
	public EClass getTestStep() {
		return testStepEClass;
	}
	
	/**
	 * Position 0 is the first feature created for TestStep, the attribute with feature ID 12. The
	 * positional index and the feature ID differ because IDs also count inherited features. The
	 * casts to EAttribute or EReference hold only while the create order matches these indices.
	 */
	public EAttribute getTestStep_ThinkTime() {
		return (EAttribute) testStepEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getTestStep_TimeOut() {
		return (EAttribute) testStepEClass.getEStructuralFeatures().get(1);
	}
	
	public EAttribute getTestStep_TimeOutIsOverridden() {
		return (EAttribute) testStepEClass.getEStructuralFeatures().get(2);
	}
	
	/**
	 * Position 3 is the only reference among TestStep's seven features, created by
	 * createEReference with ID 15; it is initialized as a containment list of LTAnnotation.
	 */
	public EReference getTestStep_Annotations() {
		return (EReference) testStepEClass.getEStructuralFeatures().get(3);
	}
	
	public EAttribute getTestStep_MoebElementProperties() {
		return (EAttribute) testStepEClass.getEStructuralFeatures().get(4);
	}
	
	/**
	 * kindOfFinder is typed EShort, the only short-valued attribute in this package.
	 */
	public EAttribute getTestStep_KindOfFinder() {
		return (EAttribute) testStepEClass.getEStructuralFeatures().get(5);
	}
	
	/**
	 * Position 6, ID 18, is the last TestStep feature; subclasses that list TestStep first, such
	 * as CheckAction, number their own features from 19, right after it.
	 */
	public EAttribute getTestStep_IsAlert() {
		return (EAttribute) testStepEClass.getEStructuralFeatures().get(6);
	}
	
	public EClass getCheckAction() {
		return checkActionEClass;
	}
	
	/**
	 * CheckAction's features start at ID 19 because everything it inherits through TestStep ends
	 * at 18. Position 0 is the required contained TestExpression, and position 1 is a boolean.
	 */
	public EReference getCheckAction_Expression() {
		return (EReference) checkActionEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getCheckAction_RetryEnabled() {
		return (EAttribute) checkActionEClass.getEStructuralFeatures().get(1);
	}
	
	public EClass getVarAssignment() {
		return varAssignmentEClass;
	}
	
	/**
	 * VarAssignment's own features use IDs 22 and 23 rather than 19 and 20, because IDs 19 to 21
	 * go to features inherited from CBVarSet, its second supertype after TestStep.
	 */
	public EAttribute getVarAssignment_TrimValue() {
		return (EAttribute) varAssignmentEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getVarAssignment_TrimValueRegex() {
		return (EAttribute) varAssignmentEClass.getEStructuralFeatures().get(1);
	}
	
	public EClass getMoebOptions() {
		return moebOptionsEClass;
	}
	
	/**
	 * MoebOptions adds a single int timeOut at ID 5 on top of what it inherits from LTOptions.
	 */
	public EAttribute getMoebOptions_TimeOut() {
		return (EAttribute) moebOptionsEClass.getEStructuralFeatures().get(0);
	}
	
	public EClass getWidgetIdentifier() {
		return widgetIdentifierEClass;
	}
	
	/**
	 * Positions 0 to 2 are the three references location, secondaryLocation and identifiedBy,
	 * created with IDs 5 to 7. Positions 3 to 6 are string and enum attributes with IDs 8 to 11.
	 */
	public EReference getWidgetIdentifier_Location() {
		return (EReference) widgetIdentifierEClass.getEStructuralFeatures().get(0);
	}
	
	public EReference getWidgetIdentifier_SecondaryLocation() {
		return (EReference) widgetIdentifierEClass.getEStructuralFeatures().get(1);
	}
	
	public EReference getWidgetIdentifier_IdentifiedBy() {
		return (EReference) widgetIdentifierEClass.getEStructuralFeatures().get(2);
	}
	
	public EAttribute getWidgetIdentifier_GrammarID() {
		return (EAttribute) widgetIdentifierEClass.getEStructuralFeatures().get(3);
	}
	
	public EAttribute getWidgetIdentifier_ObjectID() {
		return (EAttribute) widgetIdentifierEClass.getEStructuralFeatures().get(4);
	}
	
	public EAttribute getWidgetIdentifier_EditorConfigurationId() {
		return (EAttribute) widgetIdentifierEClass.getEStructuralFeatures().get(5);
	}
	
	/**
	 * Position 6, ID 11, is typed by this package's TestOperator enum, unlike most attributes
	 * here, which use Ecore data types.
	 */
	public EAttribute getWidgetIdentifier_IdentifiedByOperator() {
		return (EAttribute) widgetIdentifierEClass.getEStructuralFeatures().get(6);
	}
	
	public EClass getTestLocation() {
		return testLocationEClass;
	}
	
	/**
	 * TestLocation's operator is a plain string, while TestExpression's operator is typed by
	 * TestOperator. SecondaryTestLocation gets both features by extending this class.
	 */
	public EAttribute getTestLocation_Operator() {
		return (EAttribute) testLocationEClass.getEStructuralFeatures().get(0);
	}
	
	public EReference getTestLocation_Parameter() {
		return (EReference) testLocationEClass.getEStructuralFeatures().get(1);
	}
	
	public EClass getTestParameter() {
		return testParameterEClass;
	}
	
	/**
	 * TestParameter's five attributes take IDs 7 to 11. TestProperty, TestParameterEnum and
	 * InputValues add nothing to it, while TestParameterWidgetId adds its widget reference at ID
	 * 12.
	 */
	public EAttribute getTestParameter_Identifier() {
		return (EAttribute) testParameterEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getTestParameter_ParamType() {
		return (EAttribute) testParameterEClass.getEStructuralFeatures().get(1);
	}
	
	public EAttribute getTestParameter_JavaClassName() {
		return (EAttribute) testParameterEClass.getEStructuralFeatures().get(2);
	}
	
	/**
	 * val is typed EJavaObject and is declared volatile, so EMF keeps no storage for it and its
	 * value comes from the implementation class's own accessors; strVal at position 4 is an
	 * ordinary string attribute.
	 */
	public EAttribute getTestParameter_Val() {
		return (EAttribute) testParameterEClass.getEStructuralFeatures().get(3);
	}
	
	public EAttribute getTestParameter_StrVal() {
		return (EAttribute) testParameterEClass.getEStructuralFeatures().get(4);
	}
	
	public EClass getTestExpression() {
		return testExpressionEClass;
	}
	
	/**
	 * operator and operands make TestExpression a tree node. operands is a containment list of
	 * AbstractTestExpression, which both TestExpression and TestParameter extend, so an operand
	 * can be a nested expression or a parameter leaf.
	 */
	public EAttribute getTestExpression_Operator() {
		return (EAttribute) testExpressionEClass.getEStructuralFeatures().get(0);
	}
	
	public EReference getTestExpression_Operands() {
		return (EReference) testExpressionEClass.getEStructuralFeatures().get(1);
	}
	
	public EClass getTestAction() {
		return testActionEClass;
	}
	
	/**
	 * TestAction lists TestStep first and ISynchPolicyHost second; ISynchPolicyHost adds no
	 * features, so TestAction's own four features start at ID 19, the same as CheckAction's.
	 */
	public EAttribute getTestAction_ActionId() {
		return (EAttribute) testActionEClass.getEStructuralFeatures().get(0);
	}
	
	public EReference getTestAction_Parameters() {
		return (EReference) testActionEClass.getEStructuralFeatures().get(1);
	}
	
	public EAttribute getTestAction_ParameterGroupId() {
		return (EAttribute) testActionEClass.getEStructuralFeatures().get(2);
	}
	
	/**
	 * synchPolicy is a string, like the synchPolicy that ApplicationContext declares separately;
	 * both classes also extend ISynchPolicyHost, which declares no feature of its own.
	 */
	public EAttribute getTestAction_SynchPolicy() {
		return (EAttribute) testActionEClass.getEStructuralFeatures().get(3);
	}
	
	public EClass getApplicationContext() {
		return applicationContextEClass;
	}
	
	/**
	 * ApplicationContext has twenty-three features of its own, IDs 8 to 30 at positions 0 to 22,
	 * the most of any class here. Each getter's position follows the creation order in
	 * createPackageContents, not the order in which the getters appear.
	 */
	public EAttribute getApplicationContext_AppUID() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getApplicationContext_AppPackage() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(1);
	}
	
	public EAttribute getApplicationContext_Marker() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(2);
	}
	
	/**
	 * steps is a containment list typed by CBActionElement from the behavior package;
	 * InWindowContainer and ConditionalStepContainer type their own steps the same way.
	 */
	public EReference getApplicationContext_Steps() {
		return (EReference) applicationContextEClass.getEStructuralFeatures().get(3);
	}
	
	public EReference getApplicationContext_Parameters() {
		return (EReference) applicationContextEClass.getEStructuralFeatures().get(4);
	}
	
	public EAttribute getApplicationContext_IsLauncher() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(5);
	}
	
	public EAttribute getApplicationContext_DeviceLocale() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(6);
	}
	
	/**
	 * grammarParameters holds only TestProperty objects, while parameters at position 4 holds any
	 * TestParameter; both are containment lists.
	 */
	public EReference getApplicationContext_GrammarParameters() {
		return (EReference) applicationContextEClass.getEStructuralFeatures().get(7);
	}
	
	public EAttribute getApplicationContext_RecordingContext() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(8);
	}
	
	public EAttribute getApplicationContext_SynchPolicy() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(9);
	}
	
	/**
	 * ApplicationContext declares timeOut and timeOutIsOverridden as its own features at positions
	 * 10 and 11, because it does not extend TestStep, which declares the same pair.
	 */
	public EAttribute getApplicationContext_TimeOut() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(10);
	}
	
	public EAttribute getApplicationContext_TimeOutIsOverridden() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(11);
	}
	
	public EAttribute getApplicationContext_WebuiAddress() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(12);
	}
	
	public EAttribute getApplicationContext_TestWebAddress() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(13);
	}
	
	public EAttribute getApplicationContext_WebAddressIsLocal() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(14);
	}
	
	public EAttribute getApplicationContext_UrlVersion() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(15);
	}
	
	public EAttribute getApplicationContext_AppName() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(16);
	}
	
	public EAttribute getApplicationContext_ApplicationOS() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(17);
	}
	
	public EAttribute getApplicationContext_IsLocal() {
		return (EAttribute) applicationContextEClass.getEStructuralFeatures().get(18);
	}
	
	/**
	 * Positions 19 to 22 are the four references created last, with IDs 27 to 30. exePath, at
	 * position 19 with ID 27, is a required single containment of ExecutablePath.
	 */
	public EReference getApplicationContext_ExePath() {
		return (EReference) applicationContextEClass.getEStructuralFeatures().get(19);
	}
	
	/**
	 * exeData sits at position 22, the reference created last with ID 30, even though its getter
	 * comes before those for positions 20 and 21. It is also the only one of the four that is an
	 * optional, proxy-resolving cross-reference rather than a containment.
	 */
	public EReference getApplicationContext_ExeData() {
		return (EReference) applicationContextEClass.getEStructuralFeatures().get(22);
	}
	
	/**
	 * exeParam1 at position 20 (ID 28) and exeParam2 at position 21 (ID 29) are required single
	 * containments, typed by ExecutableParam1 and ExecutableParam2 respectively.
	 */
	public EReference getApplicationContext_ExeParam1() {
		return (EReference) applicationContextEClass.getEStructuralFeatures().get(20);
	}
	
	public EReference getApplicationContext_ExeParam2() {
		return (EReference) applicationContextEClass.getEStructuralFeatures().get(21);
	}
	
	/**
	 * AbstractTestExpression declares no features and is initialized as abstract; it is the
	 * element type of TestExpression's operands, with TestExpression and TestParameter as its
	 * subclasses here.
	 */
	public EClass getAbstractTestExpression() {
		return abstractTestExpressionEClass;
	}
	
	public EClass getApplicationStub() {
		return applicationStubEClass;
	}
	
	/**
	 * ApplicationStub's four features start at ID 19, after TestStep. returnValues accepts any
	 * TestParameter while inputValues is limited to the InputValues subclass; both are containment
	 * lists.
	 */
	public EReference getApplicationStub_ReturnValues() {
		return (EReference) applicationStubEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getApplicationStub_ApplicationName() {
		return (EAttribute) applicationStubEClass.getEStructuralFeatures().get(1);
	}
	
	public EAttribute getApplicationStub_ResultCode() {
		return (EAttribute) applicationStubEClass.getEStructuralFeatures().get(2);
	}
	
	public EReference getApplicationStub_InputValues() {
		return (EReference) applicationStubEClass.getEStructuralFeatures().get(3);
	}
	
	/**
	 * TestProperty adds no features to TestParameter; as a separate class it is the type of
	 * WidgetIdentifier.identifiedBy and of ApplicationContext.grammarParameters.
	 */
	public EClass getTestProperty() {
		return testPropertyEClass;
	}
	
	public EClass getTestParameterWidgetId() {
		return testParameterWidgetIdEClass;
	}
	
	/**
	 * widget, ID 12, is a required containment of a WidgetIdentifier. The model can therefore
	 * nest: a WidgetIdentifier contains TestLocations, a TestLocation may contain a TestParameter,
	 * and that parameter may contain another WidgetIdentifier.
	 */
	public EReference getTestParameterWidgetId_Widget() {
		return (EReference) testParameterWidgetIdEClass.getEStructuralFeatures().get(0);
	}
	
	public EClass getTestParameterEnum() {
		return testParameterEnumEClass;
	}
	
	public EClass getMoebValueObjectProperty() {
		return moebValueObjectPropertyEClass;
	}
	
	/**
	 * MoebValueObjectProperty extends CBValue from the value package, not TestParameter, and adds
	 * only propertyID, at ID 5.
	 */
	public EAttribute getMoebValueObjectProperty_PropertyID() {
		return (EAttribute) moebValueObjectPropertyEClass.getEStructuralFeatures().get(0);
	}
	
	public EClass getInputValues() {
		return inputValuesEClass;
	}
	
	/**
	 * ISynchPolicyHost is initialized as both abstract and an interface, with no features;
	 * TestAction and ApplicationContext extend it.
	 */
	public EClass getISynchPolicyHost() {
		return iSynchPolicyHostEClass;
	}
	
	public EClass getInWindowContainer() {
		return inWindowContainerEClass;
	}
	
	/**
	 * InWindowContainer's features start at ID 21 because IDs 19 and 20 go to features inherited
	 * from the supertypes listed after TestStep. steps and parameters are containment lists;
	 * windowTitle and mustBeClosedAtTheEndOfItsSteps are single attributes.
	 */
	public EReference getInWindowContainer_Steps() {
		return (EReference) inWindowContainerEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getInWindowContainer_WindowTitle() {
		return (EAttribute) inWindowContainerEClass.getEStructuralFeatures().get(1);
	}
	
	public EAttribute getInWindowContainer_MustBeClosedAtTheEndOfItsSteps() {
		return (EAttribute) inWindowContainerEClass.getEStructuralFeatures().get(2);
	}
	
	public EReference getInWindowContainer_Parameters() {
		return (EReference) inWindowContainerEClass.getEStructuralFeatures().get(3);
	}
	
	/**
	 * IStepsContainer is an abstract interface class with no features, shared by
	 * ApplicationContext, InWindowContainer and ConditionalStepContainer; each of those declares
	 * its own steps reference.
	 */
	public EClass getIStepsContainer() {
		return iStepsContainerEClass;
	}
	
	/**
	 * SecondaryTestLocation adds nothing to TestLocation; as a separate class it is the type of
	 * WidgetIdentifier.secondaryLocation, while location uses TestLocation.
	 */
	public EClass getSecondaryTestLocation() {
		return secondaryTestLocationEClass;
	}
	
	public EClass getConditionalStepContainer() {
		return conditionalStepContainerEClass;
	}
	
	/**
	 * ConditionalStepContainer lists the same supertypes in the same order as InWindowContainer
	 * and so also starts at ID 21. Its expression reference is optional (0..1), whereas
	 * CheckAction's is required.
	 */
	public EReference getConditionalStepContainer_Steps() {
		return (EReference) conditionalStepContainerEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getConditionalStepContainer_ConditionName() {
		return (EAttribute) conditionalStepContainerEClass.getEStructuralFeatures().get(1);
	}
	
	public EReference getConditionalStepContainer_Expression() {
		return (EReference) conditionalStepContainerEClass.getEStructuralFeatures().get(2);
	}
	
	/**
	 * WebUIRecordedEvents is a TestStep with no features of its own.
	 */
	public EClass getWebUIRecordedEvents() {
		return webUIRecordedEventsEClass;
	}
	
	public EClass getWebUIJSCustomCode() {
		return webUIJSCustomCodeEClass;
	}
	
	/**
	 * WebUIJSCustomCode starts at ID 28 because it extends TestStep, Arbitrary and CBListElement
	 * in that order. methodName is a string, and the two references after it point to objects held
	 * elsewhere rather than containing them.
	 */
	public EAttribute getWebUIJSCustomCode_MethodName() {
		return (EAttribute) webUIJSCustomCodeEClass.getEStructuralFeatures().get(0);
	}
	
	public EReference getWebUIJSCustomCode_ReferredJSfiles() {
		return (EReference) webUIJSCustomCodeEClass.getEStructuralFeatures().get(1);
	}
	
	public EReference getWebUIJSCustomCode_TestVariable() {
		return (EReference) webUIJSCustomCodeEClass.getEStructuralFeatures().get(2);
	}
	
	
	public EClass getReferredJavascripts() {
		return referredJavascriptsEClass;
	}
	
	/**
	 * ReferredJavascripts extends CBBlock and keeps one string, testPath, at ID 5.
	 */
	public EAttribute getReferredJavascripts_TestPath() {
		return (EAttribute) referredJavascriptsEClass.getEStructuralFeatures().get(0);
	}
	
	/**
	 * ExecutableData2 holds a single txtValue string at ID 6 and is the common parent of
	 * ExecutablePath, ExecutableParam1 and ExecutableParam2.
	 */
	public EClass getExecutableData2() {
		return executableData2EClass;
	}
	
	public EAttribute getExecutableData2_TxtValue() {
		return (EAttribute) executableData2EClass.getEStructuralFeatures().get(0);
	}
	
    /**
     * ExecutableData extends only CBBlock, so its five attributes take IDs 5 to 9. Its names
     * isLocal, appName, applicationOS and exePath also appear on ApplicationContext, where exePath
     * is a contained ExecutablePath rather than a string.
     */
    public EClass getExecutableData() {
        return executableDataEClass;
    }
    
    public EAttribute getExecutableData_IsLocal() {
        return (EAttribute) executableDataEClass.getEStructuralFeatures().get(0);
    }
    
    public EAttribute getExecutableData_AppName() {
        return (EAttribute) executableDataEClass.getEStructuralFeatures().get(1);
    }
    
    public EAttribute getExecutableData_Version() {
        return (EAttribute) executableDataEClass.getEStructuralFeatures().get(2);
    }
    
    public EAttribute getExecutableData_ApplicationOS() {
        return (EAttribute) executableDataEClass.getEStructuralFeatures().get(3);
    }
    
    public EAttribute getExecutableData_ExePath() {
        return (EAttribute) executableDataEClass.getEStructuralFeatures().get(4);
    }
    
    /**
     * LogStepMessage is a TestStep that also extends SubstituterHost and DataSourceHost; this
     * places its one string feature at ID 21.
     */
    public EClass getLogStepMessage() {
        return logStepMessageEClass;
    }
    
    public EAttribute getLogStepMessage_LogStepMessage() {
        return (EAttribute) logStepMessageEClass.getEStructuralFeatures().get(0);
    }
    
    public EClass getExecutablePath() {
        return executablePathEClass;
    }

    public EClass getExecutableParam1() {
        return executableParam1EClass;
    }

    public EClass getExecutableParam2() {
        return executableParam2EClass;
    }
	
	/**
	 * TestOperator is the data type of TestExpression.operator and
	 * WidgetIdentifier.IdentifiedByOperator.
	 */
	public EEnum getTestOperator() {
		return testOperatorEEnum;
	}
	
	/**
	 * Casts the factory instance that the private constructor passed to EPackageImpl.
	 */
	public TestFactory getTestFactory() {
		return (TestFactory) getEFactoryInstance();
	}
	
	/**
	 * Guards createPackageContents, so a second call returns at once instead of creating a second
	 * set of EClass objects and overwriting the fields.
	 */
	private boolean isCreated = false;
	
	/**
	 * First phase: builds the bare classes and their features, with no names, types or supertypes
	 * yet; initializePackageContents fills those in. Classes are created in ascending classifier
	 * ID. The second argument of createEAttribute and createEReference is the feature ID, which
	 * counts inherited features first. Within each class, the order of these calls sets the
	 * positions that the feature getters read.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Worked numbering: WidgetIdentifier's own features are 5 to 11, so TestStep, whose first
		// supertype is WidgetIdentifier, starts at 12 and ends at 18. CheckAction, TestAction and
		// ApplicationStub, which list TestStep first, then start at 19.
		testStepEClass = createEClass(0);
		createEAttribute(testStepEClass, 12);
		createEAttribute(testStepEClass, 13);
		createEAttribute(testStepEClass, 14);
		createEReference(testStepEClass, 15);
		createEAttribute(testStepEClass, 16);
		createEAttribute(testStepEClass, 17);
		createEAttribute(testStepEClass, 18);
		
		checkActionEClass = createEClass(1);
		createEReference(checkActionEClass, 19);
		createEAttribute(checkActionEClass, 20);
		
		varAssignmentEClass = createEClass(2);
		createEAttribute(varAssignmentEClass, 22);
		createEAttribute(varAssignmentEClass,23);
		
		moebOptionsEClass = createEClass(3);
		createEAttribute(moebOptionsEClass, 5);
		
		widgetIdentifierEClass = createEClass(4);
		createEReference(widgetIdentifierEClass,
				5);
		createEReference(widgetIdentifierEClass,
				6);
		createEReference(widgetIdentifierEClass,
				7);
		createEAttribute(widgetIdentifierEClass,
				8);
		createEAttribute(widgetIdentifierEClass,
				9);
		createEAttribute(widgetIdentifierEClass,
				10);
		createEAttribute(widgetIdentifierEClass,
				11);
		
		// TestLocation and TestExpression both start at ID 5, after their inherited LTBlock
		// features; TestExpression gets these through AbstractTestExpression, which adds none.
		testLocationEClass = createEClass(5);
		createEAttribute(testLocationEClass, 5);
		createEReference(testLocationEClass, 6);
		
		// TestParameter starts at ID 7, two above TestLocation, because features inherited from
		// DataSourceHost and SubstituterHost take IDs 5 and 6 between them.
		testParameterEClass = createEClass(6);
		createEAttribute(testParameterEClass, 7);
		createEAttribute(testParameterEClass, 8);
		createEAttribute(testParameterEClass, 9);
		createEAttribute(testParameterEClass, 10);
		createEAttribute(testParameterEClass, 11);
		
		testExpressionEClass = createEClass(7);
		createEAttribute(testExpressionEClass, 5);
		createEReference(testExpressionEClass, 6);
		
		testActionEClass = createEClass(8);
		createEAttribute(testActionEClass, 19);
		createEReference(testActionEClass, 20);
		createEAttribute(testActionEClass,21);
		createEAttribute(testActionEClass,22);
		
		// Only the call order matters for positions here. The fourth call from the end, ID 27, is
		// position 19 (exePath), and the last call, ID 30, is position 22 (exeData).
		applicationContextEClass = createEClass(9);
		createEAttribute(applicationContextEClass, 8);
		createEAttribute(applicationContextEClass,9);
		createEAttribute(applicationContextEClass,10);
		createEReference(applicationContextEClass,11);
		createEReference(applicationContextEClass,12);
		createEAttribute(applicationContextEClass,13);
		createEAttribute(applicationContextEClass,14);
		createEReference(applicationContextEClass,15);
		createEAttribute(applicationContextEClass,16);
		
		createEAttribute(applicationContextEClass,17);
		createEAttribute(applicationContextEClass,18);
		createEAttribute(applicationContextEClass,19);
		
		createEAttribute(applicationContextEClass,20);
		createEAttribute(applicationContextEClass,21);
		createEAttribute(applicationContextEClass,22);
		createEAttribute(applicationContextEClass,23);
		createEAttribute(applicationContextEClass,24);
		createEAttribute(applicationContextEClass,25);
		createEAttribute(applicationContextEClass,26);
		createEReference(applicationContextEClass,27);
		createEReference(applicationContextEClass,28);
		createEReference(applicationContextEClass,29);
		createEReference(applicationContextEClass,30);

		
		// A class with no create calls after it, such as this one, declares no features of its own
		// and only passes on what its supertypes give.
		abstractTestExpressionEClass = createEClass(10);
		
		applicationStubEClass = createEClass(11);
		createEReference(applicationStubEClass,19);
		createEAttribute(applicationStubEClass,20);
		createEAttribute(applicationStubEClass,21);
		createEReference(applicationStubEClass,22);
		
		testPropertyEClass = createEClass(12);
		
		testParameterWidgetIdEClass = createEClass(13);
		createEReference(testParameterWidgetIdEClass,12);
		
		testParameterEnumEClass = createEClass(14);
		
		moebValueObjectPropertyEClass = createEClass(15);
		createEAttribute(moebValueObjectPropertyEClass,5);
		
		inputValuesEClass = createEClass(16);
		
		iSynchPolicyHostEClass = createEClass(17);
		
		inWindowContainerEClass = createEClass(18);
		createEReference(inWindowContainerEClass,21);
		createEAttribute(inWindowContainerEClass,22);
		createEAttribute(inWindowContainerEClass,
				23);
		createEReference(inWindowContainerEClass,24);
		
		iStepsContainerEClass = createEClass(19);
		
		secondaryTestLocationEClass = createEClass(20);
		
		conditionalStepContainerEClass = createEClass(21);
		createEReference(conditionalStepContainerEClass,21);
		createEAttribute(conditionalStepContainerEClass,22);
		createEReference(conditionalStepContainerEClass,23);
		
		webUIRecordedEventsEClass = createEClass(22);
		
		webUIJSCustomCodeEClass = createEClass(23);
		createEAttribute(webUIJSCustomCodeEClass,28);
		createEReference(webUIJSCustomCodeEClass,29);
		createEReference(webUIJSCustomCodeEClass,30);

		
		referredJavascriptsEClass = createEClass(24);
		createEAttribute(referredJavascriptsEClass,5);
		
		executableData2EClass = createEClass(25);
		createEAttribute(executableData2EClass, 6);

		// The three ExecutableData2 subclasses get classifier IDs 26 to 28 and no features, so
		// ExecutableData, created after them, takes ID 29 even though its field and getters appear
		// earlier in the class.
		executablePathEClass = createEClass(26);
		executableParam1EClass = createEClass(27);
		executableParam2EClass = createEClass(28);

        executableDataEClass = createEClass(29);
        createEAttribute(executableDataEClass, 5);
        createEAttribute(executableDataEClass, 6);
        createEAttribute(executableDataEClass, 7);
        createEAttribute(executableDataEClass, 8);
        createEAttribute(executableDataEClass, 9);
                
        logStepMessageEClass = createEClass(30);
        createEAttribute(logStepMessageEClass, 21);  
		// The enum takes the last classifier ID, 31, after the thirty-one classes numbered 0 to
		// 30.
		testOperatorEEnum = createEEnum(31);
	}
	
	/**
	 * Guards initializePackageContents the same way isCreated guards creation, so repeated calls
	 * leave the already-wired metadata untouched.
	 */
	private boolean isInitialized = false;
	
	/**
	 * Second phase: names the package, looks up the packages it builds on, and then gives every
	 * class its supertypes, instance class and name. It then gives every feature its type, name,
	 * default and bounds. All supertypes are added before any initEClass call. The order of the
	 * adds within one class decides how inherited features are numbered, and the IDs used in
	 * createPackageContents assume that order.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName("test");
		setNsPrefix("test");
		setNsURI("http://test/1.0");
		// Each other package is found in the global registry by its namespace URI and cast to its
		// interface; the code expects the registry to hold a loaded package under every one of
		// these URIs by the time this runs.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.rational.test.common.models.behavior");
		CommonPackage theCommonPackage = (CommonPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/common.ecore");
		VariablesPackage theVariablesPackage = (VariablesPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///CommonModelBehavior/behavior/variables.ecore");
		LttestPackage theLttestPackage = (LttestPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore");
		CbdataPackage theCbdataPackage = (CbdataPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore");
		ApplicationPackage theApplicationPackage = (ApplicationPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://application/1.0");
		ValuePackage theValuePackage = (ValuePackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///CommonModelBehavior/behavior/value.ecore");
		
		// The supertype listed first is the one whose features are numbered first. TestStep adds
		// WidgetIdentifier before IExportElement, and since its own IDs begin at 12, right after
		// WidgetIdentifier's last ID, 11, IExportElement contributes none.
		testStepEClass.getESuperTypes().add(getWidgetIdentifier());
		testStepEClass.getESuperTypes().add(theBehaviorPackage.getIExportElement());
		checkActionEClass.getESuperTypes().add(getTestStep());
		varAssignmentEClass.getESuperTypes().add(getTestStep());
		varAssignmentEClass.getESuperTypes().add(theVariablesPackage.getCBVarSet());
		moebOptionsEClass.getESuperTypes().add(theLttestPackage.getLTOptions());
		widgetIdentifierEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		testLocationEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		testParameterEClass.getESuperTypes().add(getAbstractTestExpression());
		testParameterEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		testParameterEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		testExpressionEClass.getESuperTypes().add(getAbstractTestExpression());
		testActionEClass.getESuperTypes().add(getTestStep());
		testActionEClass.getESuperTypes().add(getISynchPolicyHost());
		// ApplicationContext lists eight supertypes, LTBlock first; all the features it inherits
		// from them together occupy IDs 0 to 7, which is why its own features begin at 8.
		applicationContextEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		applicationContextEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		applicationContextEClass.getESuperTypes().add(getISynchPolicyHost());
		applicationContextEClass.getESuperTypes().add(getIStepsContainer());
		applicationContextEClass.getESuperTypes().add(theBehaviorPackage.getIExportElement());
		applicationContextEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		applicationContextEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		applicationContextEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());
		abstractTestExpressionEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		applicationStubEClass.getESuperTypes().add(getTestStep());
		testPropertyEClass.getESuperTypes().add(getTestParameter());
		testParameterWidgetIdEClass.getESuperTypes().add(getTestParameter());
		testParameterEnumEClass.getESuperTypes().add(getTestParameter());
		moebValueObjectPropertyEClass.getESuperTypes().add(theValuePackage.getCBValue());
		inputValuesEClass.getESuperTypes().add(getTestParameter());
		inWindowContainerEClass.getESuperTypes().add(getTestStep());
		inWindowContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		inWindowContainerEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		inWindowContainerEClass.getESuperTypes().add(getIStepsContainer());
		secondaryTestLocationEClass.getESuperTypes().add(getTestLocation());
		conditionalStepContainerEClass.getESuperTypes().add(getTestStep());
		conditionalStepContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		conditionalStepContainerEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		conditionalStepContainerEClass.getESuperTypes().add(getIStepsContainer());
		webUIRecordedEventsEClass.getESuperTypes().add(getTestStep());
		webUIJSCustomCodeEClass.getESuperTypes().add(getTestStep());
		webUIJSCustomCodeEClass.getESuperTypes().add(theCbdataPackage.getArbitrary());
		webUIJSCustomCodeEClass.getESuperTypes().add(theBehaviorPackage.getCBListElement());
		referredJavascriptsEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		executableData2EClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		executableData2EClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		executablePathEClass.getESuperTypes().add(getExecutableData2());
		executableParam1EClass.getESuperTypes().add(getExecutableData2());
		executableParam2EClass.getESuperTypes().add(getExecutableData2());
        executableDataEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
        logStepMessageEClass.getESuperTypes().add(getTestStep());
        logStepMessageEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		logStepMessageEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		
		// After the name, initEClass takes the abstract, interface and generated-instance-class
		// flags. Every class here is concrete except AbstractTestExpression, which is abstract,
		// and ISynchPolicyHost and IStepsContainer, which are abstract interfaces.
		initEClass(testStepEClass, TestStep.class, "TestStep", false, false,
				true);
		// After the type and name, initEAttribute takes the default literal, the lower and upper
		// bounds and the owning Java class. It then takes the transient, volatile, changeable,
		// unsettable, ID, unique, derived and ordered flags. thinkTime is a changeable,
		// single-valued int with no default.
		initEAttribute(getTestStep_ThinkTime(), ecorePackage.getEInt(),
				"thinkTime", null, 0, 1, TestStep.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getTestStep_TimeOut(), ecorePackage.getEInt(),
				"timeOut", null, 0, 1, TestStep.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getTestStep_TimeOutIsOverridden(), ecorePackage
				.getEBoolean(), "timeOutIsOverridden", null, 0, 1,
				TestStep.class, false, false, true, false, false, true, false,
				true);
		// initEReference takes the type, an opposite (null everywhere here), the name, default,
		// bounds and owner. It then takes the transient, volatile, changeable, containment,
		// resolveProxies, unsettable, unique, derived and ordered flags. For annotations these
		// make a containment list, with upper bound -1 meaning unbounded, that does not resolve
		// proxies.
		initEReference(getTestStep_Annotations(), theCommonPackage
				.getLTAnnotation(), null, "annotations", null, 0, -1,
				TestStep.class, false, false, true, true, false, false, true,
				false, true);
		initEAttribute(getTestStep_MoebElementProperties(), ecorePackage
				.getEString(), "moebElementProperties", null, 0, 1,
				TestStep.class, false, false, true, false, false, true, false,
				true);
		initEAttribute(getTestStep_KindOfFinder(), ecorePackage.getEShort(),
				"kindOfFinder", null, 0, 1, TestStep.class, false, false,
				true, false, false, true, false, true);
		
		initEAttribute(getTestStep_IsAlert(), ecorePackage.getEBoolean(), "isAlert", null, 0, 1, TestStep.class, false, false,
				true, false, false, true, false, true);
		
		initEClass(checkActionEClass, CheckAction.class, "CheckAction", false,
				false, true);
		// expression is declared with lower and upper bound 1 and as a containment, so a
		// CheckAction owns exactly one TestExpression.
		initEReference(getCheckAction_Expression(), getTestExpression(), null,
				"expression", null, 1, 1, CheckAction.class, false, false,
				true, true, false, false, true, false, true);
		initEAttribute(getCheckAction_RetryEnabled(), ecorePackage
				.getEBoolean(), "retryEnabled", null, 0, 1, CheckAction.class,
				false, false, true, false, false, true, false, true);
		
		initEClass(varAssignmentEClass, VarAssignment.class,"VarAssignment", false,false, true);
		initEAttribute(getVarAssignment_TrimValue(), ecorePackage.getEBoolean(), "trimValue", null, 0, 1, VarAssignment.class, false,
				false, true, false, false, true, false,true);
		initEAttribute(getVarAssignment_TrimValueRegex(), ecorePackage.getEString(), "trimValueRegex", null, 0, 1, VarAssignment.class,
				false, false, true, false, false, true, false,true);

		initEClass(moebOptionsEClass,MoebOptions.class, "MoebOptions", false, false, true);
		initEAttribute(getMoebOptions_TimeOut(), ecorePackage.getEInt(), "timeOut", null, 0, 1,MoebOptions.class, false, false,
				true, false, false, true, false, true);
		
		initEClass(widgetIdentifierEClass, WidgetIdentifier.class,
				"WidgetIdentifier", false, false, true);
		// The three WidgetIdentifier references are each required and contained, so a complete
		// identifier owns one TestLocation, one SecondaryTestLocation and one TestProperty.
		initEReference(getWidgetIdentifier_Location(), getTestLocation(),
				null, "location", null, 1, 1, WidgetIdentifier.class, false,
				false, true, true, false, false, true, false, true);
		initEReference(getWidgetIdentifier_SecondaryLocation(),
				getSecondaryTestLocation(), null, "secondaryLocation", null, 1,
				1, WidgetIdentifier.class, false, false, true, true, false,
				false, true, false, true);
		initEReference(getWidgetIdentifier_IdentifiedBy(), getTestProperty(),
				null, "identifiedBy", null, 1, 1, WidgetIdentifier.class,
				false, false, true, true, false, false, true, false, true);
		initEAttribute(getWidgetIdentifier_GrammarID(), ecorePackage
				.getEString(), "grammarID", null, 0, 1, WidgetIdentifier.class,
				false, false, true, false, false, true, false, true);
		initEAttribute(getWidgetIdentifier_ObjectID(), ecorePackage
				.getEString(), "objectID", null, 0, 1, WidgetIdentifier.class,
				false, false, true, false, false, true, false, true);
		initEAttribute(getWidgetIdentifier_EditorConfigurationId(),
				ecorePackage.getEString(), "editorConfigurationId", null, 0, 1,
				WidgetIdentifier.class, false, false, true, false, false, true,
				false, true);
		// The default is given as a literal string and is converted through the TestOperator enum,
		// whose literals are added at the end of this method. The feature name here starts with a
		// capital letter, unlike the other feature names in the package.
		initEAttribute(getWidgetIdentifier_IdentifiedByOperator(),
				getTestOperator(), "IdentifiedByOperator", "and",
				0, 1, WidgetIdentifier.class, false, false, true, false, false,
				true, false, true);
		
		initEClass(testLocationEClass, TestLocation.class, "TestLocation", false, false, true);
		initEAttribute(getTestLocation_Operator(), ecorePackage.getEString(), "operator", null, 0, 1, TestLocation.class, false,
				false, true, false, false, true, false,true);
		
		initEReference(getTestLocation_Parameter(), getTestParameter(), null, "parameter", null, 0, 1, TestLocation.class,false,
				false, true, true, false, false, true, false, true);

		initEClass(testParameterEClass, TestParameter.class, "TestParameter",false, false, true);
		initEAttribute(getTestParameter_Identifier(), ecorePackage.getEString(), "identifier", null, 0, 1, TestParameter.class, false,
				false, true, false, false, true, false,true);
		initEAttribute(getTestParameter_ParamType(), ecorePackage.getEString(), "paramType", null, 0, 1, TestParameter.class, false,
				false, true, false, false, true, false,true);
		initEAttribute(getTestParameter_JavaClassName(), ecorePackage.getEString(), "javaClassName", null, 0, 1,TestParameter.class,false,
				false, true, false, false, true, false,true);
		// The second flag, volatile, is true only for val in this package; strVal beside it is an
		// ordinary stored string.
		initEAttribute(getTestParameter_Val(), ecorePackage.getEJavaObject(), "val", null, 0, 1, TestParameter.class, false,
				true, true, false, false, true, false,true);
		initEAttribute(getTestParameter_StrVal(), ecorePackage.getEString(), "strVal", null, 0, 1, TestParameter.class, false,
				false, true, false, false, true, false, true);
		
		initEClass(testExpressionEClass, TestExpression.class,
				"TestExpression", false, false, true);
		initEAttribute(getTestExpression_Operator(), getTestOperator(),
				"operator", null, 0, 1, TestExpression.class, false, false,
				true, false, false, true, false, true);
		// operands has upper bound -1 and is a containment, so an expression owns any number of
		// nested expressions or parameters, and an empty list is allowed.
		initEReference(getTestExpression_Operands(),
				getAbstractTestExpression(), null, "operands", null, 0, -1,
				TestExpression.class, false, false, true, true, false, false,
				true, false, true);
		
		initEClass(testActionEClass, TestAction.class,"TestAction", false, false, true);
		initEAttribute(getTestAction_ActionId(), ecorePackage.getEString(), "actionId", null, 0, 1, TestAction.class, false,
				false, true, false, false, true, false,true);
		// parameters has lower bound 1, which makes it the only required many-valued reference in
		// the package.
		initEReference(getTestAction_Parameters(), getTestParameter(), null,"parameters", null, 1, -1, TestAction.class, false,false, true, true, false,
				false, true, false, true);
		initEAttribute(getTestAction_ParameterGroupId(), ecorePackage.getEString(), "parameterGroupId", null, 0,1, TestAction.class, false,
				false, true, false, false, true, false,true);
		initEAttribute(getTestAction_SynchPolicy(), ecorePackage.getEString(), "synchPolicy", null, 0,1, TestAction.class, false,
				false, true, false, false, true, false,true);
		
		initEClass(applicationContextEClass, ApplicationContext.class,
				"ApplicationContext", false, false, true);
		initEAttribute(getApplicationContext_AppUID(), ecorePackage
				.getEString(), "appUID", null, 0, 1, ApplicationContext.class,
				false, false, true, false, false, true, false, true);
		initEAttribute(getApplicationContext_AppPackage(), ecorePackage
				.getEString(), "appPackage", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getApplicationContext_Marker(), ecorePackage
				.getEString(), "marker", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false,
				true, false, true);
		initEReference(getApplicationContext_Steps(), theBehaviorPackage
				.getCBActionElement(), null, "steps", null, 0, -1,
				ApplicationContext.class, false, false, true, true, false,
				false, true, false, true);
		initEReference(getApplicationContext_Parameters(), getTestParameter(),
				null, "parameters", null, 0, -1, ApplicationContext.class,
				false, false, true, true, false, false, true, false, true);
		initEAttribute(getApplicationContext_IsLauncher(), ecorePackage
				.getEBoolean(), "isLauncher", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getApplicationContext_DeviceLocale(), ecorePackage
				.getEString(), "deviceLocale", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false,
				true, false, true);
		initEReference(getApplicationContext_GrammarParameters(),
				getTestProperty(), null, "grammarParameters", null, 0, -1,
				ApplicationContext.class, false, false, true, true, false,
				false, true, false, true);
		initEAttribute(getApplicationContext_RecordingContext(), ecorePackage
				.getEString(), "recordingContext", "", 0, 1,
				ApplicationContext.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getApplicationContext_SynchPolicy(), ecorePackage
				.getEString(), "synchPolicy", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getApplicationContext_TimeOut(), ecorePackage
				.getEInt(), "timeOut", null, 0, 1, ApplicationContext.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getApplicationContext_TimeOutIsOverridden(),
				ecorePackage.getEBoolean(), "timeOutIsOverridden", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false,
				true, false, true);
		
		initEAttribute(getApplicationContext_WebuiAddress(), ecorePackage.getEString(), "webuiAddress", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false, true, false,true);
		initEAttribute(getApplicationContext_TestWebAddress(), ecorePackage.getEString(), "testWebAddress", null, 0,
				1, ApplicationContext.class, false, false, true, false, false, true, false,true);
		initEAttribute(getApplicationContext_WebAddressIsLocal(), ecorePackage.getEBoolean(), "webAddressIsLocal", null, 
				0, 1, ApplicationContext.class, false, false, true, false, false, true, false,true);
		initEAttribute(getApplicationContext_UrlVersion(), ecorePackage.getEInt(), "urlVersion", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false, true, false,true);
		initEAttribute(getApplicationContext_AppName(), ecorePackage.getEString(), "appName", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false, true, false,true);
		// applicationOS is typed by the ApplicationOS classifier of the application package, which
		// is why that package is looked up above; ExecutableData's applicationOS below uses the
		// same type.
		initEAttribute(getApplicationContext_ApplicationOS(),
		theApplicationPackage.getApplicationOS(), "applicationOS", null, 0, 1, ApplicationContext.class, false, false, true,
		false, false, true, false,true);
		initEAttribute(getApplicationContext_IsLocal(), ecorePackage.getEBoolean(), "isLocal", null, 0, 1,
				ApplicationContext.class, false, false, true, false, false, true, false,true);
		// exePath, exeParam1 and exeParam2 are required single containments. exeData, with
		// containment false and resolveProxies true, only refers to an ExecutableData owned
		// elsewhere and may be left unset.
		initEReference(getApplicationContext_ExePath(), getExecutablePath(), null,"exePath", null, 1, 1, ApplicationContext.class, false,false, true, true, false,
				false, true, false, true);
		initEReference(getApplicationContext_ExeParam1(), getExecutableParam1(), null,"exeParam1", null, 1, 1, ApplicationContext.class, false,false, true, true, false,
				false, true, false, true);
		initEReference(getApplicationContext_ExeParam2(), getExecutableParam2(), null,"exeParam2", null, 1, 1, ApplicationContext.class, false,false, true, true, false,
				false, true, false, true);
		initEReference(getApplicationContext_ExeData(), getExecutableData(), null,"exeData", null, 0, 1, ApplicationContext.class, false,false, true, false, true,
				false, true, false, true);

		
		
		// The fourth argument, abstract, is true here, so AbstractTestExpression serves only as a
		// supertype and as the type of operands.
		initEClass(abstractTestExpressionEClass, AbstractTestExpression.class,"AbstractTestExpression", true, false,true);
		
		initEClass(applicationStubEClass, ApplicationStub.class,"ApplicationStub", false, false,true);
		initEReference(getApplicationStub_ReturnValues(), getTestParameter(), null, "returnValues", null, 0, -1,
				ApplicationStub.class, false, false, true, true, false, false,true, false, true);
		initEAttribute(getApplicationStub_ApplicationName(), ecorePackage.getEString(), "applicationName", null, 0, 1,
				ApplicationStub.class, false, false, true, false, false, true, false,true);
		initEAttribute(getApplicationStub_ResultCode(), ecorePackage.getEInt(), "resultCode", null, 0, 1,
				ApplicationStub.class, false, false, true, false, false, true, false,true);
		initEReference(getApplicationStub_InputValues(), getInputValues(), null,"inputValues", null, 0, -1,
				ApplicationStub.class, false, false, true, true, false, false,true, false, true);
		
		initEClass(testPropertyEClass, TestProperty.class, "TestProperty",false, false, true);
		initEClass(testParameterWidgetIdEClass, TestParameterWidgetId.class,"TestParameterWidgetId", false, false,true);
		initEReference(getTestParameterWidgetId_Widget(), getWidgetIdentifier(),null, "widget", null, 1, 1,
				TestParameterWidgetId.class, false, false, true, true, false, false, true,false, true);
		
		initEClass(testParameterEnumEClass, TestParameterEnum.class, "TestParameterEnum", false, false, true);
		initEClass(moebValueObjectPropertyEClass,MoebValueObjectProperty.class, "MoebValueObjectProperty", false, false,true);
		initEAttribute(getMoebValueObjectProperty_PropertyID(), ecorePackage.getEString(), "propertyID", null, 0, 1,
				MoebValueObjectProperty.class, false, false, true, false, false, true, false,true);
		
		initEClass(inputValuesEClass, InputValues.class, "InputValues",false, false, true);
		
		// The abstract and interface flags are both true; IStepsContainer below is initialized the
		// same way.
		initEClass(iSynchPolicyHostEClass, ISynchPolicyHost.class,"ISynchPolicyHost", true, true, true);
		
		initEClass(inWindowContainerEClass, InWindowContainer.class,"InWindowContainer", false, false, true);
		initEReference(getInWindowContainer_Steps(), theBehaviorPackage.getCBActionElement(),null, "steps", null, 0, -1,
				InWindowContainer.class, false, false, true, true, false,false, true, false, true);
		
		initEAttribute(getInWindowContainer_WindowTitle(), ecorePackage.getEString(), "windowTitle", null, 0, 1,
				InWindowContainer.class, false, false, true, false, false,true, false,true);
		
		initEAttribute(getInWindowContainer_MustBeClosedAtTheEndOfItsSteps(), ecorePackage.getEBoolean(),
				"mustBeClosedAtTheEndOfItsSteps", null,0, 1, InWindowContainer.class, false, false, true, false, false, true, false, true);
		
		initEReference(getInWindowContainer_Parameters(), getTestParameter(), null, "parameters", null, 0, -1,
				InWindowContainer.class, false, false, true, true, false, false, true, false,true);
		
		initEClass(iStepsContainerEClass, IStepsContainer.class,"IStepsContainer", true, true, true);
		
		initEClass(secondaryTestLocationEClass, SecondaryTestLocation.class,"SecondaryTestLocation", false, false,true);
		
		initEClass(conditionalStepContainerEClass, ConditionalStepContainer.class,"ConditionalStepContainer", false, false,true);
		initEReference(getConditionalStepContainer_Steps(), theBehaviorPackage.getCBActionElement(), null, "steps", null, 0, -1,
				ConditionalStepContainer.class, false, false,true, true, false, false, true, false, true);
		initEAttribute(getConditionalStepContainer_ConditionName(), ecorePackage.getEString(), "conditionName", null, 0, 1,
				ConditionalStepContainer.class, false, false,true, false, false, true, false,true);
		initEReference(getConditionalStepContainer_Expression(), getTestExpression(), null, "expression", null, 0, 1,
				ConditionalStepContainer.class, false, false,true, true, false, false, true, false, true);

		initEClass(webUIRecordedEventsEClass, WebUIRecordedEvents.class,"WebUIRecordedEvents", false, false, true);

		initEClass(webUIJSCustomCodeEClass, WebUIJSCustomCode.class,"WebUIJSCustomCode", false, false, true);
		// methodName's last flag, ordered, is false, unlike every other attribute here; ordering
		// only matters for many-valued features, and methodName has upper bound 1.
		initEAttribute(getWebUIJSCustomCode_MethodName(), ecorePackage.getEString(), "methodName", null,
				0, 1, WebUIJSCustomCode.class,false, false, true, false, false, true, false, false);
		// referredJSfiles and testVariable are non-containment references that resolve proxies, so
		// the ReferredJavascripts and SubstituterProxy objects they point to may sit in another
		// resource and are resolved when accessed.
		initEReference(getWebUIJSCustomCode_ReferredJSfiles(), getReferredJavascripts(), null, "referredJSfiles",
				null, 0, -1,	WebUIJSCustomCode.class,false, false, true,
				false,	true,false, true, false, true);
		initEReference(getWebUIJSCustomCode_TestVariable(), theCbdataPackage.getSubstituterProxy(), null, "testVariable",
				null, 0, 1,	WebUIJSCustomCode.class,false, false, true,
				false,	true,false, true, false, true);
		initEClass(referredJavascriptsEClass, ReferredJavascripts.class,"ReferredJavascripts", false, false, true);
		initEAttribute(getReferredJavascripts_TestPath(), ecorePackage.getEString(), "testPath", null,
				0, 1, ReferredJavascripts.class,false, false, true, false, false, true, false, true);

		initEClass(executableData2EClass,ExecutableData2.class, "ExecutableData2", false, false, true);
		initEAttribute(getExecutableData2_TxtValue(), ecorePackage.getEString(), "txtValue", null,
				0, 1,ExecutableData2.class, false, false, true, false, false, true,false, true);

		// The three subclasses are initialized with no features of their own; txtValue comes to
		// them from ExecutableData2.
		initEClass(executablePathEClass,	ExecutablePath.class, "ExecutablePath", false, false, true);
		initEClass(executableParam1EClass,	ExecutableParam1.class, "ExecutableParam1", false, false, true);
		initEClass(executableParam2EClass,	ExecutableParam2.class, "ExecutableParam2", false, false, true);		

		initEClass(executableDataEClass, ExecutableData.class, "ExecutableData", false, false, true);	
        
        // ExecutableData's attributes are initialized in the same order they were created,
        // matching positions 0 to 4 in its getters.
        initEAttribute(getExecutableData_IsLocal(), ecorePackage.getEBoolean(), "isLocal", null, 0, 1,
                ExecutableData.class, false, false, true, false, false, true, false,true);
        initEAttribute(getExecutableData_AppName(), ecorePackage.getEString(), "appName", null, 0, 1,
                ExecutableData.class, false, false, true, false, false, true, false,true);
        initEAttribute(getExecutableData_Version(), ecorePackage.getEInt(), "version", null, 0, 1,
                ExecutableData.class, false, false, true, false, false, true, false,true);
        initEAttribute(getExecutableData_ApplicationOS(),theApplicationPackage.getApplicationOS(), "applicationOS", 
                null, 0, 1, ExecutableData.class, false, false, true,false, false, true, false,true);
        initEAttribute(getExecutableData_ExePath(), ecorePackage.getEString(), "exePath", null, 0, 1,
                ExecutableData.class, false, false, true, false, false, true, false,true);
               
        initEClass(logStepMessageEClass, LogStepMessage.class,"LogStepMessage", false, false, true);
        initEAttribute(getLogStepMessage_LogStepMessage(), ecorePackage.getEString(), "logStepMessage", null, 0, 1,
                LogStepMessage.class, false, false, true, false, false, true, false,true);        

		
		// The literals are added in this order, which becomes the order of the enum's literal
		// list; each literal's value, name and literal string come from the TestOperator Java enum
		// constant passed in.
		initEEnum(testOperatorEEnum, TestOperator.class, "TestOperator");
		addEEnumLiteral(testOperatorEEnum, TestOperator.AND);
		addEEnumLiteral(testOperatorEEnum, TestOperator.OR);
		addEEnumLiteral(testOperatorEEnum, TestOperator.XOR);
		addEEnumLiteral(testOperatorEEnum, TestOperator.NOT);
		addEEnumLiteral(testOperatorEEnum, TestOperator.NONE);
		addEEnumLiteral(testOperatorEEnum, TestOperator.EQUALS);
		addEEnumLiteral(testOperatorEEnum, TestOperator.NOTEQUALS);
		addEEnumLiteral(testOperatorEEnum, TestOperator.GREATER);
		addEEnumLiteral(testOperatorEEnum, TestOperator.LOWER);
		addEEnumLiteral(testOperatorEEnum, TestOperator.GREATEROREQUAL);
		addEEnumLiteral(testOperatorEEnum, TestOperator.LOWEROREQUAL);
		addEEnumLiteral(testOperatorEEnum, TestOperator.CONTAINS);
		addEEnumLiteral(testOperatorEEnum, TestOperator.DONOTCONTAINS);
		addEEnumLiteral(testOperatorEEnum, TestOperator.STARTWITH);
		addEEnumLiteral(testOperatorEEnum, TestOperator.ENDWITH);
		addEEnumLiteral(testOperatorEEnum, TestOperator.DONOTSTARTWITH);
		addEEnumLiteral(testOperatorEEnum, TestOperator.DONOTENDWITH);
		addEEnumLiteral(testOperatorEEnum, TestOperator.MATCHREGEX);
		addEEnumLiteral(testOperatorEEnum, TestOperator.DONOTMATCHREGEX);
		
		// Creates a resource for the namespace URI and adds this package to it, so models that
		// refer to these classifiers can serialize those references against that URI.
		createResource("http://test/1.0");
	}
	
} //TestPackageImpl
