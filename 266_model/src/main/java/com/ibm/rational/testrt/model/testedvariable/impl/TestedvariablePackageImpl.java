/*
 * Builds the Ecore metamodel for tested variables and their initialization and expected-value
 * expressions, and registers it so EMF can create, load and reflect over instances of these
 * classes. The static init() gets one package instance and then runs two passes over this package
 * and twelve related packages. In the first pass, createPackageContents() allocates every
 * classifier and feature with its numeric id. Only after every package has done that does
 * initializePackageContents() set supertypes, names, types and bounds, which may point into the
 * other packages. The accessors then return these metaobjects, reading features by their position
 * in the owning class's list, and init() finishes by freezing the package and putting it in the
 * global registry under its namespace URI.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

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
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.DisplayType;
import com.ibm.rational.testrt.model.testedvariable.EVComparator;
import com.ibm.rational.testrt.model.testedvariable.EVExpChecked;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpDico;
import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.EvExpOneField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.InitExp;
import com.ibm.rational.testrt.model.testedvariable.InitExpComplex;
import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpDico;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpMultiple;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoDump;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoInit;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitNull;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariableFactory;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;
import com.ibm.rational.testrt.model.testresource.impl.TestresourcePackageImpl;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;
import com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends EPackageImpl, which holds the metamodel objects, and implements the
 * TestedvariablePackage interface, whose accessor methods are how callers reach each EClass,
 * EAttribute, EReference and EEnum defined here.
 */
public class TestedvariablePackageImpl extends EPackageImpl implements TestedvariablePackage {
	/**
	 * Each classifier field stays null until createPackageContents() runs. Before that, classifier
	 * accessors return null and feature accessors throw NullPointerException when they ask the
	 * null class for its feature list.
	 */
	private EClass			testedVariableEClass			= null;

	private EClass			initializeExpressionEClass		= null;

	private EClass			expectedExpressionEClass		= null;

	private EClass			initExpComplexEClass			= null;

	private EClass			initExpNativeEClass				= null;

	private EClass			initExpEClass					= null;

	private EClass			initExpNoInitEClass				= null;

	private EClass			initExpForeachEClass			= null;

	private EClass			initExpSerieEClass				= null;

	private EClass			initExpSyncEClass				= null;

	private EClass			initExpSimpleEClass				= null;

	private EClass			initExpDicoEClass				= null;

	private EClass			testedRangeEClass				= null;

	private EClass			evComparatorEClass				= null;

	private EClass			evExpNoCheckEClass				= null;

	private EClass			evExpCheckedEClass				= null;

	private EClass			evExpNativeEClass				= null;

	private EClass			evExpInitExpEClass				= null;

	private EClass			evExpMultiEClass				= null;

	private EClass			evExpRangeEClass				= null;

	private EClass			evExpSyncEClass					= null;

	private EClass			evExpDicoEClass					= null;

	private EClass			initNullEClass					= null;

	private EClass			evExpNullEClass					= null;

	private EClass			initExpToFieldEClass			= null;

	private EClass			evExpToFieldEClass				= null;

	private EClass			initExpOneFieldEClass			= null;

	private EClass			evExpOneFieldEClass				= null;

	/**
	 * Expression is the root of both expression hierarchies. InitializeExpression and
	 * ExpectedExpression each take it as their supertype in initializePackageContents(), so every
	 * expression class inherits its dicoEntry reference.
	 */
	private EClass			expressionEClass				= null;

	private EClass			initExpDatapoolEClass			= null;

	private EClass			evExpDatapoolEClass				= null;

	private EClass			initExpDatapoolSyncEClass		= null;

	private EClass			initExpMultipleEClass			= null;

	private EClass			evExpDatapoolRangeEClass		= null;

	private EClass			initExpConstructorEClass		= null;

	/**
	 * Constructor has no supertype, which is why its two features are created with ids 0 and 1
	 * instead of continuing an inherited count.
	 */
	private EClass			constructorEClass				= null;

	private EClass			initExpNoDumpEClass				= null;

	/**
	 * The two enum fields are filled last in createPackageContents(), with classifier ids 37 and
	 * 38, after the 37 classes that take ids 0 to 36.
	 */
	private EEnum			varTypeEEnum					= null;

	private EEnum			displayTypeEEnum				= null;

	/**
	 * The constructor is private, so instances come only from init(). It passes the same namespace
	 * URI that init() uses for the registry, and the factory that getTestedvariableFactory() later
	 * casts back.
	 */
	private TestedvariablePackageImpl() {
		super("http:///com/ibm/rational/testrt/model/testedvariable.ecore", TestedvariableFactory.eINSTANCE);
	}

	/**
	 * Static flag shared by every caller of init(). Once it is true, later calls skip construction
	 * and only look the package up in the registry.
	 */
	private static boolean	isInited	= false;

