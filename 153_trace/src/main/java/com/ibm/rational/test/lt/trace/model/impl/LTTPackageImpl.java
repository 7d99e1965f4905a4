/*
 * Builds and registers the metamodel for the three model classes. It first creates EClass objects
 * and numbered feature slots, then names and types them, links the bidirectional references, and
 * freezes the package. init() is the entry point: it reuses a registered instance or builds one,
 * initializes the Ecore and hierarchy packages, then runs createPackageContents before
 * initializePackageContents. The feature getters index into each class's feature list, so they
 * only work after the creation phase. Guard flags stop each phase from running twice.
 */
package com.ibm.rational.test.lt.trace.model.impl;

import com.ibm.rational.test.lt.trace.model.LTTFactory;
import com.ibm.rational.test.lt.trace.model.LTTPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.impl.EcorePackageImpl;
import org.eclipse.hyades.models.hierarchy.impl.HierarchyPackageImpl;
import org.eclipse.hyades.models.trace.TracePackage;

/**
 * An implementation of the model <b>Package</b>.
 */
public class LTTPackageImpl extends EPackageImpl implements LTTPackage {
	/**
	 * These stay null until createPackageContents runs.
	 */
	private EClass lttAnnotationValueEClass = null;

	private EClass lttAnnotationEntryEClass = null;

	private EClass lttAnnotationContainerEClass = null;

	/**
	 * Once this is set, later init() calls return whatever is registered under the namespace URI,
	 * without running setup again.
	 */
	private static boolean isInited = false;

	private boolean isCreated = false;

