// Stand-in for the SAP GUI controller's connection test (a host program, the .NET SAP GUI controller):
// asks the SAP GUI (its stand-in, SapGuiHost) through its scripting interface whether a session is open.
package com.ibm.rational.test.lt.runtime.sap.recorder.dotnet;

import com.ibm.rational.test.lt.runtime.sap.bridge.GuiApplication;

public class SapTestConnectionUtil {

	/** Null when SAP GUI has an open connection to record in, else what is wrong. */
	public static String testConnectionWithExistingSession() {
		return new GuiApplication().get_Connections().get_Length() > 0 ? null : "No SAP GUI session is open"; //$NON-NLS-1$
	}
}
