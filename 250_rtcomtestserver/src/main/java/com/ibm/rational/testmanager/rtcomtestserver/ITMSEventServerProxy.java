/*
 * Implements ITMSEventServer by forwarding to ITMSEventServerJNI with the inherited native_object
 * handle. RegisterUIClient and UnregisterUIClient pass the int value straight through. GetEvent
 * turns the returned handle into an ITMSEventProxy.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSEventServerProxy extends RtcomtestserverBridgeObjectProxy implements ITMSEventServer
{
	protected ITMSEventServerProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}

    public ITMSEventServerProxy(String clsid, String dumb1, Object dumb2) throws java.io.IOException
	{
		super(clsid, "8B8C08E7-49E6-4994-94E9-DE0C1878B958");
	}

	public ITMSEventServerProxy(long native_object) {super(native_object);}

	public ITMSEventServerProxy(Object com_proxy_object) throws java.io.IOException
	{
		super(com_proxy_object, "8B8C08E7-49E6-4994-94E9-DE0C1878B958");
	}


	protected ITMSEventServerProxy(Object com_proxy_object,String iid) throws java.io.IOException
	{
		super(com_proxy_object,iid);
	}

// Forwarded methods
	public void RegisterUIClient( int lhWndParent ) throws java.io.IOException
	{
			ITMSEventServerJNI.RegisterUIClient( native_object ,  lhWndParent );
	}
	public void UnregisterUIClient( int lhWndParent ) throws java.io.IOException
	{
			ITMSEventServerJNI.UnregisterUIClient( native_object ,  lhWndParent );
	}
	public ITMSEvent GetEvent( int lEventHandle ) throws java.io.IOException
	{
		long nativePpiEvent = ITMSEventServerJNI.GetEvent( native_object ,  lEventHandle );
		// For example, if GetEvent(5) gets handle 0 back, it returns null; any other handle gets a
		// new ITMSEventProxy on each call.
		return nativePpiEvent == 0 ? null : new ITMSEventProxy(nativePpiEvent);
	}
}
;
