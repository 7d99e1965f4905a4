// Stand-in for the SAP GUI scripting interface's GuiComponent (a host program; see SapGuiHost, which plays
// its screens): a wrapper of the scripting object behind a handle.
package com.ibm.rational.test.lt.runtime.sap.bridge;

import com.ibm.bridge2java.Dispatch;

public class GuiComponent extends Dispatch {

	public GuiComponent(int handle) {
		super(handle);
	}

	GuiComponent(Object object) {
		super(handle(object));
	}

	SapGuiHost.Component component() {
		return (SapGuiHost.Component) target();
	}

	public String get_Name() {
		return (String) component().get("name");
	}

	public String get_Type() {
		return (String) component().get("type");
	}

	public String get_Id() {
		SapGuiHost.Component component = component();
		String id = component.id();
		return id.startsWith("/") ? id : component.session.id() + "/" + id;
	}

	public String get_Text() {
		return (String) component().get("text");
	}

	public String get_Tooltip() {
		return (String) component().get("tooltip");
	}

	/** The components in this one (a window's fields). */
	public GuiComponentCollection get_Children() {
		return new GuiComponentCollection(component().children);
	}
}
