/*
 * Builds and registers the EMF metadata for the datatypes package, which holds nine enumerations
 * and seven data types. The static init method gets this package and twelve sibling packages, each
 * from the global EPackage registry or through its eINSTANCE. It then runs every
 * createPackageContents before any initializePackageContents, so that initializing one package can
 * refer to classifiers that already exist in any other. createPackageContents allocates the
 * classifier objects with fixed ids. initializePackageContents names them, binds them to Java
 * types, fills the enum literals and finally adds annotations. Boolean flags make each phase run
 * once per instance and make init build the package once per class.
 */
package com.ibm.rational.testrt.model.datatypes.impl;

import com.ibm.rational.testrt.model.ModelPackage;
import com.ibm.rational.testrt.model.TestAssetList;
import com.ibm.rational.testrt.model.TypeList;
import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.impl.DatapoolPackageImpl;
import com.ibm.rational.testrt.model.datatypes.AxisType;
import com.ibm.rational.testrt.model.datatypes.CallMode;
import com.ibm.rational.testrt.model.datatypes.ChartType;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.datatypes.CurveType;
import com.ibm.rational.testrt.model.datatypes.ReqAttributeType;
import com.ibm.rational.testrt.model.datatypes.DatatypesFactory;
import com.ibm.rational.testrt.model.datatypes.DatatypesPackage;
import com.ibm.rational.testrt.model.datatypes.Language;
import com.ibm.rational.testrt.model.datatypes.Version;
import com.ibm.rational.testrt.model.datatypes.VisibilityType;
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
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;
import com.ibm.rational.testrt.model.testresource.impl.TestresourcePackageImpl;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;
import com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl;

import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extending EPackageImpl supplies the createEEnum, createEDataType, initEEnum, initEDataType,
 * addEEnumLiteral and addAnnotation helpers used below.
 */
public class DatatypesPackageImpl extends EPackageImpl implements DatatypesPackage {
	/**
	 * All classifier fields stay null until createPackageContents assigns them.
	 */
	private EEnum visibilityTypeEEnum = null;

	private EEnum callModeEEnum = null;

	private EEnum checkStatusEEnum = null;

	private EEnum languageEEnum = null;

	private EEnum chartTypeEEnum = null;

	private EEnum axisTypeEEnum = null;

	private EEnum curveTypeEEnum = null;

	private EEnum reqAttributeTypeEEnum = null;

	private EEnum versionEEnum = null;

	private EDataType testAssetListEDataType = null;

	private EDataType dateEDataType = null;

	private EDataType testCaseResultListEDataType = null;

	private EDataType iFileEDataType = null;

	private EDataType typeListEDataType = null;

	private EDataType unitsListEDataType = null;

	private EDataType testAssetsListEDataType = null;

	/**
	 * Private, so instances are made only by init; it hands the namespace URI and the factory
	 * singleton to EPackageImpl, and getDatatypesFactory later casts that factory back.
	 */
	private DatatypesPackageImpl() {
		super("http:///com/ibm/rational/testrt/model/datatypes.ecore", DatatypesFactory.eINSTANCE);
	}

	/**
	 * Static, so the guard covers the whole class: once true, init skips building and returns what
	 * the registry holds for the URI.
	 */
	private static boolean isInited = false;

