/*
 * Declares registering and unregistering a client by an int value, and fetching an ITMSEvent by an
 * int event handle.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSEventServer
{
	public static final String IID = "8B8C08E7-49E6-4994-94E9-DE0C1878B958";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "4712E2B4-BE9F-4A01-A557-E6C3028DA39A";
	public void RegisterUIClient( int lhWndParent ) throws java.io.IOException;
	public void UnregisterUIClient( int lhWndParent ) throws java.io.IOException;
	public ITMSEvent GetEvent( int lEventHandle ) throws java.io.IOException;

}
