/*
 * Describes the nucleus EMF model: eight classifiers, made of two item types that each have a
 * handle, a handle facade and a facade. Each classifier has an integer class id, each feature has
 * a per-class feature id, and accessors return the EClass, EAttribute and EReference metadata. Ids
 * 0 to 15 carry the same names and numbers in both item types, and ids 0 to 3 do so in both
 * handles. The Literals interface and the public ITEM_TYPE constants all read
 * NucleusPackage.eINSTANCE, so this package must initialize before any of them is used.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.NucleusPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface NucleusPackage extends EPackage
{
    String eNAME = "nucleus"; //$NON-NLS-1$

    /**
     * Paired with a class name to look up item types in IItemType.IRegistry; changing it changes
     * which registered types the ITEM_TYPE constants find.
     */
    String eNS_URI = "com.ibm.rqm.adapter.rtc"; //$NON-NLS-1$

    String eNS_PREFIX = "rtcadapter"; //$NON-NLS-1$

    /**
     * Singleton package instance from NucleusPackageImpl.init(); interface field initialization
     * runs it the first time NucleusPackage is touched.
     */
    NucleusPackage eINSTANCE = NucleusPackageImpl.init();

    /**
     * Class ids run from 0 to 7: connection 0, its handle 1, handle facade 2 and facade 3, then
     * the report group at 4 to 7 in the same order.
     */
    int TEAM_CONCERT_CONNECTION = 0;

    /**
     * Ids 0 to 15 are base item features with the same names and numbers as the
     * DEFECT_COLLECTION_REPORT ids; the connection's own features start at 16.
     */
    int TEAM_CONCERT_CONNECTION__STATE_ID = 0;
    int TEAM_CONCERT_CONNECTION__ITEM_ID = 1;
    int TEAM_CONCERT_CONNECTION__ORIGIN = 2;
    int TEAM_CONCERT_CONNECTION__IMMUTABLE = 3;
    int TEAM_CONCERT_CONNECTION__MODIFIED = 4;
    int TEAM_CONCERT_CONNECTION__MODIFIED_BY = 5;
    int TEAM_CONCERT_CONNECTION__WORKING_COPY = 6;
    int TEAM_CONCERT_CONNECTION__STRING_EXTENSIONS = 7;
    int TEAM_CONCERT_CONNECTION__INT_EXTENSIONS = 8;
    int TEAM_CONCERT_CONNECTION__BOOLEAN_EXTENSIONS = 9;
    int TEAM_CONCERT_CONNECTION__TIMESTAMP_EXTENSIONS = 10;
    int TEAM_CONCERT_CONNECTION__LONG_EXTENSIONS = 11;
    int TEAM_CONCERT_CONNECTION__LARGE_STRING_EXTENSIONS = 12;
    int TEAM_CONCERT_CONNECTION__MEDIUM_STRING_EXTENSIONS = 13;
    int TEAM_CONCERT_CONNECTION__BIG_DECIMAL_EXTENSIONS = 14;
    int TEAM_CONCERT_CONNECTION__PREDECESSOR = 15;
    /**
     * Own features 16 to 26 follow the order of the accessors below, from Active through
     * RqmProjectArea.
     */
    int TEAM_CONCERT_CONNECTION__ACTIVE = 16;
    int TEAM_CONCERT_CONNECTION__CONNECTION_ID = 17;
    int TEAM_CONCERT_CONNECTION__NAME = 18;
    int TEAM_CONCERT_CONNECTION__DESCRIPTION = 19;
    int TEAM_CONCERT_CONNECTION__REPOSITORY_URL = 20;
    int TEAM_CONCERT_CONNECTION__REPOSITORY_ID = 21;
    int TEAM_CONCERT_CONNECTION__PROJECT_AREA_NAME = 22;
    int TEAM_CONCERT_CONNECTION__PROJECT_AREA_ITEM_ID = 23;
    /**
     * Flags and extra info exist in the model and on the internal TeamConcertConnection interface,
     * but not on the public ITeamConcertConnection.
     */
    int TEAM_CONCERT_CONNECTION__FLAGS = 24;
    int TEAM_CONCERT_CONNECTION__EXTRA_INFO = 25;
    /**
     * This is the package's only reference feature; every other feature of the connection is an
     * attribute.
     */
    int TEAM_CONCERT_CONNECTION__RQM_PROJECT_AREA = 26;

    /**
     * Sixteen base ids plus eleven own ids, numbered 0 through 26, give 27; a new feature would
     * take id 27 and raise this count.
     */
    int TEAM_CONCERT_CONNECTION_FEATURE_COUNT = 27;

    int TEAM_CONCERT_CONNECTION_HANDLE = 1;

    /**
     * A handle has only the first four ids, and it uses the same numbers as its item for state id,
     * item id, origin and immutable.
     */
    int TEAM_CONCERT_CONNECTION_HANDLE__STATE_ID = 0;
    int TEAM_CONCERT_CONNECTION_HANDLE__ITEM_ID = 1;
    int TEAM_CONCERT_CONNECTION_HANDLE__ORIGIN = 2;
    int TEAM_CONCERT_CONNECTION_HANDLE__IMMUTABLE = 3;

    int TEAM_CONCERT_CONNECTION_HANDLE_FEATURE_COUNT = 4;

    /**
     * Facade classes declare zero features.
     */
    int TEAM_CONCERT_CONNECTION_HANDLE_FACADE = 2;

    int TEAM_CONCERT_CONNECTION_HANDLE_FACADE_FEATURE_COUNT = 0;

    int TEAM_CONCERT_CONNECTION_FACADE = 3;

    int TEAM_CONCERT_CONNECTION_FACADE_FEATURE_COUNT = 0;

    int DEFECT_COLLECTION_REPORT = 4;

    int DEFECT_COLLECTION_REPORT__STATE_ID = 0;
    int DEFECT_COLLECTION_REPORT__ITEM_ID = 1;
    int DEFECT_COLLECTION_REPORT__ORIGIN = 2;
    int DEFECT_COLLECTION_REPORT__IMMUTABLE = 3;
    int DEFECT_COLLECTION_REPORT__MODIFIED = 4;
    int DEFECT_COLLECTION_REPORT__MODIFIED_BY = 5;
    int DEFECT_COLLECTION_REPORT__WORKING_COPY = 6;
    int DEFECT_COLLECTION_REPORT__STRING_EXTENSIONS = 7;
    int DEFECT_COLLECTION_REPORT__INT_EXTENSIONS = 8;
    int DEFECT_COLLECTION_REPORT__BOOLEAN_EXTENSIONS = 9;
    int DEFECT_COLLECTION_REPORT__TIMESTAMP_EXTENSIONS = 10;
    int DEFECT_COLLECTION_REPORT__LONG_EXTENSIONS = 11;
    int DEFECT_COLLECTION_REPORT__LARGE_STRING_EXTENSIONS = 12;
    int DEFECT_COLLECTION_REPORT__MEDIUM_STRING_EXTENSIONS = 13;
    int DEFECT_COLLECTION_REPORT__BIG_DECIMAL_EXTENSIONS = 14;
    int DEFECT_COLLECTION_REPORT__PREDECESSOR = 15;
    /**
     * The report's own attributes follow the shared base ids 0 to 15.
     */
    int DEFECT_COLLECTION_REPORT__EXECUTION_TIME = 16;
    int DEFECT_COLLECTION_REPORT__TEAM_CONCERT_CONNECTION_ID = 17;

    /**
     * Sixteen base ids plus two own ids give 18.
     */
    int DEFECT_COLLECTION_REPORT_FEATURE_COUNT = 18;

    int DEFECT_COLLECTION_REPORT_HANDLE = 5;

    int DEFECT_COLLECTION_REPORT_HANDLE__STATE_ID = 0;
    int DEFECT_COLLECTION_REPORT_HANDLE__ITEM_ID = 1;
    int DEFECT_COLLECTION_REPORT_HANDLE__ORIGIN = 2;
    int DEFECT_COLLECTION_REPORT_HANDLE__IMMUTABLE = 3;

    int DEFECT_COLLECTION_REPORT_HANDLE_FEATURE_COUNT = 4;

    int DEFECT_COLLECTION_REPORT_HANDLE_FACADE = 6;

    int DEFECT_COLLECTION_REPORT_HANDLE_FACADE_FEATURE_COUNT = 0;

    int DEFECT_COLLECTION_REPORT_FACADE = 7;

    int DEFECT_COLLECTION_REPORT_FACADE_FEATURE_COUNT = 0;

    /**
     * Each accessor returns the metadata object for the class or feature its name gives, in the
     * same order as the id constants above.
     */
    EClass getTeamConcertConnection ();

    EAttribute getTeamConcertConnection_Active ();

    EAttribute getTeamConcertConnection_ConnectionId ();

    EAttribute getTeamConcertConnection_Name ();

    EAttribute getTeamConcertConnection_Description ();

    EAttribute getTeamConcertConnection_RepositoryUrl ();

    EAttribute getTeamConcertConnection_RepositoryId ();

    EAttribute getTeamConcertConnection_ProjectAreaName ();

    EAttribute getTeamConcertConnection_ProjectAreaItemId ();

    EAttribute getTeamConcertConnection_Flags ();

    EAttribute getTeamConcertConnection_ExtraInfo ();

    EReference getTeamConcertConnection_RqmProjectArea ();

    EClass getTeamConcertConnectionHandle ();

    EClass getTeamConcertConnectionHandleFacade ();

    EClass getTeamConcertConnectionFacade ();

    EClass getDefectCollectionReport ();

    EAttribute getDefectCollectionReport_ExecutionTime ();

    EAttribute getDefectCollectionReport_TeamConcertConnectionId ();

    EClass getDefectCollectionReportHandle ();

    EClass getDefectCollectionReportHandleFacade ();

    EClass getDefectCollectionReportFacade ();

    /**
     * Links back to the factory that creates instances of these classes.
     */
    NucleusFactory getNucleusFactory ();

    /**
     * Constants that hold the same metadata as the accessors, filled from eINSTANCE when Literals
     * is first used; like the accessors, they include Flags and ExtraInfo.
     */
    public interface Literals
    {
        EClass TEAM_CONCERT_CONNECTION = NucleusPackage.eINSTANCE.getTeamConcertConnection();

        EAttribute TEAM_CONCERT_CONNECTION__ACTIVE = NucleusPackage.eINSTANCE.getTeamConcertConnection_Active();

        EAttribute TEAM_CONCERT_CONNECTION__CONNECTION_ID = NucleusPackage.eINSTANCE.getTeamConcertConnection_ConnectionId();

        EAttribute TEAM_CONCERT_CONNECTION__NAME = NucleusPackage.eINSTANCE.getTeamConcertConnection_Name();

        EAttribute TEAM_CONCERT_CONNECTION__DESCRIPTION = NucleusPackage.eINSTANCE.getTeamConcertConnection_Description();

        EAttribute TEAM_CONCERT_CONNECTION__REPOSITORY_URL = NucleusPackage.eINSTANCE.getTeamConcertConnection_RepositoryUrl();

        EAttribute TEAM_CONCERT_CONNECTION__REPOSITORY_ID = NucleusPackage.eINSTANCE.getTeamConcertConnection_RepositoryId();

        EAttribute TEAM_CONCERT_CONNECTION__PROJECT_AREA_NAME = NucleusPackage.eINSTANCE.getTeamConcertConnection_ProjectAreaName();

        EAttribute TEAM_CONCERT_CONNECTION__PROJECT_AREA_ITEM_ID = NucleusPackage.eINSTANCE.getTeamConcertConnection_ProjectAreaItemId();

        EAttribute TEAM_CONCERT_CONNECTION__FLAGS = NucleusPackage.eINSTANCE.getTeamConcertConnection_Flags();

        EAttribute TEAM_CONCERT_CONNECTION__EXTRA_INFO = NucleusPackage.eINSTANCE.getTeamConcertConnection_ExtraInfo();

        EReference TEAM_CONCERT_CONNECTION__RQM_PROJECT_AREA = NucleusPackage.eINSTANCE.getTeamConcertConnection_RqmProjectArea();

        EClass TEAM_CONCERT_CONNECTION_HANDLE = NucleusPackage.eINSTANCE.getTeamConcertConnectionHandle();

        EClass TEAM_CONCERT_CONNECTION_HANDLE_FACADE = NucleusPackage.eINSTANCE.getTeamConcertConnectionHandleFacade();

        EClass TEAM_CONCERT_CONNECTION_FACADE = NucleusPackage.eINSTANCE.getTeamConcertConnectionFacade();

        EClass DEFECT_COLLECTION_REPORT = NucleusPackage.eINSTANCE.getDefectCollectionReport();

        EAttribute DEFECT_COLLECTION_REPORT__EXECUTION_TIME = NucleusPackage.eINSTANCE.getDefectCollectionReport_ExecutionTime();

        EAttribute DEFECT_COLLECTION_REPORT__TEAM_CONCERT_CONNECTION_ID = NucleusPackage.eINSTANCE.getDefectCollectionReport_TeamConcertConnectionId();

        EClass DEFECT_COLLECTION_REPORT_HANDLE = NucleusPackage.eINSTANCE.getDefectCollectionReportHandle();

        EClass DEFECT_COLLECTION_REPORT_HANDLE_FACADE = NucleusPackage.eINSTANCE.getDefectCollectionReportHandleFacade();

        EClass DEFECT_COLLECTION_REPORT_FACADE = NucleusPackage.eINSTANCE.getDefectCollectionReportFacade();

    }
}
