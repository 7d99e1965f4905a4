/*
 * Builds and registers the EMF metamodel for the behavior "data" package: data sources,
 * harvesters, substituters, correlation hosts and their proxies. The static init() method finds or
 * creates the singleton package and pulls in its sibling packages. It then runs every package
 * through two phases in a fixed order: createPackageContents() allocates the bare EClass and
 * feature objects, and initializePackageContents() fills in names, types, supertypes,
 * multiplicities and operations. The many getters hand out those objects by position in each
 * class's own feature list. The getters therefore depend on the order of the create calls and
 * return null, or fail, before creation has run.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Each EClass field is null until createPackageContents() assigns it; the getters below read these
 * fields and assume that phase has already run.
 */
public class DataPackageImpl extends EPackageImpl implements DataPackage
{
    private EClass correlationHarvesterEClass = null;
    private EClass dataCorrelationEClass = null;
    private EClass datapoolHarvesterEClass = null;
    private EClass substituterEClass = null;
    private EClass arbitraryEClass = null;
    private EClass dataSourceEClass = null;
    private EClass substituterProxyEClass = null;
    private EClass dataSourceProxyEClass = null;
    private EClass arbitraryInputProxyEClass = null;
    private EClass dataSourceHostEClass = null;
    private EClass substituterHostEClass = null;
    private EClass dataSourceConsumerEClass = null;
    private EClass dataSourceConsumerProxyEClass = null;
    private EClass builtInDataSourceEClass = null;
    private EClass builtInSubstituterEClass = null;
    /**
     * Static guard shared by all calls to init(), so the package is only built once per class
     * loader.
     */
    private static boolean isInited = false;
    /**
     * Per-instance guard that makes createPackageContents() a no-op on every call after the first,
     * including calls reached again through other packages' init code.
     */
    private boolean isCreated = false;
    /**
     * Per-instance guard that makes initializePackageContents() run its body once, so supertypes
     * and operations are not added twice.
     */
    private boolean isInitialized = false;

    /**
     * Holds the Java interfaces resolved by loadClass during initializePackageContents(); each is
     * assigned inline in the matching initEClass call and is then passed as the container class
     * for that class's features.
     */
    static Class correlationHarvesterClass;
    static Class dataSourceClass;
    static Class dataSourceConsumerClass;
    static Class dataSourceConsumerProxyClass;
    static Class datapoolHarvesterClass;
    static Class builtInDataSourceClass;
    static Class dataCorrelationClass;
    static Class substituterClass;
    static Class dataSourceProxyClass;
    static Class arbitraryClass;
    static Class arbitraryInputProxyClass;
    static Class substituterProxyClass;
    static Class dataSourceHostClass;
    static Class substituterHostClass;
    static Class builtInSubstituterClass;


    /**
     * Private so that only init() creates the instance; passing the nsURI to the EPackageImpl
     * constructor registers the new package in EPackage.Registry.INSTANCE under that URI.
     */
    private DataPackageImpl()
    {
        super("http:///com/ibm/rational/test/lt/models/behavior/data.ecore", DataFactory.eINSTANCE); //$NON-NLS-1$
    }

    /**
     * Returns the singleton data package, building it and its sibling packages on the first call
     * and reading it from the global registry on later calls.
     */
    public static DataPackage init()
    {
        // Later calls skip all construction and return whatever the registry holds under the data
        // nsURI.
        if (isInited)
            return (DataPackage)EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/data.ecore"); //$NON-NLS-1$

        BehaviorPackageImpl behaviorPackage;
        // Reuses a DataPackageImpl already in the registry, for example one made by a sibling
        // package's init, and otherwise constructs one, which registers itself.
        DataPackageImpl theDataPackage = (DataPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/data.ecore") instanceof DataPackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/data.ecore") : new DataPackageImpl()); //$NON-NLS-1$ //$NON-NLS-2$

        // Set before the sibling packages are touched, so that if their static initialization
        // calls back into init() it returns the registry entry instead of starting a second build.
        isInited = true;

