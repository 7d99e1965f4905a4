// Stand-in for the SAP GUI controller's connection test (a host program, the .NET SAP GUI controller):
// asks the SAP GUI (its stand-in, SapGuiHost) through its scripting interface whether a session is open, or whether it connects to a system.
package com.ibm.rational.test.lt.runtime.sap.recorder.dotnet;

import com.ibm.rational.test.lt.runtime.sap.bridge.GuiApplication;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiComponentCollection;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiConnection;

import java.util.function.Supplier;

public class SapTestConnectionUtil {

	/** Null when SAP GUI has an open connection to record in, else what is wrong. */
	public static String testConnectionWithExistingSession() {
		return new GuiApplication().get_Connections().get_Length() > 0 ? null : "No SAP GUI session is open"; //$NON-NLS-1$
	}

	/** Null when SAP GUI connects to the system of this name of the logon list (the connection is closed again), else what is wrong. */
	public static String testConnectionWithLogon(String systemName) {
		return testConnection(() -> new GuiApplication().OpenConnection(systemName));
	}

	/** Null when SAP GUI connects to the system of this connection string (closed again), else what is wrong. */
	public static String testConnectionWithConnectionString(String connectionString) {
		return testConnection(() -> new GuiApplication().OpenConnectionByConnectionString(connectionString));
	}

	private static String testConnection(Supplier<GuiConnection> open) {
		try {
			GuiConnection connection = open.get();
			GuiComponentCollection sessions = connection.get_Sessions();
			for (int i = sessions.get_Length() - 1; i >= 0; i--)
				connection.CloseSession(sessions.ElementAt(i).get_Id());
			return null;
		} catch (RuntimeException e) {
			return e.getMessage();
		}
	}
}
