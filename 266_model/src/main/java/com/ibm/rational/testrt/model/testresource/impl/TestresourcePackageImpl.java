/*
 * Builds and registers the runtime Ecore metadata for the test resource model: fifteen EClasses
 * with their attributes, references, supertypes and operations, under one namespace URI. Callers
 * go through the static init(), which obtains the single package instance, makes sure every
 * package it depends on is at hand, then runs two passes over all of them: first every package
 * creates its bare classes and features, then every package fills in types, names, bounds and
 * supertypes. The two passes are needed because initialization here points at classifiers owned by
 * other packages, so those must already exist. The typed getters read features by position, so
 * they rely on the exact creation order in createPackageContents.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.testresource.ReqAttribute;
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
import com.ibm.rational.testrt.model.testcase.TestcasePackage;
import com.ibm.rational.testrt.model.testcase.impl.TestcasePackageImpl;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;
import com.ibm.rational.testrt.model.testedvariable.impl.TestedvariablePackageImpl;
import com.ibm.rational.testrt.model.testresource.ContractCheck;
import com.ibm.rational.testrt.model.testresource.ContractRule;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.ISourceFileProvider;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.model.testresource.TestresourceFactory;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;
import com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Holds one EClass field per modelled class; each stays null until createPackageContents runs, so
 * any getter called before that returns null or throws a NullPointerException.
 */
public class TestresourcePackageImpl extends EPackageImpl implements TestresourcePackage {
	private EClass testSuiteEClass = null;

	private EClass testCaseEClass = null;

	private EClass testCampaignEClass = null;

	private EClass runEClass = null;

	private EClass stubEClass = null;

	private EClass reqAttributeEClass = null;

	private EClass testResourceEClass = null;

	private EClass contractCheckEClass = null;

	private EClass contractRuleEClass = null;

	private EClass iSourceFileProviderEClass = null;

	private EClass testSuiteCallEClass = null;

	private EClass symbolListResourceEClass = null;

	private EClass overrideEntryEClass = null;

	private EClass overrideValueEClass = null;

	private EClass datapoolEClass = null;

	/**
	 * Private so that init() is the only way to build an instance; it passes the namespace URI and
	 * the factory singleton to EPackageImpl.
	 */
	private TestresourcePackageImpl() {
		super("http:///com/ibm/rational/testrt/model/testresource.ecore", TestresourceFactory.eINSTANCE); //$NON-NLS-1$
	}