	private boolean isInitialized = false;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private LTTPackageImpl() {
		super("http://www.ibm.com/rational/test/lt/trace/model.xmi", LTTFactory.eINSTANCE);
	}

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all
	 * dependent packages before doing anything else.
	 * <p>Invocation of this method will not affect any packages that
	 * have already been initialized.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static LTTPackage init() {
		if (isInited) {
			// Returns the registry entry, which may not be an LTTPackageImpl if something else was
			// registered under the URI.
			return (LTTPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.ibm.com/rational/test/lt/trace/model.xmi");
		}

		// Obtain or create and register package
		LTTPackageImpl theLTTPackage =
			(LTTPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://www.ibm.com/rational/test/lt/trace/model.xmi") instanceof LTTPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http://www.ibm.com/rational/test/lt/trace/model.xmi")
				: new LTTPackageImpl());

		// Set before the dependencies are initialized, so a nested call back into init() during
		// that step returns the registry entry instead of building again.
		isInited = true;

		// Initialize simple dependencies
		EcorePackageImpl.init();
		// The hierarchy package must be registered before initializePackageContents looks it up.
		HierarchyPackageImpl.init();

		// Create package meta-data objects
		theLTTPackage.createPackageContents();

		// Initialize created meta-data
		theLTTPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theLTTPackage.freeze();

		// The returned package is frozen, so its metadata can no longer be changed.
		return theLTTPackage;
	}

	public EClass getLTTAnnotationValue() {
		return lttAnnotationValueEClass;
	}

	public EAttribute getLTTAnnotationValue_Offset() {
		// Index 0 matches the first feature created for this class; reordering
		// createPackageContents shifts every getter here and the feature IDs in
		// LTTAnnotationValueImpl.
		return (EAttribute)lttAnnotationValueEClass.getEStructuralFeatures().get(0);
	}

	public EReference getLTTAnnotationValue_LTTAnnotationEntry() {
		return (EReference)lttAnnotationValueEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTTAnnotationValue_Container() {
		return (EReference)lttAnnotationValueEClass.getEStructuralFeatures().get(2);
	}
  
	public EClass getLTTAnnotationEntry() {
		return lttAnnotationEntryEClass;
	}

	public EReference getLTTAnnotationEntry_Value() {
		return (EReference)lttAnnotationEntryEClass.getEStructuralFeatures().get(0);
	}

	public EReference getLTTAnnotationEntry_Container() {
		return (EReference)lttAnnotationEntryEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTTAnnotationEntry_Key() {
		return (EReference)lttAnnotationEntryEClass.getEStructuralFeatures().get(2);
	}

	public EClass getLTTAnnotationContainer() {
		return lttAnnotationContainerEClass;
	}
  
	public EReference getLTTAnnotationContainer_Entries() {
		return (EReference)lttAnnotationContainerEClass.getEStructuralFeatures().get(0);
	}

  public LTTFactory getLTTFactory() {
      return (LTTFactory)getEFactoryInstance();
  }

  public void createPackageContents() {
  	// Ensures the classes and features are created only once per instance.
  	if (isCreated)
			return;
    isCreated = true;
    
    // Create classes and their features
    lttAnnotationValueEClass = createEClass(0);
    createEAttribute(lttAnnotationValueEClass, 0);
    createEReference(lttAnnotationValueEClass, 1);
    createEReference(lttAnnotationValueEClass, 2);

    lttAnnotationEntryEClass = createEClass(1);
    createEReference(lttAnnotationEntryEClass, 0);
    createEReference(lttAnnotationEntryEClass, 1);
    createEReference(lttAnnotationEntryEClass, 2);

    lttAnnotationContainerEClass = createEClass(2);
    createEReference(lttAnnotationContainerEClass, 0);
  }

	/**
	 * Must run after createPackageContents, because it fetches features by index.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("model");
		setNsPrefix("LTTrace");
		setNsURI("http://www.ibm.com/rational/test/lt/trace/model.xmi");

		HierarchyPackageImpl hierarchyPackage =
			(HierarchyPackageImpl) EPackage.Registry.INSTANCE.getEPackage("http://www.eclipse.org/hyades/models/hierarchy.xmi");

		// Initialize classes and features
		initEClass(lttAnnotationValueEClass, lttAnnotationValueClass = class$("com.ibm.rational.test.lt.trace.model.LTTAnnotationValue"), "LTTAnnotationValue", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Offset is an optional, single-valued string (bounds 0..1) that is persisted.
		initEAttribute(
				getLTTAnnotationValue_Offset(),
				ecorePackage.getEString(),
				"offset",
				null,
				0,
				1,
				lttAnnotationValueClass = class$("com.ibm.rational.test.lt.trace.model.LTTAnnotationValue"),
				!IS_TRANSIENT,
				!IS_VOLATILE,
				IS_CHANGEABLE,
				!IS_UNSETTABLE,
				!IS_ID,
				IS_UNIQUE,
				!IS_DERIVED,
				IS_ORDERED);
		// The back-reference to the owning entry is the opposite of the entry's value feature; it
		// is transient, is not a containment reference, and does not resolve proxies.
		initEReference(
				getLTTAnnotationValue_LTTAnnotationEntry(),
				this.getLTTAnnotationEntry(),
				this.getLTTAnnotationEntry_Value(),
				"LTTAnnotationEntry",
				null,
				0,
				1,
				lttAnnotationValueClass = class$("com.ibm.rational.test.lt.trace.model.LTTAnnotationValue"),
				IS_TRANSIENT,
				!IS_VOLATILE,
				IS_CHANGEABLE,
				!IS_COMPOSITE,
				!IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE,
				IS_UNIQUE,
				!IS_DERIVED,
				IS_ORDERED);
    
    // The instance class is Map.Entry and not a model interface, so entries act as map entries.
    initEClass(lttAnnotationEntryEClass, mapEntryClass = class$("java.util.Map$Entry"), "LTTAnnotationEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		// Value is an unbounded (upper bound -1) containment list of annotation values, so the
		// entry owns them.
		initEReference(getLTTAnnotationEntry_Value(), this.getLTTAnnotationValue(), this.getLTTAnnotationValue_LTTAnnotationEntry(), "value", null, 0, -1, mapEntryClass = class$("java.util.Map$Entry"), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Container is a required (1..1) transient back-reference, the opposite of the container's
		// entries list.
		initEReference(getLTTAnnotationEntry_Container(), this.getLTTAnnotationContainer(), this.getLTTAnnotationContainer_Entries(), "container", null, 1, 1, mapEntryClass = class$("java.util.Map$Entry"), IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The entry's key type comes from the trace package's full method invocation class.
		EClass trcFullMethodInvocation = TracePackage.eINSTANCE.getTRCFullMethodInvocation();
		// The key has no opposite and resolves proxies, so it can point to an object in another
		// resource.
		initEReference(getLTTAnnotationEntry_Key(), trcFullMethodInvocation, null, "key", null, 0, 1, mapEntryClass = class$("java.util.Map$Entry"), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		
    initEClass(lttAnnotationContainerEClass, lttAnnotationContainerClass = class$("com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer"), "LTTAnnotationContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Entries is the container's unbounded containment list, the opposite of each entry's
		// container reference.
		initEReference(getLTTAnnotationContainer_Entries(), this.getLTTAnnotationEntry(), this.getLTTAnnotationEntry_Container(), "entries", null, 0, -1, lttAnnotationContainerClass = class$("com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer"), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    // Create resource
		createResource("http://www.ibm.com/rational/test/lt/trace/model.xmi");
	}

	/**
	 * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, an
	 * unchecked Error.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * These static fields are filled as side effects of the class$ calls inside
	 * initializePackageContents.
	 */
	static Class mapEntryClass;

	static Class lttAnnotationContainerClass;

	static Class lttAnnotationValueClass;

} //LTTPackageImpl
