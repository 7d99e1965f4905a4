// Stand-in for the typed proxy of the SAP GUI scripting interface's GuiTextField (a host program's
// type library, not installed here): what SAP GUI's stand-in (SapGuiHost) serves for a text field.
package com.ibm.rational.test.lt.runtime.sap.proxy;

public class GuiTextField extends GuiVComponent {

	public GuiTextField(int handle) {
		super(handle);
	}
}
