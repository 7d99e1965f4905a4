/*
 * Builds and registers the Ecore metadata for the stub model: six EClasses and their attributes
 * and references. Construction goes through init(), which obtains or creates the package, then
 * runs createPackageContents on it and twelve related packages before any
 * initializePackageContents, so that cross-package types exist before they are wired in.
 * createPackageContents allocates the EClass and feature objects in a fixed order, and the feature
 * getters depend on that order by position. initializePackageContents then names the package and
 * sets supertypes, types and multiplicities, after which init() freezes the package and puts it in
 * the global registry under its namespace URI.
 */
package com.ibm.rational.testrt.model.stub.impl;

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
import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ICallMatch;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.stub.StubFactory;
import com.ibm.rational.testrt.model.stub.StubPackage;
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

/**
 * An implementation of the model <b>Package</b>.
 */
public class StubPackageImpl extends EPackageImpl implements StubPackage {
  /**
   * Stays null until createPackageContents runs, so before then getStubBehavior() returns null and
   * the StubBehavior feature getters throw NullPointerException; the same holds for the other
   * EClass fields.
   */
  private EClass stubBehaviorEClass = null;

  /**
   * Classifier ID 0; owns seven local features, created in the order that the CallsDefinition
   * getters index.
   */
  private EClass callsDefinitionEClass = null;

  /**
   * Classifier ID 1; owns six local features.
   */
  private EClass parameterCallEClass = null;

  /**
   * Declares no features; it is the common supertype of CallRange and CallOthers and the type of
   * CallsDefinition.match.
   */
  private EClass iCallMatchEClass = null;

  /**
   * Holds the min and max attributes at local positions 0 and 1.
   */
  private EClass callRangeEClass = null;

  /**
   * Declares no features of its own; its only role in this package is as a concrete ICallMatch.
   */
  private EClass callOthersEClass = null;

  /**
   * Creates an instance of the model <b>Package</b> for the package namespace URI.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see #init()
   */
  private StubPackageImpl() {
    // The namespace URI passed here is also the registry key used throughout init(); the
    // constructor is private, so instances come from init().
    super("http:///com/ibm/rational/testrt/model/stub.ecore", StubFactory.eINSTANCE);
  }

  /**
   * Set by the first init() call and never reset, so later calls skip construction entirely.
   */
  private static boolean isInited = false;

