/*
 * Builds the EMF metamodel for the lttest package: twelve model classes (LTTest, LTTransaction,
 * Datapool, LTLoop and others) and one enumeration, each with its attributes, references and
 * supertypes. init() finds or constructs the single instance and gathers the six sibling packages
 * it depends on. It then runs createPackageContents on all seven packages before
 * initializePackageContents on any, because initialization links supertypes and feature types
 * across packages. createPackageContents makes bare EClass objects with their features in a fixed
 * order, and the feature getters read those features back by list position, so creation order,
 * getter indices and the init calls must stay aligned. Boolean guards make each phase run at most
 * once per instance.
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

/**
 * Holds one EClass or EEnum field per model type plus guard flags. Instances come only from init()
 * through the private constructor.
 */
public class LttestPackageImpl extends EPackageImpl implements LttestPackage {
	/**
	 * Each EClass field stays null until createPackageContents assigns it. The getters below
	 * return these fields directly, so calling them earlier yields null.
	 */
	private EClass ltTestEClass = null;

	private EClass ltTransactionEClass = null;

	private EClass datapoolEClass = null;

	private EClass proxyElementEClass = null;

	private EClass verificationPointEClass = null;

	private EClass optionEClass = null;

	private EClass ltOptionsEClass = null;

	private EClass ltVersionEClass = null;

	private EClass ltPropertiesEClass = null;

	private EClass ltLoopEClass = null;

	private EClass ltResourcesEClass = null;

	private EClass ltFeatureEClass = null;

	/**
	 * The only enumeration here. It receives its three literals in initializePackageContents and
	 * serves as the type of the Datapool access attribute.
	 */
	private EEnum datapoolAccessModeEEnum = null;

	/**
	 * Static, so it guards init() for the whole class: once set, later calls skip construction and
	 * return whatever the registry holds under the namespace URI.
	 */
	private static boolean isInited = false;

	/**
	 * Per-instance guards that turn createPackageContents and initializePackageContents into
	 * no-ops after their first run, so repeated calls do not rebuild the classes or add supertypes
	 * a second time.
	 */
	private boolean isCreated = false;

	private boolean isInitialized = false;

	// Instance classes, resolved lazily on first use in initializePackageContents
	static Class lttestClass;

	static Class ltTransactionClass;

	static Class datapoolClass;

	static Class proxyElementClass;

	static Class verificationPointClass;

	static Class optionClass;

	static Class ltOptionsClass;

	static Class ltVersionClass;

	static Class ltPropertiesClass;

	static Class ltLoopClass;

	static Class ltResourcesClass;

	static Class ltFeatureClass;

	static Class datapoolAccessModeClass;

	/**
	 * Private so that only init() constructs the package. It passes the namespace URI that init()
	 * uses as its registry key, and the factory that getLttestFactory later returns.
	 */
	private LttestPackageImpl() {
		super("com.ibm.rational.test.lt.models.behavior.lttest", LttestFactory.eINSTANCE);
	}

