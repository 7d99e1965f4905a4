/*
 * Builds and publishes the Ecore metadata for the test-asset model: twelve EClasses with their
 * attributes, references and supertypes. The static init() gets or constructs this package and
 * twelve dependent packages through the global EPackage registry. It runs createPackageContents on
 * every one of them, and only then initializePackageContents on every one, because supertypes and
 * attribute types here point into other packages. createPackageContents fills the private EClass
 * fields. The feature getters read those classes' feature lists by position, so they only work
 * after creation has run.
 */
package com.ibm.rational.testrt.model.testasset.impl;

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
import com.ibm.rational.testrt.model.testasset.CallGraph;
import com.ibm.rational.testrt.model.testasset.CompilationUnit;
import com.ibm.rational.testrt.model.testasset.ParameterDefinition;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetFactory;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testasset.TypesList;
import com.ibm.rational.testrt.model.testasset.TypesSymbolTable;
import com.ibm.rational.testrt.model.testasset.UseCaseVariable;
import com.ibm.rational.testrt.model.testasset.UserType;
import com.ibm.rational.testrt.model.testasset.Variable;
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
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class TestassetPackageImpl extends EPackageImpl implements TestassetPackage {

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private TestassetPackageImpl() {
		// Passes the namespace URI and the factory singleton to EPackageImpl; per the Javadoc
		// above, this registers the new instance under that URI. That is why a nested call to
		// init() during dependency setup can find it in the registry before init() finishes.
		super("http:///com/ibm/rational/testrt/model/testasset.ecore", TestassetFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared by every caller in the class loader. It is set before the dependent
	 * packages are touched, so a re-entrant call to init() returns early instead of building a
	 * second package.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.  This method drives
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
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static TestassetPackage init() {
		// After the first call this only looks the package up again. The result can be a package
		// whose contents are still being created, if the call comes from inside the first init().
		if (isInited) return (TestassetPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore");

		// Obtain or create and register package
		TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model/testasset.ecore") : new TestassetPackageImpl());

		// Must be set before the dependency lines below. Those lines may start other packages'
		// setup, which can call back into this init(), and this flag ends that recursion.
		isInited = true;

		// Obtain or create and register interdependencies
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") : ModelPackage.eINSTANCE);
		// Each dependency line follows the same rule: reuse the registry entry if it is already
		// the concrete Impl class, otherwise take the interface's eINSTANCE. The cast to the Impl
		// type assumes eINSTANCE is that implementation, since createPackageContents and
		// initializePackageContents are called on it below.
		TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") : TestcasePackage.eINSTANCE);
		TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") : TestresourcePackage.eINSTANCE);
		DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") : DatatypesPackage.eINSTANCE);
		DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") : DiagramPackage.eINSTANCE);
		TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") : TestedvariablePackage.eINSTANCE);
		DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") : DictionaryPackage.eINSTANCE);
		ValuePackageImpl theValuePackage = (ValuePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") : ValuePackage.eINSTANCE);
		DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") : DatapoolPackage.eINSTANCE);
		TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") : TestsuitePackage.eINSTANCE);
		RunPackageImpl theRunPackage = (RunPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") : RunPackage.eINSTANCE);
		StubPackageImpl theStubPackage = (StubPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") : StubPackage.eINSTANCE);

		// Create package meta-data objects
		theTestassetPackage.createPackageContents();
		// Phase one of two. Every package creates its bare EClass and feature objects before any
		// package links them. Initializing this package needs objects such as the model package's
		// EObjectWithID class and the datatypes package's Language type to already exist.
		theModelPackage.createPackageContents();
		theTestcasePackage.createPackageContents();
		theTestresourcePackage.createPackageContents();
		theDatatypesPackage.createPackageContents();
		theDiagramPackage.createPackageContents();
		theTestedvariablePackage.createPackageContents();
		theDictionaryPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theDatapoolPackage.createPackageContents();
		theTestsuitePackage.createPackageContents();
		theRunPackage.createPackageContents();
		theStubPackage.createPackageContents();

		// Initialize created meta-data
		theTestassetPackage.initializePackageContents();
		// Phase two runs only after all twelve dependencies and this package exist. Each call is
		// guarded by its own isInitialized flag, so packages already initialized elsewhere are
		// left unchanged.
		theModelPackage.initializePackageContents();
		theTestcasePackage.initializePackageContents();
		theTestresourcePackage.initializePackageContents();
		theDatatypesPackage.initializePackageContents();
		theDiagramPackage.initializePackageContents();
		theTestedvariablePackage.initializePackageContents();
		theDictionaryPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theDatapoolPackage.initializePackageContents();
		theTestsuitePackage.initializePackageContents();
		theRunPackage.initializePackageContents();
		theStubPackage.initializePackageContents();

		// Fix loaded packages
		theTestassetPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/testrt/model/testasset.ecore", theTestassetPackage);
		// The put re-stores the same instance under the same URI the constructor used. Callers
		// therefore get a frozen, fully linked package, and later init() calls return this
		// registry entry.
		return theTestassetPackage;
	}

	/**
	 * Null until createPackageContents runs. Every getter that indexes into this class's features
	 * would throw a NullPointerException before then.
	 */
	private EClass typeEClass = null;

	public EClass getType() {
		return typeEClass;
	}

	public EAttribute getType_Name() {
		// The index counts only features declared on this EClass, in the order
		// createPackageContents created them, not their feature ids. Type's first created
		// attribute (id 1) is at index 0 and is the one initializePackageContents names "name".
		return (EAttribute)typeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getType_SymbolName() {
		// Index 1 is the second attribute created on typeEClass (feature id 2), which is
		// initialized as "symbolName".
		return (EAttribute)typeEClass.getEStructuralFeatures().get(1);
	}

	private EClass classEClass = null;

	/**
	 * The trailing underscore keeps this getter from clashing with Object.getClass().
	 */
	public EClass getClass_() {
		return classEClass;
	}

	private EClass variableEClass = null;

	public EClass getVariable() {
		return variableEClass;
	}

	private EClass symbolEClass = null;

	public EClass getSymbol() {
		return symbolEClass;
	}

	public EAttribute getSymbol_Name() {
		// Symbol's only local feature, created with feature id 1, is at index 0 and is initialized
		// as the required "name" string.
		return (EAttribute)symbolEClass.getEStructuralFeatures().get(0);
	}

	private EClass parameterDefinitionEClass = null;

	public EClass getParameterDefinition() {
		return parameterDefinitionEClass;
	}

	public EAttribute getParameterDefinition_Name() {
		return (EAttribute)parameterDefinitionEClass.getEStructuralFeatures().get(0);
	}

	private EClass useCaseVariableEClass = null;

	public EClass getUseCaseVariable() {
		return useCaseVariableEClass;
	}

	public EAttribute getUseCaseVariable_Mode() {
		// UseCaseVariable's single attribute, created with feature id 0, is initialized as a
		// required Integer-object "mode".
		return (EAttribute)useCaseVariableEClass.getEStructuralFeatures().get(0);
	}

	private EClass callGraphEClass = null;

	public EClass getCallGraph() {
		return callGraphEClass;
	}

	private EClass compilationUnitEClass = null;

	public EClass getCompilationUnit() {
		return compilationUnitEClass;
	}

	public EAttribute getCompilationUnit_Language() {
		// CompilationUnit's features were created with ids 3, 4 and 5, which sit at local
		// positions 0, 1 and 2. Index 0 is therefore the "language" attribute, whose data type
		// comes from the datatypes package.
		return (EAttribute)compilationUnitEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCompilationUnit_Checksum() {
		return (EAttribute)compilationUnitEClass.getEStructuralFeatures().get(1);
	}

	public EReference getCompilationUnit_TypesList() {
		// Position 2 is the third feature created on compilationUnitEClass, a reference. The cast
		// would fail if that creation order changed to put an attribute here.
		return (EReference)compilationUnitEClass.getEStructuralFeatures().get(2);
	}

	private EClass typesMapEntryEClass = null;

	public EClass getTypesMapEntry() {
		return typesMapEntryEClass;
	}

	public EAttribute getTypesMapEntry_Key() {
		// For the map-entry class, position 0 is the string "key" and position 1 is the "value"
		// reference. initializePackageContents gives the entry these two features and binds its
		// instance class to java.util.Map.Entry.
		return (EAttribute)typesMapEntryEClass.getEStructuralFeatures().get(0);
	}

	public EReference getTypesMapEntry_Value() {
		return (EReference)typesMapEntryEClass.getEStructuralFeatures().get(1);
	}

	private EClass typesSymbolTableEClass = null;

	public EClass getTypesSymbolTable() {
		return typesSymbolTableEClass;
	}

	public EReference getTypesSymbolTable_Types() {
		// The only local feature of the symbol table, a containment list of TypesMapEntry objects.
		return (EReference)typesSymbolTableEClass.getEStructuralFeatures().get(0);
	}

	private EClass typesListEClass = null;

	public EClass getTypesList() {
		return typesListEClass;
	}

	public EAttribute getTypesList_Checksum() {
		return (EAttribute)typesListEClass.getEStructuralFeatures().get(0);
	}

	public EReference getTypesList_CompilationUnitTypes() {
		// TypesList's features were created as ids 3 to 6: one attribute, then three references.
		// Positions 1, 2 and 3 are the references compilationUnitTypes, typesSymbolTable and
		// compilationUnit.
		return (EReference)typesListEClass.getEStructuralFeatures().get(1);
	}

	public EReference getTypesList_TypesSymbolTable() {
		return (EReference)typesListEClass.getEStructuralFeatures().get(2);
	}

	public EReference getTypesList_CompilationUnit() {
		// Position 3 is the back side of the two-way link with CompilationUnit.typesList.
		return (EReference)typesListEClass.getEStructuralFeatures().get(3);
	}

	private EClass userTypeEClass = null;

	public EClass getUserType() {
		return userTypeEClass;
	}

	public EReference getUserType_RedefineSymbol() {
		// Created with feature id 3 as UserType's only local feature, it holds at most one
		// contained Symbol.
		return (EReference)userTypeEClass.getEStructuralFeatures().get(0);
	}

	public TestassetFactory getTestassetFactory() {
		// Casts the factory given to the constructor; this works because the constructor passed
		// TestassetFactory.eINSTANCE.
		return (TestassetFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// Makes the method idempotent. init() in this class calls it directly, and other packages'
		// setup may too, so the EClass fields are never replaced by fresh objects.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features (class ids and feature ids)
		typeEClass = createEClass(0);
		// The second argument is a feature id, not a list index. The getters above depend only on
		// the order of these calls: the first createEAttribute on typeEClass becomes index 0.
		createEAttribute(typeEClass, 1);
		createEAttribute(typeEClass, 2);

		// The class ids 0 to 11 follow the order of these createEClass calls. They are independent
		// of the order in which the getters or initializePackageContents mention the classes.
		classEClass = createEClass(1);

		variableEClass = createEClass(2);

		parameterDefinitionEClass = createEClass(3);
		createEAttribute(parameterDefinitionEClass, 1);

		useCaseVariableEClass = createEClass(4);
		createEAttribute(useCaseVariableEClass, 0);

		callGraphEClass = createEClass(5);

		compilationUnitEClass = createEClass(6);
		// Creation order here (attribute, attribute, reference) must match the indexes and casts
		// in the CompilationUnit getters. Reordering these lines would make
		// getCompilationUnit_TypesList cast an EAttribute to EReference.
		createEAttribute(compilationUnitEClass, 3);
		createEAttribute(compilationUnitEClass, 4);
		createEReference(compilationUnitEClass, 5);

		typesListEClass = createEClass(7);
		// Four features in the order checksum, compilationUnitTypes, typesSymbolTable,
		// compilationUnit. getTypesList_* use indexes 0 to 3 in that same order.
		createEAttribute(typesListEClass, 3);
		createEReference(typesListEClass, 4);
		createEReference(typesListEClass, 5);
		createEReference(typesListEClass, 6);

		typesSymbolTableEClass = createEClass(8);
		createEReference(typesSymbolTableEClass, 0);

		typesMapEntryEClass = createEClass(9);
		// The key attribute is created before the value reference, matching indexes 0 and 1 in the
		// TypesMapEntry getters.
		createEAttribute(typesMapEntryEClass, 0);
		createEReference(typesMapEntryEClass, 1);

		userTypeEClass = createEClass(10);
		createEReference(userTypeEClass, 3);

		symbolEClass = createEClass(11);
		// Symbol is created last, yet userTypeEClass already points to it. That is fine because
		// links are only made in initializePackageContents.
		createEAttribute(symbolEClass, 1);
	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// Like isCreated, this guard lets any number of packages call the method during the
		// cross-package init() with only the first call taking effect.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("testasset");
		// The name, prefix and URI are set here rather than only in the constructor, so the
		// package's identity matches the URI under which init() stores it.
		setNsPrefix("com.ibm.rational.testrt.model.testasset");
		setNsURI("http:///com/ibm/rational/testrt/model/testasset.ecore");

		// Obtain other dependent packages
		ModelPackage theModelPackage = (ModelPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore");
		DiagramPackage theDiagramPackage = (DiagramPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore");
		TestresourcePackage theTestresourcePackage = (TestresourcePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore");
		DatatypesPackage theDatatypesPackage = (DatatypesPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore");

		// Create type hierarchy
		typeEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		// Class and UserType extend Type in this same package, so both inherit the required name
		// and symbolName attributes. The other classes with supertypes extend classes from the
		// model, diagram or testresource packages.
		classEClass.getESuperTypes().add(this.getType());
		variableEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		parameterDefinitionEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		callGraphEClass.getESuperTypes().add(theDiagramPackage.getDiagram());
		compilationUnitEClass.getESuperTypes().add(theTestresourcePackage.getTestResource());
		typesListEClass.getESuperTypes().add(theTestresourcePackage.getTestResource());
		userTypeEClass.getESuperTypes().add(this.getType());
		symbolEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());

		// Initialize classes and features
		initEClass(typeEClass, Type.class, "Type", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The bounds 1, 1 make name a required single-valued string. !IS_UNSETTABLE means there is
		// no separate unset state apart from holding a value.
		initEAttribute(getType_Name(), ecorePackage.getEString(), "name", null, 1, 1, Type.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getType_SymbolName(), ecorePackage.getEString(), "symbolName", null, 1, 1, Type.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(classEClass, com.ibm.rational.testrt.model.testasset.Class.class, "Class", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(variableEClass, Variable.class, "Variable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(parameterDefinitionEClass, ParameterDefinition.class, "ParameterDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getParameterDefinition_Name(), ecorePackage.getEString(), "name", null, 1, 1, ParameterDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(useCaseVariableEClass, UseCaseVariable.class, "UseCaseVariable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUseCaseVariable_Mode(), ecorePackage.getEIntegerObject(), "mode", null, 1, 1, UseCaseVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(callGraphEClass, CallGraph.class, "CallGraph", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(compilationUnitEClass, CompilationUnit.class, "CompilationUnit", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCompilationUnit_Language(), theDatatypesPackage.getLanguage(), "language", null, 1, 1, CompilationUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getCompilationUnit_Checksum(), ecorePackage.getEString(), "checksum", null, 1, 1, CompilationUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The opposite is TypesList.compilationUnit, so setting one side also updates the other.
		// The link is non-containment and proxy-resolving, so either object may live in a
		// different resource than its partner.
		initEReference(getCompilationUnit_TypesList(), this.getTypesList(), this.getTypesList_CompilationUnit(), "typesList", null, 1, 1, CompilationUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(typesListEClass, TypesList.class, "TypesList", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTypesList_Checksum(), ecorePackage.getEString(), "checksum", null, 1, 1, TypesList.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Upper bound -1 means unbounded. Being a containment, each Type in this list is owned by
		// the TypesList, and adding it elsewhere as contained would move it out.
		initEReference(getTypesList_CompilationUnitTypes(), this.getType(), null, "compilationUnitTypes", null, 0, -1, TypesList.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Exactly one symbol table is contained per TypesList; the lower bound of 1 marks it as
		// required.
		initEReference(getTypesList_TypesSymbolTable(), this.getTypesSymbolTable(), null, "typesSymbolTable", null, 1, 1, TypesList.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The other side of the link set on CompilationUnit.typesList above. The two
		// initEReference calls name each other as opposites, so both must be kept in step if
		// either changes.
		initEReference(getTypesList_CompilationUnit(), this.getCompilationUnit(), this.getCompilationUnit_TypesList(), "compilationUnit", null, 1, 1, TypesList.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(typesSymbolTableEClass, TypesSymbolTable.class, "TypesSymbolTable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The entries are contained here; because their class is bound to Map.Entry below, EMF can
		// treat this list as a keyed map from a string to types.
		initEReference(getTypesSymbolTable_Types(), this.getTypesMapEntry(), null, "types", null, 0, -1, TypesSymbolTable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// !IS_GENERATED_INSTANCE_CLASS with Map.Entry.class follows EMF's map-entry convention, so
		// no generated TypesMapEntry interface is needed. Entries are built from the key and value
		// features at positions 0 and 1.
		initEClass(typesMapEntryEClass, Map.Entry.class, "TypesMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTypesMapEntry_Key(), ecorePackage.getEString(), "key", null, 1, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The value is a many-valued non-containment reference. An entry can list several Types
		// under one key without owning them, so deleting an entry does not delete those types.
		initEReference(getTypesMapEntry_Value(), this.getType(), null, "value", null, 0, -1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(userTypeEClass, UserType.class, "UserType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Optional (0..1) and a containment, so a UserType owns the Symbol it redefines; replacing
		// it detaches the previous Symbol from this UserType.
		initEReference(getUserType_RedefineSymbol(), this.getSymbol(), null, "redefineSymbol", null, 0, 1, UserType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(symbolEClass, Symbol.class, "Symbol", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The last class linked; Symbol gets a required name, in the same way as Type and
		// ParameterDefinition.
		initEAttribute(getSymbol_Name(), ecorePackage.getEString(), "name", null, 1, 1, Symbol.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
	}

}
