package com.ibm.rqm.adapter.rtc.common.internal.rest.dto;

import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.RestPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each operation of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * 
 * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestFactory
 * @generated
 */
public interface RestPackage extends EPackage {
    /**
     * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    String eNAME = "rest";

    /**
     * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    String eNS_URI = "com.ibm.rqm.adapter.rtc.rest.dto";

    /**
     * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    String eNS_PREFIX = "rtcadapterRESTDTO";

    /**
     * The singleton instance of the package. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    RestPackage eINSTANCE = RestPackageImpl.init();

    /**
     * The meta object id for the '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl
     * <em>Team Concert Project Area Connection</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.RestPackageImpl#getTeamConcertProjectAreaConnection()
     * @generated
     */
    int TEAM_CONCERT_PROJECT_AREA_CONNECTION = 0;

    /**
     * The feature id for the '<em><b>Connection Id</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int TEAM_CONCERT_PROJECT_AREA_CONNECTION__CONNECTION_ID = 0;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int TEAM_CONCERT_PROJECT_AREA_CONNECTION__NAME = 1;

    /**
     * The feature id for the '<em><b>Description</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int TEAM_CONCERT_PROJECT_AREA_CONNECTION__DESCRIPTION = 2;

    /**
     * The feature id for the '<em><b>Repository Url</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int TEAM_CONCERT_PROJECT_AREA_CONNECTION__REPOSITORY_URL = 3;

    /**
     * The feature id for the '<em><b>Project Area Name</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     * 
     * @generated
     * @ordered
     */
    int TEAM_CONCERT_PROJECT_AREA_CONNECTION__PROJECT_AREA_NAME = 4;

    /**
     * The feature id for the '<em><b>Project Area Item Id</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int TEAM_CONCERT_PROJECT_AREA_CONNECTION__PROJECT_AREA_ITEM_ID = 5;

    /**
     * The number of structural features of the '<em>Team Concert Project Area Connection</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int TEAM_CONCERT_PROJECT_AREA_CONNECTION_FEATURE_COUNT = 6;

    /**
     * The meta object id for the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.WorkItemReferenceImpl
     * <em>Work Item Reference</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.WorkItemReferenceImpl
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.RestPackageImpl#getWorkItemReference()
     * @generated
     */
    int WORK_ITEM_REFERENCE = 1;

