// Stand-in for the typed proxy of the SAP GUI scripting interface's GuiMainWindow (a host
// program's type library, not installed here): what SAP GUI's stand-in (SapGuiHost) serves for a
// session's main window, whose text is the screen's title.
package com.ibm.rational.test.lt.runtime.sap.proxy;

public class GuiMainWindow extends GuiVComponent {

	public GuiMainWindow(int handle) {
		super(handle);
	}

	/** Sends a virtual key (0: Enter), a round trip to the server. */
	public void SendVKey(int key) {
		object().call("sendVKey", new Object[] { key });
	}

	public void Close() {
		object().call("close", new Object[0]);
	}

	public void Maximize() {
		object().call("maximize", new Object[0]);
	}
}
