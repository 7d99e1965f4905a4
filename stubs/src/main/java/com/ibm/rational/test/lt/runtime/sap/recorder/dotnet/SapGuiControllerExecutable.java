// Stand-in for the SAP GUI controller's installation (a host program, the .NET SAP GUI controller, not
// installed here): its executable's name. The SAP client (SapClientDelegate) runs the SAP recorder
// agent in its place.
package com.ibm.rational.test.lt.runtime.sap.recorder.dotnet;

public class SapGuiControllerExecutable {

	public static String getSapguiControllerExecutable() {
		return "SapGuiController.exe"; //$NON-NLS-1$
	}
}
