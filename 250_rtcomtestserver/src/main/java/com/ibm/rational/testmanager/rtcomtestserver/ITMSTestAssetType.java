/*
 * Declares the Java view of a test asset type. It covers descriptive strings such as the
 * description, table id, directory and path; counts and lookups of the type's property and
 * relationship types, by id or by index; and the creation, lookup, deletion and listing of the
 * listing reports and queries kept for the type. Lookups return further interface objects.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestAssetType {
    static final String IID = "449FCA17-0A2D-11D4-98AC-00C04F8D118A";
    static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    static final String CLSID = "84407752-2949-45D5-9241-DDC0BE29C752";

    int GetPropertyTypeCount() throws IOException;

    String getDescription() throws IOException;

    String getRootElementName() throws IOException;

    String getTableID() throws IOException;

    String getDirectory() throws IOException;

    String getTypeID() throws IOException;

    int getFlags() throws IOException;

    void IsDirty() throws IOException;

    ITMSTestAssetPropertyType GetPropertyType( String bsTypeID ) throws IOException;

    int GetRelationshipTypeCount() throws IOException;

    ITMSTestAssetRelationshipType GetRelationshipType( String bsTypeID ) throws IOException;

    /**
     * Index-based counterpart of GetPropertyType; the proxy passes the index on without a
     * Java-side range check.
     */
    ITMSTestAssetPropertyType GetPropertyTypeAt( int index ) throws IOException;

    ITMSTestAssetRelationshipType GetRelationshipTypeAt( int index ) throws IOException;

    /**
     * In the proxy this returns a new listing report object, or null when native code returns no
     * pointer.
     */
    ITMSListingReport CreateListingReport() throws IOException;

    ITMSListingReport GetListingReport( String bsUID ) throws IOException;

    void DeleteListingReport( String bsUID ) throws IOException;

    ITMSAssetCol getListingReports() throws IOException;

    String getVisibleName() throws IOException;

    ITMSQuery CreateQuery() throws IOException;

    ITMSQuery GetQuery( String bsUID ) throws IOException;

    void DeleteQuery( String bsUID ) throws IOException;

    ITMSAssetCol getQueries() throws IOException;

    int getIsQueryable() throws IOException;

    int getIsReportable() throws IOException;

    String getPath() throws IOException;

    void SaveCustomizations() throws IOException;

}
