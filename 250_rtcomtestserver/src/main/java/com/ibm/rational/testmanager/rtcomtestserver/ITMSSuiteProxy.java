/*
 * Exposes a native suite object through the suite interface by forwarding each call to the suite
 * JNI class with the inherited native_object handle. Returned handles are wrapped in new proxies,
 * with zero turned into null. An array proxy passed in is turned into a handle inside a
 * ComProxyLocalFrame that is released in a finally block. Nothing here enforces pairing AddLock
 * with RemoveLock; the native object decides what the lock calls do.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSSuiteProxy extends com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy implements ITMSSuite
{
	protected ITMSSuiteProxy(String clsid, String iid)
		throws IOException
	{
		super(clsid, iid);
	}

	public ITMSSuiteProxy(String clsid, String dumb1, Object dumb2)
		throws IOException
	{
		// Creates the object from the class id and always binds it to the suite interface id.
		super(clsid, IID);
	}

	/**
	 * Adopts an existing native handle; Copy uses this constructor to wrap the handle it gets
	 * back.
	 */
	public ITMSSuiteProxy(long native_object)
	{
		super(native_object);
	}

	public ITMSSuiteProxy(Object com_proxy_object)
		throws IOException
	{
		super(com_proxy_object, IID);
	}

	protected ITMSSuiteProxy(Object com_proxy_object, String iid)
		throws IOException
	{
		super(com_proxy_object, iid);
	}

	// public members (ITMSSuite):

	public void Load(String bsUID)
		throws IOException
	{
		ITMSSuiteJNI.Load(native_object, bsUID);
	}

	public void Insert(String bsName)
		throws IOException
	{
		ITMSSuiteJNI.Insert(native_object, bsName);
	}

	public void Update()
		throws IOException
	{
		ITMSSuiteJNI.Update(native_object);
	}

	public void Rename(String bsNewName)
		throws IOException
	{
		ITMSSuiteJNI.Rename(native_object, bsNewName);
	}

	public String getName()
		throws IOException
	{
		return ITMSSuiteJNI.getName(native_object);
	}

	public String getUID()
		throws IOException
	{
		return ITMSSuiteJNI.getUID(native_object);
	}

	public Object getPropertyValue(String bsPropertyID)
		throws IOException
	{
		Object pVariant = ITMSSuiteJNI.getPropertyValue(native_object, bsPropertyID);
		return pVariant;
	}

	public void setPropertyValue(String bsPropertyID, Object pVariant)
		throws IOException
	{
		ITMSSuiteJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
	}

	public ITMSVariantArray getPropertyValues(String bsPropertyID)
		throws IOException
	{
		long nativePValues = ITMSSuiteJNI.getPropertyValues(native_object, bsPropertyID);
		ITMSVariantArray pValues = (nativePValues == 0) ? null : new ITMSVariantArrayProxy(nativePValues);
		return pValues;
	}

	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)
		throws IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			// Null becomes handle 0; otherwise the frame yields the native handle for the proxy.
			// The finally block releases the frame whether or not the native call throws.
			ITMSSuiteJNI.setPropertyValues(native_object, bsPropertyID, (pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class)));
		}
		finally
		{
			com_proxy_locals.release();
		}
	}

	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp)
		throws IOException
	{
		return ITMSSuiteJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
	}

	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value)
		throws IOException
	{
		ITMSSuiteJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
	}

	public ITMSSuite Copy(String bsNewName)
		throws IOException
	{
		long nativePpiNewSuite = ITMSSuiteJNI.Copy(native_object, bsNewName);
		// Zero means no copy was returned and gives null. Any other value, say 512, becomes a new
		// suite proxy wrapping 512, while this proxy keeps the original.
		ITMSSuite ppiNewSuite = (nativePpiNewSuite == 0) ? null : new ITMSSuiteProxy(nativePpiNewSuite);
		return ppiNewSuite;
	}

	public void AddLock()
		throws IOException
	{
		ITMSSuiteJNI.AddLock(native_object);
	}

	public void RemoveLock()
		throws IOException
	{
		ITMSSuiteJNI.RemoveLock(native_object);
	}

	public int IsLocked()
		throws IOException
	{
		// Passed through unconverted, so callers see whatever int the native side reports.
		int pbFlag = ITMSSuiteJNI.IsLocked(native_object);
		return pbFlag;
	}

	public void AddLockExclusive()
		throws IOException
	{
		ITMSSuiteJNI.AddLockExclusive(native_object);
	}

	public ITMSVariantArray GetScriptNames()
		throws IOException
	{
		long nativePValues = ITMSSuiteJNI.GetScriptNames(native_object);
		ITMSVariantArray pValues = (nativePValues == 0) ? null : new ITMSVariantArrayProxy(nativePValues);
		return pValues;
	}

}
