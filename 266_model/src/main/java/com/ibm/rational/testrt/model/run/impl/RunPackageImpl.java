package com.ibm.rational.testrt.model.run.impl;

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
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.ForEachVariableDefinition;
import com.ibm.rational.testrt.model.run.IResultWithStatus;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.SerieCount;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.StubCallResult;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.run.RunIndexEntry;
import com.ibm.rational.testrt.model.run.TestCampaignRunIndex;
import com.ibm.rational.testrt.model.run.TestCaseInfo;
import com.ibm.rational.testrt.model.run.TestSuiteCallResult;
import com.ibm.rational.testrt.model.run.TestSuiteInfo;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex_Old;
import com.ibm.rational.testrt.model.run.TestedFile;
import com.ibm.rational.testrt.model.stub.StubPackage;
import com.ibm.rational.testrt.model.stub.impl.StubPackageImpl;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.impl.TestassetPackageImpl;
import com.ibm.rational.testrt.model.testcase.TestcasePackage;
import com.ibm.rational.testrt.model.testcase.impl.TestcasePackageImpl;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;
import com.ibm.rational.testrt.model.testedvariable.impl.TestedvariablePackageImpl;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;
import com.ibm.rational.testrt.model.testresource.impl.TestresourcePackageImpl;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;
import com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class RunPackageImpl extends EPackageImpl implements RunPackage {
	/** 
	 * @generated
	 */
	private EClass testCaseCallResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass coverageResultsEClass = null;
	/** 
	 * @generated
	 */
	private EClass stubBehaviorResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass stubCallResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass checkBlockResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass forEachResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass forEachVariableDefinitionEClass = null;
	/** 
	 * @generated
	 */
	private EClass variableMapEClass = null;
	/** 
	 * @generated
	 */
	private EClass runIndexEClass = null;
	/** 
	 * @generated
	 */
	private EClass testCaseCallRunIndexEClass = null;
	/** 
	 * @generated
	 */
	private EClass testSuiteRunIndexEClass = null;
	/** 
	 * @generated
	 */
	private EClass stubBehaviourMapEClass = null;
	/** 
	 * @generated
	 */
	private EClass abstractVariableResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass testedVariableResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass arrayResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass arrayElementResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass structResultEClass = null;
	/** 
	 * @generated
	 */
	private EClass iResultWithStatusEClass = null;
	/** 
	 * @generated
	 */
	private EClass serieCountEClass = null;
	/** 
	 * @generated
	 */
	private EClass stubbedFunctionMapEClass = null;
	/** 
	 * @generated
	 */
	private EClass stubbedFunctionResultEClass = null;
	private EClass testSuiteCallResultEClass = null;
	private EClass testSuiteInfoEClass = null;
	private EClass testSuiteRunIndex_OldEClass = null;
	private EClass runIndexEntryEClass = null;
	private EClass testCampaignRunIndexEClass = null;
	private EClass testCaseInfoEClass = null;
	private EClass testedFileEClass = null;
	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 * @generated
	 */
	private RunPackageImpl() {
		super("http:///com/ibm/rational/testrt/model/run.ecore", RunFactory.eINSTANCE);
	}
	/**
	 * Private flag denoting whether or not this package has been initialized
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;
	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for the packages it depends on.  This method drives
	 * initialization for interdependent packages directly, in parallel
	 * with this package, itself.
	 * <p>Of this package and its interdependencies, all packages which
	 * have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer to
	 * those of another.
	 * <p>Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static RunPackage init() {
		if (isInited)
			return (RunPackage) EPackage.Registry.INSTANCE
					.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore");

		// Obtain or create and register package
		RunPackageImpl theRunPackage = (RunPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/testrt/model/run.ecore")
				: new RunPackageImpl());

		isInited = true;

		// Obtain or create and register interdependencies
		ModelPackageImpl theModelPackage = (ModelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model.ecore")
				: ModelPackage.eINSTANCE);
		TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore")
				: TestcasePackage.eINSTANCE);
		TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore")
				: TestresourcePackage.eINSTANCE);
		DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore")
				: DatatypesPackage.eINSTANCE);
		TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore")
				: TestassetPackage.eINSTANCE);
		DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore")
				: DiagramPackage.eINSTANCE);
		TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore")
				: TestedvariablePackage.eINSTANCE);
		DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore")
				: DictionaryPackage.eINSTANCE);
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///NewTestRT/model/dictionary/value.ecore")
				: ValuePackage.eINSTANCE);
		DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore")
				: DatapoolPackage.eINSTANCE);
		TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore")
				: TestsuitePackage.eINSTANCE);
		StubPackageImpl theStubPackage = (StubPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore")
				: StubPackage.eINSTANCE);

		// Create package meta-data objects
		theRunPackage.createPackageContents();
		theModelPackage.createPackageContents();
		theTestcasePackage.createPackageContents();
		theTestresourcePackage.createPackageContents();
		theDatatypesPackage.createPackageContents();
		theTestassetPackage.createPackageContents();
		theDiagramPackage.createPackageContents();
		theTestedvariablePackage.createPackageContents();
		theDictionaryPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theDatapoolPackage.createPackageContents();
		theTestsuitePackage.createPackageContents();
		theStubPackage.createPackageContents();

		// Initialize created meta-data
		theRunPackage.initializePackageContents();
		theModelPackage.initializePackageContents();
		theTestcasePackage.initializePackageContents();
		theTestresourcePackage.initializePackageContents();
		theDatatypesPackage.initializePackageContents();
		theTestassetPackage.initializePackageContents();
		theDiagramPackage.initializePackageContents();
		theTestedvariablePackage.initializePackageContents();
		theDictionaryPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theDatapoolPackage.initializePackageContents();
		theTestsuitePackage.initializePackageContents();
		theStubPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theRunPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/testrt/model/run.ecore", theRunPackage);
		return theRunPackage;
	}
	/** 
	 * @generated
	 */
	public EClass getTestCaseCallResult() {
		return testCaseCallResultEClass;
	}

	/** 
	 * @generated
	 */
	public EReference getTestCaseCallResult_CoverageResults() {
		return (EReference) getTestCaseCallResult().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallResult_TestCaseCallId() {
		return (EAttribute) getTestCaseCallResult().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallResult_Name() {
		return (EAttribute) getTestCaseCallResult().getEStructuralFeatures()
				.get(2);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallResult_Status() {
		return (EAttribute) getTestCaseCallResult().getEStructuralFeatures()
				.get(3);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallResult_TestCaseId() {
		return (EAttribute) getTestCaseCallResult().getEStructuralFeatures()
				.get(4);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallResult_StubStatus() {
		return (EAttribute) getTestCaseCallResult().getEStructuralFeatures()
				.get(5);
	}

	/** 
	 * @generated
	 */
	public EReference getTestCaseCallResult_CheckBlocks() {
		return (EReference) getTestCaseCallResult().getEStructuralFeatures()
				.get(6);
	}

	/** 
	 * @generated
	 */
	public EReference getTestCaseCallResult_ForEachs() {
		return (EReference) getTestCaseCallResult().getEStructuralFeatures()
				.get(7);
	}

	/** 
	 * @generated
	 */
	public EReference getTestCaseCallResult_ForEachVariableDefinitions() {
		return (EReference) getTestCaseCallResult().getEStructuralFeatures()
				.get(8);
	}

	/** 
	 * @generated
	 */
	public EReference getTestCaseCallResult_StubResults() {
		return (EReference) getTestCaseCallResult().getEStructuralFeatures()
				.get(9);
	}

	/** 
	 * @generated
	 */
	public EClass getCoverageResults() {
		return coverageResultsEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getCoverageResults_Code() {
		return (EAttribute) getCoverageResults().getEStructuralFeatures().get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getCoverageResults_BranchNumber() {
		return (EAttribute) getCoverageResults().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getCoverageResults_CoveredBranch() {
		return (EAttribute) getCoverageResults().getEStructuralFeatures()
				.get(2);
	}

	/** 
	 * @generated
	 */
	public EAttribute getCoverageResults_Delta() {
		return (EAttribute) getCoverageResults().getEStructuralFeatures()
				.get(3);
	}

	/** 
	 * @generated
	 */
	public EClass getStubBehaviorResult() {
		return stubBehaviorResultEClass;
	}

	/** 
	 * @generated
	 */
	public EReference getStubBehaviorResult_FailedCalls() {
		return (EReference) getStubBehaviorResult().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubBehaviorResult_StubBehaviorId() {
		return (EAttribute) getStubBehaviorResult().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubBehaviorResult_Status() {
		return (EAttribute) getStubBehaviorResult().getEStructuralFeatures()
				.get(2);
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubBehaviorResult_NumberOfCalls() {
		return (EAttribute) getStubBehaviorResult().getEStructuralFeatures()
				.get(3);
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubBehaviorResult_ExpectedNumberOfCalls() {
		return (EAttribute) getStubBehaviorResult().getEStructuralFeatures()
				.get(4);
	}

	/** 
	 * @generated
	 */
	public EReference getStubBehaviorResult_StubbedFunctionResult() {
		return (EReference) getStubBehaviorResult().getEStructuralFeatures()
				.get(5);
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubBehaviorResult_ExpectedMoreCalls() {
		return (EAttribute) getStubBehaviorResult().getEStructuralFeatures()
				.get(6);
	}

	/** 
	 * @generated
	 */
	public EClass getStubCallResult() {
		return stubCallResultEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubCallResult_CallNum() {
		return (EAttribute) getStubCallResult().getEStructuralFeatures().get(0);
	}

	/** 
	 * @generated
	 */
	public EReference getStubCallResult_ParametersResults() {
		return (EReference) getStubCallResult().getEStructuralFeatures().get(1);
	}

	/** 
	 * @generated
	 */
	public EClass getCheckBlockResult() {
		return checkBlockResultEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getCheckBlockResult_CheckBlockId() {
		return (EAttribute) getCheckBlockResult().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getCheckBlockResult_Name() {
		return (EAttribute) getCheckBlockResult().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getCheckBlockResult_Status() {
		return (EAttribute) getCheckBlockResult().getEStructuralFeatures()
				.get(2);
	}

	/** 
	 * @generated
	 */
	public EReference getCheckBlockResult_TestedVariables() {
		return (EReference) getCheckBlockResult().getEStructuralFeatures().get(
				3);
	}

	/** 
	 * @generated
	 */
	public EReference getCheckBlockResult_VariableResults() {
		return (EReference) getCheckBlockResult().getEStructuralFeatures().get(
				4);
	}

	/** 
	 * @generated
	 */
	public EClass getForEachResult() {
		return forEachResultEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getForEachResult_Iteration() {
		return (EAttribute) getForEachResult().getEStructuralFeatures().get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getForEachResult_Status() {
		return (EAttribute) getForEachResult().getEStructuralFeatures().get(1);
	}

	/** 
	 * @generated
	 */
	public EReference getForEachResult_CheckBlocks() {
		return (EReference) getForEachResult().getEStructuralFeatures().get(2);
	}

	/** 
	 * @generated
	 */
	public EReference getForEachResult_StubBehaviorResult() {
		return (EReference) getForEachResult().getEStructuralFeatures().get(3);
	}

	/** 
	 * @generated
	 */
	public EClass getForEachVariableDefinition() {
		return forEachVariableDefinitionEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getForEachVariableDefinition_Name() {
		return (EAttribute) getForEachVariableDefinition()
				.getEStructuralFeatures().get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getForEachVariableDefinition_VariableId() {
		return (EAttribute) getForEachVariableDefinition()
				.getEStructuralFeatures().get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getForEachVariableDefinition_MultiCount() {
		return (EAttribute) getForEachVariableDefinition()
				.getEStructuralFeatures().get(2);
	}

	/** 
	 * @generated
	 */
	public EAttribute getForEachVariableDefinition_IsSeries() {
		return (EAttribute) getForEachVariableDefinition()
				.getEStructuralFeatures().get(3);
	}

	/** 
	 * @generated
	 */
	public EReference getForEachVariableDefinition_SeriesCounts() {
		return (EReference) getForEachVariableDefinition()
				.getEStructuralFeatures().get(4);
	}

	/** 
	 * @generated
	 */
	public EClass getVariableMap() {
		return variableMapEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getVariableMap_Key() {
		return (EAttribute) getVariableMap().getEStructuralFeatures().get(0);
	}

	/** 
	 * @generated
	 */
	public EReference getVariableMap_Value() {
		return (EReference) getVariableMap().getEStructuralFeatures().get(1);
	}

	/** 
	 * @generated
	 */
	public EClass getRunIndex() {
		return runIndexEClass;
	}

	/** 
	 * @generated
	 */
	public EReference getRunIndex_Values() {
		return (EReference) getRunIndex().getEStructuralFeatures().get(0);
	}

	/** 
	 * @generated
	 */
	public EClass getTestCaseCallRunIndex() {
		return testCaseCallRunIndexEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallRunIndex_TestCaseId() {
		return (EAttribute) getTestCaseCallRunIndex().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallRunIndex_Name() {
		return (EAttribute) getTestCaseCallRunIndex().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallRunIndex_Status() {
		return (EAttribute) getTestCaseCallRunIndex().getEStructuralFeatures()
				.get(2);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallRunIndex_TestCaseCallId() {
		return (EAttribute) getTestCaseCallRunIndex().getEStructuralFeatures()
				.get(3);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestCaseCallRunIndex_TestCaseCallResultId() {
		return (EAttribute) getTestCaseCallRunIndex().getEStructuralFeatures()
				.get(4);
	}

	/** 
	 * @generated
	 */
	public EReference getTestCaseCallRunIndex_CoverageResults() {
		return (EReference) getTestCaseCallRunIndex().getEStructuralFeatures()
				.get(5);
	}

	/** 
	 * @generated
	 */
	public EClass getTestSuiteRunIndex() {
		return testSuiteRunIndexEClass;
	}

	/** 
	 * @generated
	 */
	public EReference getTestSuiteRunIndex_TestCaseCalls() {
		return (EReference) getTestSuiteRunIndex().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestSuiteRunIndex_RunPath() {
		return (EAttribute) getTestSuiteRunIndex().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestSuiteRunIndex_TestSuitePath() {
		return (EAttribute) getTestSuiteRunIndex().getEStructuralFeatures()
				.get(2);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestSuiteRunIndex_Status() {
		return (EAttribute) getTestSuiteRunIndex().getEStructuralFeatures()
				.get(3);
	}

	/** 
	 * @generated
	 */
	public EReference getTestSuiteRunIndex_CoverageResults() {
		return (EReference) getTestSuiteRunIndex().getEStructuralFeatures()
				.get(4);
	}

	/** 
	 * @generated
	 */
	public EClass getStubBehaviourMap() {
		return stubBehaviourMapEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubBehaviourMap_Key() {
		return (EAttribute) getStubBehaviourMap().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EReference getStubBehaviourMap_Value() {
		return (EReference) getStubBehaviourMap().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EClass getAbstractVariableResult() {
		return abstractVariableResultEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getAbstractVariableResult_Status() {
		return (EAttribute) getAbstractVariableResult().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getAbstractVariableResult_VariableId() {
		return (EAttribute) getAbstractVariableResult()
				.getEStructuralFeatures().get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getAbstractVariableResult_TypeName() {
		return (EAttribute) getAbstractVariableResult()
				.getEStructuralFeatures().get(2);
	}

	/** 
	 * @generated
	 */
	public EAttribute getAbstractVariableResult_Name() {
		return (EAttribute) getAbstractVariableResult().getEStructuralFeatures()
				.get(3);
	}

	/** 
	 * @generated
	 */
	public EAttribute getAbstractVariableResult_TDFIndex() {
		return (EAttribute) getAbstractVariableResult().getEStructuralFeatures()
				.get(4);
	}

	/** 
	 * @generated
	 */
	public EClass getTestedVariableResult() {
		return testedVariableResultEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestedVariableResult_ObtainValue() {
		return (EAttribute) getTestedVariableResult().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestedVariableResult_InitValue() {
		return (EAttribute) getTestedVariableResult().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestedVariableResult_ExpectedValueOrMin() {
		return (EAttribute) getTestedVariableResult().getEStructuralFeatures()
				.get(2);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestedVariableResult_ExpectedMax() {
		return (EAttribute) getTestedVariableResult().getEStructuralFeatures()
				.get(3);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestedVariableResult_ComparatorType() {
		return (EAttribute) getTestedVariableResult().getEStructuralFeatures()
				.get(4);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestedVariableResult_RawInitValue() {
		return (EAttribute) getTestedVariableResult().getEStructuralFeatures()
				.get(5);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestedVariableResult_RawExpectedValueOrMin() {
		return (EAttribute) getTestedVariableResult().getEStructuralFeatures()
				.get(6);
	}

	/** 
	 * @generated
	 */
	public EAttribute getTestedVariableResult_RawExpectedMax() {
		return (EAttribute) getTestedVariableResult().getEStructuralFeatures()
				.get(7);
	}

	/** 
	 * @generated
	 */
	public EClass getArrayResult() {
		return arrayResultEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getArrayResult_Size() {
		return (EAttribute) getArrayResult().getEStructuralFeatures().get(0);
	}

	/** 
	 * @generated
	 */
	public EReference getArrayResult_Elements() {
		return (EReference) getArrayResult().getEStructuralFeatures().get(1);
	}

	/** 
	 * @generated
	 */
	public EClass getArrayElementResult() {
		return arrayElementResultEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getArrayElementResult_Index() {
		return (EAttribute) getArrayElementResult().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getArrayElementResult_TypeName() {
		return (EAttribute) getArrayElementResult().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EReference getArrayElementResult_Element() {
		return (EReference) getArrayElementResult().getEStructuralFeatures()
				.get(2);
	}

	/** 
	 * @generated
	 */
	public EClass getStructResult() {
		return structResultEClass;
	}

	/** 
	 * @generated
	 */
	public EReference getStructResult_Fields() {
		return (EReference) getStructResult().getEStructuralFeatures().get(0);
	}

	/** 
	 * @generated
	 */
	public EClass getIResultWithStatus() {
		return iResultWithStatusEClass;
	}

	/** 
	 * @generated
	 */
	public EClass getSerieCount() {
		return serieCountEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getSerieCount_Count() {
		return (EAttribute) getSerieCount().getEStructuralFeatures().get(0);
	}

	/** 
	 * @generated
	 */
	public EClass getStubbedFunctionMap() {
		return stubbedFunctionMapEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubbedFunctionMap_Key() {
		return (EAttribute) getStubbedFunctionMap().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EReference getStubbedFunctionMap_Value() {
		return (EReference) getStubbedFunctionMap().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EClass getStubbedFunctionResult() {
		return stubbedFunctionResultEClass;
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubbedFunctionResult_StubbedFunctionId() {
		return (EAttribute) getStubbedFunctionResult().getEStructuralFeatures()
				.get(0);
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubbedFunctionResult_TotalNumberOfCalls() {
		return (EAttribute) getStubbedFunctionResult().getEStructuralFeatures()
				.get(1);
	}

	/** 
	 * @generated
	 */
	public EAttribute getStubbedFunctionResult_Status() {
		return (EAttribute) getStubbedFunctionResult().getEStructuralFeatures()
				.get(2);
	}

	public EClass getTestSuiteCallResult() {
		return testSuiteCallResultEClass;
	}

	public EClass getTestSuiteInfo() {
		return testSuiteInfoEClass;
	}

	public EClass getTestSuiteRunIndex_Old() {
		return testSuiteRunIndex_OldEClass;
	}

	public EClass getRunIndexEntry() {
		return runIndexEntryEClass;
	}

	public EClass getTestCampaignRunIndex() {
		return testCampaignRunIndexEClass;
	}

	public EClass getTestCaseInfo() {
		return testCaseInfoEClass;
	}

	public EClass getTestedFile() {
		return testedFileEClass;
	}

	/** 
	 * @generated
	 */
	public RunFactory getRunFactory() {
		return (RunFactory) getEFactoryInstance();
	}

	/**
	 * Flag denoting whether or not {@link #createPackageContents()} method has been
	 * called
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #createPackageContents() 
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isCreated
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		coverageResultsEClass = createEClass(0);
		createEAttribute(coverageResultsEClass, 1);
		createEAttribute(coverageResultsEClass,
				2);
		createEAttribute(coverageResultsEClass,
				3);
		createEAttribute(coverageResultsEClass, 4);

		stubBehaviorResultEClass = createEClass(1);
		createEReference(stubBehaviorResultEClass,
				1);
		createEAttribute(stubBehaviorResultEClass,
				2);
		createEAttribute(stubBehaviorResultEClass, 3);
		createEAttribute(stubBehaviorResultEClass,
				4);
		createEAttribute(stubBehaviorResultEClass,
				5);
		createEReference(stubBehaviorResultEClass,
				6);
		createEAttribute(stubBehaviorResultEClass,
				7);

		stubCallResultEClass = createEClass(2);
		createEAttribute(stubCallResultEClass, 0);
		createEReference(stubCallResultEClass,
				1);

		abstractVariableResultEClass = createEClass(3);
		createEAttribute(abstractVariableResultEClass,
				0);
		createEAttribute(abstractVariableResultEClass,
				1);
		createEAttribute(abstractVariableResultEClass,
				2);
		createEAttribute(abstractVariableResultEClass,
				3);
		createEAttribute(abstractVariableResultEClass,
				4);

		iResultWithStatusEClass = createEClass(4);

		stubbedFunctionResultEClass = createEClass(5);
		createEAttribute(stubbedFunctionResultEClass,
				0);
		createEAttribute(stubbedFunctionResultEClass,
				1);
		createEAttribute(stubbedFunctionResultEClass,
				2);

		checkBlockResultEClass = createEClass(6);
		createEAttribute(checkBlockResultEClass,
				0);
		createEAttribute(checkBlockResultEClass, 1);
		createEAttribute(checkBlockResultEClass, 2);
		createEReference(checkBlockResultEClass,
				3);
		createEReference(checkBlockResultEClass,
				4);

		variableMapEClass = createEClass(7);
		createEAttribute(variableMapEClass, 0);
		createEReference(variableMapEClass, 1);

		forEachResultEClass = createEClass(8);
		createEAttribute(forEachResultEClass, 0);
		createEAttribute(forEachResultEClass, 1);
		createEReference(forEachResultEClass, 2);
		createEReference(forEachResultEClass,
				3);

		forEachVariableDefinitionEClass = createEClass(9);
		createEAttribute(forEachVariableDefinitionEClass,
				0);
		createEAttribute(forEachVariableDefinitionEClass,
				1);
		createEAttribute(forEachVariableDefinitionEClass,
				2);
		createEAttribute(forEachVariableDefinitionEClass,
				3);
		createEReference(forEachVariableDefinitionEClass,
				4);

		serieCountEClass = createEClass(10);
		createEAttribute(serieCountEClass, 0);

		// RunIndex features follow those inherited from TestResource
		runIndexEClass = createEClass(11);
		createEReference(runIndexEClass, 3);
		createEReference(runIndexEClass, RUN_INDEX__ENTRIES);

		testSuiteRunIndexEClass = createEClass(12);
		createEReference(testSuiteRunIndexEClass,
				0);
		createEAttribute(testSuiteRunIndexEClass,
				1);
		createEAttribute(testSuiteRunIndexEClass,
				2);
		createEAttribute(testSuiteRunIndexEClass, 3);
		createEReference(testSuiteRunIndexEClass,
				4);

		testCaseCallRunIndexEClass = createEClass(13);
		createEAttribute(testCaseCallRunIndexEClass,
				0);
		createEAttribute(testCaseCallRunIndexEClass, 1);
		createEAttribute(testCaseCallRunIndexEClass, 2);
		createEAttribute(testCaseCallRunIndexEClass,
				3);
		createEAttribute(testCaseCallRunIndexEClass,
				4);
		createEReference(testCaseCallRunIndexEClass,
				5);

		stubBehaviourMapEClass = createEClass(14);
		createEAttribute(stubBehaviourMapEClass, 0);
		createEReference(stubBehaviourMapEClass, 1);

		// Subclasses of AbstractVariableResult number their own features after the inherited ones
		testedVariableResultEClass = createEClass(15);
		createEAttribute(testedVariableResultEClass,
				5);
		createEAttribute(testedVariableResultEClass,
				6);
		createEAttribute(testedVariableResultEClass,
				7);
		createEAttribute(testedVariableResultEClass,
				8);
		createEAttribute(testedVariableResultEClass,
				9);
		createEAttribute(testedVariableResultEClass,
				10);
		createEAttribute(testedVariableResultEClass,
				11);
		createEAttribute(testedVariableResultEClass,
				12);

		arrayResultEClass = createEClass(16);
		createEAttribute(arrayResultEClass, 5);
		createEReference(arrayResultEClass, 6);

		arrayElementResultEClass = createEClass(17);
		createEAttribute(arrayElementResultEClass, 0);
		createEAttribute(arrayElementResultEClass,
				1);
		createEReference(arrayElementResultEClass, 2);

		structResultEClass = createEClass(18);
		createEReference(structResultEClass, 5);

		stubbedFunctionMapEClass = createEClass(19);
		createEAttribute(stubbedFunctionMapEClass, 0);
		createEReference(stubbedFunctionMapEClass, 1);

		testCaseCallResultEClass = createEClass(20);
		createEReference(testCaseCallResultEClass,
				1);
		createEAttribute(testCaseCallResultEClass,
				2);
		createEAttribute(testCaseCallResultEClass, 3);
		createEAttribute(testCaseCallResultEClass, 4);
		createEAttribute(testCaseCallResultEClass,
				5);
		createEAttribute(testCaseCallResultEClass,
				6);
		createEReference(testCaseCallResultEClass,
				7);
		createEReference(testCaseCallResultEClass, 8);
		createEReference(testCaseCallResultEClass,
				9);
		createEReference(testCaseCallResultEClass,
				10);

		testSuiteCallResultEClass = createEClass(TEST_SUITE_CALL_RESULT);
		for (int i = 0; i < 12; i++) {
			if (i == TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO)
				createEReference(testSuiteCallResultEClass, i);
			else
				createEAttribute(testSuiteCallResultEClass, i);
		}
		testSuiteInfoEClass = createEClass(TEST_SUITE_INFO);
		createEReference(testSuiteInfoEClass, TEST_SUITE_INFO__REQUIREMENTS);
		createEReference(testSuiteInfoEClass, TEST_SUITE_INFO__TESTED_FILES);
		testSuiteRunIndex_OldEClass = createEClass(TEST_SUITE_RUN_INDEX_OLD);
		createEReference(testSuiteRunIndex_OldEClass, 0);
		createEAttribute(testSuiteRunIndex_OldEClass, 1);
		createEAttribute(testSuiteRunIndex_OldEClass, 2);
		createEAttribute(testSuiteRunIndex_OldEClass, 3);
		createEReference(testSuiteRunIndex_OldEClass, 4);
		runIndexEntryEClass = createEClass(RUN_INDEX_ENTRY);
		for (int i = 0; i < 4; i++)
			createEAttribute(runIndexEntryEClass, i);
		testCampaignRunIndexEClass = createEClass(TEST_CAMPAIGN_RUN_INDEX);
		testCaseInfoEClass = createEClass(TEST_CASE_INFO);
		createEReference(testCaseInfoEClass, 0);
		testedFileEClass = createEClass(TESTED_FILE);
		createEAttribute(testedFileEClass, 0);
		createEAttribute(testedFileEClass, 1);
	}

	/**
	 * Flag denoting whether or not {@link #initializePackageContents()} method has
	 * been called
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #initializePackageContents()
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isInitialized
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("run");
		setNsPrefix("com.ibm.rational.testrt.model.run");
		setNsURI("http:///com/ibm/rational/testrt/model/run.ecore");

		// Obtain other dependent packages
		ModelPackage theModelPackage = (ModelPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model.ecore");
		DatatypesPackage theDatatypesPackage = (DatatypesPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore");
		TestresourcePackage theTestresourcePackage = (TestresourcePackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore");

		// Add supertypes to classes
		coverageResultsEClass.getESuperTypes().add(
				theModelPackage.getEObjectWithID());
		stubBehaviorResultEClass.getESuperTypes().add(
				theModelPackage.getEObjectWithID());
		stubBehaviorResultEClass.getESuperTypes().add(getIResultWithStatus());
		abstractVariableResultEClass.getESuperTypes().add(
				getIResultWithStatus());
		stubbedFunctionResultEClass.getESuperTypes().add(getIResultWithStatus());
		checkBlockResultEClass.getESuperTypes().add(getIResultWithStatus());
		forEachResultEClass.getESuperTypes().add(getIResultWithStatus());
		runIndexEClass.getESuperTypes().add(theTestresourcePackage.getTestResource());
		testedVariableResultEClass.getESuperTypes().add(getAbstractVariableResult());
		arrayResultEClass.getESuperTypes().add(getAbstractVariableResult());
		structResultEClass.getESuperTypes().add(getAbstractVariableResult());
		testCaseCallResultEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		testCaseCallResultEClass.getESuperTypes().add(getIResultWithStatus());
		// Initialize classes and features; add operations and parameters
		initEClass(coverageResultsEClass, CoverageResults.class,
				"CoverageResults", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCoverageResults_Code(), ecorePackage.getEString(),
				"code", null, 1, 1, CoverageResults.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getCoverageResults_BranchNumber(),
				ecorePackage.getEIntegerObject(), "branchNumber", null, 1, 1,
				CoverageResults.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getCoverageResults_CoveredBranch(), ecorePackage
				.getEIntegerObject(), "coveredBranch", null, 1, 1,
				CoverageResults.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getCoverageResults_Delta(), ecorePackage
				.getEIntegerObject(), "delta", "-1", 1, 1,
				CoverageResults.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);

		initEClass(stubBehaviorResultEClass, StubBehaviorResult.class,
				"StubBehaviorResult", !IS_ABSTRACT, !IS_INTERFACE, 
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getStubBehaviorResult_FailedCalls(),
				this.getStubCallResult(), null, "failedCalls", null, 0, -1,
				StubBehaviorResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getStubBehaviorResult_StubBehaviorId(),
				ecorePackage.getEString(), "stubBehaviorId", null, 1, 1,
				StubBehaviorResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getStubBehaviorResult_Status(), theDatatypesPackage
				.getCheckStatus(), "status", null, 1, 1,
				StubBehaviorResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getStubBehaviorResult_NumberOfCalls(), ecorePackage
				.getEIntegerObject(), "numberOfCalls", "0", 1, 1,
				StubBehaviorResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getStubBehaviorResult_ExpectedNumberOfCalls(),
				ecorePackage.getEIntegerObject(), "expectedNumberOfCalls", "0",
				1, 1, StubBehaviorResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getStubBehaviorResult_StubbedFunctionResult(),
				this.getStubbedFunctionResult(), null,
				"stubbedFunctionResult", null, 1, 1, StubBehaviorResult.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getStubBehaviorResult_ExpectedMoreCalls(),
				ecorePackage.getEBooleanObject(), "expectedMoreCalls", null, 1,
				1, StubBehaviorResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);

		initEClass(stubCallResultEClass, StubCallResult.class,
				"StubCallResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStubCallResult_CallNum(), ecorePackage
				.getEIntegerObject(), "callNum", null, 1, 1,
				StubCallResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getStubCallResult_ParametersResults(),
				this.getAbstractVariableResult(), null, "parametersResults",
				null, 0, -1, StubCallResult.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);

		initEClass(abstractVariableResultEClass,
				AbstractVariableResult.class, "AbstractVariableResult",
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAbstractVariableResult_Status(),
				theDatatypesPackage.getCheckStatus(), "status", null, 1, 1,
				AbstractVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getAbstractVariableResult_VariableId(), ecorePackage
				.getEString(), "variableId", null, 1, 1,
				AbstractVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getAbstractVariableResult_TypeName(), ecorePackage
				.getEString(), "typeName", null, 1, 1,
				AbstractVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getAbstractVariableResult_Name(), ecorePackage
				.getEString(), "name", null, 1, 1, AbstractVariableResult.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAbstractVariableResult_TDFIndex(), ecorePackage
				.getEIntegerObject(), "TDFIndex", null, 1, 1,
				AbstractVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);

		initEClass(iResultWithStatusEClass, IResultWithStatus.class,
				"IResultWithStatus", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		addEOperation(iResultWithStatusEClass, theDatatypesPackage.getCheckStatus(), "getStatus", 1, 1, IS_UNIQUE, !IS_ORDERED);

		EOperation op = addEOperation(iResultWithStatusEClass, null, "setStatus", 1, 1, IS_UNIQUE, !IS_ORDERED);
		addEParameter(op, theDatatypesPackage.getCheckStatus(), "status", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(stubbedFunctionResultEClass, StubbedFunctionResult.class, "StubbedFunctionResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStubbedFunctionResult_StubbedFunctionId(), ecorePackage.getEString(), "stubbedFunctionId", null, 1, 1, StubbedFunctionResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getStubbedFunctionResult_TotalNumberOfCalls(), ecorePackage.getEIntegerObject(), "totalNumberOfCalls", "0", 1, 1, StubbedFunctionResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getStubbedFunctionResult_Status(), theDatatypesPackage.getCheckStatus(), "status", null, 1, 1, StubbedFunctionResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(checkBlockResultEClass, CheckBlockResult.class,
				"CheckBlockResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCheckBlockResult_CheckBlockId(), ecorePackage
				.getEString(), "checkBlockId", null, 1, 1,
				CheckBlockResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getCheckBlockResult_Name(), ecorePackage.getEString(),
				"name", null, 1, 1, CheckBlockResult.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getCheckBlockResult_Status(), theDatatypesPackage
				.getCheckStatus(), "status", null, 1, 1, CheckBlockResult.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getCheckBlockResult_TestedVariables(), this.getVariableMap(), null,
				"testedVariables", null, 0, -1, CheckBlockResult.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getCheckBlockResult_VariableResults(), this.getAbstractVariableResult(), null,
				"variableResults", null, 0, -1, CheckBlockResult.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(variableMapEClass, Map.Entry.class, "VariableMap",
				!IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getVariableMap_Key(), ecorePackage.getEString(), "key",
				null, 1, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getVariableMap_Value(), this.getAbstractVariableResult(),
				null, "value", null, 1, 1, Map.Entry.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(forEachResultEClass, ForEachResult.class, "ForEachResult",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getForEachResult_Iteration(), ecorePackage
				.getEIntegerObject(), "iteration", null, 1, 1,
				ForEachResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getForEachResult_Status(), theDatatypesPackage
				.getCheckStatus(), "status", null, 1, 1, ForEachResult.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getForEachResult_CheckBlocks(), this
				.getCheckBlockResult(), null, "checkBlocks", null, 1, -1,
				ForEachResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getForEachResult_StubBehaviorResult(), this.getStubBehaviorResult(), null, "stubBehaviorResult", null, 0, -1, ForEachResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(forEachVariableDefinitionEClass,
				ForEachVariableDefinition.class, "ForEachVariableDefinition",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getForEachVariableDefinition_Name(), ecorePackage
				.getEString(), "name", null, 1, 1,
				ForEachVariableDefinition.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getForEachVariableDefinition_VariableId(), ecorePackage
				.getEString(), "variableId", null, 1, 1,
				ForEachVariableDefinition.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getForEachVariableDefinition_MultiCount(),
				ecorePackage.getEIntegerObject(), "multiCount", null, 1, 1,
				ForEachVariableDefinition.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getForEachVariableDefinition_IsSeries(),
				ecorePackage.getEBooleanObject(), "isSeries", null, 1, 1,
				ForEachVariableDefinition.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getForEachVariableDefinition_SeriesCounts(),
				this.getSerieCount(), null, "seriesCounts", null, 0, -1,
				ForEachVariableDefinition.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(serieCountEClass, SerieCount.class, "SerieCount",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSerieCount_Count(), ecorePackage
				.getEIntegerObject(), "count", null, 1, 1, SerieCount.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(runIndexEClass, RunIndex.class, "RunIndex", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRunIndex_Values(), this.getTestSuiteRunIndex(),
				null, "values", null, 0, -1, RunIndex.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initContainment(runIndexEClass, 1, getRunIndexEntry(), "entries");

		initEClass(testSuiteRunIndexEClass, TestSuiteRunIndex.class,
				"TestSuiteRunIndex", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getTestSuiteRunIndex_TestCaseCalls(),
				this.getTestCaseCallRunIndex(), null, "testCaseCalls", null, 0,
				-1, TestSuiteRunIndex.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestSuiteRunIndex_RunPath(), ecorePackage
				.getEString(), "runPath", null, 1, 1, TestSuiteRunIndex.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestSuiteRunIndex_TestSuitePath(), ecorePackage
				.getEString(), "testSuitePath", null, 1, 1,
				TestSuiteRunIndex.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestSuiteRunIndex_Status(), theDatatypesPackage
				.getCheckStatus(), "status", null, 1, 1,
				TestSuiteRunIndex.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getTestSuiteRunIndex_CoverageResults(),
				this.getCoverageResults(), null, "coverageResults", null, 0,
				-1, TestSuiteRunIndex.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(testCaseCallRunIndexEClass, TestCaseCallRunIndex.class,
				"TestCaseCallRunIndex", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTestCaseCallRunIndex_TestCaseId(), ecorePackage
				.getEString(), "testCaseId", null, 1, 1,
				TestCaseCallRunIndex.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestCaseCallRunIndex_Name(), ecorePackage
				.getEString(), "name", null, 1, 1, TestCaseCallRunIndex.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestCaseCallRunIndex_Status(), theDatatypesPackage
				.getCheckStatus(), "status", null, 1, 1,
				TestCaseCallRunIndex.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestCaseCallRunIndex_TestCaseCallId(), ecorePackage
				.getEString(), "testCaseCallId", null, 1, 1,
				TestCaseCallRunIndex.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestCaseCallRunIndex_TestCaseCallResultId(),
				ecorePackage.getEString(), "testCaseCallResultId", null, 1, 1,
				TestCaseCallRunIndex.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getTestCaseCallRunIndex_CoverageResults(), this
				.getCoverageResults(), null, "coverageResults", null, 0, -1,
				TestCaseCallRunIndex.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(stubBehaviourMapEClass, Map.Entry.class,
				"StubBehaviourMap", !IS_ABSTRACT, !IS_INTERFACE,
				!IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStubBehaviourMap_Key(), ecorePackage.getEString(),
				"key", null, 1, 1, Map.Entry.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getStubBehaviourMap_Value(), this
				.getStubBehaviorResult(), null, "value", null, 1, 1,
				Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(testedVariableResultEClass, TestedVariableResult.class,
				"TestedVariableResult", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTestedVariableResult_ObtainValue(), ecorePackage
				.getEString(), "obtainValue", null, 1, 1,
				TestedVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestedVariableResult_InitValue(), ecorePackage
				.getEString(), "initValue", null, 1, 1,
				TestedVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestedVariableResult_ExpectedValueOrMin(),
				ecorePackage.getEString(), "expectedValueOrMin", null, 1, 1,
				TestedVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestedVariableResult_ExpectedMax(), ecorePackage
				.getEString(), "expectedMax", null, 1, 1,
				TestedVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestedVariableResult_ComparatorType(), ecorePackage
				.getEIntegerObject(), "comparatorType", "0", 1, 1,
				TestedVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestedVariableResult_RawInitValue(), ecorePackage
				.getEString(), "rawInitValue", null, 1, 1,
				TestedVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestedVariableResult_RawExpectedValueOrMin(),
				ecorePackage.getEString(), "rawExpectedValueOrMin", null, 1, 1,
				TestedVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestedVariableResult_RawExpectedMax(), ecorePackage
				.getEString(), "rawExpectedMax", null, 1, 1,
				TestedVariableResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);

		initEClass(arrayResultEClass, ArrayResult.class, "ArrayResult",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getArrayResult_Size(), ecorePackage
				.getEIntegerObject(), "size", "0", 1, 1, ArrayResult.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getArrayResult_Elements(), this.getArrayElementResult(),
				null, "elements", null, 1, -1, ArrayResult.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEClass(arrayElementResultEClass, ArrayElementResult.class,
				"ArrayElementResult", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getArrayElementResult_Index(), ecorePackage
				.getEIntegerObject(), "index", null, 1, 1,
				ArrayElementResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getArrayElementResult_TypeName(), ecorePackage
				.getEString(), "typeName", null, 1, 1, ArrayElementResult.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getArrayElementResult_Element(),
				this.getAbstractVariableResult(), null, "element", null, 1, 1,
				ArrayElementResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(structResultEClass, StructResult.class, "StructResult",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getStructResult_Fields(), this
				.getAbstractVariableResult(), null, "fields", null, 1, -1,
				StructResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(stubbedFunctionMapEClass, Map.Entry.class,
				"StubbedFunctionMap", !IS_ABSTRACT, !IS_INTERFACE,
				!IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStubbedFunctionMap_Key(), ecorePackage.getEString(), "key", null, 1, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getStubbedFunctionMap_Value(), this.getStubbedFunctionResult(), null, "value", null, 1, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(testCaseCallResultEClass, TestCaseCallResult.class, "TestCaseCallResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getTestCaseCallResult_CoverageResults(), this.getCoverageResults(), null, "coverageResults", null, 0, -1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestCaseCallResult_TestCaseCallId(), ecorePackage.getEString(), "testCaseCallId", null, 1, 1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestCaseCallResult_Name(), ecorePackage.getEString(), "name", null, 1, 1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestCaseCallResult_Status(), theDatatypesPackage.getCheckStatus(), "status", null, 1, 1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestCaseCallResult_TestCaseId(), ecorePackage.getEString(), "testCaseId", null, 1, 1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestCaseCallResult_StubStatus(), theDatatypesPackage.getCheckStatus(), "stubStatus", null, 1, 1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTestCaseCallResult_CheckBlocks(), this.getCheckBlockResult(), null, "checkBlocks", null, 0, -1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTestCaseCallResult_ForEachs(), this.getForEachResult(), null, "forEachs", null, 0, -1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTestCaseCallResult_ForEachVariableDefinitions(), this.getForEachVariableDefinition(), null, "forEachVariableDefinitions", null, 0, -1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTestCaseCallResult_StubResults(), this.getStubBehaviourMap(), null, "stubResults", null, 0, -1, TestCaseCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		TestsuitePackage theTestsuitePackage = (TestsuitePackage) EPackage.Registry.INSTANCE
				.getEPackage(TestsuitePackage.eNS_URI);
		EDataType checkStatus = theDatatypesPackage.getCheckStatus();
		EDataType string = ecorePackage.getEString();
		EDataType integer = ecorePackage.getEInt();
		EDataType bool = ecorePackage.getEBoolean();
		testSuiteCallResultEClass.getESuperTypes().add(getIResultWithStatus());
		initEClass(testSuiteCallResultEClass, TestSuiteCallResult.class, "TestSuiteCallResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initAttribute(testSuiteCallResultEClass, 0, checkStatus, "status", null);
		initAttribute(testSuiteCallResultEClass, 1, string, "testSuiteCallId", null);
		initEReference((EReference) testSuiteCallResultEClass.getEStructuralFeatures().get(2), getTestSuiteInfo(), null, "testSuiteInfo", null, 0, 1, TestSuiteCallResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initAttribute(testSuiteCallResultEClass, 3, string, "runPath", null);
		initAttribute(testSuiteCallResultEClass, 4, integer, "nb_ok", null);
		initAttribute(testSuiteCallResultEClass, 5, integer, "nb_ko", null);
		initAttribute(testSuiteCallResultEClass, 6, integer, "nb_inconclusive", null);
		initAttribute(testSuiteCallResultEClass, 7, integer, "nb_none", null);
		initAttribute(testSuiteCallResultEClass, 8, string, "configurationId", null);
		initAttribute(testSuiteCallResultEClass, 9, checkStatus, "runStatus", null);
		initAttribute(testSuiteCallResultEClass, 10, bool, "compareMode", null);
		initAttribute(testSuiteCallResultEClass, 11, bool, "overrideConfiguration", null);

		initEClass(testSuiteInfoEClass, TestSuiteInfo.class, "TestSuiteInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initContainment(testSuiteInfoEClass, 0, theTestsuitePackage.getRequirement(), "requirements");
		initContainment(testSuiteInfoEClass, 1, getTestedFile(), "testedFiles");

		initEClass(testSuiteRunIndex_OldEClass, TestSuiteRunIndex_Old.class, "TestSuiteRunIndex_Old", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initContainment(testSuiteRunIndex_OldEClass, 0, getTestCaseCallRunIndex(), "testCaseCalls");
		initAttribute(testSuiteRunIndex_OldEClass, 1, string, "runPath", null);
		initAttribute(testSuiteRunIndex_OldEClass, 2, string, "testSuitePath", null);
		initAttribute(testSuiteRunIndex_OldEClass, 3, checkStatus, "status", null);
		initContainment(testSuiteRunIndex_OldEClass, 4, getCoverageResults(), "coverageResults");

		initEClass(runIndexEntryEClass, RunIndexEntry.class, "RunIndexEntry", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initAttribute(runIndexEntryEClass, 0, string, "runPath", null);
		// The test suite path has no setter: it is read only, and not saved.
		initEAttribute((EAttribute) runIndexEntryEClass.getEStructuralFeatures().get(1), string, "testSuitePath", "", 0, 1, RunIndexEntry.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initAttribute(runIndexEntryEClass, 2, checkStatus, "status", null);
		initAttribute(runIndexEntryEClass, 3, string, "testResourcePath", null);

		testCampaignRunIndexEClass.getESuperTypes().add(getRunIndexEntry());
		initEClass(testCampaignRunIndexEClass, TestCampaignRunIndex.class, "TestCampaignRunIndex", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(testCaseInfoEClass, TestCaseInfo.class, "TestCaseInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initContainment(testCaseInfoEClass, 0, theTestsuitePackage.getRequirement(), "requirements");

		// No class in the model implements TestedFile: the factory makes none.
		initEClass(testedFileEClass, TestedFile.class, "TestedFile", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initAttribute(testedFileEClass, 0, string, "portablePath", null);
		initAttribute(testedFileEClass, 1, string, "version", null);
	}

	/** A single valued, changeable and saved attribute, the form that the classes above use. */
	private void initAttribute(EClass owner, int featureID, EClassifier type, String name, String defaultValue) {
		initEAttribute((EAttribute) owner.getEStructuralFeatures().get(featureID), type, name, defaultValue, 1, 1, owner.getInstanceClass(), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
	}

	/** A list that contains its elements, the form that the classes above use. */
	private void initContainment(EClass owner, int featureID, EClass type, String name) {
		initEReference((EReference) owner.getEStructuralFeatures().get(featureID), type, null, name, null, 0, -1, owner.getInstanceClass(), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
	}
} //RunPackageImpl