  /**
   * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
   * @see #createPackageContents()
   * @see #initializePackageContents()
   */
  public static StubPackage init() {
    // A repeated call, or one made while initialization is still in progress, returns whatever the
    // registry holds for the URI; getEPackage resolves a registered descriptor to its package.
    if (isInited) {
      return (StubPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore");
    }

    // Obtain or create package
    StubPackageImpl theStubPackage = (StubPackageImpl) (EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model/stub.ecore") : new StubPackageImpl());

    // Set before any dependent package is touched, so if loading one of them calls back into
    // init(), that call takes the early return instead of building a second instance.
    isInited = true;

    // Obtain dependent packages
    ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") : ModelPackage.eINSTANCE);
    // Each dependent package is reused when the registry already holds its implementation object;
    // otherwise its eINSTANCE is read, and the cast expects that to be the Impl class.
    TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") : TestcasePackage.eINSTANCE);
    TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") : TestresourcePackage.eINSTANCE);
    DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") : DatatypesPackage.eINSTANCE);
    TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") : TestassetPackage.eINSTANCE);
    DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") : DiagramPackage.eINSTANCE);
    TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") : TestedvariablePackage.eINSTANCE);
    DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") : DictionaryPackage.eINSTANCE);
    // The value package is keyed by a URI outside the com/ibm/rational/testrt scheme, so lookups
    // of it must use exactly this string.
    ValuePackageImpl theValuePackage = (ValuePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") : ValuePackage.eINSTANCE);
    DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") : DatapoolPackage.eINSTANCE);
    TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") : TestsuitePackage.eINSTANCE);
    RunPackageImpl theRunPackage = (RunPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") : RunPackage.eINSTANCE);

    // Create package meta-data objects
    theStubPackage.createPackageContents();
    // All thirteen packages create their EClasses before any is initialized, because
    // initialization sets supertypes and feature types that live in other packages, such as
    // EObjectWithID and Symbol, and those objects must exist by then.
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

    // Initialize created meta-data
    theStubPackage.initializePackageContents();
    // Initialization follows the same order as creation; both steps are guarded by per-package
    // flags, so a package that already ran them is left unchanged.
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

    // Mark meta-data to indicate it can't be changed
    theStubPackage.freeze();


    // Update the registry and return the package
    EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/testrt/model/stub.ecore", theStubPackage);
    // Only the stub package is frozen here, and the put replaces any descriptor that was
    // registered under the same URI with the built instance.
    return theStubPackage;
  }

  /**
   * Returns the stored EClass directly, whereas the feature getters below index
   * getEStructuralFeatures, which lists only the features declared on that class, in creation
   * order rather than by feature ID.
   */
  public EClass getStubBehavior() {
    return stubBehaviorEClass;
  }

  /**
   * definitions was created first for StubBehavior (feature ID 1), hence local position 0.
   */
  public EReference getStubBehavior_Definitions() {
    return (EReference)stubBehaviorEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getStubBehavior_Comment() {
    return (EAttribute)stubBehaviorEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getStubBehavior_Name() {
    return (EAttribute)stubBehaviorEClass.getEStructuralFeatures().get(2);
  }

  public EClass getCallsDefinition() {
    return callsDefinitionEClass;
  }

  public EReference getCallsDefinition_Parameters() {
    // parameters is the first feature created for CallsDefinition, hence position 0.
    return (EReference)callsDefinitionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getCallsDefinition_ReturnValue() {
    // returnValue is the sixth feature created (ID 6), hence position 5; these getters are not
    // listed in creation order, so check positions against createPackageContents, not against
    // neighbouring getters.
    return (EReference)callsDefinitionEClass.getEStructuralFeatures().get(5);
  }

  public EReference getCallsDefinition_ReturnOverrideType() {
    return (EReference)callsDefinitionEClass.getEStructuralFeatures().get(6);
  }

  public EReference getCallsDefinition_Match() {
    // match is the fourth feature created (ID 4), hence position 3.
    return (EReference)callsDefinitionEClass.getEStructuralFeatures().get(3);
  }

  public EReference getCallsDefinition_ReturnType() {
    return (EReference)callsDefinitionEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getCallsDefinition_SourceSet() {
    // sourceSet is the second feature created, hence position 1; the cast to EAttribute holds only
    // while the call at that position stays createEAttribute.
    return (EAttribute)callsDefinitionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getCallsDefinition_UseSourceSet() {
    return (EAttribute)callsDefinitionEClass.getEStructuralFeatures().get(2);
  }

  public EClass getParameterCall() {
    return parameterCallEClass;
  }

  public EAttribute getParameterCall_Name() {
    // name and mode are the first two ParameterCall features, at positions 0 and 1.
    return (EAttribute)parameterCallEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getParameterCall_Mode() {
    return (EAttribute)parameterCallEClass.getEStructuralFeatures().get(1);
  }

  public EReference getParameterCall_ExpectedValue() {
    // expectedValue is the fourth ParameterCall feature created, hence position 3, while type at
    // position 2 is listed further down.
    return (EReference)parameterCallEClass.getEStructuralFeatures().get(3);
  }

  public EReference getParameterCall_InitialValue() {
    return (EReference)parameterCallEClass.getEStructuralFeatures().get(4);
  }

  public EReference getParameterCall_OverrideType() {
    return (EReference)parameterCallEClass.getEStructuralFeatures().get(5);
  }

  public EReference getParameterCall_Type() {
    return (EReference)parameterCallEClass.getEStructuralFeatures().get(2);
  }

  public EClass getICallMatch() {
    // ICallMatch has no feature getters because it declares no features.
    return iCallMatchEClass;
  }

  public EClass getCallRange() {
    return callRangeEClass;
  }

  public EAttribute getCallRange_Min() {
    // CallRange inherits no features, so its feature IDs and local positions coincide: min 0, max
    // 1.
    return (EAttribute)callRangeEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getCallRange_Max() {
    return (EAttribute)callRangeEClass.getEStructuralFeatures().get(1);
  }

  public EClass getCallOthers() {
    return callOthersEClass;
  }

  public StubFactory getStubFactory() {
    // Casts the factory that the constructor passed to the superclass.
    return (StubFactory)getEFactoryInstance();
  }

  private boolean isCreated = false;

  /**
   * Creates the meta-model objects for the package.  This method is
   * guarded to have no effect on any invocation but its first.
   */
  public void createPackageContents() {
    // The flag is set before anything is created, so a second call, including one that init()
    // makes on an already built package, returns at once.
    if (isCreated) return;
    isCreated = true;

    // Create classes and their features (feature IDs start after the inherited ones)
    callsDefinitionEClass = createEClass(0);
    // Creation order fixes the positions the getters hard-code: parameters 0, sourceSet 1,
    // useSourceSet 2, match 3, returnType 4, returnValue 5, returnOverrideType 6. IDs begin at 1,
    // leaving 0 to the feature inherited from the EObjectWithID supertype set in
    // initializePackageContents; inserting or reordering a call shifts every later position.
    createEReference(callsDefinitionEClass, 1);
    createEAttribute(callsDefinitionEClass, 2);
    createEAttribute(callsDefinitionEClass, 3);
    createEReference(callsDefinitionEClass, 4);
    createEReference(callsDefinitionEClass, 5);
    createEReference(callsDefinitionEClass, 6);
    createEReference(callsDefinitionEClass, 7);

    // Feature IDs 1 to 6 map to positions 0 to 5: name, mode, type, expectedValue, initialValue,
    // overrideType.
    parameterCallEClass = createEClass(1);
    createEAttribute(parameterCallEClass, 1);
    createEAttribute(parameterCallEClass, 2);
    createEReference(parameterCallEClass, 3);
    createEReference(parameterCallEClass, 4);
    createEReference(parameterCallEClass, 5);
    createEReference(parameterCallEClass, 6);

    // Creates an empty class here; initializePackageContents later marks it abstract and an
    // interface.
    iCallMatchEClass = createEClass(2);

    callRangeEClass = createEClass(3);
    // IDs start at 0 because the ICallMatch supertype contributes no features.
    createEAttribute(callRangeEClass, 0);
    createEAttribute(callRangeEClass, 1);

    callOthersEClass = createEClass(4);

    stubBehaviorEClass = createEClass(5);
    // Positions 0 to 2 are definitions, comment and name; IDs start at 1 for the same inherited
    // feature as in CallsDefinition.
    createEReference(stubBehaviorEClass, 1);
    createEAttribute(stubBehaviorEClass, 2);
    createEAttribute(stubBehaviorEClass, 3);
  }

  private boolean isInitialized = false;

  /**
   * Complete the initialization of the package and its meta-model.  This
   * method is guarded to have no effect on any invocation but its first.
   */
  public void initializePackageContents() {
    // Guarded like createPackageContents; the flag is set first, so re-entry cannot run the wiring
    // twice.
    if (isInitialized) return;
    isInitialized = true;

    // Initialize package
    setName("stub");
    // The URI set here must stay identical to the key used by the constructor and init(), or
    // registry lookups and this metadata disagree.
    setNsPrefix("com.ibm.rational.testrt.model.stub");
    setNsURI("http:///com/ibm/rational/testrt/model/stub.ecore");

    // Obtain other dependent packages
    ModelPackage theModelPackage = (ModelPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore");
    // Lookups by namespace URI yield null for an unregistered package, which would make the
    // supertype and type wiring below throw NullPointerException.
    TestassetPackage theTestassetPackage = (TestassetPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore");
    TestedvariablePackage theTestedvariablePackage = (TestedvariablePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore");
    DatatypesPackage theDatatypesPackage = (DatatypesPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore");

    // Add supertypes to classes
    callsDefinitionEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
    // EObjectWithID is the supertype of CallsDefinition, ParameterCall and StubBehavior, which is
    // why their feature IDs start at 1.
    parameterCallEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
    // Both CallRange and CallOthers extend ICallMatch, so either one can fill
    // CallsDefinition.match.
    callRangeEClass.getESuperTypes().add(this.getICallMatch());
    callOthersEClass.getESuperTypes().add(this.getICallMatch());
    stubBehaviorEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());

    // Initialize classes and features
    initEClass(callsDefinitionEClass, CallsDefinition.class, "CallsDefinition", false, false, true);
    // A containment reference with lower bound 0 and upper bound -1 (unbounded), so a
    // CallsDefinition owns any number of ParameterCall children, including none.
    initEReference(getCallsDefinition_Parameters(), this.getParameterCall(), null, "parameters", null, 0, -1, CallsDefinition.class, false, false, true, true, false, false, false, false, false);
    initEAttribute(getCallsDefinition_SourceSet(), ecorePackage.getEString(), "sourceSet", null, 1, 1, CallsDefinition.class, false, false, true, false, false, true, false, false);
    // The default literal "false" applies when useSourceSet has not been set; sourceSet above has
    // no default and a required 1..1 multiplicity.
    initEAttribute(getCallsDefinition_UseSourceSet(), ecorePackage.getEBoolean(), "useSourceSet", "false", 1, 1, CallsDefinition.class, false, false, true, false, false, true, false, false);
    // A required containment of the abstract ICallMatch type; in this package the concrete
    // candidates are CallRange and CallOthers.
    initEReference(getCallsDefinition_Match(), this.getICallMatch(), null, "match", null, 1, 1, CallsDefinition.class, false, false, true, true, false, false, false, false, false);
    // Not containment and proxy-resolving, so returnType points at a Symbol owned elsewhere and
    // may be a proxy into another resource until it is resolved.
    initEReference(getCallsDefinition_ReturnType(), theTestassetPackage.getSymbol(), null, "returnType", null, 1, 1, CallsDefinition.class, false, false, true, false, true, false, false, false, false);
    // Optional (0..1) contained TestedVariable.
    initEReference(getCallsDefinition_ReturnValue(), theTestedvariablePackage.getTestedVariable(), null, "returnValue", null, 0, 1, CallsDefinition.class, false, false, true, true, false, false, false, false, false);
    // Unlike returnType, this Symbol is contained by the definition and is optional.
    initEReference(getCallsDefinition_ReturnOverrideType(), theTestassetPackage.getSymbol(), null, "returnOverrideType", null, 0, 1, CallsDefinition.class, false, false, true, true, false, false, false, false, false);

    initEClass(parameterCallEClass, ParameterCall.class, "ParameterCall", false, false, true);
    initEAttribute(getParameterCall_Name(), ecorePackage.getEString(), "name", null, 1, 1, ParameterCall.class, false, false, true, false, false, true, false, false);
    // mode is typed by the CallMode data type from the datatypes package rather than by an Ecore
    // built-in.
    initEAttribute(getParameterCall_Mode(), theDatatypesPackage.getCallMode(), "mode", null, 1, 1, ParameterCall.class, false, false, true, false, false, true, false, false);
    // Like returnType, a proxy-resolving cross reference to a Symbol, not owned by the
    // ParameterCall.
    initEReference(getParameterCall_Type(), theTestassetPackage.getSymbol(), null, "type", null, 1, 1, ParameterCall.class, false, false, true, false, true, false, false, false, false);
    // expectedValue and initialValue are both required contained TestedVariables, so each
    // ParameterCall owns two separate values.
    initEReference(getParameterCall_ExpectedValue(), theTestedvariablePackage.getTestedVariable(), null, "expectedValue", null, 1, 1, ParameterCall.class, false, false, true, true, false, false, false, false, false);
    initEReference(getParameterCall_InitialValue(), theTestedvariablePackage.getTestedVariable(), null, "initialValue", null, 1, 1, ParameterCall.class, false, false, true, true, false, false, false, false, false);
    // Optional contained Symbol, mirroring returnOverrideType on CallsDefinition.
    initEReference(getParameterCall_OverrideType(), theTestassetPackage.getSymbol(), null, "overrideType", null, 0, 1, ParameterCall.class, false, false, true, true, false, false, false, false, false);

    // The two true flags make ICallMatch abstract and an interface, so it cannot be instantiated
    // as itself.
    initEClass(iCallMatchEClass, ICallMatch.class, "ICallMatch", true, true, true);

    initEClass(callRangeEClass, CallRange.class, "CallRange", false, false, true);
    // EIntegerObject maps to java.lang.Integer, so min and max are boxed values that may be null
    // in Java despite the lower bound of 1.
    initEAttribute(getCallRange_Min(), ecorePackage.getEIntegerObject(), "min", null, 1, 1, CallRange.class, false, false, true, false, false, true, false, false);
    initEAttribute(getCallRange_Max(), ecorePackage.getEIntegerObject(), "max", null, 1, 1, CallRange.class, false, false, true, false, false, true, false, false);

    // Initialized with no attributes; CallOthers carries only its ICallMatch type.
    initEClass(callOthersEClass, CallOthers.class, "CallOthers", false, false, true);

    initEClass(stubBehaviorEClass, StubBehavior.class, "StubBehavior", false, false, true);
    // Containment with lower bound 0 and upper bound -1, so a StubBehavior owns zero or more
    // CallsDefinition children.
    initEReference(getStubBehavior_Definitions(), this.getCallsDefinition(), null, "definitions", null, 0, -1, StubBehavior.class, false, false, true, true, false, false, false, false, false);
    // comment and name are required single-valued strings with no default.
    initEAttribute(getStubBehavior_Comment(), ecorePackage.getEString(), "comment", null, 1, 1, StubBehavior.class, false, false, true, false, false, true, false, false);
    initEAttribute(getStubBehavior_Name(), ecorePackage.getEString(), "name", null, 1, 1, StubBehavior.class, false, false, true, false, false, true, false, false);
  }

} //StubPackageImpl
