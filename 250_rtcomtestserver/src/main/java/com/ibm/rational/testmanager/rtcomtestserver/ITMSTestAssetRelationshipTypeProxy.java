/*
 * Implements ITMSTestAssetRelationshipType by forwarding each getter and setter straight to
 * ITMSTestAssetRelationshipTypeJNI with the inherited native_object handle. No values are cached
 * on the Java side, so every read is a fresh native call.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetRelationshipTypeProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestAssetRelationshipType {
    protected ITMSTestAssetRelationshipTypeProxy( String clsid, String iid ) throws IOException {
	super( clsid, iid );
    }

    /**
     * Binds the literal interface id, which equals ITMSTestAssetRelationshipType.IID, rather than
     * one supplied by the caller; keep the two in step.
     */
    public ITMSTestAssetRelationshipTypeProxy( String clsid, String dumb1, Object dumb2 ) throws IOException {
	super( clsid, "0FFB2363-0B1D-11D4-98AD-00C04F8D118A" );
    }

    /**
     * ITMSTestAssetTypeProxy uses this constructor to wrap the non-zero pointers returned by
     * GetRelationshipType and GetRelationshipTypeAt.
     */
    public ITMSTestAssetRelationshipTypeProxy( long native_object ) {
	super( native_object );
    }

    /**
     * Adapts another COM proxy object using the same fixed interface id as the three-argument
     * constructor.
     */
    public ITMSTestAssetRelationshipTypeProxy( Object com_proxy_object ) throws IOException {
	super( com_proxy_object, "0FFB2363-0B1D-11D4-98AD-00C04F8D118A" );
    }

    protected ITMSTestAssetRelationshipTypeProxy( Object com_proxy_object, String iid ) throws IOException {
	super( com_proxy_object, iid );
    }

    public int getCardinality() throws IOException {
	return ITMSTestAssetRelationshipTypeJNI.getCardinality( native_object );
    }

    public void setCardinality( int pVal ) throws IOException {
	ITMSTestAssetRelationshipTypeJNI.setCardinality( native_object, pVal );
    }

    public String getTargetTypeID() throws IOException {
	return ITMSTestAssetRelationshipTypeJNI.getTargetTypeID( native_object );
    }

    public void setTargetTypeID( String pVal ) throws IOException {
	ITMSTestAssetRelationshipTypeJNI.setTargetTypeID( native_object, pVal );
    }

    public String getTypeID() throws IOException {
	return ITMSTestAssetRelationshipTypeJNI.getTypeID( native_object );
    }

    public void setTypeID( String pVal ) throws IOException {
	ITMSTestAssetRelationshipTypeJNI.setTypeID( native_object, pVal );
    }

    public String getElementName() throws IOException {
	return ITMSTestAssetRelationshipTypeJNI.getElementName( native_object );
    }

    public void setElementName( String pVal ) throws IOException {
	ITMSTestAssetRelationshipTypeJNI.setElementName( native_object, pVal );
    }

    /**
     * Returns the native int unchanged; the interface offers no matching setter.
     */
    public int getIsFilterable() throws IOException {
	return ITMSTestAssetRelationshipTypeJNI.getIsFilterable( native_object );
    }

}
