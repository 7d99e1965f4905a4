/*
 * Builds and registers the Ecore metadata for the test suite model: five classes (Requirement,
 * ContextFileCategory, ContextFile, StubbedFunction, InstanciationParameter) with their attributes
 * and references. Callers go through the static init(), which reuses or creates the package and
 * obtains the twelve sibling model packages. It then runs a two-phase build across all of them:
 * createPackageContents makes the bare classes and features with their numeric IDs, and
 * initializePackageContents names and types them and links supertypes across packages. The getters
 * read the EClass fields and index into each class's local feature list, so they depend on the
 * creation order in createPackageContents. Finally the package is frozen and stored in the global
 * EPackage registry under its namespace URI.
 */
package com.ibm.rational.testrt.model.testsuite.impl;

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
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;
import com.ibm.rational.testrt.model.testresource.impl.TestresourcePackageImpl;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class TestsuitePackageImpl extends EPackageImpl implements TestsuitePackage
{
  /**
   * Each of these five EClass fields stays null until createPackageContents assigns it; the
   * feature getters below dereference them, so calling a getter earlier throws a
   * NullPointerException.
   */
  private EClass instanciationParameterEClass = null;
  private EClass requirementEClass = null;
  private EClass contextFileCategoryEClass = null;
  private EClass contextFileEClass = null;
  private EClass stubbedFunctionEClass = null;

  /**
   * Private, so instances come only from init(); it passes the namespace URI and the factory
   * singleton to EPackageImpl, and getTestsuiteFactory later reads that factory back.
   */
  private TestsuitePackageImpl()
  {
    super("http:///com/ibm/rational/testrt/model/testsuite.ecore", TestsuiteFactory.eINSTANCE);
  }

  /**
   * Static and shared by the whole class: init() sets it to true before the sibling packages are
   * looked up, so a nested call to init() during that lookup returns from the registry instead of
   * building a second instance.
   */
  private static boolean isInited = false;

  public static TestsuitePackage init()
  {
    // Every call after the first skips all building and hands back whatever the global registry
    // holds under this URI.
    if (isInited) return (TestsuitePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore");

    // Reuses an instance already registered under this URI; anything else found there, such as a
    // descriptor or nothing, fails the instanceof test and a new instance is constructed.
    TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model/testsuite.ecore") : new TestsuitePackageImpl());

    // Set before the sibling lookups below so that re-entrant calls stop at the first check.
    isInited = true;

    // Each of the twelve sibling packages is taken from the registry when an implementation object
    // is already there, and otherwise from the interface's eINSTANCE constant; the result is cast
    // to the Impl type so the two build methods can be called on it.
    ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") : ModelPackage.eINSTANCE);
    TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") : TestcasePackage.eINSTANCE);
    TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") : TestresourcePackage.eINSTANCE);
    DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") : DatatypesPackage.eINSTANCE);
    TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") : TestassetPackage.eINSTANCE);
    DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") : DiagramPackage.eINSTANCE);
    TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") : TestedvariablePackage.eINSTANCE);
    DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore") : DictionaryPackage.eINSTANCE);
    ValuePackageImpl theValuePackage = (ValuePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") : ValuePackage.eINSTANCE);
    DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") : DatapoolPackage.eINSTANCE);
    RunPackageImpl theRunPackage = (RunPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") : RunPackage.eINSTANCE);
    StubPackageImpl theStubPackage = (StubPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") : StubPackage.eINSTANCE);

    // Phase one: every package creates its bare classes and features first, because phase two
    // links across packages, for example Requirement gains ModelPackage's EObjectWithID as
    // supertype and ContextFile references TestassetPackage's Symbol, so those classes must
    // already exist.
    theTestsuitePackage.createPackageContents();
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
    theRunPackage.createPackageContents();
    theStubPackage.createPackageContents();

    // Phase two names, types and connects the features; the guards in this class turn a repeated
    // call into a no-op.
    theTestsuitePackage.initializePackageContents();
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
    theRunPackage.initializePackageContents();
    theStubPackage.initializePackageContents();

    // Freezing marks this package's metadata as complete; only this package is frozen here.
    theTestsuitePackage.freeze();

    // Registering last means the early-return path at the top of init() finds the completed
    // package on later calls.
    EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/testrt/model/testsuite.ecore", theTestsuitePackage);
    return theTestsuitePackage;
  }

  public EClass getInstanciationParameter()
  {
    return instanciationParameterEClass;
  }

  public EAttribute getInstanciationParameter_Value()
  {
    // getEStructuralFeatures lists only features declared on this class, not the inherited one, so
    // the attribute created with feature ID 1 sits at index 0 and the one with ID 2 at index 1;
    // this must match the creation order in createPackageContents.
    return (EAttribute)instanciationParameterEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getInstanciationParameter_ParameterId()
  {
    return (EAttribute)instanciationParameterEClass.getEStructuralFeatures().get(1);
  }

  public EClass getRequirement()
  {
    return requirementEClass;
  }

  public EAttribute getRequirement_Name()
  {
    // Requirement's local list holds name, comment and attributes in creation order (IDs 1, 2, 3),
    // giving indexes 0, 1 and 2; the getters here are not in index order.
    return (EAttribute)requirementEClass.getEStructuralFeatures().get(0);
  }

  public EReference getRequirement_Attributes()
  {
    // The reference was created last for Requirement (feature ID 3), so it sits at local index 2,
    // after the two attributes.
    return (EReference)requirementEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getRequirement_Comment()
  {
    // Comment is the second attribute created (feature ID 2), hence index 1.
    return (EAttribute)requirementEClass.getEStructuralFeatures().get(1);
  }

  public EClass getContextFileCategory()
  {
    return contextFileCategoryEClass;
  }

  public EAttribute getContextFileCategory_Id()
  {
    // ContextFileCategory gets no supertype, so its feature IDs start at 0 and equal the local
    // indexes: Id at 0, Files at 1.
    return (EAttribute)contextFileCategoryEClass.getEStructuralFeatures().get(0);
  }

  public EReference getContextFileCategory_Files()
  {
    return (EReference)contextFileCategoryEClass.getEStructuralFeatures().get(1);
  }

  public EClass getContextFile()
  {
    return contextFileEClass;
  }

  public EAttribute getContextFile_IsBuild()
  {
    // ContextFile also has no supertype, so feature IDs 0 to 4 map directly to local indexes, with
    // the four attributes before the stubbedSymbols reference at 4.
    return (EAttribute)contextFileEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getContextFile_IsInstrumented()
  {
    return (EAttribute)contextFileEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getContextFile_PortablePath()
  {
    return (EAttribute)contextFileEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getContextFile_IsStub()
  {
    return (EAttribute)contextFileEClass.getEStructuralFeatures().get(3);
  }

  public EReference getContextFile_StubbedSymbols()
  {
    return (EReference)contextFileEClass.getEStructuralFeatures().get(4);
  }

  public EClass getStubbedFunction()
  {
    return stubbedFunctionEClass;
  }

  public EAttribute getStubbedFunction_SymbolName()
  {
    // StubbedFunction declares a single attribute, created with feature ID 1 after the inherited
    // feature, so it is the only entry, at index 0.
    return (EAttribute)stubbedFunctionEClass.getEStructuralFeatures().get(0);
  }

  public TestsuiteFactory getTestsuiteFactory()
  {
    // Returns the factory instance set by the constructor, cast back to the package's own factory
    // interface.
    return (TestsuiteFactory)getEFactoryInstance();
  }

  /**
   * Guards createPackageContents so that the phase-one pass in init() and any other caller build
   * the classes only once.
   */
  private boolean isCreated = false;

  public void createPackageContents()
  {
    // Without this guard a second call would add another full set of classes to the package and
    // repoint the fields at the new ones.
    if (isCreated) return;
    isCreated = true;

    // Classes extending EObjectWithID number their own features from 1
    requirementEClass = createEClass(0);
    // createEAttribute and createEReference take the feature ID and append the feature to the
    // owner, so the order of these calls fixes the local index each getter uses: name 0, comment
    // 1, attributes 2.
    createEAttribute(requirementEClass, 1);
    createEAttribute(requirementEClass, 2);
    createEReference(requirementEClass, 3);

    // Class IDs run from 0 to 4 in the order created here; ContextFileCategory and ContextFile get
    // no supertype in initializePackageContents, so their features start at 0.
    contextFileCategoryEClass = createEClass(1);
    createEAttribute(contextFileCategoryEClass, 0);
    createEReference(contextFileCategoryEClass, 1);

    contextFileEClass = createEClass(2);
    createEAttribute(contextFileEClass, 0);
    createEAttribute(contextFileEClass, 1);
    createEAttribute(contextFileEClass, 2);
    createEAttribute(contextFileEClass, 3);
    createEReference(contextFileEClass, 4);

    // Like Requirement, StubbedFunction and InstanciationParameter get EObjectWithID as a
    // supertype later, so their features start at 1.
    stubbedFunctionEClass = createEClass(3);
    createEAttribute(stubbedFunctionEClass, 1);

    instanciationParameterEClass = createEClass(4);
    createEAttribute(instanciationParameterEClass, 1);
    createEAttribute(instanciationParameterEClass, 2);
  }

  /**
   * Guards initializePackageContents in the same way; it must run after createPackageContents,
   * since every step below dereferences the EClass fields.
   */
  private boolean isInitialized = false;

  public void initializePackageContents()
  {
    if (isInitialized) return;
    isInitialized = true;

    // Name, prefix and namespace URI are set in phase two; the URI repeats the one passed to the
    // constructor and used as the registry key in init().
    setName("testsuite");
    setNsPrefix("com.ibm.rational.testrt.model.testsuite");
    setNsURI("http:///com/ibm/rational/testrt/model/testsuite.ecore");

    // These dependency packages are read from the registry by URI, so they must be registered and
    // built by phase one; the casts require each entry to be the package object itself.
    ModelPackage theModelPackage = (ModelPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore");
    TestassetPackage theTestassetPackage = (TestassetPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore");
    TestresourcePackage theTestresourcePackage = (TestresourcePackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore");

    // Adding EObjectWithID as a supertype makes these three classes inherit its feature, which is
    // why their own features were numbered from 1.
    requirementEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
    stubbedFunctionEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
    instanciationParameterEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());

    // The flags after the class name are isAbstract, isInterface and isGenerated, so each class
    // here is concrete, not an interface, and backed by generated Java code.
    initEClass(requirementEClass, Requirement.class, "Requirement", false, false, true);
    // In initEAttribute the null is the default value literal and 1, 1 the lower and upper bounds,
    // so each attribute is required and single-valued; the flags that follow make it changeable
    // and unique, and not transient, volatile, unsettable, an ID, derived or ordered.
    initEAttribute(getRequirement_Name(), ecorePackage.getEString(), "name", null, 1, 1, Requirement.class, false, false, true, false, false, true, false, false);
    initEAttribute(getRequirement_Comment(), ecorePackage.getEString(), "comment", null, 1, 1, Requirement.class, false, false, true, false, false, true, false, false);
    // Bounds 0 and -1 make attributes an optional, unbounded list; the flags make it a containment
    // reference without proxy resolution, so a Requirement owns its ReqAttribute children.
    initEReference(getRequirement_Attributes(), theTestresourcePackage.getReqAttribute(), null, "attributes", null, 0, -1, Requirement.class, false, false, true, true, false, false, false, false, false); //$NON-NLS-1$

    initEClass(contextFileCategoryEClass, ContextFileCategory.class, "ContextFileCategory", false, false, true);
    initEAttribute(getContextFileCategory_Id(), ecorePackage.getEString(), "id", null, 1, 1, ContextFileCategory.class, false, false, true, false, false, true, false, false);
    // Files is likewise a containment list, so a ContextFile is owned by the category that lists
    // it.
    initEReference(getContextFileCategory_Files(), this.getContextFile(), null, "files", null, 0, -1, ContextFileCategory.class, false, false, true, true, false, false, false, false, false);

    initEClass(contextFileEClass, ContextFile.class, "ContextFile", false, false, true);
    // EBooleanObject gives these flags the type java.lang.Boolean rather than the primitive
    // boolean.
    initEAttribute(getContextFile_IsBuild(), ecorePackage.getEBooleanObject(), "isBuild", null, 1, 1, ContextFile.class, false, false, true, false, false, true, false, false);
    initEAttribute(getContextFile_IsInstrumented(), ecorePackage.getEBooleanObject(), "isInstrumented", null, 1, 1, ContextFile.class, false, false, true, false, false, true, false, false);
    initEAttribute(getContextFile_PortablePath(), ecorePackage.getEString(), "portablePath", null, 1, 1, ContextFile.class, false, false, true, false, false, true, false, false);
    initEAttribute(getContextFile_IsStub(), ecorePackage.getEBooleanObject(), "isStub", null, 1, 1, ContextFile.class, false, false, true, false, false, true, false, false);
    // Unlike the other references, stubbedSymbols is not a containment and does resolve proxies,
    // so it points at Symbol objects held elsewhere, possibly in another resource.
    initEReference(getContextFile_StubbedSymbols(), theTestassetPackage.getSymbol(), null, "stubbedSymbols", null, 0, -1, ContextFile.class, false, false, true, false, true, false, false, false, false);

    initEClass(stubbedFunctionEClass, StubbedFunction.class, "StubbedFunction", false, false, true);
    // StubbedFunction adds only symbolName; the rest of its features are inherited from
    // EObjectWithID.
    initEAttribute(getStubbedFunction_SymbolName(), ecorePackage.getEString(), "symbolName", null, 1, 1, StubbedFunction.class, false, false, true, false, false, true, false, false);

    initEClass(instanciationParameterEClass, InstanciationParameter.class, "InstanciationParameter", false, false, true);
    // The two attributes are initialized in the same order as their local indexes, value then
    // parameterId, matching the getters.
    initEAttribute(getInstanciationParameter_Value(), ecorePackage.getEString(), "value", null, 1, 1, InstanciationParameter.class, false, false, true, false, false, true, false, false);
    initEAttribute(getInstanciationParameter_ParameterId(), ecorePackage.getEString(), "parameterId", null, 1, 1, InstanciationParameter.class, false, false, true, false, false, true, false, false);
  }
}
