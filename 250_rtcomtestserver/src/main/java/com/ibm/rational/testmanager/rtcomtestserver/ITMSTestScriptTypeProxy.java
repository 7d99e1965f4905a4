/*
 * Java-side proxy for a native test script type object, where each method forwards to the matching
 * static native method in ITMSTestScriptTypeJNI. Every call passes the handle kept in the
 * inherited native_object field, followed by the caller's arguments. Results that are other
 * interfaces come back as long handles: 0 becomes null, and any other value is wrapped in a new
 * proxy of the matching type. Interface arguments go the other way: null is sent as 0, and
 * anything else is turned into a handle inside a ComProxyLocalFrame that is released after the
 * call. Failures reach the caller as IOException.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSTestScriptTypeProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestScriptType
{



	protected ITMSTestScriptTypeProxy(String clsid, String iid) throws IOException
	{
		super (clsid, iid );
	}

	/**
	 * Takes two further arguments only to give a distinct signature; neither is read, and the
	 * interface identifier passed on is fixed rather than taken from the caller.
	 */
	public ITMSTestScriptTypeProxy(String clsid, String dumb1, Object dumb2) throws IOException
	{
		super (clsid, "5172AC9F-169F-426D-856E-689A15476ED0" ) ;
	}

	/**
	 * Wraps a handle already obtained from native code and, unlike the other constructors,
	 * declares no IOException; the getters here use this form to build proxies for returned
	 * objects.
	 */
	public ITMSTestScriptTypeProxy(long native_object)
	{
		super(native_object);
	}
	
	/**
	 * Wraps another proxy object and binds it to the fixed interface identifier this class uses.
	 */
	public ITMSTestScriptTypeProxy(Object com_proxy_object) throws IOException
	{
		super(com_proxy_object, "5172AC9F-169F-426D-856E-689A15476ED0");
	}

	protected ITMSTestScriptTypeProxy(Object com_proxy_object, String iid) throws IOException
	{
		super(com_proxy_object, iid);
	}
	public void Load(String bsUID) throws IOException
	{
		ITMSTestScriptTypeJNI.Load(native_object, bsUID);
		return;
		
	}
	public void Insert(String bsName) throws IOException
	{
		ITMSTestScriptTypeJNI.Insert(native_object, bsName);
		return;
		
	}
	public void Update() throws IOException
	{
		ITMSTestScriptTypeJNI.Update(native_object);
		return;
		
	}
	public void Rename(String bsNewName) throws IOException
	{
		ITMSTestScriptTypeJNI.Rename(native_object, bsNewName);
		return;
		
	}
	public String getName() throws IOException
	{
		return ITMSTestScriptTypeJNI.getName(native_object);
		
	}
	public String getUID() throws IOException
	{
		return ITMSTestScriptTypeJNI.getUID(native_object);
		
	}
	public Object getPropertyValue(String bsPropertyID) throws IOException
	{
		Object pVariant = ITMSTestScriptTypeJNI.getPropertyValue(native_object, bsPropertyID);
		return pVariant;
		
	}
	public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException
	{
		ITMSTestScriptTypeJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
		return;
		
	}
	public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException
	{
		long nativePValues = ITMSTestScriptTypeJNI.getPropertyValues(native_object, bsPropertyID);
		// Zero means no array, so a handle of 0 yields null, while a nonzero handle such as 5 is
		// wrapped in a new ITMSVariantArrayProxy.
		return nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues);
		
	}
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException
	{
		// The frame holds any handle made for pValues, and releasing it in finally runs whether
		// the native call returns or throws.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			ITMSTestScriptTypeJNI.setPropertyValues(native_object, bsPropertyID, pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class));
		}
		finally
		{
			com_proxy_locals.release();
		}
		return;
		
	}
	/**
	 * The name and operator arrays reach the native method unchanged, so any values it stores in
	 * them are visible to the caller afterwards.
	 */
	public Object GetPropertyNamedValue(String bsPropertyID, String [] pName, short [] pOp) throws IOException
	{
		return ITMSTestScriptTypeJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
		
	}
	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws IOException
	{
		ITMSTestScriptTypeJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
		return;
		
	}
	public ITMSTestScriptSource CreateTestScriptSource() throws IOException
	{
		long nativePpiTestScriptSource = ITMSTestScriptTypeJNI.CreateTestScriptSource(native_object);
		return nativePpiTestScriptSource == 0 ? null : new ITMSTestScriptSourceProxy(nativePpiTestScriptSource);
		
	}
	public int getMaxLength(String bsPropertyID) throws IOException
	{
		int pLen = ITMSTestScriptTypeJNI.getMaxLength(native_object, bsPropertyID);
		return pLen;
		
	}
	public ITMSAssetCol GetTestScriptSources() throws IOException
	{
		long nativePpiTestScriptSources = ITMSTestScriptTypeJNI.GetTestScriptSources(native_object);
		return nativePpiTestScriptSources == 0 ? null : new ITMSAssetColProxy(nativePpiTestScriptSources);
		
	}
	public ITMSTestScriptType Copy(String bsNewName) throws IOException
	{
		long nativePpiNewTestScriptType = ITMSTestScriptTypeJNI.Copy(native_object, bsNewName);
		// The copy is wrapped in a new proxy of this same class built from the returned handle,
		// with 0 giving null.
		return nativePpiNewTestScriptType == 0 ? null : new ITMSTestScriptTypeProxy(nativePpiNewTestScriptType);
		
	}
	public ITMSScriptOptionCol GetScriptOptions() throws IOException
	{
		long nativePpiScriptOptions = ITMSTestScriptTypeJNI.GetScriptOptions(native_object);
		return nativePpiScriptOptions == 0 ? null : new ITMSScriptOptionColProxy(nativePpiScriptOptions);
		
	}
	public void PutScriptOptions(ITMSScriptOptionCol piScriptOptions) throws IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			// Uses the same null-to-0 conversion and frame release as setPropertyValues, here for
			// a script option collection.
			ITMSTestScriptTypeJNI.PutScriptOptions(native_object, piScriptOptions == null ? 0 : com_proxy_locals.nativeObject(piScriptOptions, ITMSScriptOptionCol.class));
		}
		finally
		{
			com_proxy_locals.release();
		}
		return;
		
	}
	public int GetIsExtendedStructureSupported() throws IOException
	{
		// The support flag is returned as the raw int from the native side, not as a boolean.
		int pbIsSupported = ITMSTestScriptTypeJNI.GetIsExtendedStructureSupported(native_object);
		return pbIsSupported;
		
	}
}
