/*
 * Implements ITMSTestAssetType by forwarding every member to the static method of the same name in
 * ITMSTestAssetTypeJNI, always passing the inherited native_object handle first. Strings and ints
 * come back unchanged. Each member that yields another interface receives a long native pointer
 * and wraps it in a new proxy of the matching type, so repeated calls build separate Java
 * wrappers. A zero pointer becomes null, which is how missing types, reports or queries reach
 * callers.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetTypeProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestAssetType {
    protected ITMSTestAssetTypeProxy( String clsid, String iid ) throws IOException {
	super( clsid, iid );
    }

    /**
     * Binds the literal interface id, which equals ITMSTestAssetType.IID, in place of a
     * caller-supplied one; keep the two in step.
     */
    public ITMSTestAssetTypeProxy( String clsid, String dumb1, Object dumb2 ) throws IOException {
	super( clsid, "449FCA17-0A2D-11D4-98AC-00C04F8D118A" );
    }

    /**
     * Wraps an existing native pointer and, unlike the other constructors, declares no
     * IOException.
     */
    public ITMSTestAssetTypeProxy( long native_object ) {
	super( native_object );
    }

    /**
     * Adapts another COM proxy object to this interface using the same fixed interface id.
     */
    public ITMSTestAssetTypeProxy( Object com_proxy_object ) throws IOException {
	super( com_proxy_object, "449FCA17-0A2D-11D4-98AC-00C04F8D118A" );
    }

    /**
     * Lets subclasses bind their own interface id to a COM proxy object.
     */
    protected ITMSTestAssetTypeProxy( Object com_proxy_object, String iid ) throws IOException {
	super( com_proxy_object, iid );
    }

    public int GetPropertyTypeCount() throws IOException {
	int pCount = ITMSTestAssetTypeJNI.GetPropertyTypeCount( native_object );
	return pCount;
    }

    public String getDescription() throws IOException {
	return ITMSTestAssetTypeJNI.getDescription( native_object );
    }

    public String getRootElementName() throws IOException {
	return ITMSTestAssetTypeJNI.getRootElementName( native_object );
    }

    public String getTableID() throws IOException {
	return ITMSTestAssetTypeJNI.getTableID( native_object );
    }

    public String getDirectory() throws IOException {
	return ITMSTestAssetTypeJNI.getDirectory( native_object );
    }

    public String getTypeID() throws IOException {
	return ITMSTestAssetTypeJNI.getTypeID( native_object );
    }

    public int getFlags() throws IOException {
	return ITMSTestAssetTypeJNI.getFlags( native_object );
    }

    public void IsDirty() throws IOException {
	ITMSTestAssetTypeJNI.IsDirty( native_object );
    }

    /**
     * Looks up a property type by id. An unknown id reaches the caller as null only if native code
     * returns pointer 0 rather than throwing, so callers should handle both outcomes.
     */
    public ITMSTestAssetPropertyType GetPropertyType( String bsTypeID ) throws IOException {
	long nativePVal = ITMSTestAssetTypeJNI.GetPropertyType( native_object, bsTypeID );
	return nativePVal == 0L ? null : new ITMSTestAssetPropertyTypeProxy( nativePVal );
    }

    public int GetRelationshipTypeCount() throws IOException {
	int pCount = ITMSTestAssetTypeJNI.GetRelationshipTypeCount( native_object );
	return pCount;
    }

    public ITMSTestAssetRelationshipType GetRelationshipType( String bsTypeID ) throws IOException {
	long nativePVal = ITMSTestAssetTypeJNI.GetRelationshipType( native_object, bsTypeID );
	return nativePVal == 0L ? null : new ITMSTestAssetRelationshipTypeProxy( nativePVal );
    }

    /**
     * Passes the index straight through with no Java-side range check, so any bounds handling
     * happens in native code; a zero result still becomes null.
     */
    public ITMSTestAssetPropertyType GetPropertyTypeAt( int index ) throws IOException {
	long nativePVal = ITMSTestAssetTypeJNI.GetPropertyTypeAt( native_object, index );
	return nativePVal == 0L ? null : new ITMSTestAssetPropertyTypeProxy( nativePVal );
    }

    public ITMSTestAssetRelationshipType GetRelationshipTypeAt( int index ) throws IOException {
	long nativePVal = ITMSTestAssetTypeJNI.GetRelationshipTypeAt( native_object, index );
	return nativePVal == 0L ? null : new ITMSTestAssetRelationshipTypeProxy( nativePVal );
    }

    /**
     * Creates a listing report on the native side and wraps the returned pointer, building a new
     * proxy on each call.
     */
    public ITMSListingReport CreateListingReport() throws IOException {
	long nativePpiListingReport = ITMSTestAssetTypeJNI.CreateListingReport( native_object );
	return nativePpiListingReport == 0L ? null : new ITMSListingReportProxy( nativePpiListingReport );
    }

    public ITMSListingReport GetListingReport( String bsUID ) throws IOException {
	long nativePpiListingReport = ITMSTestAssetTypeJNI.GetListingReport( native_object, bsUID );
	return nativePpiListingReport == 0L ? null : new ITMSListingReportProxy( nativePpiListingReport );
    }

    /**
     * Deletes by UID only; this call does nothing to proxies already obtained for that report.
     */
    public void DeleteListingReport( String bsUID ) throws IOException {
	ITMSTestAssetTypeJNI.DeleteListingReport( native_object, bsUID );
    }

    /**
     * Wraps the whole collection of listing reports for this type as one ITMSAssetColProxy, or
     * returns null for pointer 0.
     */
    public ITMSAssetCol getListingReports() throws IOException {
	long nativePpiListingReports = ITMSTestAssetTypeJNI.getListingReports( native_object );
	return nativePpiListingReports == 0L ? null : new ITMSAssetColProxy( nativePpiListingReports );
    }

    public String getVisibleName() throws IOException {
	return ITMSTestAssetTypeJNI.getVisibleName( native_object );
    }

    /**
     * Follows the same create-and-wrap pattern as CreateListingReport, but for queries.
     */
    public ITMSQuery CreateQuery() throws IOException {
	long nativePpiQuery = ITMSTestAssetTypeJNI.CreateQuery( native_object );
	return nativePpiQuery == 0L ? null : new ITMSQueryProxy( nativePpiQuery );
    }

    public ITMSQuery GetQuery( String bsUID ) throws IOException {
	long nativePpiQuery = ITMSTestAssetTypeJNI.GetQuery( native_object, bsUID );
	return nativePpiQuery == 0L ? null : new ITMSQueryProxy( nativePpiQuery );
    }

    public void DeleteQuery( String bsUID ) throws IOException {
	ITMSTestAssetTypeJNI.DeleteQuery( native_object, bsUID );
    }

    public ITMSAssetCol getQueries() throws IOException {
	long nativePpiQueries = ITMSTestAssetTypeJNI.getQueries( native_object );
	return nativePpiQueries == 0L ? null : new ITMSAssetColProxy( nativePpiQueries );
    }

    /**
     * Returns the native int unchanged without turning it into a boolean, so callers must compare
     * it themselves; getIsReportable works the same way.
     */
    public int getIsQueryable() throws IOException {
	int pbVal = ITMSTestAssetTypeJNI.getIsQueryable( native_object );
	return pbVal;
    }

    public int getIsReportable() throws IOException {
	int pbVal = ITMSTestAssetTypeJNI.getIsReportable( native_object );
	return pbVal;
    }

    public String getPath() throws IOException {
	String pbsPath = ITMSTestAssetTypeJNI.getPath( native_object );
	return pbsPath;
    }

    /**
     * Takes no arguments; only the handle tells native code which type's customizations to save.
     */
    public void SaveCustomizations() throws IOException {
	ITMSTestAssetTypeJNI.SaveCustomizations( native_object );
    }

}
