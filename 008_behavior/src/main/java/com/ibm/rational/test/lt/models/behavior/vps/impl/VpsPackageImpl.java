/*
 * Builds the Ecore metamodel for the vps package: five classes, one enum, their attributes and
 * references, and supertypes taken from the lttest, behavior, cbdata and common packages. init()
 * is the entry point. It obtains or constructs the single instance, then gets the four
 * interdependent packages and runs two passes over all of them: createPackageContents first, then
 * initializePackageContents. After that it freezes the package and stores it in the global
 * registry. The accessor methods return the EClass fields or look up features by their position in
 * each class's feature list. Those positions depend on the creation order in
 * createPackageContents, so both must change together.
 */
package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class VpsPackageImpl extends EPackageImpl implements VpsPackage {
	/**
	 * Each classifier field stays null until createPackageContents runs, so the matching getter
	 * returns null before that.
	 */
	private EClass vpStringEClass = null;

	private EEnum vpContentConditionsEEnum = null;

	private EClass vpContentEClass = null;

	private EClass vpStringProxyEClass = null;

	private EClass vpContentHostEClass = null;

	private EClass vpContentProxyEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b> for the package URI.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private VpsPackageImpl() {
		// The namespace URI given here must match the string that init() and
		// initializePackageContents use as the registry key. Otherwise the early return in init()
		// would look up the wrong entry.
		super("http:///LTBehaviorModel/behavior/vps.ecore", VpsFactory.eINSTANCE);
	}

	/**
	 * A static flag, so it is shared by every instance and guards init() for the whole class
	 * loader.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.
	 * <p>Of this package and its interdependencies, all packages which
	 * have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer to
	 * those of another.
	 * <p>Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 */
	public static VpsPackage init() {
		// On a repeat call the method does no construction. It returns whatever the registry holds
		// under the URI, cast to VpsPackage.
		if (isInited) return (VpsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/vps.ecore");

		// Obtain or create and register package
		VpsPackageImpl theVpsPackage = (VpsPackageImpl)(EPackage.Registry.INSTANCE.get("http:///LTBehaviorModel/behavior/vps.ecore") instanceof VpsPackageImpl ? EPackage.Registry.INSTANCE.get("http:///LTBehaviorModel/behavior/vps.ecore") : new VpsPackageImpl());

		// The flag is set before the dependent packages are touched. A nested call to init() made
		// while they are set up then takes the early-return path instead of building a second
		// instance.
		isInited = true;

		// Initialize simple dependencies
		BehaviorPackage.eINSTANCE.eClass();

		// Obtain or create and register interdependencies
		CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore") instanceof CommonPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore") : CommonPackage.eINSTANCE);
		// Each dependency uses the registered object only if it is the concrete Impl class.
		// Otherwise it falls back to the interface's eINSTANCE, whose first access runs that
		// package's own init. The cast needs an Impl because the create and initialize methods are
		// called on it directly.
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore") instanceof LttestPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore") : LttestPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/security.ecore") : SecurityPackage.eINSTANCE);
		DataPackageImpl theDataPackage = (DataPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/data.ecore") instanceof DataPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/data.ecore") : DataPackage.eINSTANCE);

		// Create package meta-data objects
		theVpsPackage.createPackageContents();
		// All packages are created before any is initialized. Initializing vps adds supertypes
		// such as ProxyElement and LTBlock, and those EClasses must already exist in the other
		// packages. Each create call is guarded, so packages that were already built are skipped.
		theCommonPackage.createPackageContents();
		theLttestPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theDataPackage.createPackageContents();

		// Initialize created meta-data
		theVpsPackage.initializePackageContents();
		// Called after every package has been created. Each initialize call is guarded by its own
		// flag, so a package that another init already finished is left untouched.
		theCommonPackage.initializePackageContents();
		theLttestPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theDataPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theVpsPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http:///LTBehaviorModel/behavior/vps.ecore", theVpsPackage);
		// The instance is put into the registry before it is returned, so later calls to init()
		// and registry lookups by URI get this same frozen object.
		return theVpsPackage;
	}

	public EClass getVPString() {
		return vpStringEClass;
	}

	/**
	 * The index is the position in this class's own feature list, not the feature id passed to
	 * createEAttribute. Index 0 is the attribute created with id 5, and getVPString_String's index
	 * 7 is the one created with id 12.
	 */
	public EAttribute getVPString_StringId() {
		return (EAttribute)vpStringEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getVPString_Regex() {
		return (EAttribute)vpStringEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getVPString_Editable() {
		return (EAttribute)vpStringEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getVPString_Casesensitive() {
		return (EAttribute)vpStringEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getVPString_StartByte() {
		return (EAttribute)vpStringEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getVPString_EndByte() {
		return (EAttribute)vpStringEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getVPString_CategoryId() {
		return (EAttribute)vpStringEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getVPString_String() {
		return (EAttribute)vpStringEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * The list mixes attributes and references in creation order. Index 8 is the first reference
	 * created (id 13), so these casts hold only while the eight attributes are created first.
	 */
	public EReference getVPString_Properties() {
		return (EReference)vpStringEClass.getEStructuralFeatures().get(8);
	}

	public EReference getVPString_ContentVPsProxy() {
		return (EReference)vpStringEClass.getEStructuralFeatures().get(9);
	}

	public EReference getVPString_ContentVPs() {
		return (EReference)vpStringEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * Returns null until createPackageContents has run createEEnum.
	 */
	public EEnum getVPContentConditions() {
		return vpContentConditionsEEnum;
	}

	public EClass getVPContent() {
		return vpContentEClass;
	}

	/**
	 * VPContent's indices 0 to 4 match the features created with ids 7 to 11. Index 0 is an
	 * attribute, indices 1 and 2 are references, and indices 3 and 4 are attributes again.
	 */
	public EAttribute getVPContent_Absence() {
		return (EAttribute)vpContentEClass.getEStructuralFeatures().get(0);
	}

	public EReference getVPContent_StringsProxy() {
		return (EReference)vpContentEClass.getEStructuralFeatures().get(1);
	}

	public EReference getVPContent_Strings() {
		return (EReference)vpContentEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Index 3 is the attribute created with id 10. It sits after the two references, so reordering
	 * the create calls would make this cast fail.
	 */
	public EAttribute getVPContent_Condition() {
		return (EAttribute)vpContentEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getVPContent_ExpectedResult() {
		return (EAttribute)vpContentEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * VPStringProxy is created with no features of its own, so it has no feature getters.
	 */
	public EClass getVPStringProxy() {
		return vpStringProxyEClass;
	}

	public EClass getVPContentHost() {
		return vpContentHostEClass;
	}

	/**
	 * VPContentHost creates a single reference, so index 0 here pairs with the feature created
	 * with id 0.
	 */
	public EReference getVPContentHost_ContentVP() {
		return (EReference)vpContentHostEClass.getEStructuralFeatures().get(0);
	}

	public EClass getVPContentProxy() {
		return vpContentProxyEClass;
	}

	/**
	 * Returns the factory passed to the constructor, cast back to the vps factory type.
	 */
	public VpsFactory getVpsFactory() {
		return (VpsFactory)getEFactoryInstance();
	}

	/**
	 * Instance flag, separate from the static isInited, so a second create call on the same object
	 * does nothing.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// Without this guard, another init() calling createPackageContents again would append a
		// second set of classifiers and features.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		vpContentProxyEClass = createEClass(0);

		// Its five features are created with ids 7 to 11. Their order fixes the list positions
		// read by the VPContent getters.
		vpContentEClass = createEClass(1);
		createEAttribute(vpContentEClass, 7);
		createEReference(vpContentEClass, 8);
		createEReference(vpContentEClass, 9);
		createEAttribute(vpContentEClass, 10);
		createEAttribute(vpContentEClass, 11);

		vpStringProxyEClass = createEClass(2);

		// Its one reference, id 0, is the contentVP containment set up during initialization.
		vpContentHostEClass = createEClass(3);
		createEReference(vpContentHostEClass, 0);

		// Eleven features with ids 5 to 15: eight attributes followed by three references,
		// matching getter indices 0 to 10.
		vpStringEClass = createEClass(4);
		createEAttribute(vpStringEClass, 5);
		createEAttribute(vpStringEClass, 6);
		createEAttribute(vpStringEClass, 7);
		createEAttribute(vpStringEClass, 8);
		createEAttribute(vpStringEClass, 9);
		createEAttribute(vpStringEClass, 10);
		createEAttribute(vpStringEClass, 11);
		createEAttribute(vpStringEClass, 12);
		createEReference(vpStringEClass, 13);
		createEReference(vpStringEClass, 14);
		createEReference(vpStringEClass, 15);

		// Create enums
		vpContentConditionsEEnum = createEEnum(5);
	}

	/**
	 * Guards initializePackageContents the same way isCreated guards creation.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// A repeated call would add the supertypes, features and enum literals a second time, so
		// it must return here.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("vps");
		// Sets the name, prefix and URI that the package's resource and serialized documents use
		// to identify it.
		setNsPrefix("LTBehaviorModel.behavior.vps");
		setNsURI("http:///LTBehaviorModel/behavior/vps.ecore");

		// Obtain other dependent packages
		LttestPackage theLttestPackage = (LttestPackage)EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore");
		// The behavior package is looked up by a plain package-name key rather than an http URI.
		// If that key is absent from the registry, the supertype step below gets null.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior");
		CbdataPackage theCbdataPackage = (CbdataPackage)EPackage.Registry.INSTANCE.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore");
		CommonPackage theCommonPackage = (CommonPackage)EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore");

		// Add supertypes to classes
		vpContentProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		// VPContent takes three supertypes, from lttest, behavior and cbdata. It therefore
		// inherits features from all three, which affects its feature ids.
		vpContentEClass.getESuperTypes().add(theLttestPackage.getVerificationPoint());
		vpContentEClass.getESuperTypes().add(theBehaviorPackage.getCBAssetMigration());
		vpContentEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		vpStringProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		// VPString's only supertype is LTBlock from the common package.
		vpStringEClass.getESuperTypes().add(theCommonPackage.getLTBlock());

		// Initialize classes and features; add operations and parameters
		initEClass(vpContentProxyEClass, VPContentProxy.class, "VPContentProxy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// VPContent is declared concrete and not an interface, so the factory can create instances
		// of it.
		initEClass(vpContentEClass, VPContent.class, "VPContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The boolean has no default literal and bounds 0 to 1. It is also marked unordered, which
		// has no effect on a single-valued feature.
		initEAttribute(getVPContent_Absence(), ecorePackage.getEBoolean(), "absence", null, 0, 1, VPContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// An upper bound of -1 means unbounded. This is a containment list of VPStringProxy
		// objects, and proxy resolution is off for it.
		initEReference(getVPContent_StringsProxy(), this.getVPStringProxy(), null, "stringsProxy", null, 0, -1, VPContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// In contrast, strings is a non-containment list that resolves proxies. The VPString
		// objects it points to are owned elsewhere and are loaded on access.
		initEReference(getVPContent_Strings(), this.getVPString(), null, "strings", null, 0, -1, VPContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Lower bound 1 with default "UNINIT". That text must match the name of a literal added to
		// VPContentConditions below, or the default cannot be resolved.
		initEAttribute(getVPContent_Condition(), this.getVPContentConditions(), "condition", "UNINIT", 1, 1, VPContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// A required boolean (bounds 1 to 1) with no default literal, so it takes the Java boolean
		// default.
		initEAttribute(getVPContent_ExpectedResult(), ecorePackage.getEBoolean(), "expectedResult", null, 1, 1, VPContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(vpStringProxyEClass, VPStringProxy.class, "VPStringProxy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Declared abstract, so no instance of it is created directly. It contributes only the
		// single contentVP containment to classes that extend it.
		initEClass(vpContentHostEClass, VPContentHost.class, "VPContentHost", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Holds at most one VPContent, and since it is a containment, the VPContent is owned by
		// the host.
		initEReference(getVPContentHost_ContentVP(), this.getVPContent(), null, "contentVP", null, 0, 1, VPContentHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(vpStringEClass, VPString.class, "VPString", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The string attributes default to the empty string rather than null. The booleans regex
		// and editable and the long offsets follow.
		initEAttribute(getVPString_StringId(), ecorePackage.getEString(), "stringId", "", 0, 1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getVPString_Regex(), ecorePackage.getEBoolean(), "regex", null, 0, 1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getVPString_Editable(), ecorePackage.getEBoolean(), "editable", "false", 0, 1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// casesensitive defaults to "true", while editable defaults to "false" and regex has no
		// default.
		initEAttribute(getVPString_Casesensitive(), ecorePackage.getEBoolean(), "casesensitive", "true", 0, 1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// startByte and endByte are ELong attributes with no default literal and bounds 0 to 1.
		initEAttribute(getVPString_StartByte(), ecorePackage.getELong(), "startByte", null, 0, 1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getVPString_EndByte(), ecorePackage.getELong(), "endByte", null, 0, 1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getVPString_CategoryId(), ecorePackage.getEString(), "categoryId", "", 0, 1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getVPString_String(), ecorePackage.getEString(), "string", "", 0, 1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// properties contains any number of LTNameTypeValue objects from the common package, kept
		// in order.
		initEReference(getVPString_Properties(), theCommonPackage.getLTNameTypeValue(), null, "properties", null, 0, -1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This is the same split as on VPContent. Proxy objects are held as containment, while
		// contentVPs below cross-references VPContent objects and resolves proxies.
		initEReference(getVPString_ContentVPsProxy(), this.getVPContentProxy(), null, "contentVPsProxy", null, 0, -1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getVPString_ContentVPs(), this.getVPContent(), null, "contentVPs", null, 0, -1, VPString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(vpContentConditionsEEnum, VPContentConditions.class, "VPContentConditions");
		// Literals are added in this order, ending with UNINIT, the default named by the condition
		// attribute.
		addEEnumLiteral(vpContentConditionsEEnum, VPContentConditions.ALL_FOUND);
		addEEnumLiteral(vpContentConditionsEEnum, VPContentConditions.ANY_FOUND);
		addEEnumLiteral(vpContentConditionsEEnum, VPContentConditions.ALL_MISSING);
		addEEnumLiteral(vpContentConditionsEEnum, VPContentConditions.ANY_MISSING);
		// UNINIT is the last literal added before the package resource is created under the same
		// URI as the package.
		addEEnumLiteral(vpContentConditionsEEnum, VPContentConditions.UNINIT);

		// Create resource
		createResource("http:///LTBehaviorModel/behavior/vps.ecore");
	}

} //VpsPackageImpl
