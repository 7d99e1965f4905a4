package com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl;

import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestFactory;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class RestPackageImpl extends EPackageImpl implements RestPackage {
    private EClass teamConcertProjectAreaConnectionEClass = null;

    private EClass workItemReferenceEClass = null;

    /**
     * Creates an instance of the model <b>Package</b>, registered with
     * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
     * package URI value.
     * <p>Note: the correct way to create the package is via the static
     * factory method {@link #init init()}, which also performs
     * initialization of the package, or returns the registered package,
     * if one already exists.
     * <!-- begin-user-doc -->
     *
     * <!-- end-user-doc -->
     * @see org.eclipse.emf.ecore.EPackage.Registry
     * @see #init()
     * @generated
     */
    private RestPackageImpl() {
        super("com.ibm.rqm.adapter.rtc.rest.dto", RestFactory.eINSTANCE);
    }

    /**
     * <!-- begin-user-doc -->
     * This keeps track of whether {@link #init()} has already run.
     * <!-- end-user-doc -->
     */
    private static boolean isInited = false;

    /**
     * Creates, registers, and initializes the <b>Package</b> for this model.
     * <p>Once the package has been initialized, later invocations return the
     * registered package. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the rest package
     */
    public static RestPackage init() {
        if (isInited)
        {
            return (RestPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rqm.adapter.rtc.rest.dto");
        }

        // Obtain or create and register package
        RestPackageImpl theRestPackage = (RestPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("com.ibm.rqm.adapter.rtc.rest.dto") instanceof RestPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("com.ibm.rqm.adapter.rtc.rest.dto") : new RestPackageImpl());

        isInited = true;

        // Create package meta-data objects
        theRestPackage.createPackageContents();

        // Initialize created meta-data
        theRestPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theRestPackage.freeze();

        return theRestPackage;
    }

    public EClass getTeamConcertProjectAreaConnection() {
        return teamConcertProjectAreaConnectionEClass;
    }

    public EAttribute getTeamConcertProjectAreaConnection_ConnectionId() {
        return (EAttribute)teamConcertProjectAreaConnectionEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getTeamConcertProjectAreaConnection_Name() {
        return (EAttribute)teamConcertProjectAreaConnectionEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getTeamConcertProjectAreaConnection_Description() {
        return (EAttribute)teamConcertProjectAreaConnectionEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getTeamConcertProjectAreaConnection_RepositoryUrl() {
        return (EAttribute)teamConcertProjectAreaConnectionEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getTeamConcertProjectAreaConnection_ProjectAreaName() {
        return (EAttribute)teamConcertProjectAreaConnectionEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getTeamConcertProjectAreaConnection_ProjectAreaItemId() {
        return (EAttribute)teamConcertProjectAreaConnectionEClass.getEStructuralFeatures().get(5);
    }

    public EClass getWorkItemReference() {
        return workItemReferenceEClass;
    }

    public EAttribute getWorkItemReference_Summary() {
        return (EAttribute)workItemReferenceEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getWorkItemReference_Id() {
        return (EAttribute)workItemReferenceEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getWorkItemReference_Uri() {
        return (EAttribute)workItemReferenceEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getWorkItemReference_EwiItemId() {
        return (EAttribute)workItemReferenceEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getWorkItemReference_Status() {
        return (EAttribute)workItemReferenceEClass.getEStructuralFeatures().get(4);
    }

    public RestFactory getRestFactory() {
        return (RestFactory)getEFactoryInstance();
    }

    /**
     * <!-- begin-user-doc -->
     * This keeps track of whether the package contents have been created.
     * <!-- end-user-doc -->
     * @generated
     */
    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the package.  This method is
     * guarded to have no affect on any invocation but its first.
     * <!-- begin-user-doc -->
     *
     * <!-- end-user-doc -->
     * @generated
     */
    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;

        // Create classes and their features
        teamConcertProjectAreaConnectionEClass = createEClass(0);
        createEAttribute(teamConcertProjectAreaConnectionEClass, 0);
        createEAttribute(teamConcertProjectAreaConnectionEClass, 1);
        createEAttribute(teamConcertProjectAreaConnectionEClass, 2);
        createEAttribute(teamConcertProjectAreaConnectionEClass,
                         3);
        createEAttribute(teamConcertProjectAreaConnectionEClass,
                         4);
        createEAttribute(teamConcertProjectAreaConnectionEClass,
                         5);

        workItemReferenceEClass = createEClass(1);
        createEAttribute(workItemReferenceEClass, 0);
        createEAttribute(workItemReferenceEClass, 1);
        createEAttribute(workItemReferenceEClass, 2);
        createEAttribute(workItemReferenceEClass, 3);
        createEAttribute(workItemReferenceEClass, 4);
    }

    /**
     * <!-- begin-user-doc -->
     * This keeps track of whether the package contents have been initialized.
     * <!-- end-user-doc -->
     * @generated
     */
    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model.  This
     * method is guarded to have no affect on any invocation but its first.
     * <!-- begin-user-doc -->
     *
     * <!-- end-user-doc -->
     * @generated
     */
    public void initializePackageContents() {
        if (isInitialized) return;
        isInitialized = true;

        // Initialize package
        setName("rest");
        setNsPrefix("rtcadapterRESTDTO");
        setNsURI("com.ibm.rqm.adapter.rtc.rest.dto");

        // Initialize classes and features; add operations and parameters
        initEClass(teamConcertProjectAreaConnectionEClass, TeamConcertProjectAreaConnection.class,
                   "TeamConcertProjectAreaConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getTeamConcertProjectAreaConnection_ConnectionId(), ecorePackage.getEString(),
                       "connectionId", null, 1, 1, TeamConcertProjectAreaConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
                       IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTeamConcertProjectAreaConnection_Name(), ecorePackage.getEString(), "name", null, 1, 1,
                       TeamConcertProjectAreaConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                       IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTeamConcertProjectAreaConnection_Description(), ecorePackage.getEString(), "description",
                       null, 0, 1, TeamConcertProjectAreaConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                       IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTeamConcertProjectAreaConnection_RepositoryUrl(), ecorePackage.getEString(), "repositoryUrl",
                       null, 1, 1, TeamConcertProjectAreaConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                       IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTeamConcertProjectAreaConnection_ProjectAreaName(), ecorePackage.getEString(),
                       "projectAreaName", null, 1, 1, TeamConcertProjectAreaConnection.class, !IS_TRANSIENT,
                       !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTeamConcertProjectAreaConnection_ProjectAreaItemId(), ecorePackage.getEString(),
                       "projectAreaItemId", null, 1, 1, TeamConcertProjectAreaConnection.class, !IS_TRANSIENT,
                       !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(workItemReferenceEClass, WorkItemReference.class, "WorkItemReference", !IS_ABSTRACT,
                   !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getWorkItemReference_Summary(), ecorePackage.getEString(), "summary", null, 1, 1,
                       WorkItemReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                       IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getWorkItemReference_Id(), ecorePackage.getEString(), "id", null, 1, 1,
                       WorkItemReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                       IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getWorkItemReference_Uri(), ecorePackage.getEString(), "uri", null, 1, 1,
                       WorkItemReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                       IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getWorkItemReference_EwiItemId(), ecorePackage.getEString(), "ewiItemId", null, 1, 1,
                       WorkItemReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                       IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getWorkItemReference_Status(), ecorePackage.getEString(), "status", null, 1, 1,
                       WorkItemReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                       IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Create resource
        createResource("com.ibm.rqm.adapter.rtc.rest.dto");

        // Create annotations
        // teamPackage
        createTeamPackageAnnotations();
        // teamClass
        createTeamClassAnnotations();
    }

    /**
     * Initializes the annotations for <b>teamPackage</b>.
     * <!-- begin-user-doc -->
     *
     * <!-- end-user-doc -->
     * @generated
     */
    protected void createTeamPackageAnnotations() {
        String source = "teamPackage";
        addAnnotation(this,
                      source,
                      new String[] {"clientBasePackage", "com.ibm.rqm.adapter.rtc.common.internal", "clientPackageSuffix", "dto", "version", "0.1"});
    }

    /**
     * Initializes the annotations for <b>teamClass</b>.
     * <!-- begin-user-doc -->
     *
     * <!-- end-user-doc -->
     * @generated
     */
    protected void createTeamClassAnnotations() {
        String source = "teamClass";
        addAnnotation(teamConcertProjectAreaConnectionEClass, source, new String[] {"dbPersistable", "false"});
        addAnnotation(workItemReferenceEClass, source, new String[] {"dbPersistable", "false"});
    }

} //RestPackageImpl