	/**
	 * Returns the fully built package. The returned object is complete only after both phases
	 * below have run.
	 */
	public static LttestPackage init() {
		// A repeated call, including a reentrant one made while the dependencies below are
		// resolved, returns the registry entry instead of building again. This relies on the
		// package being registered under its namespace URI.
		if (isInited)
			return (LttestPackage) EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.lttest");
		// Reuses an instance already registered as this implementation class. Anything else in the
		// registry, or nothing at all, leads to a fresh instance.
		LttestPackageImpl theLttestPackage = (LttestPackageImpl) (EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.lttest") instanceof LttestPackageImpl
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.lttest")
				: new LttestPackageImpl());
		// Set before the sibling packages are fetched, so that if resolving one of them leads back
		// into this method, the early return above ends the cycle instead of recursing.
		isInited = true;
		// Each dependency comes from the registry if present, otherwise from its interface's
		// eINSTANCE constant. The cast requires the object to be the Impl class; anything else
		// throws ClassCastException.
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http")
				: HttpPackage.eINSTANCE);
		VpPackageImpl theVpPackage = (VpPackageImpl) (EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp")
				: VpPackage.eINSTANCE);
		DataPackageImpl theDataPackage = (DataPackageImpl) (EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.data") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.data")
				: DataPackage.eINSTANCE);
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) (EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.common") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.common")
				: CommonPackage.eINSTANCE);
		VpsPackageImpl theVpsPackage = (VpsPackageImpl) (EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.vps") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.vps")
				: VpsPackage.eINSTANCE);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (EPackage.Registry.INSTANCE.get("com.ibm.rational.test.common.models.behavior") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.common.models.behavior")
				: BehaviorPackage.eINSTANCE);
		// All seven packages build their bare classes first, and only then does any of them
		// initialize. initializePackageContents adds supertypes and feature types from other
		// packages, such as CBTest from the behavior package, and those must already exist.
		theLttestPackage.createPackageContents();
		theHttpPackage.createPackageContents();
		theVpPackage.createPackageContents();
		theDataPackage.createPackageContents();
		theCommonPackage.createPackageContents();
		theVpsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		// Second phase: supertypes, feature settings, enum literals and the package resource are
		// filled in, in the same package order as the first phase.
		theLttestPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theVpPackage.initializePackageContents();
		theDataPackage.initializePackageContents();
		theCommonPackage.initializePackageContents();
		theVpsPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		return theLttestPackage;
	}

	/**
	 * Returns the cached EClass, or null before createPackageContents.
	 */
	public EClass getLTTest() {
		return ltTestEClass;
	}

	/**
	 * Feature accessors index the EClass's feature list by creation position. LT_TEST_TYPE was
	 * created first, so it sits at position 0, elements at 1, and so on up to resources at 6.
	 * Calling these before createPackageContents throws NullPointerException because the EClass
	 * field is still null.
	 */
	public EAttribute getLTTest_LT_TEST_TYPE() {
		return (EAttribute) ltTestEClass.getEStructuralFeatures().get(0);
	}

	public EReference getLTTest_Elements() {
		return (EReference) ltTestEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTTest_Datapools() {
		return (EReference) ltTestEClass.getEStructuralFeatures().get(2);
	}

	public EReference getLTTest_Options() {
		return (EReference) ltTestEClass.getEStructuralFeatures().get(3);
	}

	public EReference getLTTest_Version() {
		return (EReference) ltTestEClass.getEStructuralFeatures().get(4);
	}

	public EReference getLTTest_Properties() {
		return (EReference) ltTestEClass.getEStructuralFeatures().get(5);
	}

	public EReference getLTTest_Resources() {
		return (EReference) ltTestEClass.getEStructuralFeatures().get(6);
	}

	public EClass getLTTransaction() {
		return ltTransactionEClass;
	}

	public EAttribute getLTTransaction_Charset() {
		return (EAttribute) ltTransactionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * LTTransaction was given charset first and then elements, hence positions 0 and 1.
	 */
	public EReference getLTTransaction_Elements() {
		return (EReference) ltTransactionEClass.getEStructuralFeatures().get(1);
	}

	public EClass getDatapool() {
		return datapoolEClass;
	}

	/**
	 * Datapool's features were created as five attributes and then one reference, so href through
	 * datapoolId occupy positions 0 to 4 and harvesters sits at 5.
	 */
	public EAttribute getDatapool_Href() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDatapool_Access() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getDatapool_Path() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getDatapool_Wrap() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getDatapool_DatapoolId() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(4);
	}

	public EReference getDatapool_Harvesters() {
		return (EReference) datapoolEClass.getEStructuralFeatures().get(5);
	}

	public EClass getProxyElement() {
		return proxyElementEClass;
	}

	public EAttribute getProxyElement_Href() {
		return (EAttribute) proxyElementEClass.getEStructuralFeatures().get(0);
	}

	public EClass getVerificationPoint() {
		return verificationPointEClass;
	}

	public EAttribute getVerificationPoint_Enabled() {
		return (EAttribute) verificationPointEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Option and LTOptions have no features of their own here. Option is declared abstract in
	 * initializePackageContents, and LTOptions extends it.
	 */
	public EClass getOption() {
		return optionEClass;
	}

	public EClass getLTOptions() {
		return ltOptionsEClass;
	}

	public EClass getLTVersion() {
		return ltVersionEClass;
	}

	/**
	 * LTVersion's three int attributes were created in the order major, minor, revision, matching
	 * positions 0 to 2.
	 */
	public EAttribute getLTVersion_Major() {
		return (EAttribute) ltVersionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTVersion_Minor() {
		return (EAttribute) ltVersionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getLTVersion_Revision() {
		return (EAttribute) ltVersionEClass.getEStructuralFeatures().get(2);
	}

	public EClass getLTProperties() {
		return ltPropertiesEClass;
	}

	public EAttribute getLTProperties_Charset() {
		return (EAttribute) ltPropertiesEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLTLoop() {
		return ltLoopEClass;
	}

	/**
	 * LTLoop's six attributes precede its elements reference, so elements is at position 6.
	 * Inserting a new attribute before it would shift that index.
	 */
	public EAttribute getLTLoop_Iterations() {
		return (EAttribute) ltLoopEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTLoop_EnablePacing() {
		return (EAttribute) ltLoopEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getLTLoop_PacingRate() {
		return (EAttribute) ltLoopEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getLTLoop_PacingRatePeriod() {
		return (EAttribute) ltLoopEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getLTLoop_InitialDelay() {
		return (EAttribute) ltLoopEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getLTLoop_RandomDistribution() {
		return (EAttribute) ltLoopEClass.getEStructuralFeatures().get(5);
	}

	public EReference getLTLoop_Elements() {
		return (EReference) ltLoopEClass.getEStructuralFeatures().get(6);
	}

	public EClass getLTResources() {
		return ltResourcesEClass;
	}

	/**
	 * LTResources has only references: builtInDataSources, features and contentStrings at
	 * positions 0, 1 and 2.
	 */
	public EReference getLTResources_BuiltInDataSources() {
		return (EReference) ltResourcesEClass.getEStructuralFeatures().get(0);
	}

	public EReference getLTResources_Features() {
		return (EReference) ltResourcesEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTResources_ContentStrings() {
		return (EReference) ltResourcesEClass.getEStructuralFeatures().get(2);
	}

	public EClass getLTFeature() {
		return ltFeatureEClass;
	}

	public EEnum getDatapoolAccessMode() {
		return datapoolAccessModeEEnum;
	}

	/**
	 * Casts the factory passed to the constructor. The cast holds because that factory came from
	 * LttestFactory.eINSTANCE.
	 */
	public LttestFactory getLttestFactory() {
		return (LttestFactory) getEFactoryInstance();
	}

	public void createPackageContents() {
		// A second call returns before replacing the EClass fields, so classes that other packages
		// may already reference are kept.
		if (isCreated)
			return;
		isCreated = true;
		// The numeric arguments are class and feature IDs. Each create call also appends to the
		// owner's feature list, so the order of these lines fixes the positions the getters read:
		// for LTTest, one attribute and then six references.
		ltTestEClass = createEClass(0);
		createEAttribute(ltTestEClass, 1);
		createEReference(ltTestEClass, 2);
		createEReference(ltTestEClass, 3);
		createEReference(ltTestEClass, 4);
		createEReference(ltTestEClass, 5);
		createEReference(ltTestEClass, 6);
		createEReference(ltTestEClass, 7);
		ltTransactionEClass = createEClass(1);
		createEAttribute(ltTransactionEClass, 1);
		createEReference(ltTransactionEClass, 2);
		datapoolEClass = createEClass(2);
		createEAttribute(datapoolEClass, 0);
		createEAttribute(datapoolEClass, 1);
		createEAttribute(datapoolEClass, 2);
		createEAttribute(datapoolEClass, 3);
		createEAttribute(datapoolEClass, 4);
		createEReference(datapoolEClass, 5);
		proxyElementEClass = createEClass(3);
		createEAttribute(proxyElementEClass, 0);
		verificationPointEClass = createEClass(4);
		createEAttribute(verificationPointEClass, 0);
		optionEClass = createEClass(5);
		ltOptionsEClass = createEClass(6);
		ltVersionEClass = createEClass(7);
		createEAttribute(ltVersionEClass, 0);
		createEAttribute(ltVersionEClass, 1);
		createEAttribute(ltVersionEClass, 2);
		ltPropertiesEClass = createEClass(8);
		createEAttribute(ltPropertiesEClass, 1);
		ltLoopEClass = createEClass(9);
		createEAttribute(ltLoopEClass, 0);
		createEAttribute(ltLoopEClass, 1);
		createEAttribute(ltLoopEClass, 2);
		createEAttribute(ltLoopEClass, 3);
		createEAttribute(ltLoopEClass, 4);
		createEAttribute(ltLoopEClass, 5);
		createEReference(ltLoopEClass, 6);
		ltResourcesEClass = createEClass(10);
		createEReference(ltResourcesEClass, 0);
		createEReference(ltResourcesEClass, 1);
		createEReference(ltResourcesEClass, 2);
		ltFeatureEClass = createEClass(11);
		// The enumeration is created here with only its ID. Its literals are added in
		// initializePackageContents.
		datapoolAccessModeEEnum = createEEnum(12);
	}

	public void initializePackageContents() {
		// Runs once per instance, so supertypes and enum literals are never appended twice.
		if (isInitialized)
			return;
		isInitialized = true;
		// Name, prefix and namespace URI. The URI matches the key init() uses in the registry.
		setName("lttest");
		setNsPrefix("lttest");
		setNsURI("com.ibm.rational.test.lt.models.behavior.lttest");
		// Sibling packages are looked up by namespace URI. init() has already created their
		// contents, so calls like getCBTest return real EClasses here. Each cast needs the
		// registered package to be the Impl class.
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.rational.test.common.models.behavior");
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.rational.test.lt.models.behavior.common");
		DataPackageImpl theDataPackage = (DataPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.rational.test.lt.models.behavior.data");
		VpsPackageImpl theVpsPackage = (VpsPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.rational.test.lt.models.behavior.vps");
		// Supertypes are appended in list order. LTTest, LTTransaction and LTProperties each get
		// two, and most other classes take LTBlock from the common package.
		ltTestEClass.getESuperTypes().add(theBehaviorPackage.getCBTest());
		ltTestEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
		ltTransactionEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		ltTransactionEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
		datapoolEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		proxyElementEClass.getESuperTypes().add(theBehaviorPackage.getCBAction());
		verificationPointEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		optionEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		// LTOptions extends Option from this same package. getOption() already returns the EClass
		// made in createPackageContents.
		ltOptionsEClass.getESuperTypes().add(getOption());
		ltVersionEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		ltPropertiesEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		ltPropertiesEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
		ltLoopEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		ltResourcesEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		ltFeatureEClass.getESuperTypes().add(theCommonPackage.getLTNameValuePair());
		// After the instance class come the name, isAbstract, isInterface and isGenerated, so
		// LTTest is concrete. The ternary loads the instance class on first use and caches it in
		// the static field, so every later argument for this class reuses it.
		initEClass(ltTestEClass,lttestClass == null ? lttestClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : lttestClass, "LTTest", false, false, true);
		// LT_TEST_TYPE is a single optional string with a fixed default. Unlike the other
		// attributes, its changeable flag (the third boolean) is false, so the model does not
		// allow it to be set.
		initEAttribute(getLTTest_LT_TEST_TYPE(), ecorePackage.getEString(), "LT_TEST_TYPE","com.ibm.rational.test.lt.lttest", 0, 1, lttestClass == null ? lttestClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : lttestClass, false, false, false, false, false, true, false, true);
		// Bounds 0 and -1 mean any number of elements. The flags mark the reference changeable,
		// containment, not resolving proxies, unique and ordered, so the listed elements are owned
		// by the test.
		initEReference(getLTTest_Elements(), theBehaviorPackage.getCBActionElement(), null, "elements", null, 0, -1, lttestClass == null ? lttestClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : lttestClass, false, false, true, true, false, false, true, false, true);
		initEReference(getLTTest_Datapools(), getDatapool(), null, "datapools", null, 0, -1, lttestClass == null ? lttestClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : lttestClass, false, false, true, true, false, false, true, false, true);
		initEReference(getLTTest_Options(), getOption(), null, "options", null, 0, -1, lttestClass == null ? lttestClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : lttestClass, false, false, true, true, false, false, true, false, true);
		// version, properties and resources have bounds 1 and 1, so a valid test holds exactly one
		// of each.
		initEReference(getLTTest_Version(), theBehaviorPackage.getCBVersion(), null, "version", null, 1, 1, lttestClass == null ? lttestClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : lttestClass, false, false, true, true, false, false, true, false, true);
		initEReference(getLTTest_Properties(), getLTProperties(), null, "properties", null, 1, 1, lttestClass == null ? lttestClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : lttestClass, false, false, true, true, false, false, true, false, true);
		initEReference(getLTTest_Resources(), getLTResources(), null, "resources", null, 1, 1, lttestClass == null ? lttestClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTest") : lttestClass, false, false, true, true, false, false, true, false, true);
		// LTTransaction has a changeable charset string and its own contained elements list, of
		// the same element type LTTest uses.
		initEClass(ltTransactionEClass, ltTransactionClass == null ? ltTransactionClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction") : ltTransactionClass, "LTTransaction", false, false, true);
		initEAttribute(getLTTransaction_Charset(), ecorePackage.getEString(), "charset", null, 0, 1, ltTransactionClass == null ? ltTransactionClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction") : ltTransactionClass, false, false, true, false, false, true, false, true);
		initEReference(getLTTransaction_Elements(), theBehaviorPackage.getCBActionElement(), null, "elements", null, 0, -1, ltTransactionClass == null ? ltTransactionClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction") : ltTransactionClass, false, false, true, true, false, false, true, false, true);
		initEClass(datapoolEClass, datapoolClass == null ? datapoolClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : datapoolClass, "Datapool", false, false, true);
		initEAttribute(getDatapool_Href(), ecorePackage.getEString(), "href", null, 0, 1, datapoolClass == null ? datapoolClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : datapoolClass, false, false, true, false, false, true, false, true);
		// The access attribute is typed by this package's own enumeration rather than an Ecore
		// data type, and has no default literal.
		initEAttribute(getDatapool_Access(), getDatapoolAccessMode(), "access", null, 0, 1, datapoolClass == null ? datapoolClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : datapoolClass, false, false, true, false, false, true, false, true);
		initEAttribute(getDatapool_Path(), ecorePackage.getEString(), "path", null, 0, 1, datapoolClass == null ? datapoolClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : datapoolClass, false, false, true, false, false, true, false, true);
		// Default literals are strings converted through the attribute's type, so wrap starts as
		// boolean true.
		initEAttribute(getDatapool_Wrap(), ecorePackage.getEBoolean(), "wrap", "true", 0, 1, datapoolClass == null ? datapoolClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : datapoolClass, false, false, true, false, false, true, false, true);
		initEAttribute(getDatapool_DatapoolId(), ecorePackage.getEString(), "datapoolId", null, 0, 1, datapoolClass == null ? datapoolClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : datapoolClass, false, false, true, false, false, true, false, true);
		initEReference(getDatapool_Harvesters(), theDataPackage.getDatapoolHarvester(), null, "harvesters", null, 0, -1, datapoolClass == null ? datapoolClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Datapool") : datapoolClass, false, false, true, true, false, false, true, false, true);
		// ProxyElement, VerificationPoint and Option pass true for isAbstract. ProxyElement also
		// has its own href string.
		initEClass(proxyElementEClass, proxyElementClass == null ? proxyElementClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement") : proxyElementClass, "ProxyElement", true, false, true);
		initEAttribute(getProxyElement_Href(), ecorePackage.getEString(), "href", null, 0, 1, proxyElementClass == null ? proxyElementClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement") : proxyElementClass, false, false, true, false, false, true, false, true);
		initEClass(verificationPointEClass, verificationPointClass == null ? verificationPointClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint") : verificationPointClass, "VerificationPoint", true, false, true);
		initEAttribute(getVerificationPoint_Enabled(), ecorePackage.getEBoolean(), "enabled", null, 0, 1, verificationPointClass == null ? verificationPointClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint") : verificationPointClass, false, false, true, false, false, true, false, true);
		initEClass(optionEClass, optionClass == null ? optionClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.Option") : optionClass, "Option", true, false, true);
		initEClass(ltOptionsEClass, ltOptionsClass == null ? ltOptionsClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTOptions") : ltOptionsClass, "LTOptions", false, false, true);
		initEClass(ltVersionEClass, ltVersionClass == null ? ltVersionClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTVersion") : ltVersionClass, "LTVersion", false, false, true);
		// Defaults 6, 1 and 0 make an unset version read as major 6, minor 1, revision 0.
		initEAttribute(getLTVersion_Major(), ecorePackage.getEInt(), "major", "6", 0, 1, ltVersionClass == null ? ltVersionClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTVersion") : ltVersionClass, false, false, true, false, false, true, false, true);
		initEAttribute(getLTVersion_Minor(), ecorePackage.getEInt(), "minor", "1", 0, 1, ltVersionClass == null ? ltVersionClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTVersion") : ltVersionClass, false, false, true, false, false, true, false, true);
		initEAttribute(getLTVersion_Revision(), ecorePackage.getEInt(), "revision", "0", 0, 1, ltVersionClass == null ? ltVersionClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTVersion") : ltVersionClass, false, false, true, false, false, true, false, true);
		initEClass(ltPropertiesEClass, ltPropertiesClass == null ? ltPropertiesClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTProperties") : ltPropertiesClass, "LTProperties", false, false, true);
		initEAttribute(getLTProperties_Charset(), ecorePackage.getEString(), "charset", null, 0, 1, ltPropertiesClass == null ? ltPropertiesClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTProperties") : ltPropertiesClass, false, false, true, false, false, true, false, true);
		initEClass(ltLoopEClass, ltLoopClass == null ? ltLoopClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : ltLoopClass, "LTLoop", false, false, true);
		// iterations has no default literal, so an unset value takes the int type's own default.
		initEAttribute(getLTLoop_Iterations(), ecorePackage.getEInt(), "iterations", null, 0, 1, ltLoopClass == null ? ltLoopClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : ltLoopClass, false, false, true, false, false, true, false, true);
		// enablePacing and initialDelay default to false, randomDistribution to true, and the two
		// long pacing attributes to 1 and 60000.
		initEAttribute(getLTLoop_EnablePacing(), ecorePackage.getEBoolean(), "enablePacing", "false", 0, 1, ltLoopClass == null ? ltLoopClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : ltLoopClass, false, false, true, false, false, true, false, true);
		initEAttribute(getLTLoop_PacingRate(), ecorePackage.getELong(), "pacingRate", "1", 0, 1, ltLoopClass == null ? ltLoopClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : ltLoopClass, false, false, true, false, false, true, false, true);
		initEAttribute(getLTLoop_PacingRatePeriod(), ecorePackage.getELong(), "pacingRatePeriod", "60000", 0, 1, ltLoopClass == null ? ltLoopClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : ltLoopClass, false, false, true, false, false, true, false, true);
		initEAttribute(getLTLoop_InitialDelay(), ecorePackage.getEBoolean(), "initialDelay", "false", 0, 1, ltLoopClass == null ? ltLoopClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : ltLoopClass, false, false, true, false, false, true, false, true);
		initEAttribute(getLTLoop_RandomDistribution(), ecorePackage.getEBoolean(), "randomDistribution", "true", 0, 1, ltLoopClass == null ? ltLoopClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : ltLoopClass, false, false, true, false, false, true, false, true);
		// The loop contains its elements in the same way as the test and the transaction.
		initEReference(getLTLoop_Elements(), theBehaviorPackage.getCBActionElement(), null, "elements", null, 0, -1, ltLoopClass == null ? ltLoopClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTLoop") : ltLoopClass, false, false, true, true, false, false, true, false, true);
		initEClass(ltResourcesEClass, ltResourcesClass == null ? ltResourcesClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTResources") : ltResourcesClass, "LTResources", false, false, true);
		// The three resource lists draw their element types from three packages: data for built-in
		// data sources, this package for features, and vps for content strings.
		initEReference(getLTResources_BuiltInDataSources(), theDataPackage.getBuiltInDataSource(), null, "builtInDataSources", null, 0, -1, ltResourcesClass == null ? ltResourcesClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTResources") : ltResourcesClass, false, false, true, true, false, false, true, false, true);
		initEReference(getLTResources_Features(), getLTFeature(), null, "features", null, 0, -1, ltResourcesClass == null ? ltResourcesClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTResources") : ltResourcesClass, false, false, true, true, false, false, true, false, true);
		initEReference(getLTResources_ContentStrings(), theVpsPackage.getVPString(), null, "contentStrings", null, 0, -1, ltResourcesClass == null ? ltResourcesClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTResources") : ltResourcesClass, false, false, true, true, false, false, true, false, true);
		initEClass(ltFeatureEClass, ltFeatureClass == null ? ltFeatureClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.LTFeature") : ltFeatureClass, "LTFeature", false, false, true);
		// Literals are appended in this order, which fixes their positions in the enumeration's
		// literal list.
		initEEnum(datapoolAccessModeEEnum, datapoolAccessModeClass == null ? datapoolAccessModeClass = loadClass("com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode") : datapoolAccessModeClass, "DatapoolAccessMode");
		addEEnumLiteral(datapoolAccessModeEEnum,DatapoolAccessMode.SHARED_PER_MACHINE_LITERAL);
		addEEnumLiteral(datapoolAccessModeEEnum,
				DatapoolAccessMode.PRIVATE_LITERAL);
		addEEnumLiteral(datapoolAccessModeEEnum,
				DatapoolAccessMode.SEGMENTED_PER_MACHINE_LITERAL);
		// Creates a resource at the namespace URI and places the package in it. This comes last,
		// after every class and literal is complete.
		createResource("com.ibm.rational.test.lt.models.behavior.lttest");
	}

	/**
	 * Resolves an instance class by name through Class.forName. It converts ClassNotFoundException
	 * into the unchecked NoClassDefFoundError, keeping the message but not the original exception
	 * as cause, so the callers in initializePackageContents need no throws clause.
	 */
	static Class loadClass(String className) {
		Class ret = null;
		try {
			ret = Class.forName(className);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
		return ret;
	}
}
