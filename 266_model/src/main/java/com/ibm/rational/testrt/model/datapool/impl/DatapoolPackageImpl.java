/*
 * Builds and registers the Ecore metadata for the datapool model: a SpreadSheet class with
 * thirteen attributes, and a DatapoolSource class that SpreadSheet extends. The static init method
 * takes this package and its interdependent packages from the global EPackage registry, or creates
 * them. It then runs every package's createPackageContents before any package's
 * initializePackageContents. createPackageContents allocates the EClass and EAttribute objects in
 * a fixed order, and the getSpreadSheet_* accessors fetch attributes by their position in that
 * same order. initializePackageContents fills in names, types, defaults and bounds, after which
 * init freezes the package and puts it in the registry.
 */
package com.ibm.rational.testrt.model.datapool.impl;

import com.ibm.rational.testrt.model.ModelPackage;
import com.ibm.rational.testrt.model.datapool.DatapoolFactory;
import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.DatapoolSource;
import com.ibm.rational.testrt.model.datapool.SpreadSheet;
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
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;
import com.ibm.rational.testrt.model.testresource.impl.TestresourcePackageImpl;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;
import com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/** 
 * An implementation of the model <b>Package</b>.
 */
public class DatapoolPackageImpl extends EPackageImpl implements DatapoolPackage
{

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.ibm.rational.testrt.model.datapool.DatapoolPackage#eNS_URI
	 * @see #init()
	 */
	private DatapoolPackageImpl()
	{
		// The namespace URI and the factory singleton are handed to EPackageImpl here. Instances
		// come only from init, which checks the registry first so that a second instance is not
		// built when one is already registered.
		super(eNS_URI, DatapoolFactory.eINSTANCE);
	}

	/**
	 * Static guard shared by every caller of init. Once it is true, later calls skip construction
	 * and only read the registry, including calls made while the first call is still running.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all
	 * dependent packages before doing anything else.  This method drives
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
	 * @return the initialized package
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static DatapoolPackage init()
	{
		// On a repeat call the result comes from the registry rather than a field, so the cast
		// assumes the object under eNS_URI is a DatapoolPackage; any other object there causes a
		// ClassCastException.
		if (isInited) return (DatapoolPackage)EPackage.Registry.INSTANCE.getEPackage(DatapoolPackage.eNS_URI);

		// Obtain or create and register package
		DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new DatapoolPackageImpl());

		// The flag is raised before the dependent packages are touched and before any contents
		// exist. A call to init that arrives during the rest of this method therefore returns the
		// registry entry instead of rebuilding it.
		isInited = true;

		// Obtain or create and register interdependencies
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI) instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI) : ModelPackage.eINSTANCE);
		// Each of these lines follows one rule: reuse the registered object when it is the
		// concrete Impl class, and otherwise take the interface's eINSTANCE. The cast then
		// requires eINSTANCE to be that Impl class, or a ClassCastException is thrown.
		TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TestcasePackage.eNS_URI) instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TestcasePackage.eNS_URI) : TestcasePackage.eINSTANCE);
		TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TestresourcePackage.eNS_URI) instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TestresourcePackage.eNS_URI) : TestresourcePackage.eINSTANCE);
		DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(DatatypesPackage.eNS_URI) instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(DatatypesPackage.eNS_URI) : DatatypesPackage.eINSTANCE);
		TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TestassetPackage.eNS_URI) instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TestassetPackage.eNS_URI) : TestassetPackage.eINSTANCE);
		DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(DiagramPackage.eNS_URI) instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(DiagramPackage.eNS_URI) : DiagramPackage.eINSTANCE);
		TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TestedvariablePackage.eNS_URI) instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TestedvariablePackage.eNS_URI) : TestedvariablePackage.eINSTANCE);
		DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(DictionaryPackage.eNS_URI) instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(DictionaryPackage.eNS_URI) : DictionaryPackage.eINSTANCE);
		ValuePackageImpl theValuePackage = (ValuePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI) instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI) : ValuePackage.eINSTANCE);
		TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TestsuitePackage.eNS_URI) instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TestsuitePackage.eNS_URI) : TestsuitePackage.eINSTANCE);
		RunPackageImpl theRunPackage = (RunPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(RunPackage.eNS_URI) instanceof RunPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(RunPackage.eNS_URI) : RunPackage.eINSTANCE);
		// Twelve packages are gathered besides this one. A package left out of this list would
		// skip both phases below when init is the entry point.
		StubPackageImpl theStubPackage = (StubPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(StubPackage.eNS_URI) instanceof StubPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(StubPackage.eNS_URI) : StubPackage.eINSTANCE);

		// Create package meta-data objects
		theDatapoolPackage.createPackageContents();
		// Phase one: each listed package allocates its classes and features here before any of
		// them is initialized, so that later references between packages, such as supertypes and
		// attribute types, find existing objects.
		theModelPackage.createPackageContents();
		theTestcasePackage.createPackageContents();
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

		// Initialize created meta-data
		theDatapoolPackage.initializePackageContents();
		// Phase two starts only after all of phase one has finished. For this package alone,
		// initializing before creating would dereference a null spreadSheetEClass when its
		// supertype is added.
		theModelPackage.initializePackageContents();
		theTestcasePackage.initializePackageContents();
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

		// Mark meta-data to indicate it can't be changed
		theDatapoolPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(DatapoolPackage.eNS_URI, theDatapoolPackage);
		// The returned object is the one just stored in the registry, so later calls that take the
		// isInited shortcut receive this same instance.
		return theDatapoolPackage;
	}

	/**
	 * Null until createPackageContents runs. Until then getSpreadSheet returns null, and each
	 * getSpreadSheet_* accessor throws a NullPointerException.
	 */
	private EClass spreadSheetEClass = null;

