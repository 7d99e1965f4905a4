// Stand-in for the typed proxy of the SAP GUI scripting interface's GuiCTextField (a host program's
// type library, not installed here): what SAP GUI's stand-in (SapGuiHost) serves for a text field
// with a value help.
package com.ibm.rational.test.lt.runtime.sap.proxy;

public class GuiCTextField extends GuiTextField {

	public GuiCTextField(int handle) {
		super(handle);
	}
}
