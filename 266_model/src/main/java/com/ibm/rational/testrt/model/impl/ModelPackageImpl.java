/*
 * Builds and registers the Ecore metadata for the root "model" package, whose one class,
 * EObjectWithID, has a required string id attribute and a getExistingId operation, and links
 * eleven sibling packages beneath it as subpackages. Callers use the static init method, which
 * gets or creates the singleton, resolves each related package, and then runs two phases across
 * all of them. First every package creates its classifiers, then every package fills in names,
 * types and links. Last, the root is frozen and stored in the global registry. Two per-instance
 * flags make each phase run at most once.
 */
package com.ibm.rational.testrt.model.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.ModelFactory;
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
 * Exposes the root package's metadata accessors; the constructor is private, so instances come
 * only through init.
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage
{
	
	/**
	 * Null until createPackageContents runs; both accessors below read it and depend on that phase
	 * having happened.
	 */
	private EClass eObjectWithIDEClass = null;

	
	/**
	 * Hands the namespace URI and the factory singleton to EPackageImpl, which later returns that
	 * factory from getEFactoryInstance.
	 */
	private ModelPackageImpl()
	{
		super("http:///com/ibm/rational/testrt/model.ecore", ModelFactory.eINSTANCE);
	}

	
	/**
	 * Static, so it guards init for the whole JVM, not just one instance.
	 */
	private static boolean isInited = false;

	
	/**
	 * Returns the single root package, building and registering it on the first call only.
	 */
	public static ModelPackage init()
	{
		// Later calls skip all setup and return whatever the registry holds under the namespace
		// URI.
		if (isInited)
		  return (ModelPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore");

		
		// Reuses an instance already stored under the URI if it is a ModelPackageImpl; otherwise
		// constructs a new one. This uses get, the raw registry value, rather than getEPackage.
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model.ecore") : new ModelPackageImpl());

		// Set before the related packages are touched below, so a reentrant call to init while
		// they load takes the early-return branch instead of creating a second instance.
		isInited = true;

		
		// Each related package follows the same pattern: reuse a registered implementation found
		// under its URI, or fall back to that interface's eINSTANCE. The value package is looked
		// up under a URI of a different form and is kept as written.
		TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") : TestcasePackage.eINSTANCE);
		TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") : TestresourcePackage.eINSTANCE);
		DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") : DatatypesPackage.eINSTANCE);
		TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") : TestassetPackage.eINSTANCE);
		DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") : DiagramPackage.eINSTANCE);
		TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") : TestedvariablePackage.eINSTANCE);
		DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") : DictionaryPackage.eINSTANCE);
		ValuePackageImpl theValuePackage = (ValuePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") : ValuePackage.eINSTANCE);
		DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") : DatapoolPackage.eINSTANCE);
		TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") : TestsuitePackage.eINSTANCE);
		RunPackageImpl theRunPackage = (RunPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") : RunPackage.eINSTANCE);
		StubPackageImpl theStubPackage = (StubPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") : StubPackage.eINSTANCE);

		
		// Phase one: every package creates its classes and features before any package is
		// initialized, so cross-package type references in phase two find objects that already
		// exist.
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
		theRunPackage.createPackageContents();
		theStubPackage.createPackageContents();

		
		// Phase two: names, types, supertypes and links are set. The flags in each package make
		// repeated calls harmless.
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
		theRunPackage.initializePackageContents();
		theStubPackage.initializePackageContents();

		
		// Marks the root package as complete and read-only for EMF, done only after both phases
		// have run on every package.
		theModelPackage.freeze();

		// Registered last, so a lookup by this URI after init returns the fully built package.
		EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/testrt/model.ecore", theModelPackage);
		return theModelPackage;
	}

	
	/**
	 * Returns null if called before createPackageContents.
	 */
	public EClass getEObjectWithID()
	{
		return eObjectWithIDEClass;
	}

	
	/**
	 * Index 0 is the id attribute because createPackageContents adds it as the class's first and
	 * only structural feature. Adding a feature ahead of it would shift this index.
	 */
	public EAttribute getEObjectWithID_Id()
	{
		return (EAttribute)eObjectWithIDEClass.getEStructuralFeatures().get(0);
	}

	
	/**
	 * The cast holds because the constructor passed ModelFactory.eINSTANCE as the factory.
	 */
	public ModelFactory getModelFactory()
	{
		return (ModelFactory)getEFactoryInstance();
	}

	
	/**
	 * Stops a second call from creating duplicate classifiers.
	 */
	private boolean isCreated = false;

	
	/**
	 * Creates the bare class and attribute objects without names or types;
	 * initializePackageContents fills those in.
	 */
	public void createPackageContents()
	{
		if (isCreated) return;
		isCreated = true;

		
		// 0 is the class's index in this package and the attribute's feature id within that class.
		eObjectWithIDEClass = createEClass(0);
		createEAttribute(eObjectWithIDEClass, 0);
	}

	
	/**
	 * Stops a second call from adding subpackages and features twice.
	 */
	private boolean isInitialized = false;

	
	/**
	 * Depends on createPackageContents having run, since it reads eObjectWithIDEClass and its
	 * feature list.
	 */
	public void initializePackageContents()
	{
		if (isInitialized) return;
		isInitialized = true;

		
		// The name, prefix and namespace URI identify this package when models are serialized and
		// resolved.
		setName("model");
		setNsPrefix("com.ibm.rational.testrt.model");
		setNsURI("http:///com/ibm/rational/testrt/model.ecore");

		
		// Each cast assumes the registry maps that URI to a package of the matching interface. The
		// value package is not fetched here and is not added below.
		TestcasePackage theTestcasePackage = (TestcasePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore");
		TestresourcePackage theTestresourcePackage = (TestresourcePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore");
		DatatypesPackage theDatatypesPackage = (DatatypesPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore");
		TestassetPackage theTestassetPackage = (TestassetPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore");
		DiagramPackage theDiagramPackage = (DiagramPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore");
		TestedvariablePackage theTestedvariablePackage = (TestedvariablePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore");
		DictionaryPackage theDictionaryPackage = (DictionaryPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore");
		DatapoolPackage theDatapoolPackage = (DatapoolPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore");
		TestsuitePackage theTestsuitePackage = (TestsuitePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore");
		RunPackage theRunPackage = (RunPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore");
		StubPackage theStubPackage = (StubPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore");

		
		// Builds the package nesting. The order of these adds sets the order of getESubpackages.
		getESubpackages().add(theTestcasePackage);
		getESubpackages().add(theTestresourcePackage);
		getESubpackages().add(theDatatypesPackage);
		getESubpackages().add(theTestassetPackage);
		getESubpackages().add(theDiagramPackage);
		getESubpackages().add(theTestedvariablePackage);
		getESubpackages().add(theDictionaryPackage);
		getESubpackages().add(theDatapoolPackage);
		getESubpackages().add(theTestsuitePackage);
		getESubpackages().add(theRunPackage);
		getESubpackages().add(theStubPackage);

		
		// Declares EObjectWithID as a concrete class, not an interface, backed by the
		// EObjectWithID Java interface.
		initEClass(eObjectWithIDEClass, EObjectWithID.class, "EObjectWithID", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Declares id as a String with no default and bounds 1..1, so it is required and
		// single-valued. It is stored and changeable, not unsettable, not derived and not ordered.
		// It is not flagged as the EMF identifier attribute.
		initEAttribute(getEObjectWithID_Id(), ecorePackage.getEString(), "id", null, 1, 1, EObjectWithID.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		
		// Declares getExistingId, which takes no parameters and returns exactly one String.
		addEOperation(eObjectWithIDEClass, ecorePackage.getEString(), "getExistingId", 1, 1, IS_UNIQUE, !IS_ORDERED);

		
		// Places the package in a resource named by its namespace URI, so other models can
		// reference its classes by that URI.
		createResource("http:///com/ibm/rational/testrt/model.ecore");
	}

}
