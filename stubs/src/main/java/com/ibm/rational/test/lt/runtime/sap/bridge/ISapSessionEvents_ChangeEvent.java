// Stand-in for the SAP GUI scripting interface's ISapSessionEvents_ChangeEvent (a host program; see SapGuiHost, which plays
// its screens): the event of a change made by the user: the component and the commands (arrays of a type, SP or M, a name and the values).
package com.ibm.rational.test.lt.runtime.sap.bridge;

public class ISapSessionEvents_ChangeEvent {
	private final SapGuiHost.Session session;
	private final SapGuiHost.Component component;
	private final Object[] commands;

	ISapSessionEvents_ChangeEvent(SapGuiHost.Session session, SapGuiHost.Component component, Object[] commands) {
		this.session = session;
		this.component = component;
		this.commands = commands;
	}

	public GuiSession get_Session() {
		return new GuiSession(GuiComponent.handle(session));
	}

	public GuiComponent get_Component() {
		return new GuiComponent(GuiComponent.handle(component));
	}

	public Object get_CommandArray() {
		return commands;
	}
}
