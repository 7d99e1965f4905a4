// Stand-in for the typed proxy of the SAP GUI scripting interface's GuiOkCodeField (a host
// program's type library, not installed here): what SAP GUI's stand-in (SapGuiHost) serves for the
// command field, where a transaction code is typed.
package com.ibm.rational.test.lt.runtime.sap.proxy;

public class GuiOkCodeField extends GuiVComponent {

	public GuiOkCodeField(int handle) {
		super(handle);
	}
}
