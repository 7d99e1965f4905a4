/*
 * Acts as the Java proxy for a log filter, sending each call to the static native method of the
 * same name in ITMSLogFilterJNI with the native_object handle inherited from
 * RtcomtestserverBridgeObjectProxy. Strings and plain objects pass straight through. Variant
 * arrays and filter copies cross as long handles, which this class converts to and from
 * ITMSVariantArrayProxy or ITMSLogFilterProxy objects, mapping a 0 handle to and from null.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSLogFilterProxy extends RtcomtestserverBridgeObjectProxy implements ITMSLogFilter {

protected ITMSLogFilterProxy(String clsid, String iid) throws IOException {
	super(clsid, iid);
}

/**
 * The extra arguments are never read; the interface identifier passed up is the same string as
 * ITMSLogFilter.IID.
 */
public ITMSLogFilterProxy(String clsid, String dumb1, Object dumb2) throws IOException {
	super(clsid, "ED7326A0-17AF-11D4-98BC-00C04F8D118A");
}

public ITMSLogFilterProxy(long native_object) {
	super(native_object);
}

public ITMSLogFilterProxy(Object com_proxy_object) throws IOException {
	super(com_proxy_object, "ED7326A0-17AF-11D4-98BC-00C04F8D118A");
}

protected ITMSLogFilterProxy(Object com_proxy_object, String iid) throws IOException {
	super(com_proxy_object, iid);
}


public void Load(String bsUID) throws IOException {
	ITMSLogFilterJNI.Load(native_object, bsUID);

}


public void Insert(String bsName) throws IOException {
	ITMSLogFilterJNI.Insert(native_object, bsName);

}


public void Update() throws IOException {
	ITMSLogFilterJNI.Update(native_object);

}


public void Rename(String bsNewName) throws IOException {
	ITMSLogFilterJNI.Rename(native_object, bsNewName);

}


public String getName() throws IOException {
	return ITMSLogFilterJNI.getName(native_object);
}


public String getUID() throws IOException {
	return ITMSLogFilterJNI.getUID(native_object);
}


public Object getPropertyValue(String bsPropertyID) throws IOException {
	Object pVariant = ITMSLogFilterJNI.getPropertyValue(native_object, bsPropertyID);
	return pVariant;
}


public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException {
	ITMSLogFilterJNI.setPropertyValue(native_object, bsPropertyID, pVariant);

}



/**
 * A 0 handle becomes null; any other value is wrapped in a new ITMSVariantArrayProxy built on that
 * handle.
 */
public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException {
	long nativePValues = ITMSLogFilterJNI.getPropertyValues(native_object, bsPropertyID);
	return nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues);
}


public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException {
	// The frame supplies the native handle for pValues and is released in the finally block even
	// when the native call throws, so its release never depends on the call succeeding.
	com.ibm.rjcb.ComProxyLocalFrame com_proxy_locals = new com.ibm.rjcb.ComProxyLocalFrame();
	try {
		// A null pValues is sent as handle 0, with no conversion attempted for it.
		ITMSLogFilterJNI.setPropertyValues(native_object, bsPropertyID,
			(pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArray.class)));
	} finally {
		com_proxy_locals.release();
	}
}



/**
 * Arrays are passed by reference, so the native call can store the value's name and operator into
 * pName and pOp for the caller to read once it returns.
 */
public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws IOException {
	return ITMSLogFilterJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
}


public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws IOException {
	ITMSLogFilterJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
	
}



/**
 * A 0 handle from the native copy yields null; otherwise a new proxy wraps the handle of the
 * copied filter, distinct from this proxy's own handle.
 */
public ITMSLogFilter Copy(String bsNewName) throws IOException {
	long nativePpiNewFilter = ITMSLogFilterJNI.Copy(native_object, bsNewName);
	return nativePpiNewFilter == 0 ? null : new ITMSLogFilterProxy(nativePpiNewFilter);
}

}
