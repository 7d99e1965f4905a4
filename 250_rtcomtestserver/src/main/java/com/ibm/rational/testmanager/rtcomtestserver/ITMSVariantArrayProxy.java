/*
 * Implements ITMSVariantArray by passing each call, together with the handle in the inherited
 * native_object field, straight to ITMSVariantArrayJNI. Unlike the other proxies, no method here
 * converts handles, because every argument and result is a plain value, an array or an Object.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSVariantArrayProxy extends RtcomtestserverBridgeObjectProxy implements ITMSVariantArray
{



	protected ITMSVariantArrayProxy(String clsid, String iid) throws IOException
	{
		super (clsid, iid );
	}

	public ITMSVariantArrayProxy(String clsid, String dumb1, Object dumb2) throws IOException
	{
		super (clsid, "34874091-405A-4108-ABDA-A85C5B8A085B" ) ;
	}

	/**
	 * This is the constructor the user and test script type proxies use to wrap the array handles
	 * returned by getPropertyValues.
	 */
	public ITMSVariantArrayProxy(long native_object)
	{
		super(native_object);
	}
	
	public ITMSVariantArrayProxy(Object com_proxy_object) throws IOException
	{
		super(com_proxy_object, "34874091-405A-4108-ABDA-A85C5B8A085B");
	}

	protected ITMSVariantArrayProxy(Object com_proxy_object, String iid) throws IOException
	{
		super(com_proxy_object, iid);
	}
	public void AddValue(Object vValue) throws IOException
	{
		ITMSVariantArrayJNI.AddValue(native_object, vValue);
		return;
		
	}
	public void AddNamedValue(Object vVal, int iOp, String sName) throws IOException
	{
		ITMSVariantArrayJNI.AddNamedValue(native_object, vVal, iOp, sName);
		return;
		
	}
	public void Clear() throws IOException
	{
		ITMSVariantArrayJNI.Clear(native_object);
		return;
		
	}
	public short getCount() throws IOException
	{
		return ITMSVariantArrayJNI.getCount(native_object);
		
	}
	public void SetSize(short size) throws IOException
	{
		ITMSVariantArrayJNI.SetSize(native_object, size);
		return;
		
	}
	public Object GetValue(int iIndex) throws IOException
	{
		Object pvVal = ITMSVariantArrayJNI.GetValue(native_object, iIndex);
		return pvVal;
		
	}
	public Object GetNamedValue(int iIndex, String [] pName, int [] pOp) throws IOException
	{
		// pName and pOp are passed through unchanged, so any values the native side stores in them
		// reach the caller.
		return ITMSVariantArrayJNI.GetNamedValue(native_object, iIndex, pName, pOp);
		
	}
	public void RemoveAt(int iIndex) throws IOException
	{
		// The index is passed through with no check on this side.
		ITMSVariantArrayJNI.RemoveAt(native_object, iIndex);
		return;
		
	}
}
