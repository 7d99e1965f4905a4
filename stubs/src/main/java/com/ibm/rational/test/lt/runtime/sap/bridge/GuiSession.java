// Stand-in for the SAP GUI scripting interface's GuiSession (a host program; see SapGuiHost, which plays
// its screens): a wrapper of the scripting object behind a handle.
package com.ibm.rational.test.lt.runtime.sap.bridge;

public class GuiSession extends GuiComponent {

	public GuiSession(int handle) {
		super(handle);
	}

	private SapGuiHost.Session session() {
		return (SapGuiHost.Session) component();
	}

	public void set_Record(boolean record) {
		session().record = record;
	}

	public void set_TestToolMode(int mode) {
		session().testToolMode = mode;
	}

	public GuiSessionInfo get_Info() {
		return new GuiSessionInfo(session());
	}

	public GuiFrameWindow get_ActiveWindow() {
		return new GuiFrameWindow(handle(session().window));
	}

	/** The component of this id, or an exception as the scripting interface throws. */
	public GuiComponent FindById(String id) {
		SapGuiHost.Component component = session().find(id);
		if (component == null)
			throw new RuntimeException("The control could not be found by id: " + id);
		return new GuiComponent(component);
	}

	public void addISapSessionEventsListener(ISapSessionEventsAdapter listener) {
		synchronized (session()) {
			session().listeners.add(listener);
		}
	}
}
