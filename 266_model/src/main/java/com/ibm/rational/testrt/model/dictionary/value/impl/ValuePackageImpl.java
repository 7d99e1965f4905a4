/*
 * Builds, registers and exposes the EMF metamodel for dictionary values: eleven classes arranged
 * under a DictionaryValue root, with their attributes and containment references. init() builds a
 * single shared package instance. It first gathers the related model packages, then runs
 * createPackageContents on every package, then initializePackageContents on every package, and
 * finally freezes and registers this one. The getters return the stored EClass fields, or features
 * looked up by list position. That makes the creation order in createPackageContents a contract
 * that the index-based getters and initializePackageContents depend on.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.ModelPackage;
import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.impl.DatapoolPackageImpl;
import com.ibm.rational.testrt.model.datatypes.DatatypesPackage;
import com.ibm.rational.testrt.model.datatypes.impl.DatatypesPackageImpl;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.impl.DiagramPackageImpl;
import com.ibm.rational.testrt.model.dictionary.DictionaryPackage;
import com.ibm.rational.testrt.model.dictionary.impl.DictionaryPackageImpl;
import com.ibm.rational.testrt.model.dictionary.value.ClassicValue;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;
import com.ibm.rational.testrt.model.dictionary.value.InitValue;
import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;
import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.NoActionValue;
import com.ibm.rational.testrt.model.dictionary.value.NullValue;
import com.ibm.rational.testrt.model.dictionary.value.OneFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.RangeValue;
import com.ibm.rational.testrt.model.dictionary.value.SerieValue;
import com.ibm.rational.testrt.model.dictionary.value.ToFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.ValueFactory;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;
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
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ValuePackageImpl extends EPackageImpl implements ValuePackage {
	private EClass dictionaryValueEClass = null;
	private EClass nativeValueEClass = null;
	private EClass toFieldValueEClass = null;
	private EClass noActionValueEClass = null;
	private EClass multipleValueEClass = null;
	private EClass nullValueEClass = null;
	private EClass oneFieldValueEClass = null;
	private EClass classicValueEClass = null;
	private EClass rangeValueEClass = null;
	private EClass serieValueEClass = null;
	private EClass initValueEClass = null;
	
	/**
	 * Private so that init() is the only way to obtain an instance; it binds the package to its
	 * namespace URI and to ValueFactory.eINSTANCE, which getValueFactory later returns.
	 */
	private ValuePackageImpl() {
		super("http:///NewTestRT/model/dictionary/value.ecore", ValueFactory.eINSTANCE);
	}
	
	/**
	 * Static guard shared by all callers, so the build sequence in init() runs at most once per
	 * class loader.
	 */
	private static boolean isInited = false;
	
	/**
	 * Returns the package, building it on the first call; later calls, including re-entrant ones
	 * triggered while dependent packages initialize, get the registered instance instead.
	 */
	public static ValuePackage init() {
		// Once the flag is set, the answer comes from the global registry rather than from a
		// static field.
		if (isInited) return (ValuePackage)EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore");
		
		// Obtain or create package
		ValuePackageImpl theValuePackage = (ValuePackageImpl)(EPackage.Registry.INSTANCE.get("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE.get("http:///NewTestRT/model/dictionary/value.ecore") : new ValuePackageImpl());
		
		// Set before any dependent package is touched, so a call back into init() from another
		// package's setup returns early instead of starting a second build.
		isInited = true;
		
		// Obtain or create and register interdependencies
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") : ModelPackage.eINSTANCE);
		// Each dependency uses the registered object when it is already the matching Impl type,
		// otherwise falls back to that package's eINSTANCE, which loads and initializes it on
		// demand.
		TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") : TestcasePackage.eINSTANCE);
		TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") : TestresourcePackage.eINSTANCE);
		DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") : DatatypesPackage.eINSTANCE);
		TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") : TestassetPackage.eINSTANCE);
		DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") : DiagramPackage.eINSTANCE);
		TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") : TestedvariablePackage.eINSTANCE);
		DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") : DictionaryPackage.eINSTANCE);
		DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") : DatapoolPackage.eINSTANCE);
		TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") : TestsuitePackage.eINSTANCE);
		RunPackageImpl theRunPackage = (RunPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") : RunPackage.eINSTANCE);
		StubPackageImpl theStubPackage = (StubPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") : StubPackage.eINSTANCE);
		
		// Create package meta-data objects
		theValuePackage.createPackageContents();
		// Creation runs for every package before any initialization, because initialization wires
		// supertypes and feature types across packages and needs those classes to exist first.
		theModelPackage.createPackageContents();
		theTestcasePackage.createPackageContents();
		theTestresourcePackage.createPackageContents();
		theDatatypesPackage.createPackageContents();
		theTestassetPackage.createPackageContents();
		theDiagramPackage.createPackageContents();
		theTestedvariablePackage.createPackageContents();
		theDictionaryPackage.createPackageContents();
		theDatapoolPackage.createPackageContents();
		theTestsuitePackage.createPackageContents();
		theRunPackage.createPackageContents();
		theStubPackage.createPackageContents();
		
		// Initialize created meta-data
		theValuePackage.initializePackageContents();
		// Second phase: names, supertypes and feature details are filled in only now, after all
		// thirteen packages have created their empty classes.
		theModelPackage.initializePackageContents();
		theTestcasePackage.initializePackageContents();
		theTestresourcePackage.initializePackageContents();
		theDatatypesPackage.initializePackageContents();
		theTestassetPackage.initializePackageContents();
		theDiagramPackage.initializePackageContents();
		theTestedvariablePackage.initializePackageContents();
		theDictionaryPackage.initializePackageContents();
		theDatapoolPackage.initializePackageContents();
		theTestsuitePackage.initializePackageContents();
		theRunPackage.initializePackageContents();
		theStubPackage.initializePackageContents();
		
		// Mark meta-data to indicate it can't be changed
		theValuePackage.freeze();
		
		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http:///NewTestRT/model/dictionary/value.ecore", theValuePackage);
		// The same instance is returned here and by every later call through the registry lookup
		// above.
		return theValuePackage;
	}
	
	
	/**
	 * Valid only after createPackageContents has run; before that the field is still null.
	 */
	public EClass getDictionaryValue() {
		return dictionaryValueEClass;
	}
	
	public EClass getNativeValue() {
		return nativeValueEClass;
	}
	
	/**
	 * Index 0 is the first feature created for NativeValue in createPackageContents, so reordering
	 * those calls would make this cast pick a different feature or fail.
	 */
	public EAttribute getNativeValue_NativeExpression() {
		return (EAttribute)nativeValueEClass.getEStructuralFeatures().get(0);
	}
	
	public EClass getToFieldValue() {
		return toFieldValueEClass;
	}
	
	public EClass getNoActionValue() {
		return noActionValueEClass;
	}
	
	public EClass getMultipleValue() {
		return multipleValueEClass;
	}
	
	/**
	 * Children is the only feature MultipleValue creates, hence position 0.
	 */
	public EReference getMultipleValue_Children() {
		return (EReference)multipleValueEClass.getEStructuralFeatures().get(0);
	}
	
	public EClass getNullValue() {
		return nullValueEClass;
	}
	
	/**
	 * Reads the single attribute created for NullValue; its type is set later to a Boolean object.
	 */
	public EAttribute getNullValue_IsNot() {
		return (EAttribute)nullValueEClass.getEStructuralFeatures().get(0);
	}
	
	public EClass getOneFieldValue() {
		return oneFieldValueEClass;
	}
	
	/**
	 * The only feature created for OneFieldValue, at position 0.
	 */
	public EAttribute getOneFieldValue_FieldID() {
		return (EAttribute)oneFieldValueEClass.getEStructuralFeatures().get(0);
	}
	
	public EClass getClassicValue() {
		return classicValueEClass;
	}
	
	public EClass getRangeValue() {
		return rangeValueEClass;
	}
	
	/**
	 * RangeValue features are created as min, max, includeMin, includeMax, so positions 0 to 3 map
	 * to the two references followed by the two attributes.
	 */
	public EReference getRangeValue_Min() {
		return (EReference)rangeValueEClass.getEStructuralFeatures().get(0);
	}
	
	public EReference getRangeValue_Max() {
		return (EReference)rangeValueEClass.getEStructuralFeatures().get(1);
	}
	
	/**
	 * Position 2 is the third feature created for RangeValue, the first of its two attributes.
	 */
	public EAttribute getRangeValue_IncludeMin() {
		return (EAttribute)rangeValueEClass.getEStructuralFeatures().get(2);
	}
	
	public EAttribute getRangeValue_IncludeMax() {
		return (EAttribute)rangeValueEClass.getEStructuralFeatures().get(3);
	}
	
	public EClass getSerieValue() {
		return serieValueEClass;
	}
	
	/**
	 * SerieValue mirrors RangeValue's layout: references min, max and step at positions 0 to 2,
	 * then the number attribute at 3.
	 */
	public EReference getSerieValue_Min() {
		return (EReference)serieValueEClass.getEStructuralFeatures().get(0);
	}
	
	public EReference getSerieValue_Max() {
		return (EReference)serieValueEClass.getEStructuralFeatures().get(1);
	}
	
	public EReference getSerieValue_Step() {
		return (EReference)serieValueEClass.getEStructuralFeatures().get(2);
	}
	
	/**
	 * Position 3 only holds while step stays the third reference created for SerieValue.
	 */
	public EAttribute getSerieValue_Number() {
		return (EAttribute)serieValueEClass.getEStructuralFeatures().get(3);
	}
	
	public EClass getInitValue() {
		return initValueEClass;
	}
	
	/**
	 * The cast holds because the constructor registered ValueFactory.eINSTANCE as this package's
	 * factory.
	 */
	public ValueFactory getValueFactory() {
		return (ValueFactory)getEFactoryInstance();
	}
	
	/**
	 * Per-instance guard so that a repeated call leaves already built classes untouched.
	 */
	private boolean isCreated = false;
	
	/**
	 * Creates empty classes with classifier IDs 0 to 10 and appends their own features in a fixed
	 * order; names, types and supertypes are added later by initializePackageContents.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;
		
		// Create classes and their features
		dictionaryValueEClass = createEClass(0);
		
		nativeValueEClass = createEClass(1);
		createEAttribute(nativeValueEClass, 1);
		
		// ClassicValue is created third even though its field is declared later; the classifier ID
		// passed here, not field order, fixes its position.
		classicValueEClass = createEClass(2);
		
		toFieldValueEClass = createEClass(3);
		
		noActionValueEClass = createEClass(4);
		
		multipleValueEClass = createEClass(5);
		// A class's own features are appended in call order, which is how the getters' get(0)
		// lands on this reference.
		createEReference(multipleValueEClass, 1);
		
		nullValueEClass = createEClass(6);
		createEAttribute(nullValueEClass, 1);
		
		oneFieldValueEClass = createEClass(7);
		createEAttribute(oneFieldValueEClass, 1);
		
		rangeValueEClass = createEClass(8);
		// Two references then two attributes, giving get(0) min, get(1) max, get(2) includeMin and
		// get(3) includeMax.
		createEReference(rangeValueEClass, 1);
		createEReference(rangeValueEClass, 2);
		createEAttribute(rangeValueEClass, 3);
		createEAttribute(rangeValueEClass, 4);
		
		serieValueEClass = createEClass(9);
		// Three references then one attribute, matching the four SerieValue getters by position.
		createEReference(serieValueEClass, 1);
		createEReference(serieValueEClass, 2);
		createEReference(serieValueEClass, 3);
		createEAttribute(serieValueEClass, 4);
		
		initValueEClass = createEClass(10);
	}
	
	/**
	 * Keeps initialization to one pass; a second call would otherwise add each supertype again.
	 */
	private boolean isInitialized = false;
	
	/**
	 * Names the package, builds the inheritance tree and types every feature, relying on
	 * createPackageContents having already filled the fields and feature lists.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;
		
		// Initialize package
		setName("value");
		// The namespace URI set here must match the URI used by the constructor and by init() for
		// registry lookups.
		setNsPrefix("NewTestRT.model.dictionary.value");
		setNsURI("http:///NewTestRT/model/dictionary/value.ecore");
		
		// Obtain other dependent packages
		ModelPackage theModelPackage = (ModelPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore");
		
		// Add supertypes to classes
		dictionaryValueEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
		// Resulting tree: ClassicValue and MultipleValue extend DictionaryValue; NativeValue,
		// ToFieldValue, NoActionValue, NullValue, RangeValue, SerieValue and InitValue extend
		// ClassicValue; OneFieldValue extends ToFieldValue.
		nativeValueEClass.getESuperTypes().add(getClassicValue());
		classicValueEClass.getESuperTypes().add(getDictionaryValue());
		toFieldValueEClass.getESuperTypes().add(getClassicValue());
		noActionValueEClass.getESuperTypes().add(getClassicValue());
		multipleValueEClass.getESuperTypes().add(getDictionaryValue());
		nullValueEClass.getESuperTypes().add(getClassicValue());
		oneFieldValueEClass.getESuperTypes().add(getToFieldValue());
		rangeValueEClass.getESuperTypes().add(getClassicValue());
		serieValueEClass.getESuperTypes().add(getClassicValue());
		initValueEClass.getESuperTypes().add(getClassicValue());
		
		// Initialize classes and features
		initEClass(dictionaryValueEClass, DictionaryValue.class, "DictionaryValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		
		initEClass(nativeValueEClass, NativeValue.class, "NativeValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A required single-valued string, so each NativeValue carries exactly one expression
		// text.
		initEAttribute(getNativeValue_NativeExpression(), ecorePackage.getEString(), "nativeExpression", null, 1, 1, NativeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEClass(classicValueEClass, ClassicValue.class, "ClassicValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		
		initEClass(toFieldValueEClass, ToFieldValue.class, "ToFieldValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		
		initEClass(noActionValueEClass, NoActionValue.class, "NoActionValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		
		initEClass(multipleValueEClass, MultipleValue.class, "MultipleValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 and upper bound -1 mean at least one child with no limit. The composite
		// flag makes MultipleValue own its children, and non-unique allows the same child entry to
		// repeat. Because the element type is ClassicValue and MultipleValue descends from
		// DictionaryValue rather than ClassicValue, a MultipleValue cannot directly contain
		// another MultipleValue.
		initEReference(getMultipleValue_Children(), this.getClassicValue(), null, "children", null, 1, -1, MultipleValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEClass(nullValueEClass, NullValue.class, "NullValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Uses the boxed Boolean type and sets no default, so an unset value reads as null rather
		// than false.
		initEAttribute(getNullValue_IsNot(), ecorePackage.getEBooleanObject(), "isNot", null, 1, 1, NullValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEClass(oneFieldValueEClass, OneFieldValue.class, "OneFieldValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Required single string identifying the field; it is not flagged as an ID attribute, so
		// EMF does not treat it as an object key.
		initEAttribute(getOneFieldValue_FieldID(), ecorePackage.getEString(), "fieldID", null, 1, 1, OneFieldValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEClass(rangeValueEClass, RangeValue.class, "RangeValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both bounds are contained NativeValue objects, so a RangeValue owns its min and max
		// expressions and removing it removes them too.
		initEReference(getRangeValue_Min(), this.getNativeValue(), null, "min", null, 1, 1, RangeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRangeValue_Max(), this.getNativeValue(), null, "max", null, 1, 1, RangeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Both inclusion flags default to the literal "true", so a new RangeValue has closed
		// bounds at both ends unless changed.
		initEAttribute(getRangeValue_IncludeMin(), ecorePackage.getEBooleanObject(), "includeMin", "true", 1, 1, RangeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getRangeValue_IncludeMax(), ecorePackage.getEBooleanObject(), "includeMax", "true", 1, 1, RangeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEClass(serieValueEClass, SerieValue.class, "SerieValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Like RangeValue, the series owns its min, max and step as contained NativeValue objects,
		// each required exactly once.
		initEReference(getSerieValue_Min(), this.getNativeValue(), null, "min", null, 1, 1, SerieValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getSerieValue_Max(), this.getNativeValue(), null, "max", null, 1, 1, SerieValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getSerieValue_Step(), this.getNativeValue(), null, "step", null, 1, 1, SerieValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The number attribute is a boxed Integer whose default literal is "-1", applied when no
		// value has been set.
		initEAttribute(getSerieValue_Number(), ecorePackage.getEIntegerObject(), "number", "-1", 1, 1, SerieValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		// InitValue adds no features of its own and gets everything from ClassicValue and
		// DictionaryValue.
		initEClass(initValueEClass, InitValue.class, "InitValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
	}
	
}
