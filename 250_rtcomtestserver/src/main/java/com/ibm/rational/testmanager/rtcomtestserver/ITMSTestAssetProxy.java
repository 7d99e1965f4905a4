/*
 * Exposes a test asset held by a native COM object to Java. Each public method forwards to the
 * static native method of the same name in ITMSTestAssetJNI, passing the inherited native_object
 * handle first and the caller's arguments after it. Results that are native interface pointers
 * come back as long values and are wrapped in new proxy objects, with zero mapped to null. The
 * only state the methods read is that inherited handle, so a proxy must be built through one of
 * the constructors before any call.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

/**
 * Can be built from a class id, from another COM proxy object, or around an existing native
 * pointer; every call after that goes through native_object.
 */
public class ITMSTestAssetProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestAsset {
    protected ITMSTestAssetProxy( String clsid, String iid ) throws IOException {
	super( clsid, iid );
    }

    /**
     * Takes a class id but binds the fixed test asset interface id, unlike the protected
     * two-string form, which binds the interface id the caller passes.
     */
    public ITMSTestAssetProxy( String clsid, String dumb1, Object dumb2 ) throws IOException {
	super( clsid, "FB19F9D7-EED4-11D3-A146-00C04F484503" );
    }

    /**
     * Wraps an existing native pointer; unlike the other constructors it declares no IOException.
     */
    public ITMSTestAssetProxy( long native_object ) {
	super( native_object );
    }

    /**
     * Adapts another COM proxy object to this interface using the same fixed test asset interface
     * id.
     */
    public ITMSTestAssetProxy( Object com_proxy_object ) throws IOException {
	super( com_proxy_object, "FB19F9D7-EED4-11D3-A146-00C04F484503" );
    }

    /**
     * Lets subclasses bind a different interface id to a COM proxy object.
     */
    protected ITMSTestAssetProxy( Object com_proxy_object, String iid ) throws IOException {
	super( com_proxy_object, iid );
    }

    public void Load( String bsUID ) throws IOException {
	ITMSTestAssetJNI.Load( native_object, bsUID );
    }

    public void Insert( String bsName ) throws IOException {
	ITMSTestAssetJNI.Insert( native_object, bsName );
    }

    public void Update() throws IOException {
	ITMSTestAssetJNI.Update( native_object );
    }

    public void Rename( String bsNewName ) throws IOException {
	ITMSTestAssetJNI.Rename( native_object, bsNewName );
    }

    public String getName() throws IOException {
	return ITMSTestAssetJNI.getName( native_object );
    }

    public String getUID() throws IOException {
	return ITMSTestAssetJNI.getUID( native_object );
    }

    public Object getPropertyValue( String bsPropertyID ) throws IOException {
	Object pVariant = ITMSTestAssetJNI.getPropertyValue( native_object, bsPropertyID );
	return pVariant;
    }

    public void setPropertyValue( String bsPropertyID, Object pVariant ) throws IOException {
	ITMSTestAssetJNI.setPropertyValue( native_object, bsPropertyID, pVariant );
    }

    /**
     * A zero pointer from the native side means no value array, so callers get null rather than a
     * proxy around handle zero and must check for null before use.
     */
    public ITMSVariantArray getPropertyValues( String bsPropertyID ) throws IOException {
	long nativePValues = ITMSTestAssetJNI.getPropertyValues( native_object, bsPropertyID );
	return nativePValues == 0L ? null : new ITMSVariantArrayProxy( nativePValues );
    }

    /**
     * A null pValues is sent as pointer 0; otherwise the local frame converts pValues into a
     * native pointer for the ITMSVariantArray interface.
     */
    public void setPropertyValues( String bsPropertyID, ITMSVariantArray pValues ) throws IOException {
	ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
	try {
		ITMSTestAssetJNI.setPropertyValues( native_object, bsPropertyID, pValues == null ? 0L : com_proxy_locals.nativeObject( pValues, ITMSVariantArray.class ) );
	} finally {
		com_proxy_locals.release();
	}
    }

    public Object GetPropertyNamedValue( String bsPropertyID, String[] pName, short[] pOp ) throws IOException {
	return ITMSTestAssetJNI.GetPropertyNamedValue( native_object, bsPropertyID, pName, pOp );
    }

    public void PutPropertyNamedValue( String bsPropertyID, String sName, short iOp, Object value ) throws IOException {
	ITMSTestAssetJNI.PutPropertyNamedValue( native_object, bsPropertyID, sName, iOp, value );
    }

    public void Move( String bsUID ) throws IOException {
	ITMSTestAssetJNI.Move( native_object, bsUID );
    }

    public int getMaxLength( String bsPropertyID ) throws IOException {
	int pLen = ITMSTestAssetJNI.getMaxLength( native_object, bsPropertyID );
	return pLen;
    }

    public int getCMManaged() throws IOException {
	return ITMSTestAssetJNI.getCMManaged( native_object );
    }

    public void setCMManaged( int pVal ) throws IOException {
	ITMSTestAssetJNI.setCMManaged( native_object, pVal );
    }

    public int getCurrentlyUnderSC() throws IOException {
	return ITMSTestAssetJNI.getCurrentlyUnderSC( native_object );
    }

    /**
     * Follows the same zero-to-null rule as getPropertyValues, so when native code returns no
     * related asset for bsRelationshipID the caller gets null.
     */
    public ITMSTestAssetDescriptor getRelatedAsset( String bsRelationshipID ) throws IOException {
	long nativePpiTestAssetDescriptor = ITMSTestAssetJNI.getRelatedAsset( native_object, bsRelationshipID );
	return nativePpiTestAssetDescriptor == 0L ? null : new ITMSTestAssetDescriptorProxy( nativePpiTestAssetDescriptor );
    }

}
