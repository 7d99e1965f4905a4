package com.ibm.rational.testrt.model.dictionary.impl;

import com.ibm.rational.testrt.model.ModelPackage;
import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.impl.DatapoolPackageImpl;
import com.ibm.rational.testrt.model.datatypes.DatatypesPackage;
import com.ibm.rational.testrt.model.datatypes.impl.DatatypesPackageImpl;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.impl.DiagramPackageImpl;
import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryFactory;
import com.ibm.rational.testrt.model.dictionary.DictionaryPackage;
import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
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
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>. <!--
 * end-user-doc -->
 * 
 * @generated
 */
public class DictionaryPackageImpl extends EPackageImpl implements DictionaryPackage
{
    private EClass dictionaryEClass = null;

    /**
     * Creates an instance of the model <b>Package</b>, registered with
     * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the
     * package package URI value.
     * <p>
     * Note: the correct way to create the package is via the static factory
     * method {@link #init init()}, which also performs initialization of the
     * package, or returns the registered package, if one already exists. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see org.eclipse.emf.ecore.EPackage.Registry
     * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#eNS_URI
     * @see #init()
     * @generated
     */
    private DictionaryPackageImpl()
    {
        super("http:///com/ibm/rational/testrt/model/dictionary.ecore", DictionaryFactory.eINSTANCE);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #init()
     * @generated
     */
    private static boolean isInited = false;

    /**
     * Creates, registers, and initializes the <b>Package</b> for this model,
     * and for any others upon which it depends. Simple dependencies are
     * satisfied by calling this method on all dependent packages before doing
     * anything else. This method drives initialization for interdependent
     * packages directly, in parallel with this package, itself. <p>Of this
     * package and its interdependencies, all packages which have not yet been
     * registered by their URI values are first created and registered. The
     * packages are then initialized in two steps: meta-model objects for all of
     * the packages are created before any are initialized, since one package's
     * meta-model objects may refer to those of another. <p>Invocation of this
     * method will not affect any packages that have already been initialized.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the initialized by this package.
     * @see #eNS_URI
     * @see #createPackageContents()
     * @see #initializePackageContents()
     * @generated
     */
    public static DictionaryPackage init()
    {
        if (isInited)
            return (DictionaryPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/dictionary.ecore");

        // Obtain or create and register package
        DictionaryPackageImpl theDictionaryPackage = (DictionaryPackageImpl) (EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/testrt/model/dictionary.ecore") instanceof DictionaryPackageImpl ? EPackage.Registry.INSTANCE
                .get("http:///com/ibm/rational/testrt/model/dictionary.ecore")
                : new DictionaryPackageImpl());

        isInited = true;

        // Obtain or create and register interdependencies
        ModelPackageImpl theModelPackage = (ModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model.ecore")
                : ModelPackage.eINSTANCE);
        TestcasePackageImpl theTestcasePackage = (TestcasePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore") instanceof TestcasePackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/testcase.ecore")
                : TestcasePackage.eINSTANCE);
        TestresourcePackageImpl theTestresourcePackage = (TestresourcePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore") instanceof TestresourcePackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore")
                : TestresourcePackage.eINSTANCE);
        DatatypesPackageImpl theDatatypesPackage = (DatatypesPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore") instanceof DatatypesPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/datatypes.ecore")
                : DatatypesPackage.eINSTANCE);
        TestassetPackageImpl theTestassetPackage = (TestassetPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore") instanceof TestassetPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore")
                : TestassetPackage.eINSTANCE);
        DiagramPackageImpl theDiagramPackage = (DiagramPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore") instanceof DiagramPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/diagram.ecore")
                : DiagramPackage.eINSTANCE);
        TestedvariablePackageImpl theTestedvariablePackage = (TestedvariablePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore") instanceof TestedvariablePackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore")
                : TestedvariablePackage.eINSTANCE);
        ValuePackageImpl theValuePackage = (ValuePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore") instanceof ValuePackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///NewTestRT/model/dictionary/value.ecore")
                : ValuePackage.eINSTANCE);
        DatapoolPackageImpl theDatapoolPackage = (DatapoolPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore") instanceof DatapoolPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/datapool.ecore")
                : DatapoolPackage.eINSTANCE);
        TestsuitePackageImpl theTestsuitePackage = (TestsuitePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore") instanceof TestsuitePackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/testsuite.ecore")
                : TestsuitePackage.eINSTANCE);
        RunPackageImpl theRunPackage = (RunPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/run.ecore") instanceof RunPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/run.ecore")
                : RunPackage.eINSTANCE);
        StubPackageImpl theStubPackage = (StubPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore") instanceof StubPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/stub.ecore")
                : StubPackage.eINSTANCE);

        // Create package meta-data objects
        theDictionaryPackage.createPackageContents();
        theModelPackage.createPackageContents();
        theTestcasePackage.createPackageContents();
        theTestresourcePackage.createPackageContents();
        theDatatypesPackage.createPackageContents();
        theTestassetPackage.createPackageContents();
        theDiagramPackage.createPackageContents();
        theTestedvariablePackage.createPackageContents();
        theValuePackage.createPackageContents();
        theDatapoolPackage.createPackageContents();
        theTestsuitePackage.createPackageContents();
        theRunPackage.createPackageContents();
        theStubPackage.createPackageContents();

        // Initialize created meta-data
        theDictionaryPackage.initializePackageContents();
        theModelPackage.initializePackageContents();
        theTestcasePackage.initializePackageContents();
        theTestresourcePackage.initializePackageContents();
        theDatatypesPackage.initializePackageContents();
        theTestassetPackage.initializePackageContents();
        theDiagramPackage.initializePackageContents();
        theTestedvariablePackage.initializePackageContents();
        theValuePackage.initializePackageContents();
        theDatapoolPackage.initializePackageContents();
        theTestsuitePackage.initializePackageContents();
        theRunPackage.initializePackageContents();
        theStubPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theDictionaryPackage.freeze();

        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/testrt/model/dictionary.ecore", theDictionaryPackage);
        return theDictionaryPackage;
    }

    /**
     * Returns the meta object for class ' {@link com.ibm.rational.testrt.model.dictionary.Dictionary <em>Dictionary</em>}'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>Dictionary</em>'.
     * @see com.ibm.rational.testrt.model.dictionary.Dictionary
     * @generated
     */
    public EClass getDictionary()
    {
        return dictionaryEClass;
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.testrt.model.dictionary.Dictionary#getEntry <em>Entry</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the containment reference list '
     *         <em>Entry</em>'.
     * @see com.ibm.rational.testrt.model.dictionary.Dictionary#getEntry()
     * @see #getDictionary()
     * @generated
     */
    public EReference getDictionary_Entry()
    {
        return (EReference) dictionaryEClass.getEStructuralFeatures().get(0);
    }

    /** @generated */
    private EClass dictionaryVariableEClass = null;

    /** @generated */
    public EClass getDictionaryVariable()
    {
        return dictionaryVariableEClass;
    }

    /** @generated */
    public EReference getDictionaryVariable__dictionary()
    {
        return (EReference) dictionaryVariableEClass.getEStructuralFeatures().get(0);
    }

    /** @generated */
    public EAttribute getDictionaryVariable_Name()
    {
        return (EAttribute) dictionaryVariableEClass.getEStructuralFeatures().get(1);
    }

    /** @generated */
    public EAttribute getDictionaryVariable_Nature()
    {
        return (EAttribute) dictionaryVariableEClass.getEStructuralFeatures().get(2);
    }

    /** @generated */
    public EReference getDictionaryVariable_Value()
    {
        return (EReference) dictionaryVariableEClass.getEStructuralFeatures().get(3);
    }

    /** @generated */
    public EReference getDictionaryVariable_Type()
    {
        return (EReference) dictionaryVariableEClass.getEStructuralFeatures().get(4);
    }

    /** @generated */
    public EReference getDictionaryVariable_StructFields()
    {
        return (EReference) dictionaryVariableEClass.getEStructuralFeatures().get(5);
    }

    /** @generated */
    public EReference getDictionaryVariable_ArrayRanges()
    {
        return (EReference) dictionaryVariableEClass.getEStructuralFeatures().get(6);
    }

    /** @generated */
    public EReference getDictionaryVariable_ArrayOthers()
    {
        return (EReference) dictionaryVariableEClass.getEStructuralFeatures().get(7);
    }

    /** @generated */
    private EClass dictionaryRangeEClass = null;

    /** @generated */
    public EClass getDictionaryRange()
    {
        return dictionaryRangeEClass;
    }

    /** @generated */
    public EAttribute getDictionaryRange_Begin()
    {
        return (EAttribute) dictionaryRangeEClass.getEStructuralFeatures().get(0);
    }

    /** @generated */
    public EAttribute getDictionaryRange_End()
    {
        return (EAttribute) dictionaryRangeEClass.getEStructuralFeatures().get(1);
    }

    /** @generated */
    public EReference getDictionaryRange_Variable()
    {
        return (EReference) dictionaryRangeEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the factory that creates the instances of the model.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the factory that creates the instances of the model.
     * @generated
     */
    public DictionaryFactory getDictionaryFactory()
    {
        return (DictionaryFactory) getEFactoryInstance();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the model <b>Package</b>. This method
     * is guarded to have no affect on any invocation but its first. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void createPackageContents()
    {
        if (isCreated)
            return;
        isCreated = true;

        // Create classes and their features
        dictionaryEClass = createEClass(0);
        createEReference(dictionaryEClass, 3);

        dictionaryRangeEClass = createEClass(1);
        createEAttribute(dictionaryRangeEClass, 1);
        createEAttribute(dictionaryRangeEClass, 2);
        createEReference(dictionaryRangeEClass, 3);

        dictionaryVariableEClass = createEClass(2);
        createEReference(dictionaryVariableEClass, 1);
        createEAttribute(dictionaryVariableEClass, 2);
        createEAttribute(dictionaryVariableEClass, 3);
        createEReference(dictionaryVariableEClass, 4);
        createEReference(dictionaryVariableEClass, 5);
        createEReference(dictionaryVariableEClass, 6);
        createEReference(dictionaryVariableEClass, 7);
        createEReference(dictionaryVariableEClass, 8);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model. This
     * method is guarded to have no affect on any invocation but its first. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void initializePackageContents()
    {
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName("dictionary");
        setNsPrefix("com.ibm.rational.testrt.dictionary");
        setNsURI("http:///com/ibm/rational/testrt/model/dictionary.ecore");

        // Obtain other dependent packages
        ValuePackage theValuePackage = (ValuePackage) EPackage.Registry.INSTANCE.getEPackage("http:///NewTestRT/model/dictionary/value.ecore");
        TestresourcePackage theTestresourcePackage = (TestresourcePackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/testresource.ecore");
        ModelPackage theModelPackage = (ModelPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/testrt/model.ecore");
        TestedvariablePackage theTestedvariablePackage = (TestedvariablePackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/testedvariable.ecore");
        TestassetPackage theTestassetPackage = (TestassetPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/testrt/model/testasset.ecore");

        // Add subpackages
        getESubpackages().add(theValuePackage);

        // Add supertypes to classes
        dictionaryEClass.getESuperTypes().add(theTestresourcePackage.getTestResource());
        dictionaryRangeEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());
        dictionaryVariableEClass.getESuperTypes().add(theModelPackage.getEObjectWithID());

        // Initialize classes and features; add operations and parameters
        initEClass(dictionaryEClass, Dictionary.class, "Dictionary", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getDictionary_Entry(), this.getDictionaryVariable(), this.getDictionaryVariable__dictionary(), "entry", null, 0, -1, Dictionary.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        
        initEClass(dictionaryRangeEClass, DictionaryRange.class, "DictionaryRange", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getDictionaryRange_Begin(), ecorePackage.getEIntegerObject(), "begin", null, 1, 1, DictionaryRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getDictionaryRange_End(), ecorePackage.getEIntegerObject(), "end", null, 1, 1, DictionaryRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getDictionaryRange_Variable(), this.getDictionaryVariable(), null, "variable", null, 1, 1, DictionaryRange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        
        
        initEClass(dictionaryVariableEClass, DictionaryVariable.class, "DictionaryVariable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getDictionaryVariable__dictionary(), getDictionary(), getDictionary_Entry(), "_dictionary", null, 1, 1, DictionaryVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getDictionaryVariable_Name(), ecorePackage.getEString(), "name", null, 1, 1, DictionaryVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getDictionaryVariable_Nature(), theTestedvariablePackage.getVarType(), "nature", null, 1, 1, DictionaryVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getDictionaryVariable_Value(), theValuePackage.getDictionaryValue(), null, "value", null, 1, 1, DictionaryVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getDictionaryVariable_Type(), theTestassetPackage.getSymbol(), null, "type", null, 1, 1, DictionaryVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getDictionaryVariable_StructFields(), this.getDictionaryVariable(), null, "structFields", null, 0, -1, DictionaryVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getDictionaryVariable_ArrayRanges(), this.getDictionaryRange(), null, "arrayRanges", null, 0, -1, DictionaryVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getDictionaryVariable_ArrayOthers(), this.getDictionaryVariable(), null, "arrayOthers", null, 1, 1, DictionaryVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    }


} // DictionaryPackageImpl
