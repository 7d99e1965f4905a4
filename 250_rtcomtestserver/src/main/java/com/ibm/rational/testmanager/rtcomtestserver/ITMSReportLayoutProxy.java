/*
 * Adapts the native report layout to ITMSReportLayout by passing the inherited native_object
 * handle and the arguments to the matching static method in ITMSReportLayoutJNI. Strings and
 * Objects come back unchanged. The one handle-returning call, getPropertyValues, yields null for 0
 * and otherwise a new ITMSVariantArrayProxy. setPropertyValues works the other way, turning an
 * ITMSVariantArray argument into a native handle inside a ComProxyLocalFrame that is released once
 * the native call ends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

public class ITMSReportLayoutProxy extends RtcomtestserverBridgeObjectProxy implements  ITMSReportLayout{

	// Constructor from interface's IID
	protected ITMSReportLayoutProxy(String clsid, String iid) throws java.io.IOException {
		// Call super constructor
		super(clsid, iid);
	}

	// Constructor from interface's CLSID
	public ITMSReportLayoutProxy(java.lang.String clsid, java.lang.String dum, java.lang.Object param3)
	throws java.io.IOException {
		// Call super constructor
		super(clsid, IID);
	}

	// Constructor from native object
	public ITMSReportLayoutProxy(long nativeObject) {
		// Wraps an existing handle without an IOException path, for code that already holds a
		// native layout object.
		super(nativeObject);
	}

	// Constructor from a COM object proxy
	public ITMSReportLayoutProxy(java.lang.Object params) throws java.io.IOException {
		// Call super constructor
		super(params, IID);
	}

	// Constructor from a COM object proxy with an explicit IID
	protected ITMSReportLayoutProxy(java.lang.Object params, String iid)
			throws java.io.IOException {
		// Call super constructor
		super(params, iid);
	}

	
	public void Load(String bsUID) throws java.io.IOException{
		ITMSReportLayoutJNI.Load(native_object, bsUID);
	}

	public void Insert(String bsName) throws java.io.IOException{
		ITMSReportLayoutJNI.Insert(native_object, bsName);
	}

	public void Update() throws java.io.IOException{
		ITMSReportLayoutJNI.Update(native_object);
	}

	public void Rename(String bsNewName) throws java.io.IOException{
		ITMSReportLayoutJNI.Rename(native_object, bsNewName);
	}

	public String getName()  throws java.io.IOException{
		return ITMSReportLayoutJNI.getName(native_object);
	}

	public String getUID() throws java.io.IOException{
		return ITMSReportLayoutJNI.getUID(native_object);
	}

	public Object getPropertyValue(java.lang.String bsPropertyID) throws java.io.IOException{	
		// The Object from native code is returned as is, with no conversion or wrapping in this
		// proxy.
		Object pVariant = ITMSReportLayoutJNI.getPropertyValue(native_object, bsPropertyID);
		return pVariant;
	}
	
	public void setPropertyValue(java.lang.String bsPropertyID, Object pVariant) throws java.io.IOException{
		ITMSReportLayoutJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
	}

	public ITMSVariantArray getPropertyValues(java.lang.String bsPropertyID)throws java.io.IOException{	
		long nativePValues = ITMSReportLayoutJNI.getPropertyValues(native_object, bsPropertyID); 
		// A handle of 0 gives null; any other value gives a new ITMSVariantArrayProxy built from
		// it.
		return (nativePValues  == 0) ? null : new ITMSVariantArrayProxy(nativePValues);
	}
	
	public void setPropertyValues(java.lang.String bsPropertyID, ITMSVariantArray pValues) throws java.io.IOException{
		
	    // Create a local frame to store temporary references
	    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

		// The release in finally runs whether the native call returns normally or throws, so the
		// frame is not left open past this method.
		try {
			// A null pValues is sent as handle 0 without touching the frame; otherwise the frame's
			// nativeObject supplies the handle for pValues viewed as ITMSVariantArray.
			ITMSReportLayoutJNI.setPropertyValues(native_object, bsPropertyID, ((pValues == null) ? 0 : (com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class))));
		} finally {
			// Release all local native references because we don't need
			// them anymore
			com_proxy_locals.release();
		}
	}
	
	public Object GetPropertyNamedValue(java.lang.String bsPropertyID, String[] bsValueName, short[]  piOperator) throws java.io.IOException{
		return ITMSReportLayoutJNI.GetPropertyNamedValue(native_object, bsPropertyID, bsValueName, piOperator);
	}

	public void PutPropertyNamedValue(java.lang.String bsPropertyID, java.lang.String bsValueName, short iOperator, Object vValue) throws java.io.IOException{
		ITMSReportLayoutJNI.PutPropertyNamedValue(native_object, bsPropertyID, bsValueName, iOperator, vValue);
	}

	
}