	/**
	 * Also null until creation; during initialization it becomes the supertype of
	 * spreadSheetEClass.
	 */
	private EClass datapoolSourceEClass = null;

	public EClass getSpreadSheet()
	{
		return spreadSheetEClass;
	}

	public EAttribute getSpreadSheet_CsvFileURI()
	{
		// Index 0 here matches the first createEAttribute call made on spreadSheetEClass. The
		// indices 0 to 12 used by these accessors stay correct only while they agree with the
		// creation order.
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSpreadSheet_TextDelimiter()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSpreadSheet_FirstRowAsColumnName()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSpreadSheet_FirstRow()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getSpreadSheet_LastRow()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getSpreadSheet_Comma()
	{
		// Indices 5 through 9 are the separator flags comma, tab, space, semicolumn and other.
		// Each is a separate boolean attribute, so several can be true at once rather than forming
		// one enumerated choice.
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getSpreadSheet_Tab()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getSpreadSheet_Space()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getSpreadSheet_Semicolumn()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getSpreadSheet_Other()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getSpreadSheet_OtherText()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getSpreadSheet_CharacterSet()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getSpreadSheet_Language()
	{
		return (EAttribute)spreadSheetEClass.getEStructuralFeatures().get(12);
	}

	public EClass getDatapoolSource()
	{
		return datapoolSourceEClass;
	}

	public DatapoolFactory getDatapoolFactory()
	{
		// Casts whatever factory was given to the constructor, which is DatapoolFactory.eINSTANCE.
		// The cast holds as long as the factory instance is not reset to an object of another
		// type.
		return (DatapoolFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance guard, separate from the static isInited, so that createPackageContents can be
	 * reached through init or called directly without building duplicate classes.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents()
	{
		if (isCreated) return;
		// The flag is set before any work, so a re-entrant call made while classes are still being
		// created returns at once, even though the contents are still partial.
		isCreated = true;

		// Create classes and their features
		spreadSheetEClass = createEClass(SPREAD_SHEET);
		// The order of these calls fixes each attribute's position in getEStructuralFeatures.
		// Inserting or reordering a line here means shifting the matching getSpreadSheet_* index
		// by the same amount.
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__CSV_FILE_URI);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__TEXT_DELIMITER);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__FIRST_ROW_AS_COLUMN_NAME);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__FIRST_ROW);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__LAST_ROW);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__COMMA);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__TAB);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__SPACE);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__SEMICOLUMN);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__OTHER);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__OTHER_TEXT);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__CHARACTER_SET);
		createEAttribute(spreadSheetEClass, SPREAD_SHEET__LANGUAGE);

		datapoolSourceEClass = createEClass(DATAPOOL_SOURCE);
	}

	/**
	 * Same first-call-only guard as isCreated, applied to the second phase.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents()
	{
		// This method must run after createPackageContents, because each initEClass and
		// initEAttribute call below dereferences objects made there.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Add supertypes to classes
		spreadSheetEClass.getESuperTypes().add(this.getDatapoolSource());

		// Initialize classes and features; add operations and parameters
		initEClass(spreadSheetEClass, SpreadSheet.class, "SpreadSheet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each attribute is typed from ecorePackage and given a default literal, where null means
		// no default. Lower and upper bounds of 1 make it single-valued and required. The flags
		// make it stored, changeable, not unsettable, not an ID and not ordered.
		initEAttribute(getSpreadSheet_CsvFileURI(), ecorePackage.getEString(), "csvFileURI", null, 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSpreadSheet_TextDelimiter(), ecorePackage.getEString(), "textDelimiter", null, 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Boolean and integer attributes use boxed object types, so a value can hold null. The
		// string default is parsed into that type, so "false" here becomes a Boolean false.
		initEAttribute(getSpreadSheet_FirstRowAsColumnName(), ecorePackage.getEBooleanObject(), "firstRowAsColumnName", "false", 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Both row bounds default to -1, so a new SpreadSheet starts with firstRow and lastRow
		// both equal to -1 until they are set.
		initEAttribute(getSpreadSheet_FirstRow(), ecorePackage.getEIntegerObject(), "firstRow", "-1", 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSpreadSheet_LastRow(), ecorePackage.getEIntegerObject(), "lastRow", "-1", 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSpreadSheet_Comma(), ecorePackage.getEBooleanObject(), "comma", "false", 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSpreadSheet_Tab(), ecorePackage.getEBooleanObject(), "tab", "false", 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSpreadSheet_Space(), ecorePackage.getEBooleanObject(), "space", "false", 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Of the five separator flags, only semicolumn defaults to true. A fresh SpreadSheet
		// therefore has exactly that one separator selected, while comma, tab, space and other
		// start false.
		initEAttribute(getSpreadSheet_Semicolumn(), ecorePackage.getEBooleanObject(), "semicolumn", "true", 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSpreadSheet_Other(), ecorePackage.getEBooleanObject(), "other", "false", 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSpreadSheet_OtherText(), ecorePackage.getEString(), "otherText", null, 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSpreadSheet_CharacterSet(), ecorePackage.getEString(), "characterSet", null, 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSpreadSheet_Language(), ecorePackage.getEString(), "language", null, 1, 1, SpreadSheet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// DatapoolSource is marked not abstract, so it can be instantiated directly as well as
		// serving as the supertype of SpreadSheet.
		initEClass(datapoolSourceEClass, DatapoolSource.class, "DatapoolSource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
	}

}