    /**
     * The feature id for the '<em><b>Summary</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int WORK_ITEM_REFERENCE__SUMMARY = 0;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int WORK_ITEM_REFERENCE__ID = 1;

    /**
     * The feature id for the '<em><b>Uri</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int WORK_ITEM_REFERENCE__URI = 2;

    /**
     * The feature id for the '<em><b>Ewi Item Id</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int WORK_ITEM_REFERENCE__EWI_ITEM_ID = 3;

    /**
     * The feature id for the '<em><b>Status</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int WORK_ITEM_REFERENCE__STATUS = 4;

    /**
     * The number of structural features of the '<em>Work Item Reference</em>' class. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int WORK_ITEM_REFERENCE_FEATURE_COUNT = 5;

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection <em>Team Concert Project
     * Area Connection</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>Team Concert Project Area Connection</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection
     * @generated
     */
    EClass getTeamConcertProjectAreaConnection();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getConnectionId
     * <em>Connection Id</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Connection Id</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getConnectionId()
     * @see #getTeamConcertProjectAreaConnection()
     * @generated
     */
    EAttribute getTeamConcertProjectAreaConnection_ConnectionId();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getName <em>Name</em>}'<!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Name</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getName()
     * @see #getTeamConcertProjectAreaConnection()
     * @generated
     */
    EAttribute getTeamConcertProjectAreaConnection_Name();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getDescription
     * <em>Description</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Description</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getDescription()
     * @see #getTeamConcertProjectAreaConnection()
     * @generated
     */
    EAttribute getTeamConcertProjectAreaConnection_Description();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getRepositoryUrl
     * <em>Repository Url</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Repository Url</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getRepositoryUrl()
     * @see #getTeamConcertProjectAreaConnection()
     * @generated
     */
    EAttribute getTeamConcertProjectAreaConnection_RepositoryUrl();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaName
     * <em>Project Area Name</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Project Area Name</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaName()
     * @see #getTeamConcertProjectAreaConnection()
     * @generated
     */
    EAttribute getTeamConcertProjectAreaConnection_ProjectAreaName();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaItemId
     * <em>Project Area Item Id</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Project Area Item Id</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaItemId()
     * @see #getTeamConcertProjectAreaConnection()
     * @generated
     */
    EAttribute getTeamConcertProjectAreaConnection_ProjectAreaItemId();

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference <em>Work Item Reference</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>Work Item Reference</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference
     * @generated
     */
    EClass getWorkItemReference();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getSummary <em>Summary</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Summary</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getSummary()
     * @see #getWorkItemReference()
     * @generated
     */
    EAttribute getWorkItemReference_Summary();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getId <em>Id</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Id</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getId()
     * @see #getWorkItemReference()
     * @generated
     */
    EAttribute getWorkItemReference_Id();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getUri <em>Uri</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Uri</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getUri()
     * @see #getWorkItemReference()
     * @generated
     */
    EAttribute getWorkItemReference_Uri();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getEwiItemId <em>Ewi Item Id</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Ewi Item Id</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getEwiItemId()
     * @see #getWorkItemReference()
     * @generated
     */
    EAttribute getWorkItemReference_EwiItemId();

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getStatus <em>Status</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the attribute '<em>Status</em>'.
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getStatus()
     * @see #getWorkItemReference()
     * @generated
     */
    EAttribute getWorkItemReference_Status();

    /**
     * Returns the factory that creates the instances of the model. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the factory that creates the instances of the model.
     * @generated
     */
    RestFactory getRestFactory();

    /**
     * <!-- begin-user-doc --> Defines literals for the meta objects that represent
     * <ul>
     * <li>each class,</li>
     * <li>each feature of each class,</li>
     * <li>each operation of each class,</li>
     * <li>each enum,</li>
     * <li>and each data type</li>
     * </ul>
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    interface Literals {
        /**
         * The meta object literal for the '
         * {@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl
         * <em>Team Concert Project Area Connection</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl
         * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.RestPackageImpl#getTeamConcertProjectAreaConnection()
         * @generated
         */
        EClass TEAM_CONCERT_PROJECT_AREA_CONNECTION = RestPackage.eINSTANCE.getTeamConcertProjectAreaConnection();

        /**
         * The meta object literal for the '<em><b>Connection Id</b></em>' attribute feature. <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * 
         * @generated
         */
        EAttribute TEAM_CONCERT_PROJECT_AREA_CONNECTION__CONNECTION_ID = RestPackage.eINSTANCE.getTeamConcertProjectAreaConnection_ConnectionId();

        /**
         * The meta object literal for the '<em><b>Name</b></em>' attribute feature. <!-- begin-user-doc --> <!--
         * end-user-doc -->
         * 
         * @generated
         */
        EAttribute TEAM_CONCERT_PROJECT_AREA_CONNECTION__NAME = RestPackage.eINSTANCE.getTeamConcertProjectAreaConnection_Name();

        /**
         * The meta object literal for the '<em><b>Description</b></em>' attribute feature. <!-- begin-user-doc --> <!--
         * end-user-doc -->
         * 
         * @generated
         */
        EAttribute TEAM_CONCERT_PROJECT_AREA_CONNECTION__DESCRIPTION = RestPackage.eINSTANCE.getTeamConcertProjectAreaConnection_Description();

        /**
         * The meta object literal for the '<em><b>Repository Url</b></em>' attribute feature. <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * 
         * @generated
         */
        EAttribute TEAM_CONCERT_PROJECT_AREA_CONNECTION__REPOSITORY_URL = RestPackage.eINSTANCE.getTeamConcertProjectAreaConnection_RepositoryUrl();

        /**
         * The meta object literal for the '<em><b>Project Area Name</b></em>' attribute feature. <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * 
         * @generated
         */
        EAttribute TEAM_CONCERT_PROJECT_AREA_CONNECTION__PROJECT_AREA_NAME = RestPackage.eINSTANCE.getTeamConcertProjectAreaConnection_ProjectAreaName();

        /**
         * The meta object literal for the '<em><b>Project Area Item Id</b></em>' attribute feature. <!-- begin-user-doc
         * --> <!-- end-user-doc -->
         * 
         * @generated
         */
        EAttribute TEAM_CONCERT_PROJECT_AREA_CONNECTION__PROJECT_AREA_ITEM_ID = RestPackage.eINSTANCE.getTeamConcertProjectAreaConnection_ProjectAreaItemId();

        /**
         * The meta object literal for the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.WorkItemReferenceImpl
         * <em>Work Item Reference</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.WorkItemReferenceImpl
         * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.RestPackageImpl#getWorkItemReference()
         * @generated
         */
        EClass WORK_ITEM_REFERENCE = RestPackage.eINSTANCE.getWorkItemReference();

        /**
         * The meta object literal for the '<em><b>Summary</b></em>' attribute feature. <!-- begin-user-doc --> <!--
         * end-user-doc -->
         * 
         * @generated
         */
        EAttribute WORK_ITEM_REFERENCE__SUMMARY = RestPackage.eINSTANCE.getWorkItemReference_Summary();

        /**
         * The meta object literal for the '<em><b>Id</b></em>' attribute feature. <!-- begin-user-doc --> <!--
         * end-user-doc -->
         * 
         * @generated
         */
        EAttribute WORK_ITEM_REFERENCE__ID = RestPackage.eINSTANCE.getWorkItemReference_Id();

        /**
         * The meta object literal for the '<em><b>Uri</b></em>' attribute feature. <!-- begin-user-doc --> <!--
         * end-user-doc -->
         * 
         * @generated
         */
        EAttribute WORK_ITEM_REFERENCE__URI = RestPackage.eINSTANCE.getWorkItemReference_Uri();

        /**
         * The meta object literal for the '<em><b>Ewi Item Id</b></em>' attribute feature. <!-- begin-user-doc --> <!--
         * end-user-doc -->
         * 
         * @generated
         */
        EAttribute WORK_ITEM_REFERENCE__EWI_ITEM_ID = RestPackage.eINSTANCE.getWorkItemReference_EwiItemId();

        /**
         * The meta object literal for the '<em><b>Status</b></em>' attribute feature. <!-- begin-user-doc --> <!--
         * end-user-doc -->
         * 
         * @generated
         */
        EAttribute WORK_ITEM_REFERENCE__STATUS = RestPackage.eINSTANCE.getWorkItemReference_Status();

    }

} // RestPackage
