// Stand-in for the typed proxy of the SAP GUI scripting interface's visual component (a host
// program's type library, not installed here): the properties and the method that SAP GUI's
// stand-in (SapGuiHost) serves for every component of a screen; the proxies of the types that it
// plays extend it.
package com.ibm.rational.test.lt.runtime.sap.proxy;

public class GuiVComponent extends SapProxyDispatch {

	public GuiVComponent(int handle) {
		super(handle);
	}

	public String get_Id() {
		return (String) object().get("id");
	}

	public String get_Type() {
		return (String) object().get("type");
	}

	public String get_Name() {
		return (String) object().get("name");
	}

	public void set_Name(String name) {
		object().put("name", name);
	}

	public String get_Text() {
		return (String) object().get("text");
	}

	public void set_Text(String text) {
		object().put("text", text);
	}

	public String get_Tooltip() {
		return (String) object().get("tooltip");
	}

	public void set_Tooltip(String tooltip) {
		object().put("tooltip", tooltip);
	}

	public boolean get_Changeable() {
		return (Boolean) object().get("changeable");
	}

	public void set_Changeable(boolean changeable) {
		object().put("changeable", changeable);
	}

	public void SetFocus() {
		object().call("setFocus", new Object[0]);
	}
}
