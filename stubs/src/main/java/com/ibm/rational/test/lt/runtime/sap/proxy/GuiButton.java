// Stand-in for the typed proxy of the SAP GUI scripting interface's GuiButton (a host program's
// type library, not installed here): what SAP GUI's stand-in (SapGuiHost) serves for a button.
package com.ibm.rational.test.lt.runtime.sap.proxy;

public class GuiButton extends GuiVComponent {

	public GuiButton(int handle) {
		super(handle);
	}

	/** A round trip to the server: the next screen is shown. */
	public void Press() {
		object().call("press", new Object[0]);
	}
}