	/**
	 * Static and class-wide: once set, every later init() call skips construction and just looks
	 * the package up in the global registry.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the single registered package, creating, populating and freezing it on the first
	 * call.
	 */
	public static TestresourcePackage init() {
		if (isInited) {
			// The instance is only put in the registry at the end of the first full run, so this
			// lookup returns whatever is registered under the URI at the moment of the call.
			return (TestresourcePackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore"); //$NON-NLS-1$
		}

		// Reuses an instance already registered under the URI if it is of this implementation
		// class; otherwise builds a fresh one with the private constructor.
		TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl) (EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.get("http:///com/ibm/rational/testrt/model/testresource.ecore") //$NON-NLS-1$
				: new TestresourcePackageImpl());

		// Set before any dependent package is touched, so a re-entrant call to init() made while
		// those packages resolve returns early rather than building a second instance.
		isInited = true;

		// Each dependency follows the same rule: take the registry entry for its URI if it is the
		// concrete Impl class, otherwise fall back to the interface's eINSTANCE field; the cast to
		// the Impl class is needed to reach createPackageContents and initializePackageContents.
		ModelPackageImpl theModelPackage = (ModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model.ecore") : ModelPackage.eINSTANCE); //$NON-NLS-1$
		TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") : TestcasePackage.eINSTANCE); //$NON-NLS-1$
		DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") : DatatypesPackage.eINSTANCE); //$NON-NLS-1$
		TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") : TestassetPackage.eINSTANCE); //$NON-NLS-1$
		DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") : DiagramPackage.eINSTANCE); //$NON-NLS-1$
		TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") : TestedvariablePackage.eINSTANCE); //$NON-NLS-1$
		DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") : DictionaryPackage.eINSTANCE); //$NON-NLS-1$
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") : ValuePackage.eINSTANCE); //$NON-NLS-1$
		DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") : DatapoolPackage.eINSTANCE); //$NON-NLS-1$
		TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") : TestsuitePackage.eINSTANCE); //$NON-NLS-1$
		RunPackageImpl theRunPackage = (RunPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") //$NON-NLS-1$ //$NON-NLS-2$
				: RunPackage.eINSTANCE);
		StubPackageImpl theStubPackage = (StubPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") : StubPackage.eINSTANCE); //$NON-NLS-1$

		// First pass: this package creates its classes and features before any package is
		// initialized, so every cross-package classifier exists when the second pass wires types
		// together.
		theTestresourcePackage.createPackageContents();

		// The isCreated guard in each package makes these calls harmless if a package was already
		// created by another init path.
		theModelPackage.createPackageContents();
		theTestcasePackage.createPackageContents();
		theDatatypesPackage.createPackageContents();
		theTestassetPackage.createPackageContents();
		theDiagramPackage.createPackageContents();
		theTestedvariablePackage.createPackageContents();
		theDictionaryPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theDatapoolPackage.createPackageContents();
		theTestsuitePackage.createPackageContents();
		theRunPackage.createPackageContents();
		theStubPackage.createPackageContents();

		// Second pass: supertypes, feature types, bounds and names are set only now, once all
		// twelve packages have their bare contents.
		theTestresourcePackage.initializePackageContents();

		theModelPackage.initializePackageContents();
		theTestcasePackage.initializePackageContents();
		theDatatypesPackage.initializePackageContents();
		theTestassetPackage.initializePackageContents();
		theDiagramPackage.initializePackageContents();
		theTestedvariablePackage.initializePackageContents();
		theDictionaryPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theDatapoolPackage.initializePackageContents();
		theTestsuitePackage.initializePackageContents();
		theRunPackage.initializePackageContents();
		theStubPackage.initializePackageContents();

		// Freezing marks the metadata as complete; only this package is frozen here, the
		// dependencies are not.
		theTestresourcePackage.freeze();

		// Registration happens last, so a registry lookup by this URI before this point does not
		// see the fully built instance.
		EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/testrt/model/testresource.ecore", theTestresourcePackage); //$NON-NLS-1$
		return theTestresourcePackage;
	}

	/**
	 * Each class getter returns the field set in createPackageContents, so it is null until that
	 * method has run.
	 */
	public EClass getTestSuite() {
		return testSuiteEClass;
	}

	/**
	 * Feature getters index the class's own feature list, whose order is the order of the create
	 * calls; here index 0 is the first reference created for TestSuite, which received feature ID
	 * 4.
	 */
	public EReference getTestSuite_SelectedStubs() {
		return (EReference) testSuiteEClass.getEStructuralFeatures().get(0);
	}

	public EReference getTestSuite_Diagram() {
		return (EReference) testSuiteEClass.getEStructuralFeatures().get(1);
	}

	public EReference getTestSuite_Requirements() {
		return (EReference) testSuiteEClass.getEStructuralFeatures().get(2);
	}

	public EReference getTestSuite_ContextFileCategories() {
		return (EReference) testSuiteEClass.getEStructuralFeatures().get(3);
	}

	public EReference getTestSuite_OnError() {
		return (EReference) testSuiteEClass.getEStructuralFeatures().get(4);
	}

	public EReference getTestSuite_Variables() {
		return (EReference) testSuiteEClass.getEStructuralFeatures().get(5);
	}

	public EReference getTestSuite_StubbedFunctions() {
		return (EReference) testSuiteEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Index 7 is the eighth feature created on TestSuite: seven references (IDs 4 to 10) come
	 * first, then this attribute with ID 11, so index equals ID minus 4.
	 */
	public EAttribute getTestSuite_IsCompareMode() {
		return (EAttribute) testSuiteEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getTestSuite_HeaderCode() {
		return (EAttribute) testSuiteEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getTestSuite_IsSeparateTester() {
		return (EAttribute) testSuiteEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * Last TestSuite feature: index 10 corresponds to feature ID 14.
	 */
	public EAttribute getTestSuite_InstrumentedOptions() {
		return (EAttribute) testSuiteEClass.getEStructuralFeatures().get(10);
	}

	public EClass getTestCase() {
		return testCaseEClass;
	}

	/**
	 * TestCase features were created with IDs 4 to 11, so index 0 here is ID 4 and the indexes run
	 * to 7.
	 */
	public EReference getTestCase_Diagram() {
		return (EReference) testCaseEClass.getEStructuralFeatures().get(0);
	}

	public EReference getTestCase_Stubs() {
		return (EReference) testCaseEClass.getEStructuralFeatures().get(1);
	}

	public EReference getTestCase_Parameters() {
		return (EReference) testCaseEClass.getEStructuralFeatures().get(2);
	}

	public EReference getTestCase_TestedAsset() {
		return (EReference) testCaseEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getTestCase_InternalDocumentation() {
		return (EAttribute) testCaseEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getTestCase_PublishedDocumentation() {
		return (EAttribute) testCaseEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getTestCase_HeaderCode() {
		return (EAttribute) testCaseEClass.getEStructuralFeatures().get(6);
	}

	public EClass getTestCampaign() {
		return testCampaignEClass;
	}

	/**
	 * TestCampaign owns a single feature, created with ID 3 after the two inherited from
	 * TestResource.
	 */
	public EReference getTestCampaign_Calls() {
		return (EReference) testCampaignEClass.getEStructuralFeatures().get(0);
	}

	public EClass getRun() {
		return runEClass;
	}

	/**
	 * Run's own features start at ID 3, so index 0 is ID 3 and index 8 is ID 11; the three
	 * references at indexes 6 to 8 were created after the five attributes.
	 */
	public EReference getRun_TestCaseCalls() {
		return (EReference) runEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRun_Date() {
		return (EAttribute) runEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRun_TestSuitePath() {
		return (EAttribute) runEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getRun_Status() {
		return (EAttribute) runEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getRun_ConfigurationId() {
		return (EAttribute) runEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getRun_StubStatus() {
		return (EAttribute) runEClass.getEStructuralFeatures().get(5);
	}

	public EReference getRun_CoverageResults() {
		return (EReference) runEClass.getEStructuralFeatures().get(6);
	}

	public EReference getRun_StubbedFunctionResults() {
		return (EReference) runEClass.getEStructuralFeatures().get(7);
	}

	public EReference getRun_TestSuiteCalls() {
		return (EReference) runEClass.getEStructuralFeatures().get(8);
	}

	public EClass getReqAttribute() {
		return reqAttributeEClass;
	}

	/**
	 * Index 7 is the last TestCase feature, ID 11, created after the three attributes at IDs 8 to
	 * 10 even though the getter sits apart from the other TestCase getters.
	 */
	public EReference getTestCase_Requirements() {
		return (EReference) testCaseEClass.getEStructuralFeatures().get(7);
	}

	public EClass getStub() {
		return stubEClass;
	}

	/**
	 * Stub's two references carry IDs 4 and 5, following the IDs 0 to 3 taken by its
	 * SymbolListResource ancestry.
	 */
	public EReference getStub_StubBehaviors() {
		return (EReference) stubEClass.getEStructuralFeatures().get(0);
	}

	public EReference getStub_StubbedFunction() {
		return (EReference) stubEClass.getEStructuralFeatures().get(1);
	}

	public EClass getTestResource() {
		return testResourceEClass;
	}

	/**
	 * TestResource features start at ID 1, so index 0 here is ID 1 and index 1 is ID 2.
	 */
	public EAttribute getTestResource_Name() {
		return (EAttribute) testResourceEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTestResource_Version() {
		return (EAttribute) testResourceEClass.getEStructuralFeatures().get(1);
	}

	public EClass getContractCheck() {
		return contractCheckEClass;
	}

	/**
	 * The double underscore comes from the feature name "_contractRule" set during initialization.
	 */
	public EReference getContractCheck__contractRule() {
		return (EReference) contractCheckEClass.getEStructuralFeatures().get(0);
	}

	public EClass getContractRule() {
		return contractRuleEClass;
	}

	public EAttribute getContractRule_Type() {
		return (EAttribute) contractRuleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getContractRule_TestAssetId() {
		return (EAttribute) contractRuleEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getContractRule_Require() {
		return (EAttribute) contractRuleEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getContractRule_Ensure() {
		return (EAttribute) contractRuleEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * ISourceFileProvider has no structural features, so only the class getter exists; its one
	 * operation is added during initialization.
	 */
	public EClass getISourceFileProvider() {
		return iSourceFileProviderEClass;
	}

	public EClass getTestSuiteCall() {
		return testSuiteCallEClass;
	}

	/**
	 * TestSuiteCall features start at ID 1; index 0 is the testSuite reference, indexes 1 to 4 the
	 * attributes, index 5 the overrideCompareWith reference.
	 */
	public EReference getTestSuiteCall_TestSuite() {
		return (EReference) testSuiteCallEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTestSuiteCall_IsBuild() {
		return (EAttribute) testSuiteCallEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getTestSuiteCall_IsCompare() {
		return (EAttribute) testSuiteCallEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getTestSuiteCall_Configuration() {
		return (EAttribute) testSuiteCallEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getTestSuiteCall_CompareWith() {
		return (EAttribute) testSuiteCallEClass.getEStructuralFeatures().get(4);
	}

	public EReference getTestSuiteCall_OverrideCompareWith() {
		return (EReference) testSuiteCallEClass.getEStructuralFeatures().get(5);
	}

	public EClass getSymbolListResource() {
		return symbolListResourceEClass;
	}

	public EReference getSymbolListResource_Symbols() {
		return (EReference) symbolListResourceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * OverrideEntry has no supertype, so its features start at ID 0: key at index 0, value at
	 * index 1.
	 */
	public EClass getOverrideEntry() {
		return overrideEntryEClass;
	}

	public EAttribute getOverrideEntry_Key() {
		return (EAttribute) overrideEntryEClass.getEStructuralFeatures().get(0);
	}

	public EReference getOverrideEntry_Value() {
		return (EReference) overrideEntryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * OverrideValue also has no supertype; its two attributes take IDs 0 and 1.
	 */
	public EClass getOverrideValue() {
		return overrideValueEClass;
	}

	public EAttribute getOverrideValue_IsOverrided() {
		return (EAttribute) overrideValueEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getOverrideValue_Value() {
		return (EAttribute) overrideValueEClass.getEStructuralFeatures().get(1);
	}

	public EClass getDatapool() {
		return datapoolEClass;
	}

	/**
	 * Datapool's single reference has ID 3, after the inherited TestResource features.
	 */
	public EReference getDatapool_Source() {
		return (EReference) datapoolEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Casts the factory handed to the constructor back to the model's factory type.
	 */
	public TestresourceFactory getTestresourceFactory() {
		return (TestresourceFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard so repeated calls, including those from other packages' init paths,
	 * create the contents only once.
	 */
	private boolean isCreated = false;

	/**
	 * Creates each EClass with its classifier ID and each feature with its feature ID, without
	 * names or types; the call order fixes both the classifier list and each class's own feature
	 * order, which the index-based getters depend on.
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Classifier IDs 0 to 14 follow this order, not the order of the fields; inserting a class
		// in the middle would shift every later ID.
		testSuiteEClass = createEClass(0);
		// Feature IDs count inherited features too, so TestSuite starts at 4 because IDs 0 to 3
		// are taken along its SymbolListResource and TestResource supertypes.
		createEReference(testSuiteEClass, 4);
		createEReference(testSuiteEClass, 5);
		createEReference(testSuiteEClass, 6);
		createEReference(testSuiteEClass, 7);
		createEReference(testSuiteEClass, 8);
		createEReference(testSuiteEClass, 9);
		createEReference(testSuiteEClass, 10);
		createEAttribute(testSuiteEClass, 11);
		createEAttribute(testSuiteEClass, 12);
		createEAttribute(testSuiteEClass, 13);
		createEAttribute(testSuiteEClass, 14);

		// SymbolListResource has one own reference at ID 3, after the two TestResource attributes
		// at IDs 1 and 2.
		symbolListResourceEClass = createEClass(1);
		createEReference(symbolListResourceEClass, 3);

		// TestResource starts at ID 1, leaving ID 0 to the feature set ahead of it through its
		// supertype.
		testResourceEClass = createEClass(2);
		createEAttribute(testResourceEClass, 1);
		createEAttribute(testResourceEClass, 2);

		datapoolEClass = createEClass(3);
		createEReference(datapoolEClass, 3);

		testCaseEClass = createEClass(4);
		createEReference(testCaseEClass, 4);
		createEReference(testCaseEClass, 5);
		createEReference(testCaseEClass, 6);
		createEReference(testCaseEClass, 7);
		createEAttribute(testCaseEClass, 8);
		createEAttribute(testCaseEClass, 9);
		createEAttribute(testCaseEClass, 10);
		// The requirements reference is created after the attributes, so it lands at index 7 of
		// TestCase's own features.
		createEReference(testCaseEClass, 11);

		// No features are created for this class.
		iSourceFileProviderEClass = createEClass(5);

		testCampaignEClass = createEClass(6);
		createEReference(testCampaignEClass, 3);

		testSuiteCallEClass = createEClass(7);
		createEReference(testSuiteCallEClass, 1);
		createEAttribute(testSuiteCallEClass, 2);
		createEAttribute(testSuiteCallEClass, 3);
		createEAttribute(testSuiteCallEClass, 4);
		createEAttribute(testSuiteCallEClass, 5);
		createEReference(testSuiteCallEClass, 6);

		// A new OverrideEntry feature must be appended here and given the next ID, or the key and
		// value getters would read the wrong entry.
		overrideEntryEClass = createEClass(8);
		createEAttribute(overrideEntryEClass, 0);
		createEReference(overrideEntryEClass, 1);

		overrideValueEClass = createEClass(9);
		createEAttribute(overrideValueEClass, 0);
		createEAttribute(overrideValueEClass, 1);

		// Run's own references and attributes interleave: one reference, five attributes, then
		// three references, IDs 3 to 11.
		runEClass = createEClass(10);
		createEReference(runEClass, 3);
		createEAttribute(runEClass, 4);
		createEAttribute(runEClass, 5);
		createEAttribute(runEClass, 6);
		createEAttribute(runEClass, 7);
		createEAttribute(runEClass, 8);
		createEReference(runEClass, 9);
		createEReference(runEClass, 10);
		createEReference(runEClass, 11);

		contractCheckEClass = createEClass(11);
		createEReference(contractCheckEClass, 3);

		contractRuleEClass = createEClass(12);
		createEAttribute(contractRuleEClass, 1);
		createEAttribute(contractRuleEClass, 2);
		createEAttribute(contractRuleEClass, 3);
		createEAttribute(contractRuleEClass, 4);

		stubEClass = createEClass(13);
		createEReference(stubEClass, 4);
		createEReference(stubEClass, 5);

		// ReqAttribute gets three attributes at IDs 1 to 3; it has no typed feature getters and is
		// read by index during initialization.
		reqAttributeEClass = createEClass(14);
		createEAttribute(reqAttributeEClass, 1);
		createEAttribute(reqAttributeEClass, 2);
		createEAttribute(reqAttributeEClass, 3);
	}

	/**
	 * Per-instance guard matching isCreated, so the second pass also runs at most once.
	 */
	private boolean isInitialized = false;

	/**
	 * Must run after createPackageContents of this and every referenced package, because it
	 * dereferences the EClass fields and classifiers owned by other packages.
	 */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		// Name, prefix and URI are set here; the URI matches the one used to register the package
		// in init().
		setName("testresource"); //$NON-NLS-1$
		setNsPrefix("com.ibm.rational.testrt.model.testresource"); //$NON-NLS-1$
		setNsURI("http:///com/ibm/rational/testrt/model/testresource.ecore"); //$NON-NLS-1$

		// Each dependency is read back from the registry by URI; a package not registered there by
		// now yields null and a NullPointerException at its first use below.
		DiagramPackage theDiagramPackage = (DiagramPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore"); //$NON-NLS-1$
		TestsuitePackage theTestsuitePackage = (TestsuitePackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore"); //$NON-NLS-1$
		TestedvariablePackage theTestedvariablePackage = (TestedvariablePackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore"); //$NON-NLS-1$
		TestassetPackage theTestassetPackage = (TestassetPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore"); //$NON-NLS-1$
		ModelPackage theModelPackage = (ModelPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore"); //$NON-NLS-1$
		DatatypesPackage theDatatypesPackage = (DatatypesPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore"); //$NON-NLS-1$
		DatapoolPackage theDatapoolPackage = (DatapoolPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore"); //$NON-NLS-1$
		TestcasePackage theTestcasePackage = (TestcasePackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore"); //$NON-NLS-1$
		RunPackage theRunPackage = (RunPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore"); //$NON-NLS-1$
		StubPackage theStubPackage = (StubPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore"); //$NON-NLS-1$

		// The order in which supertypes are added decides the order of inherited features, which
		// the feature IDs chosen in createPackageContents assume; TestSuite inherits
		// SymbolListResource features first.
		testSuiteEClass.getESuperTypes().add(getSymbolListResource());
		testSuiteEClass.getESuperTypes().add(this.getISourceFileProvider());
		symbolListResourceEClass.getESuperTypes().add(getTestResource());
		testResourceEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		datapoolEClass.getESuperTypes().add(getTestResource());
		testCaseEClass.getESuperTypes().add(getSymbolListResource());
		testCaseEClass.getESuperTypes().add(this.getISourceFileProvider());
		testCampaignEClass.getESuperTypes().add(getTestResource());
		testCampaignEClass.getESuperTypes().add(this.getISourceFileProvider());
		testSuiteCallEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		runEClass.getESuperTypes().add(getTestResource());
		// Run inherits from two classifiers: TestResource from this package and a
		// result-with-status classifier from the run package.
		runEClass.getESuperTypes().add(theRunPackage.getIResultWithStatus());
		contractCheckEClass.getESuperTypes().add(getTestResource());
		contractRuleEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		stubEClass.getESuperTypes().add(getSymbolListResource());
		reqAttributeEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		// Stub's second supertype is added after the ReqAttribute line, yet within Stub the order
		// is still SymbolListResource then ISourceFileProvider.
		stubEClass.getESuperTypes().add(this.getISourceFileProvider());

		// The flags passed are abstract, interface and generated; TestSuite is a concrete,
		// generated class.
		initEClass(testSuiteEClass, TestSuite.class, "TestSuite", false, false, true); //$NON-NLS-1$

		// Not a containment: a many-valued cross reference (upper bound -1) to Stub objects that
		// can resolve proxies, so the stubs live elsewhere and are only pointed to.
		initEReference(getTestSuite_SelectedStubs(), getStub(), null, "selectedStubs", null, 0, -1, TestSuite.class, false, false, true, false, true, false, false, false, false); //$NON-NLS-1$

		// A required single containment (bounds 1..1): each TestSuite owns exactly one diagram.
		initEReference(getTestSuite_Diagram(), theDiagramPackage.getDiagram(), null, "diagram", null, 1, 1, TestSuite.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEReference(getTestSuite_Requirements(), theTestsuitePackage.getRequirement(), null, "requirements", null, 0, -1, TestSuite.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEReference(getTestSuite_ContextFileCategories(), theTestsuitePackage.getContextFileCategory(), null, "contextFileCategories", null, 0, -1, TestSuite.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		// Optional single cross reference with proxy resolution to a code block not owned by the
		// suite.
		initEReference(getTestSuite_OnError(), theDiagramPackage.getCodeBlock(), null, "onError", null, 0, 1, TestSuite.class, false, false, true, false, true, false, false, false, false); //$NON-NLS-1$

		initEReference(getTestSuite_Variables(), theTestedvariablePackage.getTestedVariable(), null, "variables", null, 0, -1, TestSuite.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEReference(getTestSuite_StubbedFunctions(), theTestsuitePackage.getStubbedFunction(), null, "stubbedFunctions", null, 0, -1, TestSuite.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		// Required single-valued Boolean object attribute with no default literal, so an unset
		// value reads as the type's default.
		initEAttribute(getTestSuite_IsCompareMode(), ecorePackage.getEBooleanObject(), "isCompareMode", null, 1, 1, TestSuite.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getTestSuite_HeaderCode(), ecorePackage.getEString(), "headerCode", null, 1, 1, TestSuite.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getTestSuite_IsSeparateTester(), ecorePackage.getEBooleanObject(), "isSeparateTester", null, 1, 1, TestSuite.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getTestSuite_InstrumentedOptions(), ecorePackage.getEString(), "instrumentedOptions", null, 1, 1, TestSuite.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEClass(symbolListResourceEClass, SymbolListResource.class, "SymbolListResource", false, false, true); //$NON-NLS-1$

		initEReference(getSymbolListResource_Symbols(), theTestassetPackage.getSymbol(), null, "symbols", null, 0, -1, SymbolListResource.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEClass(testResourceEClass, TestResource.class, "TestResource", false, false, true); //$NON-NLS-1$

		initEAttribute(getTestResource_Name(), ecorePackage.getEString(), "name", null, 1, 1, TestResource.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		// The version attribute has a default literal, which applies whenever the attribute is
		// left unset.
		initEAttribute(getTestResource_Version(), theDatatypesPackage.getVersion(), "version", "8.0.0.3", 1, 1, TestResource.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$

		// A null return type declares save as an operation returning nothing.
		addEOperation(testResourceEClass, null, "save", 1, 1, true, false); //$NON-NLS-1$

		addEOperation(testResourceEClass, theDatatypesPackage.getIFile(), "getIFile", 1, 1, true, false); //$NON-NLS-1$

		initEClass(datapoolEClass, Datapool.class, "Datapool", false, false, true); //$NON-NLS-1$

		initEReference(getDatapool_Source(), theDatapoolPackage.getDatapoolSource(), null, "source", null, 0, 1, Datapool.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEClass(testCaseEClass, TestCase.class, "TestCase", false, false, true); //$NON-NLS-1$

		initEReference(getTestCase_Diagram(), theDiagramPackage.getDiagram(), null, "diagram", null, 1, 1, TestCase.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEReference(getTestCase_Stubs(), theTestcasePackage.getTestedStub(), null, "stubs", null, 0, -1, TestCase.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEReference(getTestCase_Parameters(), theTestcasePackage.getTestCaseParameterDefinition(), null, "parameters", null, 0, -1, TestCase.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		// Optional non-containment link to the symbol under test, resolved through proxies if it
		// lives in another resource.
		initEReference(getTestCase_TestedAsset(), theTestassetPackage.getSymbol(), null, "testedAsset", null, 0, 1, TestCase.class, false, false, true, false, true, false, false, false, false); //$NON-NLS-1$

		initEAttribute(getTestCase_InternalDocumentation(), ecorePackage.getEString(), "internalDocumentation", null, 1, 1, TestCase.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getTestCase_PublishedDocumentation(), ecorePackage.getEString(), "publishedDocumentation", null, 1, 1, TestCase.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getTestCase_HeaderCode(), ecorePackage.getEString(), "headerCode", null, 1, 1, TestCase.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEReference(getTestCase_Requirements(), theTestsuitePackage.getRequirement(), null, "requirements", null, 0, -1, TestCase.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		// Flagged both abstract and interface, so it contributes only its operation and cannot be
		// instantiated.
		initEClass(iSourceFileProviderEClass, ISourceFileProvider.class, "ISourceFileProvider", true, true, true); //$NON-NLS-1$

		addEOperation(iSourceFileProviderEClass, theDatatypesPackage.getIFile(), "getSourceFile", 1, 1, true, false); //$NON-NLS-1$

		initEClass(testCampaignEClass, TestCampaign.class, "TestCampaign", false, false, true); //$NON-NLS-1$

		// A campaign owns its calls as an unbounded containment list of TestSuiteCall objects.
		initEReference(getTestCampaign_Calls(), this.getTestSuiteCall(), null, "calls", null, 0, -1, TestCampaign.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEClass(testSuiteCallEClass, TestSuiteCall.class, "TestSuiteCall", false, false, true); //$NON-NLS-1$

		// Required cross reference: every call must point at exactly one TestSuite, which the call
		// does not own.
		initEReference(getTestSuiteCall_TestSuite(), this.getTestSuite(), null, "testSuite", null, 1, 1, TestSuiteCall.class, false, false, true, false, true, false, false, false, false); //$NON-NLS-1$

		// Default literals make a call build but not compare unless set otherwise.
		initEAttribute(getTestSuiteCall_IsBuild(), ecorePackage.getEBooleanObject(), "isBuild", "true", 1, 1, TestSuiteCall.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$

		initEAttribute(getTestSuiteCall_IsCompare(), ecorePackage.getEBooleanObject(), "isCompare", "false", 1, 1, TestSuiteCall.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$

		initEAttribute(getTestSuiteCall_Configuration(), ecorePackage.getEString(), "configuration", null, 1, 1, TestSuiteCall.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getTestSuiteCall_CompareWith(), ecorePackage.getEString(), "compareWith", null, 1, 1, TestSuiteCall.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		// Containment of OverrideEntry objects, whose class is typed as Map.Entry below, so this
		// feature is handled as a string-keyed map of OverrideValue.
		initEReference(getTestSuiteCall_OverrideCompareWith(), this.getOverrideEntry(), null, "overrideCompareWith", null, 0, -1, TestSuiteCall.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		// Instance class Map.Entry with a key attribute and a value feature is the EMF pattern for
		// map entries; the last flag is false because no interface is generated for it.
		initEClass(overrideEntryEClass, Map.Entry.class, "OverrideEntry", false, false, false); //$NON-NLS-1$

		initEAttribute(getOverrideEntry_Key(), ecorePackage.getEString(), "key", null, 1, 1, Map.Entry.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		// Each map value is a contained OverrideValue, required (1..1), so an entry without a
		// value is incomplete.
		initEReference(getOverrideEntry_Value(), this.getOverrideValue(), null, "value", null, 1, 1, Map.Entry.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEClass(overrideValueEClass, OverrideValue.class, "OverrideValue", false, false, true); //$NON-NLS-1$

		// Defaults to not overridden; the value attribute carries the replacement string.
		initEAttribute(getOverrideValue_IsOverrided(), ecorePackage.getEBooleanObject(), "isOverrided", "false", 1, 1, OverrideValue.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$

		initEAttribute(getOverrideValue_Value(), ecorePackage.getEString(), "value", null, 1, 1, OverrideValue.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		// Run holds its results as contained lists: test case calls, coverage results, stubbed
		// function results and test suite calls.
		initEClass(runEClass, Run.class, "Run", false, false, true); //$NON-NLS-1$

		initEReference(getRun_TestCaseCalls(), theRunPackage.getTestCaseCallResult(), null, "testCaseCalls", null, 0, -1, Run.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		// Date and status types come from the datatypes package, so that package must be
		// initialized for these types to be complete.
		initEAttribute(getRun_Date(), theDatatypesPackage.getDate(), "date", null, 1, 1, Run.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getRun_TestSuitePath(), ecorePackage.getEString(), "testSuitePath", null, 1, 1, Run.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getRun_Status(), theDatatypesPackage.getCheckStatus(), "status", null, 1, 1, Run.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getRun_ConfigurationId(), ecorePackage.getEString(), "configurationId", null, 1, 1, Run.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getRun_StubStatus(), theDatatypesPackage.getCheckStatus(), "stubStatus", null, 1, 1, Run.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEReference(getRun_CoverageResults(), theRunPackage.getCoverageResults(), null, "coverageResults", null, 0, -1, Run.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEReference(getRun_StubbedFunctionResults(), theRunPackage.getStubbedFunctionMap(), null, "stubbedFunctionResults", null, 0, -1, Run.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEReference(getRun_TestSuiteCalls(), theRunPackage.getTestSuiteCallResult(), null, "testSuiteCalls", null, 0, -1, Run.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEClass(contractCheckEClass, ContractCheck.class, "ContractCheck", false, false, true); //$NON-NLS-1$

		// Unbounded containment list of ContractRule objects owned by the check.
		initEReference(getContractCheck__contractRule(), this.getContractRule(), null, "_contractRule", null, 0, -1, ContractCheck.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		initEClass(contractRuleEClass, ContractRule.class, "ContractRule", false, false, true); //$NON-NLS-1$

		// All four rule attributes are required single strings with no default.
		initEAttribute(getContractRule_Type(), ecorePackage.getEString(), "type", null, 1, 1, ContractRule.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getContractRule_TestAssetId(), ecorePackage.getEString(), "testAssetId", null, 1, 1, ContractRule.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getContractRule_Require(), ecorePackage.getEString(), "require", null, 1, 1, ContractRule.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEAttribute(getContractRule_Ensure(), ecorePackage.getEString(), "ensure", null, 1, 1, ContractRule.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$

		initEClass(stubEClass, Stub.class, "Stub", false, false, true); //$NON-NLS-1$

		// Lower bound 1 with no upper limit: a stub needs at least one contained behavior to
		// satisfy its bounds.
		initEReference(getStub_StubBehaviors(), theStubPackage.getStubBehavior(), null, "stubBehaviors", null, 1, -1, Stub.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

		// Required cross reference to the symbol being stubbed, not owned by the stub.
		initEReference(getStub_StubbedFunction(), theTestassetPackage.getSymbol(), null, "stubbedFunction", null, 1, 1, Stub.class, false, false, true, false, true, false, false, false, false); //$NON-NLS-1$

		initEClass(reqAttributeEClass, ReqAttribute.class, "ReqAttribute", false, false, true); //$NON-NLS-1$
		// Without typed getters, these lines read the features by index 0 to 2, which match IDs 1
		// to 3 from createPackageContents; reordering those creation calls would attach the wrong
		// name, type or value.
		initEAttribute((EAttribute) reqAttributeEClass.getEStructuralFeatures().get(0), ecorePackage.getEString(), "name", null, 1, 1, ReqAttribute.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$
		initEAttribute((EAttribute) reqAttributeEClass.getEStructuralFeatures().get(1), theDatatypesPackage.getReqAttributeType(), "type", null, 1, 1, ReqAttribute.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$
		initEAttribute((EAttribute) reqAttributeEClass.getEStructuralFeatures().get(2), ecorePackage.getEString(), "value", null, 1, 1, ReqAttribute.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$
	}
}
