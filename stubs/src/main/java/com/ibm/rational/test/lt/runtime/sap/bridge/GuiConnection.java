// Stand-in for the SAP GUI scripting interface's GuiConnection (a host program; see SapGuiHost, which plays
// its screens): a wrapper of the scripting object behind a handle.
package com.ibm.rational.test.lt.runtime.sap.bridge;

public class GuiConnection extends GuiComponent {

	public GuiConnection(int handle) {
		super(handle);
	}

	private SapGuiHost.Connection connection() {
		return (SapGuiHost.Connection) component();
	}

	public GuiComponentCollection get_Sessions() {
		synchronized (SapGuiHost.application()) {
			return new GuiComponentCollection(connection().sessions);
		}
	}

	public String get_ConnectionString() {
		return (String) component().get("connectionString");
	}

	public String get_Description() {
		return (String) component().get("description");
	}

	public boolean get_DisabledByServer() {
		return false;
	}

	public void CloseSession(String sessionId) {
		SapGuiHost.application().close(connection(), sessionId);
	}
}
