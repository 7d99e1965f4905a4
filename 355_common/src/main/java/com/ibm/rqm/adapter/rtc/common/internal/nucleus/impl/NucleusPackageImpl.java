/*
 * Builds and holds the EMF metadata for the nucleus model, which has eight classes: a
 * TeamConcertConnection item and a DefectCollectionReport item, each with its handle, handle
 * facade and facade. Clients get the single instance through init(). It loads the repository and
 * process packages, then calls createPackageContents() to make the empty classes and features, and
 * then initializePackageContents() to type, name, link and annotate them. Last it freezes the
 * package. The typed getters read the EClass fields those steps fill, and they pick features by
 * list position. They return null or fail if used before creation.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl;

import com.ibm.rqm.adapter.rtc.common.IDefectCollectionReport;
import com.ibm.rqm.adapter.rtc.common.IDefectCollectionReportHandle;
import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnectionHandle;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.DefectCollectionReport;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.DefectCollectionReportHandle;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusFactory;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.TeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.TeamConcertConnectionHandle;
import com.ibm.team.process.internal.common.ProcessPackage;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 *  Package of the persistency model for the Team Concert Nucleus
 */
public class NucleusPackageImpl extends EPackageImpl implements NucleusPackage {
	/**
	 * This is the package content model for the "TeamConcertConnection" type
	 */
	private EClass teamConcertConnectionEClass = null;

	/**
	 * This is the package content model handle for the "TeamConcertConnection" type
	 */
	private EClass teamConcertConnectionHandleEClass = null;

	/**
	 * This is the package content model handle facade for the "TeamConcertConnection" type
	 */
	private EClass teamConcertConnectionHandleFacadeEClass = null;

	/**
	 * This is the package content model facade for the "TeamConcertConnection" type
	 */
	private EClass teamConcertConnectionFacadeEClass = null;
	/**
	 * The four DefectCollectionReport classes follow the same item, handle, handle facade and
	 * facade pattern as the connection fields above. They stay null until createPackageContents()
	 * runs.
	 */
	private EClass defectCollectionReportEClass = null;
	private EClass defectCollectionReportHandleEClass = null;
	private EClass defectCollectionReportHandleFacadeEClass = null;
	private EClass defectCollectionReportFacadeEClass = null;

	/**
	 * Creates an instance of the model Package, represented by a private default
	 * constructor. Clients should obtain the package through {@link #init()}.
	 *  
	 * @see #init()
	 */
	private NucleusPackageImpl() {
		// The namespace URI given here is the same key that init() and initializePackageContents()
		// use for registry lookups and setNsURI. All of these must change together.
		super("com.ibm.rqm.adapter.rtc", NucleusFactory.eINSTANCE);
	}
	/**
	 * Flag indicating if this package and it's contents have been created, in order to ensure
	 * one-time creation and init.
	 */
	private static boolean isInited = false;

