// Stand-in for the Hyades/TPTP recorder's Windows helper (org.eclipse.hyades.execution.recorder.
// local.appadapters.JNIWrapper): the Internet settings in the registry, Internet Explorer's path,
// start and end, through the native library TPTPRecUtil (a Windows DLL). The methods are native, as
// in the library's wrapper; making one loads the library, and where it is absent (any system but
// Windows with the DLL installed) that fails with the UnsatisfiedLinkError that the callers expect.
package org.eclipse.hyades.execution.recorder.local.appadapters;

public class JNIWrapper {
	public JNIWrapper() {
		System.loadLibrary("TPTPRecUtil");
	}

	/** Whether this process runs with administrator rights (elevated). */
	public native boolean isProcessRunningElevated();

	/** The value of the current user's Internet setting, in registry export form. */
	public native String getInternetSetting(String name);

	public native boolean setInternetSetting(String name, String value);

	/** The path of Internet Explorer's executable. */
	public native String getIEPath();

	public native void startIE(String url);

	public native void terminateIE();

	/** Tells the browser add-on that the recorder has accepted the browser's first connection. */
	public native void clientConnectNotification();
}