	public static DatatypesPackage init() {
		// On a repeat call the result comes from the registry lookup by namespace URI; the first
		// completed call put the package there at its end.
		if (isInited)
			return (DatatypesPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore");
		// An entry already registered under the URI is reused only when it is an instance of this
		// class; any other registry entry, or none, leads to a new instance.
		DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/testrt/model/datatypes.ecore") : new DatatypesPackageImpl());
		// Set before the sibling packages are fetched, so if fetching one of them calls init
		// again, that call takes the early return instead of building a second instance.
		isInited = true;
		// Each sibling comes from the registry when it is registered there as its Impl class, and
		// otherwise from its eINSTANCE; both branches are cast to the Impl class.
		ModelPackageImpl theModelPackage = (ModelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model.ecore") : ModelPackage.eINSTANCE);
		TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") : TestcasePackage.eINSTANCE);
		TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore")
				: TestresourcePackage.eINSTANCE);
		TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") : TestassetPackage.eINSTANCE);
		DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") : DiagramPackage.eINSTANCE);
		TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore")
				: TestedvariablePackage.eINSTANCE);
		DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") : DictionaryPackage.eINSTANCE);
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") : ValuePackage.eINSTANCE);
		DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") : DatapoolPackage.eINSTANCE);
		TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") : TestsuitePackage.eINSTANCE);
		RunPackageImpl theRunPackage = (RunPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") : RunPackage.eINSTANCE);
		StubPackageImpl theStubPackage = (StubPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") : StubPackage.eINSTANCE);
		// First phase: every package creates its classifiers before any package initializes,
		// because initializing sets types that may point into another package.
		theDatatypesPackage.createPackageContents();
		theModelPackage.createPackageContents();
		theTestcasePackage.createPackageContents();
		theTestresourcePackage.createPackageContents();
		theTestassetPackage.createPackageContents();
		theDiagramPackage.createPackageContents();
		theTestedvariablePackage.createPackageContents();
		theDictionaryPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theDatapoolPackage.createPackageContents();
		theTestsuitePackage.createPackageContents();
		theRunPackage.createPackageContents();
		theStubPackage.createPackageContents();
		// Second phase, run over the same packages in the same order; this class's isInitialized
		// flag makes a repeated call do nothing.
		theDatatypesPackage.initializePackageContents();
		theModelPackage.initializePackageContents();
		theTestcasePackage.initializePackageContents();
		theTestresourcePackage.initializePackageContents();
		theTestassetPackage.initializePackageContents();
		theDiagramPackage.initializePackageContents();
		theTestedvariablePackage.initializePackageContents();
		theDictionaryPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theDatapoolPackage.initializePackageContents();
		theTestsuitePackage.initializePackageContents();
		theRunPackage.initializePackageContents();
		theStubPackage.initializePackageContents();
		// Only this package is frozen here; the siblings are not frozen by this method.
		theDatatypesPackage.freeze();
		// Registering under the namespace URI lets later init calls and registry lookups return
		// this same instance.
		EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/testrt/model/datatypes.ecore", theDatatypesPackage);
		return theDatatypesPackage;
	}

	/**
	 * Returns null if createPackageContents has not run yet; the same holds for every classifier
	 * getter below.
	 */
	public EEnum getVisibilityType() {
		return visibilityTypeEEnum;
	}

	public EEnum getCallMode() {
		return callModeEEnum;
	}

	public EEnum getCheckStatus() {
		return checkStatusEEnum;
	}

	public EEnum getLanguage() {
		return languageEEnum;
	}

	public EEnum getChartType() {
		return chartTypeEEnum;
	}

	public EEnum getAxisType() {
		return axisTypeEEnum;
	}

	public EEnum getReqAttributeType() {
		return reqAttributeTypeEEnum;
	}

	public EEnum getCurveType() {
		return curveTypeEEnum;
	}

	public EEnum getVersion() {
		return versionEEnum;
	}

	public EDataType getTestAssetList() {
		return testAssetListEDataType;
	}

	public EDataType getDate() {
		return dateEDataType;
	}

	public EDataType getTestCaseResultList() {
		return testCaseResultListEDataType;
	}

	public EDataType getIFile() {
		return iFileEDataType;
	}

	public EDataType getTypeList() {
		return typeListEDataType;
	}

	public EDataType getUnitsList() {
		return unitsListEDataType;
	}

	public EDataType getTestAssetsList() {
		return testAssetsListEDataType;
	}

	/**
	 * Casts the factory passed to the constructor, which is DatatypesFactory.eINSTANCE.
	 */
	public DatatypesFactory getDatatypesFactory() {
		return (DatatypesFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard, because init calls createPackageContents on each package and a second
	 * call must not add duplicate classifiers.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Each int is the classifier id stored on the new classifier. Ids 0 to 7 are enums, 8 to
		// 14 are data types and 15 is an enum, with no gaps or repeats.
		visibilityTypeEEnum = createEEnum(0);
		callModeEEnum = createEEnum(1);
		checkStatusEEnum = createEEnum(2);
		languageEEnum = createEEnum(3);
		chartTypeEEnum = createEEnum(4);
		axisTypeEEnum = createEEnum(5);
		curveTypeEEnum = createEEnum(6);
		versionEEnum = createEEnum(7);
		testAssetListEDataType = createEDataType(8);
		dateEDataType = createEDataType(9);
		testCaseResultListEDataType = createEDataType(10);
		iFileEDataType = createEDataType(11);
		typeListEDataType = createEDataType(12);
		unitsListEDataType = createEDataType(13);
		testAssetsListEDataType = createEDataType(14);
		// Added after the data types: the type of a requirement attribute.
		reqAttributeTypeEEnum = createEEnum(15);
	}

	/**
	 * Per-instance guard, so names, literals and annotations are added only once.
	 */
	private boolean isInitialized = false;

	/**
	 * Requires createPackageContents to have run, since every init call below works on a field it
	 * assigned.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		// Sets the package name, the namespace prefix and the same namespace URI that init
		// registers.
		setName("datatypes");
		setNsPrefix("com.ibm.rational.testrt.model.datatypes");
		setNsURI("http:///com/ibm/rational/testrt/model/datatypes.ecore");
		// initEEnum ties the classifier to its Java enum class and name. Literals are added in the
		// order written, which sets their positions in the literal list; for example, PROTECTED is
		// first and NONE is fourth.
		initEEnum(visibilityTypeEEnum, VisibilityType.class, "VisibilityType");
		addEEnumLiteral(visibilityTypeEEnum, VisibilityType.PROTECTED);
		addEEnumLiteral(visibilityTypeEEnum, VisibilityType.PRIVATE);
		addEEnumLiteral(visibilityTypeEEnum, VisibilityType.PUBLIC);
		addEEnumLiteral(visibilityTypeEEnum, VisibilityType.NONE);
		initEEnum(callModeEEnum, CallMode.class, "CallMode");
		addEEnumLiteral(callModeEEnum, CallMode.IN);
		addEEnumLiteral(callModeEEnum, CallMode.OUT);
		addEEnumLiteral(callModeEEnum, CallMode.INOUT);
		initEEnum(checkStatusEEnum, CheckStatus.class, "CheckStatus");
		addEEnumLiteral(checkStatusEEnum, CheckStatus.OK);
		addEEnumLiteral(checkStatusEEnum, CheckStatus.KO);
		addEEnumLiteral(checkStatusEEnum, CheckStatus.NOCHECK);
		addEEnumLiteral(checkStatusEEnum, CheckStatus.INCONCLUSIVE);
		addEEnumLiteral(checkStatusEEnum, CheckStatus.NONE);
		initEEnum(languageEEnum, Language.class, "Language");
		addEEnumLiteral(languageEEnum, Language.C);
		addEEnumLiteral(languageEEnum, Language.CPP);
		addEEnumLiteral(languageEEnum, Language.ADA);
		initEEnum(chartTypeEEnum, ChartType.class, "ChartType");
		addEEnumLiteral(chartTypeEEnum, ChartType.CURVE);
		addEEnumLiteral(chartTypeEEnum, ChartType.CURVEXY);
		addEEnumLiteral(chartTypeEEnum, ChartType.CURVEXYZ);
		initEEnum(axisTypeEEnum, AxisType.class, "AxisType");
		addEEnumLiteral(axisTypeEEnum, AxisType.X);
		addEEnumLiteral(axisTypeEEnum, AxisType.Y);
		addEEnumLiteral(axisTypeEEnum, AxisType.Z);
		// Initialized between AxisType and CurveType; the order of init calls does not change ids,
		// which createPackageContents already fixed.
		initEEnum(reqAttributeTypeEEnum, ReqAttributeType.class, "ReqAttributeType");
		// Adds every literal of ReqAttributeType in the order of its VALUES list, so literals
		// added to that enum appear here without further edits.
		for (ReqAttributeType t : ReqAttributeType.VALUES)
			addEEnumLiteral(reqAttributeTypeEEnum, t);
		initEEnum(curveTypeEEnum, CurveType.class, "CurveType");
		addEEnumLiteral(curveTypeEEnum, CurveType.INITIALISATION);
		addEEnumLiteral(curveTypeEEnum, CurveType.EXPECTED);
		addEEnumLiteral(curveTypeEEnum, CurveType.OBT_MIN);
		addEEnumLiteral(curveTypeEEnum, CurveType.OBTAINED);
		addEEnumLiteral(curveTypeEEnum, CurveType.OBT_MAX);
		initEEnum(versionEEnum, Version.class, "Version");
		addEEnumLiteral(versionEEnum, Version._8000);
		addEEnumLiteral(versionEEnum, Version._8003);
		// The two flags are isSerializable true and isGenerated false, and they are the same for
		// all seven data types.
		initEDataType(testAssetListEDataType, TestAssetList.class, "TestAssetList", true, false);
		initEDataType(dateEDataType, Date.class, "Date", true, false);
		initEDataType(testCaseResultListEDataType, TestAssetList.class, "TestCaseResultList", true, false);
		initEDataType(iFileEDataType, IFile.class, "IFile", true, false);
		initEDataType(typeListEDataType, TypeList.class, "TypeList", true, false);
		// A Java class literal carries only the raw EList, so the extra argument records the full
		// generic type with its element class.
		initEDataType(unitsListEDataType, EList.class, "UnitsList", true, false,
				"org.eclipse.emf.common.util.EList<com.ibm.rational.testrt.model.testasset.CompilationUnit>");
		initEDataType(testAssetsListEDataType, EList.class, "TestAssetsList", true, false,
				"org.eclipse.emf.common.util.EList<com.ibm.rational.testrt.model.testasset.TestAsset>");
		// Runs last, after all three annotated data types exist and have been initialized.
		createExtendedMetaDataAnnotations();
	}

	protected void createExtendedMetaDataAnnotations() {
		// Source key of EMF ExtendedMetaData. Each call below adds one "name" entry to a single
		// data type: Date, IFile and TestAssetsList.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		addAnnotation(dateEDataType, source, new String[] { "name", "" });
		addAnnotation(iFileEDataType, source, new String[] { "name", "" });
		addAnnotation(testAssetsListEDataType, source, new String[] { "name", "" });
	}
}
