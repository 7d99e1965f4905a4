// Stand-in for the SAP GUI scripting interface's ISapSessionEventsAdapter (a host program; see SapGuiHost, which plays
// its screens): the listener of a session's events, which does nothing until overridden.
package com.ibm.rational.test.lt.runtime.sap.bridge;

public class ISapSessionEventsAdapter {

	public void Change(ISapSessionEvents_ChangeEvent parameter) {
	}

	public void StartRequest(ISapSessionEvents_StartRequestEvent parameter) {
	}

	public void EndRequest(ISapSessionEvents_EndRequestEvent parameter) {
	}

	public void Error(ISapSessionEvents_ErrorEvent parameter) {
	}
}
