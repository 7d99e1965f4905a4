// Stand-in for the SAP GUI scripting interface's ISapSessionEvents_StartRequestEvent (a host program; see SapGuiHost, which plays
// its screens): the event of a session, with the session.
package com.ibm.rational.test.lt.runtime.sap.bridge;

public class ISapSessionEvents_StartRequestEvent {
	private final SapGuiHost.Session session;

	ISapSessionEvents_StartRequestEvent(SapGuiHost.Session session) {
		this.session = session;
	}

	public GuiSession get_Session() {
		return new GuiSession(GuiComponent.handle(session));
	}
}