        // For each sibling package, an EPackage already registered under its nsURI is used;
        // otherwise reading that package's eINSTANCE supplies it. Either way the result is cast to
        // the concrete Impl type so its create and initialize methods can be called.
        HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") : HttpPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
        VpPackageImpl theVpPackage = (VpPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") : VpPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
        CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/common.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/common.ecore") : CommonPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
        LttestPackageImpl theLttestPackage = (LttestPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore") : LttestPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
        VpsPackageImpl theVpsPackage = (VpsPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore") : VpsPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
        behaviorPackage = (BehaviorPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/common/models/behavior.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/common/models/behavior.ecore") : BehaviorPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$

        // Every package must have its EClass objects allocated before any package is initialized,
        // because initialization wires supertypes and reference types across packages, such as
        // LTBlock from the common package or ProxyElement from lttest.
        theDataPackage.createPackageContents();
        theHttpPackage.createPackageContents();
        theVpPackage.createPackageContents();
        theCommonPackage.createPackageContents();
        theLttestPackage.createPackageContents();
        theVpsPackage.createPackageContents();
        behaviorPackage.createPackageContents();

        // Second phase, run only after all seven packages exist as bare objects; the per-instance
        // isInitialized flags keep any package from being initialized twice.
        theDataPackage.initializePackageContents();
        theHttpPackage.initializePackageContents();
        theVpPackage.initializePackageContents();
        theCommonPackage.initializePackageContents();
        theLttestPackage.initializePackageContents();
        theVpsPackage.initializePackageContents();
        behaviorPackage.initializePackageContents();

        return theDataPackage;
    }

    public EClass getCorrelationHarvester() {
        return correlationHarvesterEClass;
    }

    /**
     * Index 0 is a position in the list of features this class declares itself, not the feature
     * ID. Here it is the first attribute created for correlationHarvesterEClass, whose feature ID
     * is 2. Reordering the create calls would make these getters return the wrong feature.
     */
    public EAttribute getCorrelationHarvester_HarvestedAttribute() {
        return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getCorrelationHarvester_HarvestedString() {
        return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getCorrelationHarvester_Length() {
        return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getCorrelationHarvester_Offset() {
        return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getCorrelationHarvester_RegEx() {
        return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getCorrelationHarvester_Occurrence() {
        return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(5);
    }

    public EClass getDataCorrelation() {
        return dataCorrelationEClass;
    }

    public EClass getDatapoolHarvester() {
        return datapoolHarvesterEClass;
    }

    /**
     * Same positional scheme: positions 0 to 2 map to the attributes created with IDs 2, 3 and 4
     * on datapoolHarvesterEClass.
     */
    public EAttribute getDatapoolHarvester_Column() {
        return (EAttribute)datapoolHarvesterEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getDatapoolHarvester_ColumnName() {
        return (EAttribute)datapoolHarvesterEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getDatapoolHarvester_ColumnId() {
        return (EAttribute)datapoolHarvesterEClass.getEStructuralFeatures().get(2);
    }

    public EClass getSubstituter() {
        return substituterEClass;
    }

    /**
     * Substituter's features are created with IDs 0 to 8, so here the list position and the ID
     * coincide; for example position 6 is varaibleName and positions 7 and 8 are the two
     * references.
     */
    public EAttribute getSubstituter_SubstitutedAttribute() {
        return (EAttribute)substituterEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getSubstituter_Length() {
        return (EAttribute)substituterEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getSubstituter_Offset() {
        return (EAttribute)substituterEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getSubstituter_RegEx() {
        return (EAttribute)substituterEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getSubstituter_SubstitutedString() {
        return (EAttribute)substituterEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getSubstituter_Encode() {
        return (EAttribute)substituterEClass.getEStructuralFeatures().get(5);
    }

    public EAttribute getSubstituter_VaraibleName() {
        return (EAttribute)substituterEClass.getEStructuralFeatures().get(6);
    }

    /**
     * Cast to EReference because the eighth created feature is a reference, made by
     * createEReference(substituterEClass, 7), not an attribute.
     */
    public EReference getSubstituter_DataSource() {
        return (EReference)substituterEClass.getEStructuralFeatures().get(7);
    }

    public EReference getSubstituter_DatasourceProxy() {
        return (EReference)substituterEClass.getEStructuralFeatures().get(8);
    }

    public EClass getArbitrary() {
        return arbitraryEClass;
    }

    public EAttribute getArbitrary_ClassName() {
        return (EAttribute)arbitraryEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getArbitrary_ReturnValue() {
        return (EAttribute)arbitraryEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getArbitrary_ProjectName() {
        return (EAttribute)arbitraryEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getArbitrary_ProjectID() {
        return (EAttribute)arbitraryEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Position 4 is the first of Arbitrary's two references, created with ID 6 after the four
     * attributes that take IDs 2 to 5.
     */
    public EReference getArbitrary_InputsProxy() {
        return (EReference)arbitraryEClass.getEStructuralFeatures().get(4);
    }

    public EReference getArbitrary_Inputs() {
        return (EReference)arbitraryEClass.getEStructuralFeatures().get(5);
    }

    public EClass getDataSource() {
        return dataSourceEClass;
    }

    /**
     * DataSource declares two references, at positions 0 and 1 with IDs 0 and 1; the DataSource
     * subtypes in this package number their own features from 2, after these two.
     */
    public EReference getDataSource_Consumers() {
        return (EReference)dataSourceEClass.getEStructuralFeatures().get(0);
    }

    public EReference getDataSource_ConsumersProxy() {
        return (EReference)dataSourceEClass.getEStructuralFeatures().get(1);
    }

    public EClass getSubstituterProxy() {
        return substituterProxyEClass;
    }

    public EClass getDataSourceProxy() {
        return dataSourceProxyEClass;
    }

    public EClass getArbitraryInputProxy() {
        return arbitraryInputProxyEClass;
    }

    public EClass getDataSourceHost() {
        return dataSourceHostEClass;
    }

    /**
     * The only feature declared on DataSourceHost, so its list holds exactly one entry at position
     * 0.
     */
    public EReference getDataSourceHost_DataSources() {
        return (EReference)dataSourceHostEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSubstituterHost() {
        return substituterHostEClass;
    }

    public EReference getSubstituterHost_Substituters() {
        return (EReference)substituterHostEClass.getEStructuralFeatures().get(0);
    }

    public EClass getDataSourceConsumer() {
        return dataSourceConsumerEClass;
    }

    public EClass getDataSourceConsumerProxy() {
        return dataSourceConsumerProxyEClass;
    }

    public EClass getBuiltInDataSource() {
        return builtInDataSourceEClass;
    }

    public EAttribute getBuiltInDataSource_ProjectId() {
        return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getBuiltInDataSource_ClassName() {
        return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getBuiltInDataSource_SubType() {
        return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getBuiltInDataSource_ProjectName() {
        return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(3);
    }

    public EReference getBuiltInDataSource_InputArguments() {
        return (EReference)builtInDataSourceEClass.getEStructuralFeatures().get(4);
    }

    public EClass getBuiltInSubstituter() {
        return builtInSubstituterEClass;
    }

    /**
     * BuiltInSubstituter declares one reference, created with feature ID 9, which follows
     * Substituter's features 0 to 8; its own list position is still 0.
     */
    public EReference getBuiltInSubstituter_ArgumentPairs() {
        return (EReference)builtInSubstituterEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the factory given to the constructor, cast to the package's own factory interface.
     */
    public DataFactory getDataFactory() {
        return (DataFactory)getEFactoryInstance();
    }

    /**
     * Allocates empty EClass objects and their features without names or types;
     * initializePackageContents() fills them in later.
     */
    public void createPackageContents() {
        // Returning early keeps repeated calls from replacing the EClass fields, which other
        // packages may already reference.
        if (isCreated) return;
        isCreated = true;

        // The argument to createEClass is the classifier ID. The argument to each createEAttribute
        // or createEReference call is a feature ID, and each call appends to the owning class's
        // feature list, so call order fixes the positions the getters use.
        correlationHarvesterEClass = createEClass(0);
        createEAttribute(correlationHarvesterEClass, 2);
        createEAttribute(correlationHarvesterEClass, 3);
        createEAttribute(correlationHarvesterEClass, 4);
        createEAttribute(correlationHarvesterEClass, 5);
        createEAttribute(correlationHarvesterEClass, 6);
        createEAttribute(correlationHarvesterEClass, 7);

        // DataSource's two references get IDs 0 and 1; DataSource is set as a supertype of
        // CorrelationHarvester, DatapoolHarvester, BuiltInDataSource and Arbitrary, whose feature
        // IDs begin at 2.
        dataSourceEClass = createEClass(1);
        createEReference(dataSourceEClass, 0);
        createEReference(dataSourceEClass, 1);

        dataSourceConsumerEClass = createEClass(2);

        dataSourceConsumerProxyEClass = createEClass(3);

        datapoolHarvesterEClass = createEClass(4);
        // Three attributes with IDs 2 to 4, in the order column, columnName, columnId expected by
        // the getters.
        createEAttribute(datapoolHarvesterEClass, 2);
        createEAttribute(datapoolHarvesterEClass, 3);
        createEAttribute(datapoolHarvesterEClass, 4);

        builtInDataSourceEClass = createEClass(5);
        createEAttribute(builtInDataSourceEClass, 2);
        createEAttribute(builtInDataSourceEClass, 3);
        createEAttribute(builtInDataSourceEClass, 4);
        createEAttribute(builtInDataSourceEClass, 5);
        createEReference(builtInDataSourceEClass, 6);

        dataCorrelationEClass = createEClass(6);

        // Seven attributes (IDs 0 to 6) come first and then two references (IDs 7 and 8), matching
        // the EAttribute and EReference casts in the Substituter getters.
        substituterEClass = createEClass(7);
        createEAttribute(substituterEClass, 0);
        createEAttribute(substituterEClass, 1);
        createEAttribute(substituterEClass, 2);
        createEAttribute(substituterEClass, 3);
        createEAttribute(substituterEClass, 4);
        createEAttribute(substituterEClass, 5);
        createEAttribute(substituterEClass, 6);
        createEReference(substituterEClass, 7);
        createEReference(substituterEClass, 8);

        dataSourceProxyEClass = createEClass(8);

        arbitraryEClass = createEClass(9);
        // Four attributes then two references; position 4 becomes inputsProxy and position 5
        // becomes inputs.
        createEAttribute(arbitraryEClass, 2);
        createEAttribute(arbitraryEClass, 3);
        createEAttribute(arbitraryEClass, 4);
        createEAttribute(arbitraryEClass, 5);
        createEReference(arbitraryEClass, 6);
        createEReference(arbitraryEClass, 7);

        arbitraryInputProxyEClass = createEClass(10);

        substituterProxyEClass = createEClass(11);

        dataSourceHostEClass = createEClass(12);
        createEReference(dataSourceHostEClass, 0);

        substituterHostEClass = createEClass(13);
        createEReference(substituterHostEClass, 0);

        builtInSubstituterEClass = createEClass(14);
        // The ID 9 follows Substituter's nine features, which BuiltInSubstituter inherits through
        // its supertype set in initializePackageContents().
        createEReference(builtInSubstituterEClass, 9);
    }

    /**
     * Names the package, sets supertypes, and gives every class, attribute, reference and
     * operation its type, name and bounds. It needs createPackageContents() to have run on this
     * package and on the common and lttest packages.
     */
    public void initializePackageContents() {
        if (isInitialized) return;
        isInitialized = true;

        // The name, prefix and nsURI set here identify the package; the nsURI matches the key
        // init() uses in the registry.
        setName("data"); //$NON-NLS-1$
        setNsPrefix("com.ibm.rational.test.lt.models.behavior.data"); //$NON-NLS-1$
        setNsURI("http:///com/ibm/rational/test/lt/models/behavior/data.ecore"); //$NON-NLS-1$


        // These lookups cast whatever is registered under the nsURI, so the common and lttest
        // packages must already be registered and created, which init() ensures by creating all
        // packages first.
        CommonPackageImpl theCommonPackage = (CommonPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/common.ecore"); //$NON-NLS-1$
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore"); //$NON-NLS-1$

        // The order in which supertypes are added sets the order of inherited features, so for
        // CorrelationHarvester the DataSource features come before those of LTInternational.
        correlationHarvesterEClass.getESuperTypes().add(this.getDataSource());
        correlationHarvesterEClass.getESuperTypes().add(theCommonPackage.getLTInternational());
        dataSourceEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        dataSourceConsumerProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
        datapoolHarvesterEClass.getESuperTypes().add(this.getDataSource());
        builtInDataSourceEClass.getESuperTypes().add(this.getDataSource());
        substituterEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        // Substituter has three supertypes: LTBlock, DataSourceConsumer and LTInternational.
        substituterEClass.getESuperTypes().add(this.getDataSourceConsumer());
        substituterEClass.getESuperTypes().add(theCommonPackage.getLTInternational());
        dataSourceProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
        arbitraryEClass.getESuperTypes().add(this.getDataSource());
        arbitraryEClass.getESuperTypes().add(this.getDataSourceConsumer());
        arbitraryInputProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
        substituterProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
        dataSourceHostEClass.getESuperTypes().add(this.getDataCorrelation());
        substituterHostEClass.getESuperTypes().add(this.getDataCorrelation());
        // BuiltInSubstituter extends Substituter, so it inherits the nine Substituter features
        // ahead of its own argumentPairs.
        builtInSubstituterEClass.getESuperTypes().add(this.getSubstituter());

        // The three booleans passed to initEClass are isAbstract, isInterface and isGenerated.
        // CorrelationHarvester is concrete; compare DataSource and DataCorrelation below, which
        // pass true for isAbstract.
        initEClass(correlationHarvesterEClass, correlationHarvesterClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester"), "CorrelationHarvester", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        // Every attribute in this package uses the same flags: not transient, not volatile,
        // changeable, not unsettable, not an ID, unique, not derived, ordered. Lower bound 0 and
        // upper bound 1 make it optional and single-valued.
        initEAttribute(getCorrelationHarvester_HarvestedAttribute(), ecorePackage.getEString(), "harvestedAttribute", "", 0, 1, correlationHarvesterClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getCorrelationHarvester_HarvestedString(), ecorePackage.getEString(), "harvestedString", "", 0, 1, correlationHarvesterClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        // Int attributes get a null default literal, unlike the string attributes, so their
        // default comes from the int data type.
        initEAttribute(getCorrelationHarvester_Length(), ecorePackage.getEInt(), "length", null, 0, 1, correlationHarvesterClass, false, false, true, false, false, true, false, true); //$NON-NLS-1$
        initEAttribute(getCorrelationHarvester_Offset(), ecorePackage.getEInt(), "offset", null, 0, 1, correlationHarvesterClass, false, false, true, false, false, true, false, true); //$NON-NLS-1$
        initEAttribute(getCorrelationHarvester_RegEx(), ecorePackage.getEString(), "regEx", "", 0, 1, correlationHarvesterClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getCorrelationHarvester_Occurrence(), ecorePackage.getEInt(), "occurrence", null, 0, 1, correlationHarvesterClass, false, false, true, false, false, true, false, true); //$NON-NLS-1$

        // Abstract, so the factory cannot create a plain DataSource; only subtypes such as
        // DatapoolHarvester or Arbitrary have instances.
        initEClass(dataSourceEClass, dataSourceClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSource"), "DataSource", true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        // Upper bound -1 means unbounded. This is a cross-reference: not containment, proxies
        // resolved. It points to consumers owned elsewhere rather than holding them.
        initEReference(getDataSource_Consumers(), this.getDataSourceConsumer(), null, "consumers", null, 0, -1, dataSourceClass, false, false, true, false, true, false, true, false, true); //$NON-NLS-1$
        // Unlike consumers, this list is containment and does not resolve proxies, so the
        // DataSource owns its consumer proxy objects.
        initEReference(getDataSource_ConsumersProxy(), this.getDataSourceConsumerProxy(), null, "consumersProxy", null, 0, -1, dataSourceClass, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$

        // A null return type makes unlink a void operation with no parameters.
        addEOperation(dataSourceEClass, null, "unlink"); //$NON-NLS-1$

        initEClass(dataSourceConsumerEClass, dataSourceConsumerClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer"), "DataSourceConsumer", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$

        initEClass(dataSourceConsumerProxyEClass, dataSourceConsumerProxyClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy"), "DataSourceConsumerProxy", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$

        initEClass(datapoolHarvesterEClass, datapoolHarvesterClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester"), "DatapoolHarvester", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getDatapoolHarvester_Column(), ecorePackage.getEInt(), "column", null, 0, 1, datapoolHarvesterClass, false, false, true, false, false, true, false, true); //$NON-NLS-1$
        initEAttribute(getDatapoolHarvester_ColumnName(), ecorePackage.getEString(), "columnName", "", 0, 1, datapoolHarvesterClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getDatapoolHarvester_ColumnId(), ecorePackage.getEString(), "columnId", "", 0, 1, datapoolHarvesterClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$

        initEClass(builtInDataSourceEClass, builtInDataSourceClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource"), "BuiltInDataSource", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getBuiltInDataSource_ProjectId(), ecorePackage.getEString(), "projectId", "", 0, 1, builtInDataSourceClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getBuiltInDataSource_ClassName(), ecorePackage.getEString(), "className", "", 0, 1, builtInDataSourceClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getBuiltInDataSource_SubType(), ecorePackage.getEString(), "subType", "", 0, 1, builtInDataSourceClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getBuiltInDataSource_ProjectName(), ecorePackage.getEString(), "projectName", "", 0, 1, builtInDataSourceClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        // Containment list of name/value pairs from the common package; the pairs are owned by the
        // BuiltInDataSource.
        initEReference(getBuiltInDataSource_InputArguments(), theCommonPackage.getLTNameValuePair(), null, "inputArguments", null, 0, -1, builtInDataSourceClass, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$

        // Abstract base for DataSourceHost and SubstituterHost; it declares no features of its
        // own, only the two operations added below.
        initEClass(dataCorrelationEClass, dataCorrelationClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation"), "DataCorrelation", true, false, true);
        // Both operations return a String and take one String parameter named attribute; op is
        // reused so that each addEParameter call attaches to the operation just added.
        EOperation op = addEOperation(dataCorrelationEClass, ecorePackage.getEString(), "getAttributeValue");
        addEParameter(op, ecorePackage.getEString(), "attribute");
        op = addEOperation(dataCorrelationEClass, ecorePackage.getEString(), "getCharset");
        addEParameter(op, ecorePackage.getEString(), "attribute");

        initEClass(substituterEClass, substituterClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.Substituter"), "Substituter", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getSubstituter_SubstitutedAttribute(), ecorePackage.getEString(), "substitutedAttribute", "", 0, 1, substituterClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getSubstituter_Length(), ecorePackage.getEInt(), "length", null, 0, 1, substituterClass, false, false, true, false, false, true, false, true); //$NON-NLS-1$
        initEAttribute(getSubstituter_Offset(), ecorePackage.getEInt(), "offset", null, 0, 1, substituterClass, false, false, true, false, false, true, false, true); //$NON-NLS-1$
        initEAttribute(getSubstituter_RegEx(), ecorePackage.getEString(), "regEx", "", 0, 1, substituterClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getSubstituter_SubstitutedString(), ecorePackage.getEString(), "substitutedString", "", 0, 1, substituterClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getSubstituter_Encode(), ecorePackage.getEBoolean(), "encode", null, 0, 1, substituterClass, false, false, true, false, false, true, false, true); //$NON-NLS-1$
        initEAttribute(getSubstituter_VaraibleName(), ecorePackage.getEString(), "varaibleName", "", 0, 1, substituterClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        // Lower bound 1 makes this reference required. As a non-containment cross-reference, it
        // points to a DataSource owned elsewhere.
        initEReference(getSubstituter_DataSource(), this.getDataSource(), null, "dataSource", null, 1, 1, substituterClass, false, false, true, false, true, false, true, false, true); //$NON-NLS-1$
        // Also required, but containment without proxy resolution, so the Substituter owns its
        // single DataSourceProxy.
        initEReference(getSubstituter_DatasourceProxy(), this.getDataSourceProxy(), null, "datasourceProxy", null, 1, 1, substituterClass, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$

        initEClass(dataSourceProxyEClass, dataSourceProxyClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy"), "DataSourceProxy", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$

        initEClass(arbitraryEClass, arbitraryClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.Arbitrary"), "Arbitrary", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getArbitrary_ClassName(), ecorePackage.getEString(), "className", "", 0, 1, arbitraryClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getArbitrary_ReturnValue(), ecorePackage.getEString(), "returnValue", "", 0, 1, arbitraryClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getArbitrary_ProjectName(), ecorePackage.getEString(), "projectName", "", 0, 1, arbitraryClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEAttribute(getArbitrary_ProjectID(), ecorePackage.getEString(), "projectID", "", 0, 1, arbitraryClass, false, false, true, false, false, true, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        // Pairs with inputs below: inputsProxy is a containment list the Arbitrary owns, while
        // inputs only refers to DataSource objects held elsewhere.
        initEReference(getArbitrary_InputsProxy(), this.getArbitraryInputProxy(), null, "inputsProxy", null, 0, -1, arbitraryClass, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$
        initEReference(getArbitrary_Inputs(), this.getDataSource(), null, "inputs", null, 0, -1, arbitraryClass, false, false, true, false, true, false, true, false, true); //$NON-NLS-1$

        initEClass(arbitraryInputProxyEClass, arbitraryInputProxyClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy"), "ArbitraryInputProxy", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$

        initEClass(substituterProxyEClass, substituterProxyClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy"), "SubstituterProxy", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$

        initEClass(dataSourceHostEClass, dataSourceHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost"), "DataSourceHost", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        // Containment list, so the DataSource objects listed here belong to the host, in contrast
        // to the plain references from Substituter and Arbitrary.
        initEReference(getDataSourceHost_DataSources(), this.getDataSource(), null, "dataSources", null, 0, -1, dataSourceHostClass, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$

        // Void operation with no parameters; it is declared here so that it is part of the
        // metamodel, not just a Java method.
        addEOperation(dataSourceHostEClass, null, "dataSourcesToDisplay"); //$NON-NLS-1$

        initEClass(substituterHostEClass, substituterHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost"), "SubstituterHost", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        initEReference(getSubstituterHost_Substituters(), this.getSubstituter(), null, "substituters", null, 0, -1, substituterHostClass, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$

        addEOperation(substituterHostEClass, null, "substitutersToDisplay"); //$NON-NLS-1$

        initEClass(builtInSubstituterEClass, builtInSubstituterClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter"), "BuiltInSubstituter", false, false, true); //$NON-NLS-2$ //$NON-NLS-1$
        // Containment list of name/value pairs that each BuiltInSubstituter owns, beyond the
        // features it inherits from Substituter.
        initEReference(getBuiltInSubstituter_ArgumentPairs(), theCommonPackage.getLTNameValuePair(), null, "argumentPairs", null, 0, -1, builtInSubstituterClass, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$

        // Places the finished package in a resource at its nsURI, so references to its classes can
        // be saved as URIs.
        createResource("http:///com/ibm/rational/test/lt/models/behavior/data.ecore"); //$NON-NLS-1$

    }

    /**
     * Resolves a model interface by its fully qualified name with Class.forName, which can also
     * run that class's static initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Rethrows as an Error, so a missing model interface stops package initialization
            // instead of leaving a class with no instance class.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} //DataPackageImpl