	/**
	 * Initializes the nucleus package once. The imported packages
	 * {@link RepositoryPackage#eINSTANCE} and {@link ProcessPackage#eINSTANCE}
	 * are initialized first, so that this package's contents can be created.
	 */
	public static NucleusPackage init() {
		// A second call does not rebuild the metadata. It returns whatever the global EMF registry
		// holds under the package's namespace URI.
		if (isInited) return (NucleusPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rqm.adapter.rtc");

		// Obtain or create package
		NucleusPackageImpl theNucleusPackage = (NucleusPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("com.ibm.rqm.adapter.rtc") instanceof NucleusPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("com.ibm.rqm.adapter.rtc") : new NucleusPackageImpl());

		// The flag is set before the imported packages are touched. If their loading re-enters
		// init(), the call takes the early return instead of creating and initializing this
		// package a second time.
		isInited = true;

		// If there are imported packages not created yet, do it now
		RepositoryPackage.eINSTANCE.eClass();
		// Reading eINSTANCE forces the repository and process packages to load.
		// initializePackageContents() later finds them in the registry and uses their SimpleItem,
		// SimpleItemHandle, UUID and ProjectAreaHandleFacade classifiers. Creation must come
		// before initialization, because the init calls fetch features through the index-based
		// getters.
		ProcessPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theNucleusPackage.createPackageContents();

		// Initialize created package meta-data
		theNucleusPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theNucleusPackage.freeze();

		return theNucleusPackage;
	}

	public EClass getTeamConcertConnection() {
		return teamConcertConnectionEClass;
	}

	/**
	 * Each feature getter takes a position in the class's own feature list, not an inherited one.
	 * The position is the order in which createPackageContents() created the feature. Active was
	 * created first, so it is index 0. Reordering the create calls silently shifts every getter.
	 */
	public EAttribute getTeamConcertConnection_Active() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTeamConcertConnection_ConnectionId() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getTeamConcertConnection_Name() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getTeamConcertConnection_Description() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getTeamConcertConnection_RepositoryUrl() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getTeamConcertConnection_RepositoryId() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getTeamConcertConnection_ProjectAreaName() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getTeamConcertConnection_ProjectAreaItemId() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getTeamConcertConnection_Flags() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getTeamConcertConnection_ExtraInfo() {
		return (EAttribute)teamConcertConnectionEClass.getEStructuralFeatures().get(9);
	}

	public EReference getTeamConcertConnection_RqmProjectArea() {
		// RqmProjectArea was created last for this class, with createEReference, so it sits at
		// index 10 after the ten attributes. The getter casts it to EReference, not EAttribute.
		return (EReference)teamConcertConnectionEClass.getEStructuralFeatures().get(10);
	}

	public EClass getTeamConcertConnectionHandle() {
		return teamConcertConnectionHandleEClass;
	}

	public EClass getTeamConcertConnectionHandleFacade() {
		return teamConcertConnectionHandleFacadeEClass;
	}

	public EClass getTeamConcertConnectionFacade() {
		return teamConcertConnectionFacadeEClass;
	}

	public EClass getDefectCollectionReport() {
		return defectCollectionReportEClass;
	}

	/**
	 * The report class has its own feature list, so its positions start again at 0: ExecutionTime
	 * is 0 and TeamConcertConnectionId is 1.
	 */
	public EAttribute getDefectCollectionReport_ExecutionTime() {
		return (EAttribute)defectCollectionReportEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDefectCollectionReport_TeamConcertConnectionId() {
		return (EAttribute)defectCollectionReportEClass.getEStructuralFeatures().get(1);
	}

	public EClass getDefectCollectionReportHandle() {
		return defectCollectionReportHandleEClass;
	}

	public EClass getDefectCollectionReportHandleFacade() {
		return defectCollectionReportHandleFacadeEClass;
	}

	public EClass getDefectCollectionReportFacade() {
		return defectCollectionReportFacadeEClass;
	}

	public NucleusFactory getNucleusFactory() {
		// Returns the package's factory instance, set from NucleusFactory.eINSTANCE in the
		// constructor, cast to the nucleus type.
		return (NucleusFactory)getEFactoryInstance();
	}

	/**
	 * Flag indicating that the current package and it's classes have been already created
	 */
	private boolean isCreated = false;

	/**
	 * Create model component instances for the current package. This method 
	 * is guarded so that the initialization is done only once.
	 */
	public void createPackageContents() {
		// Repeated calls do nothing, so init() and any other caller cannot add a second set of
		// classes and features.
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Create classes and their features
		teamConcertConnectionEClass = createEClass(0);
		// The numbers passed are feature IDs. The getters don't use them. They depend only on the
		// call order here, which creates the attributes first and then the reference.
		createEAttribute(teamConcertConnectionEClass, 16);
		createEAttribute(teamConcertConnectionEClass, 17);
		createEAttribute(teamConcertConnectionEClass, 18);
		createEAttribute(teamConcertConnectionEClass, 19);
		createEAttribute(teamConcertConnectionEClass, 20);
		createEAttribute(teamConcertConnectionEClass, 21);
		createEAttribute(teamConcertConnectionEClass, 22);
		createEAttribute(teamConcertConnectionEClass, 23);
		createEAttribute(teamConcertConnectionEClass, 24);
		createEAttribute(teamConcertConnectionEClass, 25);
		createEReference(teamConcertConnectionEClass, 26);

		// The handle and facade classes get no features of their own. Their content comes from the
		// supertypes that initializePackageContents() adds.
		teamConcertConnectionHandleEClass = createEClass(1);

		teamConcertConnectionHandleFacadeEClass = createEClass(2);

		teamConcertConnectionFacadeEClass = createEClass(3);

		defectCollectionReportEClass = createEClass(4);
		// The report's attributes reuse IDs 16 and 17, because feature IDs are counted per class
		// and not across the package.
		createEAttribute(defectCollectionReportEClass, 16);
		createEAttribute(defectCollectionReportEClass, 17);

		defectCollectionReportHandleEClass = createEClass(5);

		defectCollectionReportHandleFacadeEClass = createEClass(6);

		defectCollectionReportFacadeEClass = createEClass(7);
	}

	/**
	 * Flag indicating that the current package and it's classes have been already initialized
	 */
	private boolean isInitialized = false;

	/**
	 * Initialize the model package content model. This method 
	 * is guarded so that the initialization is done only once.
	 */
	public void initializePackageContents() {
		// Guarded like createPackageContents(). This must run after that method, because every
		// getter used here reads the fields and lists it fills.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("nucleus");
		setNsPrefix("rtcadapter");
		// Must match the URI given in the constructor and used in init(). Otherwise registry
		// lookups by this key would not find this package.
		setNsURI("com.ibm.rqm.adapter.rtc");

		// Obtain other dependent packages
		RepositoryPackage theRepositoryPackage = (RepositoryPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.repository");
		// Both lookups expect the imported packages to be registered already, as init() arranges.
		// If one is absent, the registry returns null and the supertype and type lines below fail.
		ProcessPackage theProcessPackage = (ProcessPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.process");

		// Add supertypes to classes
		teamConcertConnectionEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		// Each item class extends the repository SimpleItem, its own handle and its own facade, so
		// an item is also usable as its handle. Each handle extends SimpleItemHandle and its
		// handle facade. Supertype order fixes the order of inherited features in the class's full
		// feature list.
		teamConcertConnectionEClass.getESuperTypes().add(this.getTeamConcertConnectionHandle());
		teamConcertConnectionEClass.getESuperTypes().add(this.getTeamConcertConnectionFacade());
		teamConcertConnectionHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		teamConcertConnectionHandleEClass.getESuperTypes().add(this.getTeamConcertConnectionHandleFacade());
		defectCollectionReportEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		defectCollectionReportEClass.getESuperTypes().add(this.getDefectCollectionReportHandle());
		defectCollectionReportEClass.getESuperTypes().add(this.getDefectCollectionReportFacade());
		defectCollectionReportHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		defectCollectionReportHandleEClass.getESuperTypes().add(this.getDefectCollectionReportHandleFacade());

		// Initialize classes and features
		initEClass(teamConcertConnectionEClass, TeamConcertConnection.class, "TeamConcertConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The arguments after the name are the default value, then the lower and upper bounds.
		// Bounds of 1..1 make the attribute required and single-valued. All attributes are
		// unsettable and unordered. The string attributes default to an empty string. The boolean,
		// int and UUID ones have a null default.
		initEAttribute(getTeamConcertConnection_Active(), ecorePackage.getEBoolean(), "active", null, 1, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTeamConcertConnection_ConnectionId(), ecorePackage.getEString(), "connectionId", "", 1, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTeamConcertConnection_Name(), ecorePackage.getEString(), "name", "", 1, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Description has lower bound 0, so it is optional. ExtraInfo, below, is the only other
		// optional attribute.
		initEAttribute(getTeamConcertConnection_Description(), ecorePackage.getEString(), "description", "", 0, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTeamConcertConnection_RepositoryUrl(), ecorePackage.getEString(), "repositoryUrl", "", 1, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The two identifier attributes use the repository package's UUID type, not an Ecore type.
		initEAttribute(getTeamConcertConnection_RepositoryId(), theRepositoryPackage.getUUID(), "repositoryId", null, 1, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTeamConcertConnection_ProjectAreaName(), ecorePackage.getEString(), "projectAreaName", "", 1, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTeamConcertConnection_ProjectAreaItemId(), theRepositoryPackage.getUUID(), "projectAreaItemId", null, 1, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTeamConcertConnection_Flags(), ecorePackage.getEInt(), "flags", null, 1, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTeamConcertConnection_ExtraInfo(), ecorePackage.getEString(), "extraInfo", "", 0, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// A required single reference to a project area handle facade from the process package. It
		// has no opposite, is not a containment, and resolves proxies when read.
		initEReference(getTeamConcertConnection_RqmProjectArea(), theProcessPackage.getProjectAreaHandleFacade(), null, "rqmProjectArea", null, 1, 1, TeamConcertConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(teamConcertConnectionHandleEClass, TeamConcertConnectionHandle.class, "TeamConcertConnectionHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Facades pass !IS_GENERATED_INSTANCE_CLASS because their instance types are the
		// hand-written public interfaces.
		initEClass(teamConcertConnectionHandleFacadeEClass, ITeamConcertConnectionHandle.class, "TeamConcertConnectionHandleFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(teamConcertConnectionFacadeEClass, ITeamConcertConnection.class, "TeamConcertConnectionFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(defectCollectionReportEClass, DefectCollectionReport.class, "DefectCollectionReport", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The execution time is a long. The connection is stored as a UUID attribute, not as an
		// EReference, so no link to a TeamConcertConnection object is kept.
		initEAttribute(getDefectCollectionReport_ExecutionTime(), ecorePackage.getELong(), "executionTime", null, 1, 1, DefectCollectionReport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getDefectCollectionReport_TeamConcertConnectionId(), theRepositoryPackage.getUUID(), "teamConcertConnectionId", null, 1, 1, DefectCollectionReport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(defectCollectionReportHandleEClass, DefectCollectionReportHandle.class, "DefectCollectionReportHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(defectCollectionReportHandleFacadeEClass, IDefectCollectionReportHandle.class, "DefectCollectionReportHandleFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(defectCollectionReportFacadeEClass, IDefectCollectionReport.class, "DefectCollectionReportFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("com.ibm.rqm.adapter.rtc");

		// Create annotations
		createTeamPackageAnnotations();
		// The annotation methods run last because they fetch features through the getters. Each
		// addAnnotation takes alternating key and value strings under one source name.
		createTeamClassAnnotations();
		createQueryablePropertyAnnotations();
		createTeamAttributeAnnotations();
	}

	/**
	 * Initialize annotations on the team package.
	 */
	protected void createTeamPackageAnnotations() {
		// Package-level settings, given as key/value pairs in one flat array: the client base
		// package, a queryable-only mapping flag set to false, and a version entry.
		String source = "teamPackage";	
		addAnnotation
		  (this, 
		   source, 
		   new String[] {
			 "clientBasePackage", "com.ibm.rqm.adapter.rtc.common.internal",
			 "dbMapQueryablePropertiesOnly", "false",
			 "version", "unused"
		   });
	}

	/**
	 * Initialize annotations for the various team classes.
	 */
	protected void createTeamClassAnnotations() {
		String source = "teamClass";	
		// The item and handle classes of both types get the same five settings, with dbPersistable
		// true and hasHandle false.
		addAnnotation
		  (teamConcertConnectionEClass, 
		   source, 
		   new String[] {
			 "allowsStateExtensions", "false",
			 "dbPersistable", "true",
			 "hasHandle", "false",
			 "indices", "",
			 "queryModelVisibility", "DEFAULT"
		   });		
		addAnnotation
		  (teamConcertConnectionHandleEClass, 
		   source, 
		   new String[] {
			 "allowsStateExtensions", "false",
			 "dbPersistable", "true",
			 "hasHandle", "false",
			 "indices", "",
			 "queryModelVisibility", "DEFAULT"
		   });		
		// Facade classes carry only facadeForClass. Its value must equal the EClass name given in
		// initEClass, here TeamConcertConnectionHandle, so renaming a class means updating this
		// string.
		addAnnotation
		  (teamConcertConnectionHandleFacadeEClass, 
		   source, 
		   new String[] {
			 "facadeForClass", "TeamConcertConnectionHandle"
		   });		
		addAnnotation
		  (teamConcertConnectionFacadeEClass, 
		   source, 
		   new String[] {
			 "facadeForClass", "TeamConcertConnection"
		   });			
		addAnnotation
		  (defectCollectionReportEClass, 
		   source, 
		   new String[] {
			 "allowsStateExtensions", "false",
			 "dbPersistable", "true",
			 "hasHandle", "false",
			 "indices", "",
			 "queryModelVisibility", "DEFAULT"
		   });	
		addAnnotation
		  (defectCollectionReportHandleEClass, 
		   source, 
		   new String[] {
			 "allowsStateExtensions", "false",
			 "dbPersistable", "true",
			 "hasHandle", "false",
			 "indices", "",
			 "queryModelVisibility", "DEFAULT"
		   });
		addAnnotation
		  (defectCollectionReportHandleFacadeEClass, 
		   source, 
		   new String[] {
			 "facadeForClass", "DefectCollectionReportHandle"
		   });
		// The last facade entry links DefectCollectionReportFacade to the DefectCollectionReport
		// class name.
		addAnnotation
		  (defectCollectionReportFacadeEClass, 
		   source, 
		   new String[] {
			 "facadeForClass", "DefectCollectionReport"
		   });
	}

	/**
	 * Initialize annotations for the queryable properties.
	 */
	protected void createQueryablePropertyAnnotations() { 
		// Every feature of both item classes gets unique false and DEFAULT visibility, except
		// Description, which has no queryable entry. The RqmProjectArea reference is included.
		String source = "queryableProperty";	    
		addAnnotation
		  (getTeamConcertConnection_Active(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });			
		addAnnotation
		  (getTeamConcertConnection_ConnectionId(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });			
		addAnnotation
		  (getTeamConcertConnection_Name(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });			
		addAnnotation
		  (getTeamConcertConnection_RepositoryUrl(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });			
		addAnnotation
		  (getTeamConcertConnection_RepositoryId(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });				
		addAnnotation
		  (getTeamConcertConnection_ProjectAreaName(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });			
		addAnnotation
		  (getTeamConcertConnection_ProjectAreaItemId(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });	
		addAnnotation
		  (getTeamConcertConnection_Flags(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });
		addAnnotation
		  (getTeamConcertConnection_ExtraInfo(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });			
		// The only reference in the model is marked queryable like the attributes.
		addAnnotation
		  (getTeamConcertConnection_RqmProjectArea(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });
		addAnnotation
		  (getDefectCollectionReport_ExecutionTime(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });
		addAnnotation
		  (getDefectCollectionReport_TeamConcertConnectionId(), 
		   source, 
		   new String[] {
			 "unique", "false",
			 "visibility", "DEFAULT"
		   });	
	}

	/**
	 * Initialize team attribute annotations for the attributes.
	 */
	protected void createTeamAttributeAnnotations() {
		// Only attributes get teamAttribute entries, so RqmProjectArea has none. dbStringSize is
		// LARGE for Description, MEDIUM for ExtraInfo and SMALL otherwise. minRetrievalProfile is
		// LARGE for Active, Flags and both report attributes, and MEDIUM for the rest.
		String source = "teamAttribute";	    
		addAnnotation
		  (getTeamConcertConnection_Active(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "LARGE"
		   });
		addAnnotation
		  (getTeamConcertConnection_ConnectionId(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "MEDIUM"
		   });			
		addAnnotation
		  (getTeamConcertConnection_Name(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "MEDIUM"
		   });		
		// Description alone gets the LARGE string size.
		addAnnotation
		  (getTeamConcertConnection_Description(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "LARGE",
			 "id", "false",
			 "minRetrievalProfile", "MEDIUM"
		   });	
		addAnnotation
		  (getTeamConcertConnection_RepositoryUrl(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "MEDIUM"
		   });	
		addAnnotation
		  (getTeamConcertConnection_RepositoryId(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "MEDIUM"
		   });	
		addAnnotation
		  (getTeamConcertConnection_ProjectAreaName(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "MEDIUM"
		   });	
		addAnnotation
		  (getTeamConcertConnection_ProjectAreaItemId(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "MEDIUM"
		   });	
		addAnnotation
		  (getTeamConcertConnection_Flags(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "LARGE"
		   });
		addAnnotation
		  (getTeamConcertConnection_ExtraInfo(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "MEDIUM",
			 "id", "false",
			 "minRetrievalProfile", "MEDIUM"
		   });	
		// Both report attributes use the LARGE retrieval profile, matching Active and Flags on the
		// connection.
		addAnnotation
		  (getDefectCollectionReport_ExecutionTime(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "LARGE"
		   });	
		addAnnotation
		  (getDefectCollectionReport_TeamConcertConnectionId(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL",
			 "id", "false",
			 "minRetrievalProfile", "LARGE"
		   });	
	}
}