	/**
	 * Returns the package with its contents built. It must run before the metamodel is used
	 * reflectively, because the classifier fields are filled only through the
	 * createPackageContents() and initializePackageContents() calls made here.
	 */
	public static TestedvariablePackage init() {
		// On a repeat call, getEPackage resolves the registry entry for this URI to a package
		// object, and that object is cast to the package interface.
		if (isInited)
			return (TestedvariablePackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore");
		// Registry.get returns the raw map entry, which can be something other than this
		// implementation, such as a package descriptor. An existing TestedvariablePackageImpl is
		// reused; any other entry, or no entry, leads to a fresh instance.
		TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl) (EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/testrt/model/testedvariable.ecore") : new TestedvariablePackageImpl());
		// The flag is set before the dependent packages are resolved and before any contents
		// exist. If resolving one of them leads back into init(), the early return is taken and no
		// second instance is built.
		isInited = true;
		// Dependent packages: take the registered implementation or fall back to its singleton
		ModelPackageImpl theModelPackage = (ModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model.ecore") : ModelPackage.eINSTANCE);
		// Each of the following lookups applies the same choice as the model package. The result
		// is cast to the implementation class because createPackageContents() and
		// initializePackageContents() are called on it below.
		TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") : TestcasePackage.eINSTANCE);
		TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") : TestresourcePackage.eINSTANCE);
		DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") : DatatypesPackage.eINSTANCE);
		TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") : TestassetPackage.eINSTANCE);
		DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") : DiagramPackage.eINSTANCE);
		DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") : DictionaryPackage.eINSTANCE);
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") : ValuePackage.eINSTANCE);
		DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") : DatapoolPackage.eINSTANCE);
		TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") : TestsuitePackage.eINSTANCE);
		RunPackageImpl theRunPackage = (RunPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") : RunPackage.eINSTANCE);
		StubPackageImpl theStubPackage = (StubPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") : StubPackage.eINSTANCE);
		// First pass. Every package creates its classifiers and features before any package
		// initializes. The initialization below sets supertypes and feature types such as
		// EObjectWithID, DictionaryVariable and Symbol, which belong to the model, dictionary and
		// testasset packages and must already exist.
		theTestedvariablePackage.createPackageContents();
		theModelPackage.createPackageContents();
		theTestcasePackage.createPackageContents();
		theTestresourcePackage.createPackageContents();
		theDatatypesPackage.createPackageContents();
		theTestassetPackage.createPackageContents();
		theDiagramPackage.createPackageContents();
		theDictionaryPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theDatapoolPackage.createPackageContents();
		theTestsuitePackage.createPackageContents();
		theRunPackage.createPackageContents();
		theStubPackage.createPackageContents();
		// Second pass. With all metaobjects allocated in every package, each one fills in names,
		// supertypes and feature details. This package's own isCreated and isInitialized flags
		// turn a repeated call into a no-op.
		theTestedvariablePackage.initializePackageContents();
		theModelPackage.initializePackageContents();
		theTestcasePackage.initializePackageContents();
		theTestresourcePackage.initializePackageContents();
		theDatatypesPackage.initializePackageContents();
		theTestassetPackage.initializePackageContents();
		theDiagramPackage.initializePackageContents();
		theDictionaryPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theDatapoolPackage.initializePackageContents();
		theTestsuitePackage.initializePackageContents();
		theRunPackage.initializePackageContents();
		theStubPackage.initializePackageContents();
		// Only this package is frozen here, marking its metadata as complete. The twelve dependent
		// packages are created and initialized by this method but not frozen by it.
		theTestedvariablePackage.freeze();
		// Registration comes last, after the contents are built and frozen. Later init() calls and
		// registry lookups under this URI therefore see the finished package.
		EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/testrt/model/testedvariable.ecore", theTestedvariablePackage);
		return theTestedvariablePackage;
	}

	/**
	 * Classifier accessors return the field set in createPackageContents() and create nothing
	 * lazily, so each returns null until that method has run.
	 */
	public EClass getTestedVariable() {
		return testedVariableEClass;
	}

	/**
	 * Feature accessors index into the class's own feature list, not by feature id: variable is
	 * read at index 0 although it was created with id 1. The index follows the order of the
	 * createEReference and createEAttribute calls for the class, so inserting or reordering one of
	 * those calls shifts every later index and can make a cast here throw ClassCastException.
	 */
	public EReference getTestedVariable_Variable() {
		return (EReference) testedVariableEClass.getEStructuralFeatures().get(0);
	}

	public EReference getTestedVariable_OverrideType() {
		return (EReference) testedVariableEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * TestedVariable's first two created features are references (indexes 0 and 1), so name, the
	 * first attribute, sits at index 2. That matches the createEAttribute call with id 3.
	 */
	public EAttribute getTestedVariable_Name() {
		return (EAttribute) testedVariableEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getTestedVariable_Nature() {
		return (EAttribute) testedVariableEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getTestedVariable_ArraySize() {
		return (EAttribute) testedVariableEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getTestedVariable_IsSimulated() {
		return (EAttribute) testedVariableEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Indexes 6 to 12 are the seven references created with ids 7 to 13. Each index is one less
	 * than its feature id because TestedVariable's own features start at id 1.
	 */
	public EReference getTestedVariable_ExpectedValue() {
		return (EReference) testedVariableEClass.getEStructuralFeatures().get(6);
	}

	public EReference getTestedVariable_StructFields() {
		return (EReference) testedVariableEClass.getEStructuralFeatures().get(7);
	}

	public EReference getTestedVariable_InitValue() {
		return (EReference) testedVariableEClass.getEStructuralFeatures().get(8);
	}

	public EReference getTestedVariable_ArrayRanges() {
		return (EReference) testedVariableEClass.getEStructuralFeatures().get(9);
	}

	public EReference getTestedVariable_ArrayOthers() {
		return (EReference) testedVariableEClass.getEStructuralFeatures().get(10);
	}

	public EReference getTestedVariable_Type() {
		return (EReference) testedVariableEClass.getEStructuralFeatures().get(11);
	}

	public EReference getTestedVariable_Constructor() {
		return (EReference) testedVariableEClass.getEStructuralFeatures().get(12);
	}

	/**
	 * Format and noCompare close the list at indexes 13 and 14 (ids 14 and 15). They come from the
	 * last two createEAttribute calls for this class.
	 */
	public EAttribute getTestedVariable_Format() {
		return (EAttribute) testedVariableEClass.getEStructuralFeatures().get(13);
	}

	public EAttribute getTestedVariable_NoCompare() {
		return (EAttribute) testedVariableEClass.getEStructuralFeatures().get(14);
	}

	public EClass getInitializeExpression() {
		return initializeExpressionEClass;
	}

	public EClass getExpectedExpression() {
		return expectedExpressionEClass;
	}

	public EClass getInitExpComplex() {
		return initExpComplexEClass;
	}

	public EClass getInitExpNative() {
		return initExpNativeEClass;
	}

	/**
	 * nativeExpression is InitExpNative's only own feature, read at index 0. Its id is 2 because
	 * Expression's dicoEntry already holds id 1 higher up the chain through InitExpSimple and
	 * InitializeExpression.
	 */
	public EAttribute getInitExpNative_NativeExpression() {
		return (EAttribute) initExpNativeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * InitExp gets no supertype in initializePackageContents() and no features in
	 * createPackageContents(), unlike the other initialization classes.
	 */
	public EClass getInitExp() {
		return initExpEClass;
	}

	public EClass getInitExpNoInit() {
		return initExpNoInitEClass;
	}

	public EClass getInitExpForeach() {
		return initExpForeachEClass;
	}

	/**
	 * children is InitExpForeach's single own feature: id 2, index 0.
	 */
	public EReference getInitExpForeach_Children() {
		return (EReference) initExpForeachEClass.getEStructuralFeatures().get(0);
	}

	public EClass getInitExpSerie() {
		return initExpSerieEClass;
	}

	/**
	 * Step is the last of InitExpSerie's four features. Index 0 is the number attribute (id 2).
	 * Indexes 1, 2 and 3 are the references with ids 3, 4 and 5, which initializePackageContents()
	 * names min, max and step through these accessors.
	 */
	public EReference getInitExpSerie_Step() {
		return (EReference) initExpSerieEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getInitExpSerie_Number() {
		return (EAttribute) initExpSerieEClass.getEStructuralFeatures().get(0);
	}

	public EReference getInitExpSerie_Min() {
		return (EReference) initExpSerieEClass.getEStructuralFeatures().get(1);
	}

	public EReference getInitExpSerie_Max() {
		return (EReference) initExpSerieEClass.getEStructuralFeatures().get(2);
	}

	public EClass getInitExpSync() {
		return initExpSyncEClass;
	}

	/**
	 * synchroWith is InitExpSync's only own feature, with id 3. That follows children (id 2),
	 * which it inherits from its supertype InitExpForeach.
	 */
	public EReference getInitExpSync_SynchroWith() {
		return (EReference) initExpSyncEClass.getEStructuralFeatures().get(0);
	}

	public EClass getInitExpSimple() {
		return initExpSimpleEClass;
	}

	public EClass getInitExpDico() {
		return initExpDicoEClass;
	}

	public EAttribute getInitExpDico_Name() {
		return (EAttribute) initExpDicoEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTestedRange() {
		return testedRangeEClass;
	}

	/**
	 * TestedRange creates its two attributes, begin and end, before its single reference. They
	 * therefore sit at indexes 0 and 1, and variable sits at index 2.
	 */
	public EAttribute getTestedRange_Begin() {
		return (EAttribute) testedRangeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTestedRange_End() {
		return (EAttribute) testedRangeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getTestedRange_Variable() {
		return (EReference) testedRangeEClass.getEStructuralFeatures().get(2);
	}

	public EClass getEVComparator() {
		return evComparatorEClass;
	}

	/**
	 * EVComparator has no supertype, so its one attribute has both index 0 and feature id 0.
	 */
	public EAttribute getEVComparator_Type() {
		return (EAttribute) evComparatorEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEVExpNoCheck() {
		return evExpNoCheckEClass;
	}

	public EClass getEVExpChecked() {
		return evExpCheckedEClass;
	}

	/**
	 * comparator has id 2 and sits at index 0. Subclasses of EVExpChecked continue numbering their
	 * own features from 3.
	 */
	public EReference getEVExpChecked_Comparator() {
		return (EReference) evExpCheckedEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEVExpNative() {
		return evExpNativeEClass;
	}

	public EAttribute getEVExpNative_NativeExpression() {
		return (EAttribute) evExpNativeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEVExpInitExp() {
		return evExpInitExpEClass;
	}

	public EClass getEVExpMulti() {
		return evExpMultiEClass;
	}

	public EReference getEVExpMulti_Children() {
		return (EReference) evExpMultiEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEVExpRange() {
		return evExpRangeEClass;
	}

	/**
	 * EVExpRange creates its attributes includeMin and includeMax first (indexes 0 and 1, ids 3
	 * and 4), then its references min and max (indexes 2 and 3, ids 5 and 6).
	 */
	public EAttribute getEVExpRange_IncludeMin() {
		return (EAttribute) evExpRangeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getEVExpRange_IncludeMax() {
		return (EAttribute) evExpRangeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getEVExpRange_Min() {
		return (EReference) evExpRangeEClass.getEStructuralFeatures().get(2);
	}

	public EReference getEVExpRange_Max() {
		return (EReference) evExpRangeEClass.getEStructuralFeatures().get(3);
	}

	public EClass getEVExpSync() {
		return evExpSyncEClass;
	}

	/**
	 * EVExpSync inherits children (id 3) from EVExpMulti, so syncWith takes id 4 at local index 0.
	 */
	public EReference getEVExpSync_SyncWith() {
		return (EReference) evExpSyncEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEVExpDico() {
		return evExpDicoEClass;
	}

	public EAttribute getEVExpDico_DicoName() {
		return (EAttribute) evExpDicoEClass.getEStructuralFeatures().get(0);
	}

	public EClass getInitNull() {
		return initNullEClass;
	}

	/**
	 * InitNull and EVExpNull each declare a single isNot attribute. Their ids differ, 2 versus 3,
	 * because the expected-value chain passes through EVExpChecked and its comparator.
	 */
	public EAttribute getInitNull_IsNot() {
		return (EAttribute) initNullEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEVExpNull() {
		return evExpNullEClass;
	}

	public EAttribute getEVExpNull_IsNot() {
		return (EAttribute) evExpNullEClass.getEStructuralFeatures().get(0);
	}

	public EClass getInitExpToField() {
		return initExpToFieldEClass;
	}

	public EClass getEVExpToField() {
		return evExpToFieldEClass;
	}

	public EClass getInitExpOneField() {
		return initExpOneFieldEClass;
	}

	public EAttribute getInitExpOneField_FieldID() {
		return (EAttribute) initExpOneFieldEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEvExpOneField() {
		return evExpOneFieldEClass;
	}

	public EAttribute getEvExpOneField_FieldID() {
		return (EAttribute) evExpOneFieldEClass.getEStructuralFeatures().get(0);
	}

	public EClass getExpression() {
		return expressionEClass;
	}

	/**
	 * dicoEntry is Expression's only own feature, created with id 1 and read at index 0.
	 */
	public EReference getExpression_DicoEntry() {
		return (EReference) expressionEClass.getEStructuralFeatures().get(0);
	}

	public EClass getInitExpDatapool() {
		return initExpDatapoolEClass;
	}

	public EAttribute getInitExpDatapool_Column() {
		return (EAttribute) initExpDatapoolEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEVExpDatapool() {
		return evExpDatapoolEClass;
	}

	public EAttribute getEVExpDatapool_Column() {
		return (EAttribute) evExpDatapoolEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * EVExpDatapool's column attribute is at index 0 (id 3) and its syncWith reference at index 1
	 * (id 4).
	 */
	public EReference getEVExpDatapool_SyncWith() {
		return (EReference) evExpDatapoolEClass.getEStructuralFeatures().get(1);
	}

	public EClass getInitExpDatapoolSync() {
		return initExpDatapoolSyncEClass;
	}

	public EReference getInitExpDatapoolSync_SynchroWith() {
		return (EReference) initExpDatapoolSyncEClass.getEStructuralFeatures().get(0);
	}

	public EClass getInitExpMultiple() {
		return initExpMultipleEClass;
	}

	public EClass getEVExpDatapoolRange() {
		return evExpDatapoolRangeEClass;
	}

	/**
	 * EVExpDatapoolRange adds three attributes with ids 5, 6 and 7. These follow column and
	 * syncWith, ids 3 and 4, which it inherits from EVExpDatapool.
	 */
	public EAttribute getEVExpDatapoolRange_ColumnMax() {
		return (EAttribute) evExpDatapoolRangeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getEVExpDatapoolRange_IncludeMin() {
		return (EAttribute) evExpDatapoolRangeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getEVExpDatapoolRange_IncludeMax() {
		return (EAttribute) evExpDatapoolRangeEClass.getEStructuralFeatures().get(2);
	}

	public EClass getInitExpConstructor() {
		return initExpConstructorEClass;
	}

	public EClass getConstructor() {
		return constructorEClass;
	}

	/**
	 * Constructor has no supertype, so its method and parameters references have ids 0 and 1 at
	 * indexes 0 and 1.
	 */
	public EReference getConstructor_Method() {
		return (EReference) constructorEClass.getEStructuralFeatures().get(0);
	}

	public EReference getConstructor_Parameters() {
		return (EReference) constructorEClass.getEStructuralFeatures().get(1);
	}

	public EClass getInitExpNoDump() {
		return initExpNoDumpEClass;
	}

	public EEnum getVarType() {
		return varTypeEEnum;
	}

	public EEnum getDisplayType() {
		return displayTypeEEnum;
	}

	/**
	 * Casts whatever getEFactoryInstance() returns. For a package built through the private
	 * constructor, that is the TestedvariableFactory.eINSTANCE passed there.
	 */
	public TestedvariableFactory getTestedvariableFactory() {
		return (TestedvariableFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard: any second call returns at once. Otherwise another run would append a
	 * duplicate set of classifiers and features and shift the positions the accessors rely on.
	 */
	private boolean	isCreated	= false;

	/**
	 * Allocates every classifier and feature with its id but leaves names, types, supertypes and
	 * bounds empty, to be filled by initializePackageContents(). The number given to createEClass
	 * or createEEnum is the classifier id. The number given to createEReference or
	 * createEAttribute is the feature id within the owning class, counting the features it
	 * inherits.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Classifier ids follow this call order, not the order of the fields or accessors.
		// TestedVariable is declared first above but receives id 36.
		initializeExpressionEClass = createEClass(0);
		expressionEClass = createEClass(1);
		// Expression's dicoEntry gets feature id 1, not 0. TestedRange and TestedVariable, which
		// also extend EObjectWithID directly, likewise start their own features at id 1.
		createEReference(expressionEClass, 1);
		expectedExpressionEClass = createEClass(2);
		initExpComplexEClass = createEClass(3);
		initExpNativeEClass = createEClass(4);
		createEAttribute(initExpNativeEClass, 2);
		initExpSimpleEClass = createEClass(5);
		initExpEClass = createEClass(6);
		initExpNoInitEClass = createEClass(7);
		initExpForeachEClass = createEClass(8);
		// A subclass's first own feature id equals the count of features above it.
		// InitExpMultiple, InitExpComplex and InitializeExpression add nothing beyond Expression's
		// dicoEntry (id 1), so children gets id 2.
		createEReference(initExpForeachEClass, 2);
		initExpMultipleEClass = createEClass(9);
		initExpSerieEClass = createEClass(10);
		// The series attribute is created before its three references, which is why the number
		// accessor reads index 0 and the step accessor reads index 3.
		createEAttribute(initExpSerieEClass, 2);
		createEReference(initExpSerieEClass, 3);
		createEReference(initExpSerieEClass, 4);
		createEReference(initExpSerieEClass, 5);
		initExpSyncEClass = createEClass(11);
		createEReference(initExpSyncEClass, 3);
		initExpDicoEClass = createEClass(12);
		createEAttribute(initExpDicoEClass, 2);
		testedRangeEClass = createEClass(13);
		createEAttribute(testedRangeEClass, 1);
		createEAttribute(testedRangeEClass, 2);
		createEReference(testedRangeEClass, 3);
		evComparatorEClass = createEClass(14);
		// EVComparator has no supertype, so its numbering starts at 0.
		createEAttribute(evComparatorEClass, 0);
		evExpNoCheckEClass = createEClass(15);
		evExpCheckedEClass = createEClass(16);
		// EVExpChecked sits below ExpectedExpression and Expression, whose features end at id 1,
		// so comparator takes id 2. Its subclasses, such as EVExpNative, EVExpDico and EVExpNull,
		// start at 3.
		createEReference(evExpCheckedEClass, 2);
		evExpNativeEClass = createEClass(17);
		createEAttribute(evExpNativeEClass, 3);
		evExpInitExpEClass = createEClass(18);
		evExpMultiEClass = createEClass(19);
		createEReference(evExpMultiEClass, 3);
		evExpRangeEClass = createEClass(20);
		createEAttribute(evExpRangeEClass, 3);
		createEAttribute(evExpRangeEClass, 4);
		// EVExpRange's two attributes (ids 3 and 4) must stay ahead of its two references (ids 5
		// and 6) to match the casts in its accessors.
		createEReference(evExpRangeEClass, 5);
		createEReference(evExpRangeEClass, 6);
		evExpSyncEClass = createEClass(21);
		// syncWith takes id 4 because EVExpMulti's children already uses id 3.
		createEReference(evExpSyncEClass, 4);
		evExpDicoEClass = createEClass(22);
		createEAttribute(evExpDicoEClass, 3);
		initNullEClass = createEClass(23);
		createEAttribute(initNullEClass, 2);
		evExpNullEClass = createEClass(24);
		createEAttribute(evExpNullEClass, 3);
		initExpToFieldEClass = createEClass(25);
		evExpToFieldEClass = createEClass(26);
		initExpOneFieldEClass = createEClass(27);
		createEAttribute(initExpOneFieldEClass, 2);
		evExpOneFieldEClass = createEClass(28);
		createEAttribute(evExpOneFieldEClass, 2);
		initExpDatapoolEClass = createEClass(29);
		createEAttribute(initExpDatapoolEClass, 2);
		evExpDatapoolEClass = createEClass(30);
		createEAttribute(evExpDatapoolEClass, 3);
		createEReference(evExpDatapoolEClass, 4);
		initExpDatapoolSyncEClass = createEClass(31);
		createEReference(initExpDatapoolSyncEClass, 3);
		evExpDatapoolRangeEClass = createEClass(32);
		// Ids 5, 6 and 7 follow EVExpDatapool's column (3) and syncWith (4).
		createEAttribute(evExpDatapoolRangeEClass, 5);
		createEAttribute(evExpDatapoolRangeEClass, 6);
		createEAttribute(evExpDatapoolRangeEClass, 7);
		initExpConstructorEClass = createEClass(33);
		constructorEClass = createEClass(34);
		// Constructor has no supertype, so its references take ids 0 and 1.
		createEReference(constructorEClass, 0);
		createEReference(constructorEClass, 1);
		initExpNoDumpEClass = createEClass(35);
		// TestedVariable is the last class created. Its fifteen features take ids 1 to 15, mixing
		// references and attributes in exactly the order its accessors index.
		testedVariableEClass = createEClass(36);
		createEReference(testedVariableEClass, 1);
		createEReference(testedVariableEClass, 2);
		createEAttribute(testedVariableEClass, 3);
		createEAttribute(testedVariableEClass, 4);
		createEAttribute(testedVariableEClass, 5);
		createEAttribute(testedVariableEClass, 6);
		createEReference(testedVariableEClass, 7);
		createEReference(testedVariableEClass, 8);
		createEReference(testedVariableEClass, 9);
		createEReference(testedVariableEClass, 10);
		createEReference(testedVariableEClass, 11);
		createEReference(testedVariableEClass, 12);
		createEReference(testedVariableEClass, 13);
		createEAttribute(testedVariableEClass, 14);
		createEAttribute(testedVariableEClass, 15);
		// The enums take classifier ids 37 and 38, after every class.
		varTypeEEnum = createEEnum(37);
		displayTypeEEnum = createEEnum(38);
	}

	/**
	 * Guard for the second pass, with the same role as isCreated: a repeated call returns at once
	 * instead of running the set-up a second time on the same objects.
	 */
	private boolean	isInitialized	= false;

	/**
	 * Fills in everything createPackageContents() left blank. It must run after that method,
	 * because it uses the classifier fields and the feature accessors. It must also run after the
	 * other packages have created their contents, since it uses their classifiers as supertypes
	 * and feature types.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName("testedvariable");
		setNsPrefix("com.ibm.rational.testrt.model.testedvariable");
		// This URI is the same string the constructor receives and init() registers under, so the
		// package's identity matches its registry key.
		setNsURI("http:///com/ibm/rational/testrt/model/testedvariable.ecore");
		// These three packages are read from the registry. If any lookup returned null, the calls
		// below on it would throw NullPointerException, so these packages must be registered
		// before this method runs.
		ModelPackage theModelPackage = (ModelPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore");
		DictionaryPackage theDictionaryPackage = (DictionaryPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore");
		TestassetPackage theTestassetPackage = (TestassetPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore");
		// Sets the supertype graph. Every expression class descends from Expression, which extends
		// EObjectWithID; initialization expressions branch under InitializeExpression and expected
		// values under ExpectedExpression. The feature ids chosen in createPackageContents()
		// assume exactly these chains, so changing a supertype here means renumbering there.
		initializeExpressionEClass.getESuperTypes().add(getExpression());
		expressionEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		expectedExpressionEClass.getESuperTypes().add(getExpression());
		initExpComplexEClass.getESuperTypes().add(getInitializeExpression());
		initExpNativeEClass.getESuperTypes().add(getInitExpSimple());
		initExpSimpleEClass.getESuperTypes().add(getInitializeExpression());
		initExpNoInitEClass.getESuperTypes().add(getInitExpSimple());
		// InitExpForeach extends InitExpMultiple rather than InitExpComplex directly. InitExpSync
		// in turn extends InitExpForeach and so also carries the children list.
		initExpForeachEClass.getESuperTypes().add(getInitExpMultiple());
		initExpMultipleEClass.getESuperTypes().add(getInitExpComplex());
		initExpSerieEClass.getESuperTypes().add(getInitExpComplex());
		initExpSyncEClass.getESuperTypes().add(getInitExpForeach());
		initExpDicoEClass.getESuperTypes().add(getInitExpSimple());
		testedRangeEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		evExpNoCheckEClass.getESuperTypes().add(getExpectedExpression());
		evExpCheckedEClass.getESuperTypes().add(getExpectedExpression());
		evExpNativeEClass.getESuperTypes().add(getEVExpChecked());
		evExpInitExpEClass.getESuperTypes().add(getEVExpChecked());
		evExpMultiEClass.getESuperTypes().add(getEVExpChecked());
		evExpRangeEClass.getESuperTypes().add(getEVExpChecked());
		// EVExpSync extends EVExpMulti, so it carries the inherited children list as well as its
		// own syncWith.
		evExpSyncEClass.getESuperTypes().add(getEVExpMulti());
		evExpDicoEClass.getESuperTypes().add(getEVExpChecked());
		initNullEClass.getESuperTypes().add(getInitExpSimple());
		evExpNullEClass.getESuperTypes().add(getEVExpChecked());
		initExpToFieldEClass.getESuperTypes().add(getInitExpSimple());
		evExpToFieldEClass.getESuperTypes().add(getExpectedExpression());
		initExpOneFieldEClass.getESuperTypes().add(getInitExpToField());
		evExpOneFieldEClass.getESuperTypes().add(getEVExpToField());
		initExpDatapoolEClass.getESuperTypes().add(getInitExpMultiple());
		evExpDatapoolEClass.getESuperTypes().add(getEVExpChecked());
		// InitExpDatapoolSync extends InitExpDatapool and inherits column. EVExpDatapoolRange
		// extends EVExpDatapool, inheriting column and syncWith and adding columnMax and the two
		// include flags.
		initExpDatapoolSyncEClass.getESuperTypes().add(getInitExpDatapool());
		evExpDatapoolRangeEClass.getESuperTypes().add(getEVExpDatapool());
		initExpConstructorEClass.getESuperTypes().add(getInitExpSimple());
		initExpNoDumpEClass.getESuperTypes().add(getInitExpSimple());
		testedVariableEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		// Only InitializeExpression, Expression and ExpectedExpression pass IS_ABSTRACT. Every
		// other class here passes !IS_ABSTRACT, so only these three cannot be instantiated through
		// the metamodel.
		initEClass(initializeExpressionEClass, InitializeExpression.class, "InitializeExpression", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(expressionEClass, Expression.class, "Expression", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// initEReference takes: target type, opposite (none here), name, default, lower and upper
		// bound, container class, then the transient, volatile, changeable, containment,
		// resolve-proxies, unsettable, unique, derived and ordered flags. dicoEntry is optional
		// (0..1) and a plain cross reference with proxy resolution, so its target can live in
		// another resource.
		initEReference(getExpression_DicoEntry(), theDictionaryPackage.getDictionaryVariable(), null, "dicoEntry", null, 0, 1, Expression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(expectedExpressionEClass, ExpectedExpression.class, "ExpectedExpression", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(initExpComplexEClass, InitExpComplex.class, "InitExpComplex", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(initExpNativeEClass, InitExpNative.class, "InitExpNative", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// initEAttribute takes: type, name, default literal, bounds, container class, then the
		// transient, volatile, changeable, unsettable, id, unique, derived and ordered flags.
		// nativeExpression is a required single string with no default.
		initEAttribute(getInitExpNative_NativeExpression(), ecorePackage.getEString(), "nativeExpression", null, 1, 1, InitExpNative.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEClass(initExpSimpleEClass, InitExpSimple.class, "InitExpSimple", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(initExpEClass, InitExp.class, "InitExp", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(initExpNoInitEClass, InitExpNoInit.class, "InitExpNoInit", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(initExpForeachEClass, InitExpForeach.class, "InitExpForeach", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An upper bound of -1 means unbounded, and a lower bound of 1 asks for at least one
		// child, which validation reports on but setting values does not enforce. As a containment
		// without proxy resolution, each child InitExpSimple belongs to one foreach.
		initEReference(getInitExpForeach_Children(), getInitExpSimple(), null, "children", null, 1, -1, InitExpForeach.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(initExpMultipleEClass, InitExpMultiple.class, "InitExpMultiple", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(initExpSerieEClass, InitExpSerie.class, "InitExpSerie", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// number is an Integer object whose metamodel default literal is "-1". Other Integer
		// attributes here, such as begin and end, have no default.
		initEAttribute(getInitExpSerie_Number(), ecorePackage.getEIntegerObject(), "number", "-1", 1, 1, InitExpSerie.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		// min, max and step are each a single owned InitExpNative, so a series contains three
		// native expressions.
		initEReference(getInitExpSerie_Min(), getInitExpNative(), null, "min", null, 1, 1, InitExpSerie.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getInitExpSerie_Max(), getInitExpNative(), null, "max", null, 1, 1, InitExpSerie.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getInitExpSerie_Step(), getInitExpNative(), null, "step", null, 1, 1, InitExpSerie.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEClass(initExpSyncEClass, InitExpSync.class, "InitExpSync", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// synchroWith is a non-containment, proxy-resolving reference. It points at an
		// InitExpForeach held elsewhere instead of owning one, and removing this object does not
		// remove the target.
		initEReference(getInitExpSync_SynchroWith(), getInitExpForeach(), null, "synchroWith", null, 1, 1, InitExpSync.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(initExpDicoEClass, InitExpDico.class, "InitExpDico", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getInitExpDico_Name(), ecorePackage.getEString(), "name", null, 1, 1, InitExpDico.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(testedRangeEClass, TestedRange.class, "TestedRange", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTestedRange_Begin(), ecorePackage.getEIntegerObject(), "begin", null, 1, 1, TestedRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestedRange_End(), ecorePackage.getEIntegerObject(), "end", null, 1, 1, TestedRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Each TestedRange owns exactly one TestedVariable (containment, 1..1). begin and end are
		// required Integer objects with no default.
		initEReference(getTestedRange_Variable(), getTestedVariable(), null, "variable", null, 1, 1, TestedRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEClass(evComparatorEClass, EVComparator.class, "EVComparator", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEVComparator_Type(), ecorePackage.getEIntegerObject(), "type", null, 1, 1, EVComparator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(evExpNoCheckEClass, EVExpNoCheck.class, "EVExpNoCheck", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(evExpCheckedEClass, EVExpChecked.class, "EVExpChecked", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Every EVExpChecked, and so each of its subclasses, owns exactly one EVComparator.
		initEReference(getEVExpChecked_Comparator(), getEVComparator(), null, "comparator", null, 1, 1, EVExpChecked.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEClass(evExpNativeEClass, EVExpNative.class, "EVExpNative", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEVExpNative_NativeExpression(), ecorePackage.getEString(), "nativeExpression", null, 1, 1, EVExpNative.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEClass(evExpInitExpEClass, EVExpInitExp.class, "EVExpInitExp", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(evExpMultiEClass, EVExpMulti.class, "EVExpMulti", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// children contains one or more ExpectedExpression objects. Since EVExpMulti is itself an
		// ExpectedExpression, multi-values can nest into a tree.
		initEReference(getEVExpMulti_Children(), getExpectedExpression(), null, "children", null, 1, -1, EVExpMulti.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(evExpRangeEClass, EVExpRange.class, "EVExpRange", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both inclusion flags are Boolean objects with the default literal "true".
		initEAttribute(getEVExpRange_IncludeMin(), ecorePackage.getEBooleanObject(), "includeMin", "true", 1, 1, EVExpRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getEVExpRange_IncludeMax(), ecorePackage.getEBooleanObject(), "includeMax", "true", 1, 1, EVExpRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		// The min and max bounds of a range are owned EVExpNative objects, matching the native
		// bounds used by InitExpSerie on the initialization side.
		initEReference(getEVExpRange_Min(), getEVExpNative(), null, "min", null, 1, 1, EVExpRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getEVExpRange_Max(), getEVExpNative(), null, "max", null, 1, 1, EVExpRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEClass(evExpSyncEClass, EVExpSync.class, "EVExpSync", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// syncWith targets InitExpForeach, the same type InitExpSync points at, so this expected
		// value refers across to the initialization hierarchy. It is non-containment and resolves
		// proxies.
		initEReference(getEVExpSync_SyncWith(), getInitExpForeach(), null, "syncWith", null, 1, 1, EVExpSync.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(evExpDicoEClass, EVExpDico.class, "EVExpDico", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEVExpDico_DicoName(), ecorePackage.getEString(), "dicoName", null, 1, 1, EVExpDico.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(initNullEClass, InitNull.class, "InitNull", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getInitNull_IsNot(), ecorePackage.getEBooleanObject(), "isNot", null, 1, 1, InitNull.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(evExpNullEClass, EVExpNull.class, "EVExpNull", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEVExpNull_IsNot(), ecorePackage.getEBooleanObject(), "isNot", null, 1, 1, EVExpNull.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(initExpToFieldEClass, InitExpToField.class, "InitExpToField", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(evExpToFieldEClass, EVExpToField.class, "EVExpToField", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(initExpOneFieldEClass, InitExpOneField.class, "InitExpOneField", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getInitExpOneField_FieldID(), ecorePackage.getEString(), "fieldID", null, 1, 1, InitExpOneField.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEClass(evExpOneFieldEClass, EvExpOneField.class, "EvExpOneField", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEvExpOneField_FieldID(), ecorePackage.getEString(), "fieldID", null, 1, 1, EvExpOneField.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEClass(initExpDatapoolEClass, InitExpDatapool.class, "InitExpDatapool", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getInitExpDatapool_Column(), ecorePackage.getEString(), "column", null, 1, 1, InitExpDatapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEClass(evExpDatapoolEClass, EVExpDatapool.class, "EVExpDatapool", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEVExpDatapool_Column(), ecorePackage.getEString(), "column", null, 1, 1, EVExpDatapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		// EVExpDatapool's syncWith also crosses hierarchies, referring to an InitExpDatapool
		// without owning it.
		initEReference(getEVExpDatapool_SyncWith(), getInitExpDatapool(), null, "syncWith", null, 1, 1, EVExpDatapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(initExpDatapoolSyncEClass, InitExpDatapoolSync.class, "InitExpDatapoolSync", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// InitExpDatapoolSync refers to an InitExpDatapool, which is also its own supertype,
		// without containing it.
		initEReference(getInitExpDatapoolSync_SynchroWith(), getInitExpDatapool(), null, "synchroWith", null, 1, 1, InitExpDatapoolSync.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(evExpDatapoolRangeEClass, EVExpDatapoolRange.class, "EVExpDatapoolRange", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEVExpDatapoolRange_ColumnMax(), ecorePackage.getEString(), "columnMax", null, 1, 1, EVExpDatapoolRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getEVExpDatapoolRange_IncludeMin(), ecorePackage.getEBooleanObject(), "includeMin", "true", 1, 1, EVExpDatapoolRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getEVExpDatapoolRange_IncludeMax(), ecorePackage.getEBooleanObject(), "includeMax", "true", 1, 1, EVExpDatapoolRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEClass(initExpConstructorEClass, InitExpConstructor.class, "InitExpConstructor", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(constructorEClass, Constructor.class, "Constructor", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// method is a required cross reference to a testasset Symbol. Unlike most references in
		// this package, method and parameters pass IS_UNIQUE, and parameters is an optional list
		// of owned TestedVariable objects.
		initEReference(getConstructor_Method(), theTestassetPackage.getSymbol(), null, "method", null, 1, 1, Constructor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getConstructor_Parameters(), getTestedVariable(), null, "parameters", null, 0, -1, Constructor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEClass(initExpNoDumpEClass, InitExpNoDump.class, "InitExpNoDump", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(testedVariableEClass, TestedVariable.class, "TestedVariable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// variable and overrideType are optional (0..1) Symbol cross references, while type, set
		// further down, is a required (1..1) Symbol reference.
		initEReference(getTestedVariable_Variable(), theTestassetPackage.getSymbol(), null, "variable", null, 0, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTestedVariable_OverrideType(), theTestassetPackage.getSymbol(), null, "overrideType", null, 0, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestedVariable_Name(), ecorePackage.getEString(), "name", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// nature is typed by this package's VarType enum and has no default literal. EMF then uses
		// the enum's first literal, UNKNOWN, given the literal order added at the end of this
		// method.
		initEAttribute(getTestedVariable_Nature(), getVarType(), "nature", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestedVariable_ArraySize(), ecorePackage.getEIntegerObject(), "arraySize", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getTestedVariable_IsSimulated(), ecorePackage.getEBooleanObject(), "isSimulated", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		// expectedValue and initValue are each a single containment typed by an abstract class.
		// The objects actually stored are always of concrete subclasses such as EVExpNative or
		// InitExpNative.
		initEReference(getTestedVariable_ExpectedValue(), getExpectedExpression(), null, "expectedValue", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// structFields (0..*) and arrayOthers (1..1) both contain TestedVariable itself, so a
		// variable owns nested variables and the model forms a recursive tree.
		initEReference(getTestedVariable_StructFields(), getTestedVariable(), null, "structFields", null, 0, -1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTestedVariable_InitValue(), getInitializeExpression(), null, "initValue", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTestedVariable_ArrayRanges(), getTestedRange(), null, "arrayRanges", null, 0, -1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTestedVariable_ArrayOthers(), getTestedVariable(), null, "arrayOthers", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTestedVariable_Type(), theTestassetPackage.getSymbol(), null, "type", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				!IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The constructor description is owned by the variable, one per variable, and itself owns
		// its parameter variables.
		initEReference(getTestedVariable_Constructor(), getConstructor(), null, "constructor", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// format is typed by DisplayType with default literal "NONE", which must match the name of
		// a literal added to that enum below.
		initEAttribute(getTestedVariable_Format(), getDisplayType(), "format", "NONE", 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTestedVariable_NoCompare(), ecorePackage.getEBooleanObject(), "noCompare", null, 1, 1, TestedVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		// The order of addEEnumLiteral calls fixes each literal's position in the enum. UNKNOWN
		// comes first and so serves as nature's default.
		initEEnum(varTypeEEnum, VarType.class, "VarType");
		addEEnumLiteral(varTypeEEnum, VarType.UNKNOWN);
		addEEnumLiteral(varTypeEEnum, VarType.SIMPLE);
		addEEnumLiteral(varTypeEEnum, VarType.ARRAY);
		addEEnumLiteral(varTypeEEnum, VarType.STRUCT);
		addEEnumLiteral(varTypeEEnum, VarType.POINTER);
		addEEnumLiteral(varTypeEEnum, VarType.UNION);
		addEEnumLiteral(varTypeEEnum, VarType.ENUM);
		addEEnumLiteral(varTypeEEnum, VarType.CLASS);
		addEEnumLiteral(varTypeEEnum, VarType.REFERENCE);
		// DisplayType's literals are added with NONE first. NONE is also the literal named as
		// format's default above.
		initEEnum(displayTypeEEnum, DisplayType.class, "DisplayType");
		addEEnumLiteral(displayTypeEEnum, DisplayType.NONE);
		addEEnumLiteral(displayTypeEEnum, DisplayType.DECIMAL);
		addEEnumLiteral(displayTypeEEnum, DisplayType.HEXA);
		addEEnumLiteral(displayTypeEEnum, DisplayType.OCTAL);
		addEEnumLiteral(displayTypeEEnum, DisplayType.BINARY);
	}
}
