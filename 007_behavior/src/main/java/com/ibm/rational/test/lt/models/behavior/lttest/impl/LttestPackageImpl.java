/*
 * Builds the runtime EMF metamodel for the lttest model: twelve classes with their attributes,
 * containment references and operations, plus one enumeration. Clients call the static init(),
 * which fetches or creates the single package instance and brings up six related packages
 * alongside it. Every one of the seven runs createPackageContents() before any runs
 * initializePackageContents(), because the second phase links supertypes and feature types across
 * packages. Afterwards the getters hand out the cached EClass and EEnum objects. They look up
 * features by position in each class's own feature list, so they depend on the creation order
 * fixed in createPackageContents().
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class LttestPackageImpl extends EPackageImpl implements LttestPackage {
    
    /**
     * Classifier handles set by createPackageContents() and read back by the getters; each stays
     * null until that method has run, so a getter called earlier returns null.
     */
    private EClass ltTestEClass = null;
    private EClass ltTransactionEClass = null;
    private EClass datapoolEClass = null;
    private EClass proxyElementEClass = null;
    private EClass verificationPointEClass = null;
    private EClass ltAnnotationFileEClass = null;
    private EClass optionEClass = null;
    private EClass ltOptionsEClass = null;
    private EClass ltPropertiesEClass = null;
    private EClass ltLoopEClass = null;
    private EClass ltResourcesEClass = null;
    private EClass ltFeatureEClass = null;
    /**
     * The package's only enumeration; it is created in the first phase and gets its literals in
     * initializePackageContents().
     */
    private EEnum datapoolAccessModeEEnum = null;

    /**
     * Static and shared by all instances: once set, init() stops building and only looks the
     * package up in the global registry.
     */
    private static boolean isInited = false;
    
    /**
     * Guards createPackageContents() so a repeat call does not create a second set of classifiers
     * and overwrite the fields above.
     */
    private boolean isCreated = false;

    /**
     * Guards initializePackageContents() the same way; a second run would add supertypes,
     * operations and enum literals twice to the same objects.
     */
    private boolean isInitialized = false;

    /**
     * Private, so instances come only from init(); the superclass receives the namespace URI and
     * the factory singleton that getLttestFactory() later returns.
     */
    private LttestPackageImpl() {
        super("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore", LttestFactory.eINSTANCE);
    }

    /**
     * Returns the one lttest package, building it on the first call. The steps run in a fixed
     * order: obtain this package, mark it inited, obtain the six dependent packages, create the
     * contents of all seven, then initialize all seven.
     */
    public static LttestPackage init() {
        // Later calls skip all work and return whatever the global registry holds under the
        // namespace URI, cast to the package interface.
        if (isInited) return (LttestPackage)EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore");

        // Obtain or create and register package
        LttestPackageImpl theLttestPackage = (LttestPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore") instanceof LttestPackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore") : new LttestPackageImpl());

        // Set before any dependent package is touched, so a nested call to init() made while those
        // packages load takes the early return above instead of building again.
        isInited = true;

        // Obtain or create and register interdependencies
        HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") : HttpPackage.eINSTANCE);
        // Unlike this package's own lookup, which builds a new instance when the registered entry
        // is not an LttestPackageImpl, each dependency is taken from the registry whenever any
        // EPackage is registered there, else from the interface singleton. The cast to the
        // concrete Impl class then requires that object to be of that class, because the create
        // and initialize calls below are on the Impl types.
        VpPackageImpl theVpPackage = (VpPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") : VpPackage.eINSTANCE);
        CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/common.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/common.ecore") : CommonPackage.eINSTANCE);
        DataPackageImpl theDataPackage = (DataPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/data.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/data.ecore") : DataPackage.eINSTANCE);
        VpsPackageImpl theVpsPackage = (VpsPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore") : VpsPackage.eINSTANCE);
        BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/common/models/behavior.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/common/models/behavior.ecore") : BehaviorPackage.eINSTANCE);

        // Create package meta-data objects
        theLttestPackage.createPackageContents();
        // Creation runs for every package before any initialization, because initializing one
        // package reads classifiers such as LTBlock or CBTest from the others, and those must
        // already exist.
        theHttpPackage.createPackageContents();
        theVpPackage.createPackageContents();
        theCommonPackage.createPackageContents();
        theDataPackage.createPackageContents();
        theVpsPackage.createPackageContents();
        theBehaviorPackage.createPackageContents();

        // Initialize created meta-data
        theLttestPackage.initializePackageContents();
        // Second phase for the remaining packages: supertypes, feature types, bounds and
        // operations are filled in now that every package's classifiers exist.
        theHttpPackage.initializePackageContents();
        theVpPackage.initializePackageContents();
        theCommonPackage.initializePackageContents();
        theDataPackage.initializePackageContents();
        theVpsPackage.initializePackageContents();
        theBehaviorPackage.initializePackageContents();

        // The returned instance is the one fetched or built above, with both phases done.
        return theLttestPackage;
    }

    /**
     * Returns the EClass made in createPackageContents(), or null before that method has run.
     */
    public EClass getLTTest() {
        return ltTestEClass;
    }

    /**
     * Feature getters index the class's own feature list by creation position, not by the ID
     * passed to createEAttribute or createEReference; position 0 here is the first feature created
     * for LTTest. Reordering the create calls would make these getters return a different feature
     * or fail the cast.
     */
    public EAttribute getLTTest_LT_TEST_TYPE() {
        return (EAttribute)ltTestEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Position 1: the many-valued containment of Datapool objects declared in
     * initializePackageContents().
     */
    public EReference getLTTest_Datapools() {
        return (EReference)ltTestEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Position 2: contained Option objects with no upper bound; Option is abstract, so the
     * elements must belong to a concrete subclass such as LTOptions.
     */
    public EReference getLTTest_Options() {
        return (EReference)ltTestEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Position 3: the required single CBVersion from the behavior package; the feature is a
     * reference, not an attribute.
     */
    public EReference getLTTest_Version() {
        return (EReference)ltTestEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Position 4: exactly one contained LTProperties.
     */
    public EReference getLTTest_Properties() {
        return (EReference)ltTestEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Position 5: exactly one contained LTResources, the last feature created for LTTest.
     */
    public EReference getLTTest_Resources() {
        return (EReference)ltTestEClass.getEStructuralFeatures().get(5);
    }

    /**
     * LTTransaction has one local feature, created under ID 2; the getter below still reads
     * position 0 of the local list.
     */
    public EClass getLTTransaction() {
        return ltTransactionEClass;
    }

    /**
     * Optional string charset whose default literal is the empty string.
     */
    public EAttribute getLTTransaction_Charset() {
        return (EAttribute)ltTransactionEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Datapool's six local features were created in the same order as the getter positions 0 to 5.
     */
    public EClass getDatapool() {
        return datapoolEClass;
    }

    public EAttribute getDatapool_Href() {
        return (EAttribute)datapoolEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Typed by the DatapoolAccessMode enum of this package rather than by a string, and given no
     * default literal.
     */
    public EAttribute getDatapool_Access() {
        return (EAttribute)datapoolEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getDatapool_Path() {
        return (EAttribute)datapoolEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Boolean wrap whose default literal is true.
     */
    public EAttribute getDatapool_Wrap() {
        return (EAttribute)datapoolEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Position 4: datapoolId string, empty by default.
     */
    public EAttribute getDatapool_DatapoolId() {
        return (EAttribute)datapoolEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Position 5: unbounded containment of DatapoolHarvester objects from the data package, the
     * only reference on Datapool.
     */
    public EReference getDatapool_Harvesters() {
        return (EReference)datapoolEClass.getEStructuralFeatures().get(5);
    }

    /**
     * ProxyElement is abstract and extends CBAction rather than LTBlock.
     */
    public EClass getProxyElement() {
        return proxyElementEClass;
    }

    /**
     * Its single href attribute, an optional string that defaults to empty.
     */
    public EAttribute getProxyElement_Href() {
        return (EAttribute)proxyElementEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Abstract in the metamodel; it adds one boolean, enabled, that has no default literal.
     */
    public EClass getVerificationPoint() {
        return verificationPointEClass;
    }

    /**
     * Position 0, the only local feature of VerificationPoint.
     */
    public EAttribute getVerificationPoint_Enabled() {
        return (EAttribute)verificationPointEClass.getEStructuralFeatures().get(0);
    }

    /**
     * LTAnnotationFile carries two required attributes and four operations: annotateTest, read,
     * write and annotateData.
     */
    public EClass getLTAnnotationFile() {
        return ltAnnotationFileEClass;
    }

    /**
     * Position 0: filename, with lower bound 1.
     */
    public EAttribute getLTAnnotationFile_Filename() {
        return (EAttribute)ltAnnotationFileEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Position 1: the dirty flag, also with lower bound 1 and no default literal.
     */
    public EAttribute getLTAnnotationFile_Dirty() {
        return (EAttribute)ltAnnotationFileEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Abstract and without local features; it is the element type of LTTest's options reference
     * and the supertype of LTOptions.
     */
    public EClass getOption() {
        return optionEClass;
    }

    /**
     * Concrete subclass of Option that adds no features of its own.
     */
    public EClass getLTOptions() {
        return ltOptionsEClass;
    }

    /**
     * Extends both LTBlock and LTArmEnabled and adds a single charset string.
     */
    public EClass getLTProperties() {
        return ltPropertiesEClass;
    }

    /**
     * Created under ID 1 but read at position 0 of the local list.
     */
    public EAttribute getLTProperties_Charset() {
        return (EAttribute)ltPropertiesEClass.getEStructuralFeatures().get(0);
    }

    /**
     * LTLoop's six attributes sit at positions 0 to 5 in the order iterations, enablePacing,
     * pacingRate, pacingRatePeriod, initialDelay, randomDistribution.
     */
    public EClass getLTLoop() {
        return ltLoopEClass;
    }

    /**
     * Integer iteration count with no default literal.
     */
    public EAttribute getLTLoop_Iterations() {
        return (EAttribute)ltLoopEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getLTLoop_EnablePacing() {
        return (EAttribute)ltLoopEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Long pacing rate with default literal 1; the period that goes with it is at position 3.
     */
    public EAttribute getLTLoop_PacingRate() {
        return (EAttribute)ltLoopEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Long period paired with the pacing rate; its default literal is 60000.
     */
    public EAttribute getLTLoop_PacingRatePeriod() {
        return (EAttribute)ltLoopEClass.getEStructuralFeatures().get(3);
    }

    /**
     * initialDelay is a boolean defaulting to false, not a numeric delay.
     */
    public EAttribute getLTLoop_InitialDelay() {
        return (EAttribute)ltLoopEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Boolean defaulting to true, the last local feature of LTLoop.
     */
    public EAttribute getLTLoop_RandomDistribution() {
        return (EAttribute)ltLoopEClass.getEStructuralFeatures().get(5);
    }

    /**
     * LTResources holds four containment references and no attributes.
     */
    public EClass getLTResources() {
        return ltResourcesEClass;
    }

    /**
     * Position 0: unbounded BuiltInDataSource objects from the data package.
     */
    public EReference getLTResources_BuiltInDataSources() {
        return (EReference)ltResourcesEClass.getEStructuralFeatures().get(0);
    }

    public EReference getLTResources_Features() {
        return (EReference)ltResourcesEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Position 2: unbounded VPString objects from the vps package.
     */
    public EReference getLTResources_ContentStrings() {
        return (EReference)ltResourcesEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Position 3: exactly one contained LTAnnotationFile.
     */
    public EReference getLTResources_AnnotationFile() {
        return (EReference)ltResourcesEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Extends LTNameValuePair and adds nothing; it serves as the element type of the LTResources
     * features reference.
     */
    public EClass getLTFeature() {
        return ltFeatureEClass;
    }

    /**
     * Null until createPackageContents() runs; its three literals are added during initialization.
     */
    public EEnum getDatapoolAccessMode() {
        return datapoolAccessModeEEnum;
    }

    /**
     * Casts the factory stored by the constructor; the cast holds as long as that factory instance
     * implements LttestFactory.
     */
    public LttestFactory getLttestFactory() {
        return (LttestFactory)getEFactoryInstance();
    }

    /**
     * First phase: creates each classifier under its ID, with its local features, but sets no
     * names, types or supertypes; those come in initializePackageContents(). Classes take IDs 0 to
     * 11 and the enum takes 12, an order that differs from the order of the getters.
     */
    public void createPackageContents() {
        // Returns early on a repeat call, so the classifier fields are not replaced by fresh
        // objects that other packages have never seen.
        if (isCreated) return;
        isCreated = true;

        // Create classes and their features
        ltTestEClass = createEClass(0);
        // LTTest's feature IDs begin at 2 rather than 0, while the getter reads this feature at
        // position 0; only the creation order ties a getter to its feature.
        createEAttribute(ltTestEClass, 2);
        createEReference(ltTestEClass, 3);
        createEReference(ltTestEClass, 4);
        createEReference(ltTestEClass, 5);
        createEReference(ltTestEClass, 6);
        createEReference(ltTestEClass, 7);

        // Datapool's features use IDs 0 to 5, which here match its getter positions.
        datapoolEClass = createEClass(1);
        createEAttribute(datapoolEClass, 0);
        createEAttribute(datapoolEClass, 1);
        createEAttribute(datapoolEClass, 2);
        createEAttribute(datapoolEClass, 3);
        createEAttribute(datapoolEClass, 4);
        createEReference(datapoolEClass, 5);

        // Option gets no local features.
        optionEClass = createEClass(2);

        ltPropertiesEClass = createEClass(3);
        createEAttribute(ltPropertiesEClass, 1);

        // Four references with IDs 0 to 3, created in getter order.
        ltResourcesEClass = createEClass(4);
        createEReference(ltResourcesEClass, 0);
        createEReference(ltResourcesEClass, 1);
        createEReference(ltResourcesEClass, 2);
        createEReference(ltResourcesEClass, 3);

        // LTFeature, like Option and LTOptions, gets no local features.
        ltFeatureEClass = createEClass(5);

        proxyElementEClass = createEClass(6);
        createEAttribute(proxyElementEClass, 0);

        verificationPointEClass = createEClass(7);
        createEAttribute(verificationPointEClass, 0);

        ltAnnotationFileEClass = createEClass(8);
        createEAttribute(ltAnnotationFileEClass, 0);
        createEAttribute(ltAnnotationFileEClass, 1);

        ltTransactionEClass = createEClass(9);
        createEAttribute(ltTransactionEClass, 2);

        ltOptionsEClass = createEClass(10);

        // LTLoop's IDs run from 1 to 6 while its getters read positions 0 to 5.
        ltLoopEClass = createEClass(11);
        createEAttribute(ltLoopEClass, 1);
        createEAttribute(ltLoopEClass, 2);
        createEAttribute(ltLoopEClass, 3);
        createEAttribute(ltLoopEClass, 4);
        createEAttribute(ltLoopEClass, 5);
        createEAttribute(ltLoopEClass, 6);

        // Create enums
        datapoolAccessModeEEnum = createEEnum(12);
    }

    /**
     * Second phase, which must follow creation in every related package: names the package, adds
     * supertypes, fills in types, bounds and defaults for each feature, adds operations and enum
     * literals, then creates the package resource.
     */
    public void initializePackageContents() {
        // Guard against a second run, which would duplicate supertypes, operations and literals.
        if (isInitialized) return;
        isInitialized = true;

        // Initialize package
        setName("lttest");
        setNsPrefix("com.ibm.rational.test.lt.models.behavior.lttest");
        setNsURI("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore");

        // Obtain other dependent packages
        BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/common/models/behavior.ecore");
        // These lookups read the global registry by namespace URI, and the casts assume each entry
        // is the matching Impl class. The http and vp packages are not fetched here because no
        // lttest feature or supertype refers to them.
        CommonPackageImpl theCommonPackage = (CommonPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/common.ecore");
        DataPackageImpl theDataPackage = (DataPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/data.ecore");
        VpsPackageImpl theVpsPackage = (VpsPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore");

        // Add supertypes to classes
        ltTestEClass.getESuperTypes().add(theBehaviorPackage.getCBTest());
        // Supertype order sets the order of inherited features in each class's full feature list,
        // so new entries should be appended rather than reordered; LTTest takes CBTest first, then
        // LTArmEnabled, then CBElementHost.
        ltTestEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
        ltTestEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
        // Eight of the twelve classes extend LTBlock from the common package.
        datapoolEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        optionEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltPropertiesEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltPropertiesEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
        ltResourcesEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltFeatureEClass.getESuperTypes().add(theCommonPackage.getLTNameValuePair());
        // ProxyElement is the one class here built on CBAction.
        proxyElementEClass.getESuperTypes().add(theBehaviorPackage.getCBAction());
        verificationPointEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltAnnotationFileEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltTransactionEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltTransactionEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
        ltTransactionEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
        // LTOptions extends Option from this same package, so getOption() must already return the
        // created class, which the first phase ensures.
        ltOptionsEClass.getESuperTypes().add(getOption());
        ltLoopEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltLoopEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());

        // Initialize classes and features; add operations and parameters
        initEClass(ltTestEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest, "LTTest", false, false, true);
        // The boolean flags after the container class are transient, volatile, changeable,
        // unsettable, ID, unique, derived and ordered. LT_TEST_TYPE is the only attribute in this
        // method with changeable false, and it carries a fixed default literal with bounds 0..1.
        initEAttribute(getLTTest_LT_TEST_TYPE(), ecorePackage.getEString(), "LT_TEST_TYPE", "com.ibm.rational.test.lt.lttest", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest, false, false, false, false, false, true, false, true);
        // The reference flags run transient, volatile, changeable, containment, resolve proxies,
        // unsettable, unique, derived and ordered. Every reference in this method is a changeable
        // containment that does not resolve proxies, and an upper bound of -1 makes it
        // many-valued.
        initEReference(getLTTest_Datapools(), getDatapool(), null, "datapools", null, 0, -1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest, false, false, true, true, false, false, true, false, true);
        initEReference(getLTTest_Options(), getOption(), null, "options", null, 0, -1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest, false, false, true, true, false, false, true, false, true);
        // Bounds 1..1 make version, properties and resources required single-valued containments.
        initEReference(getLTTest_Version(), theBehaviorPackage.getCBVersion(), null, "version", null, 1, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest, false, false, true, true, false, false, true, false, true);
        initEReference(getLTTest_Properties(), getLTProperties(), null, "properties", null, 1, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest, false, false, true, true, false, false, true, false, true);
        initEReference(getLTTest_Resources(), getLTResources(), null, "resources", null, 1, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest, false, false, true, true, false, false, true, false, true);
        // The null return type makes annotate a void operation, and it takes no parameters.
        addEOperation(ltTestEClass, null, "annotate");

        // The three flags after the name are abstract, interface and generated; Datapool is
        // concrete.
        initEClass(datapoolEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool = class$("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool, "Datapool", false, false, true);
        initEAttribute(getDatapool_Href(), ecorePackage.getEString(), "href", "", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool = class$("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool, false, false, true, false, false, true, false, true);
        // getDatapoolAccessMode() returns the enum created in the first phase, so the type exists
        // here even though its literals are added only further down.
        initEAttribute(getDatapool_Access(), this.getDatapoolAccessMode(), "access", null, 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool = class$("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool, false, false, true, false, false, true, false, true);
        initEAttribute(getDatapool_Path(), ecorePackage.getEString(), "path", "", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool = class$("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool, false, false, true, false, false, true, false, true);
        // Default literals are strings; wrap defaults to true once the boolean type converts the
        // literal.
        initEAttribute(getDatapool_Wrap(), ecorePackage.getEBoolean(), "wrap", "true", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool = class$("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool, false, false, true, false, false, true, false, true);
        initEAttribute(getDatapool_DatapoolId(), ecorePackage.getEString(), "datapoolId", "", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool = class$("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool, false, false, true, false, false, true, false, true);
        initEReference(getDatapool_Harvesters(), theDataPackage.getDatapoolHarvester(), null, "harvesters", null, 0, -1, class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool = class$("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool, false, false, true, true, false, false, true, false, true);

        // Option is one of three abstract classes, with ProxyElement and VerificationPoint.
        initEClass(optionEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$Option == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$Option = class$("com.ibm.rational.test.lt.models.behavior.lttest.Option") : class$com$ibm$rational$test$lt$models$behavior$lttest$Option, "Option", true, false, true);

        initEClass(ltPropertiesEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$LTProperties == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTProperties = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTProperties") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTProperties, "LTProperties", false, false, true);
        initEAttribute(getLTProperties_Charset(), ecorePackage.getEString(), "charset", "", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTProperties == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTProperties = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTProperties") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTProperties, false, false, true, false, false, true, false, true);

        initEClass(ltResourcesEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTResources") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources, "LTResources", false, false, true);
        initEReference(getLTResources_BuiltInDataSources(), theDataPackage.getBuiltInDataSource(), null, "builtInDataSources", null, 0, -1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTResources") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources, false, false, true, true, false, false, true, false, true);
        initEReference(getLTResources_Features(), getLTFeature(), null, "features", null, 0, -1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTResources") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources, false, false, true, true, false, false, true, false, true);
        initEReference(getLTResources_ContentStrings(), theVpsPackage.getVPString(), null, "contentStrings", null, 0, -1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTResources") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources, false, false, true, true, false, false, true, false, true);
        // annotationFile is required, with bounds 1..1, unlike the other three LTResources
        // references.
        initEReference(getLTResources_AnnotationFile(), getLTAnnotationFile(), null, "annotationFile", null, 1, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTResources") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources, false, false, true, true, false, false, true, false, true);

        initEClass(ltFeatureEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$LTFeature == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTFeature = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTFeature") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTFeature, "LTFeature", false, false, true);

        // ProxyElement is marked abstract as well.
        initEClass(proxyElementEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$ProxyElement == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$ProxyElement = class$("com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement") : class$com$ibm$rational$test$lt$models$behavior$lttest$ProxyElement, "ProxyElement", true, false, true);
        initEAttribute(getProxyElement_Href(), ecorePackage.getEString(), "href", "", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$ProxyElement == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$ProxyElement = class$("com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement") : class$com$ibm$rational$test$lt$models$behavior$lttest$ProxyElement, false, false, true, false, false, true, false, true);

        initEClass(verificationPointEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$VerificationPoint == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$VerificationPoint = class$("com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint") : class$com$ibm$rational$test$lt$models$behavior$lttest$VerificationPoint, "VerificationPoint", true, false, true);
        initEAttribute(getVerificationPoint_Enabled(), ecorePackage.getEBoolean(), "enabled", null, 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$VerificationPoint == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$VerificationPoint = class$("com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint") : class$com$ibm$rational$test$lt$models$behavior$lttest$VerificationPoint, false, false, true, false, false, true, false, true);

        initEClass(ltAnnotationFileEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile, "LTAnnotationFile", false, false, true);
        // Both LTAnnotationFile attributes have lower bound 1, so each is required.
        initEAttribute(getLTAnnotationFile_Filename(), ecorePackage.getEString(), "filename", "", 1, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile, false, false, true, false, false, true, false, true);
        initEAttribute(getLTAnnotationFile_Dirty(), ecorePackage.getEBoolean(), "dirty", null, 1, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile, false, false, true, false, false, true, false, true);
        // addEOperation returns the new void operation, and addEParameter gives it a single LTTest
        // parameter named test.
        addEParameter(addEOperation(ltAnnotationFileEClass, null, "annotateTest"), getLTTest(), "test");

        // read returns a string and takes no parameters.
        addEOperation(ltAnnotationFileEClass, ecorePackage.getEString(), "read");

        // write and annotateData each take one string and return nothing.
        addEParameter(addEOperation(ltAnnotationFileEClass, null, "write"), ecorePackage.getEString(), "string");

        addEParameter(addEOperation(ltAnnotationFileEClass, null, "annotateData"), ecorePackage.getEString(), "str");

        initEClass(ltTransactionEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$LTTransaction == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTTransaction = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTTransaction, "LTTransaction", false, false, true);
        initEAttribute(getLTTransaction_Charset(), ecorePackage.getEString(), "charset", "", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTTransaction == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTTransaction = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTTransaction, false, false, true, false, false, true, false, true);

        // LTOptions is concrete even though its supertype Option is abstract.
        initEClass(ltOptionsEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$LTOptions == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTOptions = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTOptions") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTOptions, "LTOptions", false, false, true);

        initEClass(ltLoopEClass, class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop, "LTLoop", false, false, true);
        // iterations is an int without a default literal, so it falls back to the data type's own
        // default.
        initEAttribute(getLTLoop_Iterations(), ecorePackage.getEInt(), "iterations", null, 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop, false, false, true, false, false, true, false, true);
        initEAttribute(getLTLoop_EnablePacing(), ecorePackage.getEBoolean(), "enablePacing", "false", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop, false, false, true, false, false, true, false, true);
        // pacingRate and pacingRatePeriod are longs with default literals 1 and 60000, converted
        // by the long type when a default is needed.
        initEAttribute(getLTLoop_PacingRate(), ecorePackage.getELong(), "pacingRate", "1", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop, false, false, true, false, false, true, false, true);
        initEAttribute(getLTLoop_PacingRatePeriod(), ecorePackage.getELong(), "pacingRatePeriod", "60000", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop, false, false, true, false, false, true, false, true);
        // initialDelay and randomDistribution are booleans defaulting to false and true.
        initEAttribute(getLTLoop_InitialDelay(), ecorePackage.getEBoolean(), "initialDelay", "false", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop, false, false, true, false, false, true, false, true);
        initEAttribute(getLTLoop_RandomDistribution(), ecorePackage.getEBoolean(), "randomDistribution", "true", 0, 1, class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop = class$("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop, false, false, true, false, false, true, false, true);

        // Initialize enums and add enum literals
        initEEnum(datapoolAccessModeEEnum, class$com$ibm$rational$test$lt$models$behavior$lttest$DatapoolAccessMode == null ? class$com$ibm$rational$test$lt$models$behavior$lttest$DatapoolAccessMode = class$("com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode") : class$com$ibm$rational$test$lt$models$behavior$lttest$DatapoolAccessMode, "DatapoolAccessMode");
        // Literals are appended in this order, which fixes their positions in the enum's literal
        // list: shared per machine, private, then segmented per machine.
        addEEnumLiteral(datapoolAccessModeEEnum, DatapoolAccessMode.SHARED_PER_MACHINE_LITERAL);
        addEEnumLiteral(datapoolAccessModeEEnum, DatapoolAccessMode.PRIVATE_LITERAL);
        addEEnumLiteral(datapoolAccessModeEEnum, DatapoolAccessMode.SEGMENTED_PER_MACHINE_LITERAL);

        // Create resource
        createResource("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore");
    }

    /**
     * Loads a class by its fully qualified name for the lazy caches below and turns a missing
     * class into NoClassDefFoundError, an unchecked error, so initializePackageContents() needs no
     * checked-exception handling.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Lazy caches of the Java interfaces: each expression in initializePackageContents() fills its
     * field through class$ on first use and reuses the stored Class after that.
     */
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$LTTest;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$Datapool;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$Option;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$LTProperties;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$LTResources;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$LTFeature;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$ProxyElement;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$VerificationPoint;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$LTAnnotationFile;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$LTTransaction;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$LTOptions;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$LTLoop;
    static Class class$com$ibm$rational$test$lt$models$behavior$lttest$DatapoolAccessMode;
}
