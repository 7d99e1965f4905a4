/*
 * Builds and registers the Ecore metamodel for test cases: the classes TestedStub and
 * TestCaseParameterDefinition, both inheriting EObjectWithID. init() creates or reuses the
 * singleton, then runs two passes over it and twelve other model packages. createPackageContents
 * makes bare classes and features, and initializePackageContents names them, sets supertypes and
 * gives each feature its type, bounds and flags. Only then is this package frozen and registered
 * under its URI. The feature getters read by position in each class's own feature list, so they
 * work only after createPackageContents.
 */
package com.ibm.rational.testrt.model.testcase.impl;

import com.ibm.rational.testrt.model.ModelPackage;
import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.impl.DatapoolPackageImpl;
import com.ibm.rational.testrt.model.datatypes.DatatypesPackage;
import com.ibm.rational.testrt.model.datatypes.impl.DatatypesPackageImpl;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.impl.DiagramPackageImpl;
import com.ibm.rational.testrt.model.dictionary.DictionaryPackage;
import com.ibm.rational.testrt.model.dictionary.impl.DictionaryPackageImpl;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;
import com.ibm.rational.testrt.model.dictionary.value.impl.ValuePackageImpl;
import com.ibm.rational.testrt.model.impl.ModelPackageImpl;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.impl.RunPackageImpl;
import com.ibm.rational.testrt.model.stub.StubPackage;
import com.ibm.rational.testrt.model.stub.impl.StubPackageImpl;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.impl.TestassetPackageImpl;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestcaseFactory;
import com.ibm.rational.testrt.model.testcase.TestcasePackage;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;
import com.ibm.rational.testrt.model.testedvariable.impl.TestedvariablePackageImpl;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;
import com.ibm.rational.testrt.model.testresource.impl.TestresourcePackageImpl;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;
import com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class TestcasePackageImpl extends EPackageImpl implements TestcasePackage
{
	/**
	 * Null until createPackageContents runs; the feature getters would throw NullPointerException
	 * before that.
	 */
	private EClass testedStubEClass = null;

	private EClass testCaseParameterDefinitionEClass = null;

	/**
	 * Reading TestcaseFactory.eINSTANCE runs TestcaseFactoryImpl.init() and gives this package its
	 * factory; the constructor is private, so instances come only from init().
	 */
	private TestcasePackageImpl()
	{
		super(eNS_URI, TestcaseFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	public static TestcasePackage init()
	{
		// A repeat call returns whatever the registry holds for the URI, which is this package
		// once the registration at the end has run.
		if (isInited) return (TestcasePackage)EPackage.Registry.INSTANCE.getEPackage(TestcasePackage.eNS_URI);
		TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new TestcasePackageImpl());
		// Set before any other package is touched, so a re-entrant init() while they load returns
		// early instead of building a second instance.
		isInited = true;
		// Each dependent package comes from the registry when it is already there as its Impl
		// class, else from its eINSTANCE constant. The cast to the Impl class is needed for the
		// create and initialize calls below.
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI) instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI) : ModelPackage.eINSTANCE);
		DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(DatapoolPackage.eNS_URI) instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(DatapoolPackage.eNS_URI) : DatapoolPackage.eINSTANCE);
		TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TestresourcePackage.eNS_URI) instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TestresourcePackage.eNS_URI) : TestresourcePackage.eINSTANCE);
		DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(DatatypesPackage.eNS_URI) instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(DatatypesPackage.eNS_URI) : DatatypesPackage.eINSTANCE);
		TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TestassetPackage.eNS_URI) instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TestassetPackage.eNS_URI) : TestassetPackage.eINSTANCE);
		DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(DiagramPackage.eNS_URI) instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(DiagramPackage.eNS_URI) : DiagramPackage.eINSTANCE);
		TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TestedvariablePackage.eNS_URI) instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TestedvariablePackage.eNS_URI) : TestedvariablePackage.eINSTANCE);
		DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(DictionaryPackage.eNS_URI) instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(DictionaryPackage.eNS_URI) : DictionaryPackage.eINSTANCE);
		ValuePackageImpl theValuePackage = (ValuePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI) instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI) : ValuePackage.eINSTANCE);
		TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TestsuitePackage.eNS_URI) instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TestsuitePackage.eNS_URI) : TestsuitePackage.eINSTANCE);
		RunPackageImpl theRunPackage = (RunPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(RunPackage.eNS_URI) instanceof RunPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(RunPackage.eNS_URI) : RunPackage.eINSTANCE);
		StubPackageImpl theStubPackage = (StubPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(StubPackage.eNS_URI) instanceof StubPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(StubPackage.eNS_URI) : StubPackage.eINSTANCE);
		// Every package creates its classes before any package initializes, because initialization
		// links across packages. Here the Stub and Symbol reference types and the EObjectWithID
		// supertype must already exist.
		theTestcasePackage.createPackageContents();
		theModelPackage.createPackageContents();
		theDatapoolPackage.createPackageContents();
		theTestresourcePackage.createPackageContents();
		theDatatypesPackage.createPackageContents();
		theTestassetPackage.createPackageContents();
		theDiagramPackage.createPackageContents();
		theTestedvariablePackage.createPackageContents();
		theDictionaryPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theTestsuitePackage.createPackageContents();
		theRunPackage.createPackageContents();
		theStubPackage.createPackageContents();
		// Second pass, in the same package order, fills in names, supertypes and feature details.
		theTestcasePackage.initializePackageContents();
		theModelPackage.initializePackageContents();
		theDatapoolPackage.initializePackageContents();
		theTestresourcePackage.initializePackageContents();
		theDatatypesPackage.initializePackageContents();
		theTestassetPackage.initializePackageContents();
		theDiagramPackage.initializePackageContents();
		theTestedvariablePackage.initializePackageContents();
		theDictionaryPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theTestsuitePackage.initializePackageContents();
		theRunPackage.initializePackageContents();
		theStubPackage.initializePackageContents();
		// Only this package is frozen and registered here; freezing marks its metadata as no
		// longer changing.
		theTestcasePackage.freeze();
		// Registration lets the early return above, and other packages' registry lookups, find
		// this instance.
		EPackage.Registry.INSTANCE.put(TestcasePackage.eNS_URI, theTestcasePackage);
		return theTestcasePackage;
	}

	public EClass getTestedStub()
	{
		return testedStubEClass;
	}

	public EReference getTestedStub_Stub()
	{
		// The index is the order of creation in createPackageContents, not the feature id;
		// reordering those create calls changes what each getter returns.
		return (EReference)testedStubEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTestedStub_StubBehaviorName()
	{
		return (EAttribute)testedStubEClass.getEStructuralFeatures().get(1);
	}

	public EClass getTestCaseParameterDefinition()
	{
		return testCaseParameterDefinitionEClass;
	}

	public EAttribute getTestCaseParameterDefinition_Name()
	{
		return (EAttribute)testCaseParameterDefinitionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTestCaseParameterDefinition_Comment()
	{
		return (EAttribute)testCaseParameterDefinitionEClass.getEStructuralFeatures().get(1);
	}

	public EReference getTestCaseParameterDefinition_Symbol()
	{
		// Position 2 is symbol because name and comment are created first.
		return (EReference)testCaseParameterDefinitionEClass.getEStructuralFeatures().get(2);
	}

	public TestcaseFactory getTestcaseFactory()
	{
		return (TestcaseFactory)getEFactoryInstance();
	}

	/**
	 * Guard so a repeated call leaves the existing classes and features alone.
	 */
	private boolean isCreated = false;

	public void createPackageContents()
	{
		if (isCreated) return;
		isCreated = true;

		// Only bare shells with ids are made here; names, types and bounds come in
		// initializePackageContents.
		testedStubEClass = createEClass(TESTED_STUB);
		createEReference(testedStubEClass, TESTED_STUB__STUB);
		createEAttribute(testedStubEClass, TESTED_STUB__STUB_BEHAVIOR_NAME);

		testCaseParameterDefinitionEClass = createEClass(TEST_CASE_PARAMETER_DEFINITION);
		createEAttribute(testCaseParameterDefinitionEClass, TEST_CASE_PARAMETER_DEFINITION__NAME);
		createEAttribute(testCaseParameterDefinitionEClass, TEST_CASE_PARAMETER_DEFINITION__COMMENT);
		createEReference(testCaseParameterDefinitionEClass, TEST_CASE_PARAMETER_DEFINITION__SYMBOL);
	}

	private boolean isInitialized = false;

	public void initializePackageContents()
	{
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// The other packages are read from the registry. If one is missing, the lookup gives null
		// and the supertype or reference setup below throws NullPointerException.
		ModelPackage theModelPackage = (ModelPackage)EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);
		TestresourcePackage theTestresourcePackage = (TestresourcePackage)EPackage.Registry.INSTANCE.getEPackage(TestresourcePackage.eNS_URI);
		TestassetPackage theTestassetPackage = (TestassetPackage)EPackage.Registry.INSTANCE.getEPackage(TestassetPackage.eNS_URI);

		// Inheriting EObjectWithID gives both classes the id as feature 0, so their own feature
		// ids start at 1.
		testedStubEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		testCaseParameterDefinitionEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());

		initEClass(testedStubEClass, TestedStub.class, "TestedStub", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// stub is an optional (0..1) non-containment reference to Stub that resolves proxies, so
		// it can point into another resource.
		initEReference(getTestedStub_Stub(), theTestresourcePackage.getStub(), null, "stub", null, 0, 1, TestedStub.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTestedStub_StubBehaviorName(), ecorePackage.getEString(), "stubBehaviorName", null, 0, 1, TestedStub.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(testCaseParameterDefinitionEClass, TestCaseParameterDefinition.class, "TestCaseParameterDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTestCaseParameterDefinition_Name(), ecorePackage.getEString(), "name", null, 0, 1, TestCaseParameterDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTestCaseParameterDefinition_Comment(), ecorePackage.getEString(), "comment", null, 0, 1, TestCaseParameterDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// symbol is composite (containment) and does not resolve proxies, matching the container
		// handling in TestCaseParameterDefinitionImpl.setSymbol.
		initEReference(getTestCaseParameterDefinition_Symbol(), theTestassetPackage.getSymbol(), null, "symbol", null, 0, 1, TestCaseParameterDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Puts the package in a resource under its namespace URI, so references into this
		// metamodel resolve by that URI.
		createResource(eNS_URI);
	}
}
