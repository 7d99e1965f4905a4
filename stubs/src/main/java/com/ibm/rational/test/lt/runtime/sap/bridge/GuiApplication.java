// Stand-in for the SAP GUI scripting interface's GuiApplication (a host program; see SapGuiHost, which plays
// its screens): a wrapper of the scripting object behind a handle.
package com.ibm.rational.test.lt.runtime.sap.bridge;

public class GuiApplication extends GuiComponent {

	public GuiApplication() {
		super(SapGuiHost.application());
	}

	private SapGuiHost.Application application() {
		return (SapGuiHost.Application) component();
	}

	public void set_NewVisualDesign(boolean newVisualDesign) {
		component().properties.put("newVisualDesign", newVisualDesign);
	}

	public void set_HistoryEnabled(boolean enabled) {
		component().properties.put("historyEnabled", enabled);
	}

	public void set_AllowSystemMessages(boolean allow) {
		component().properties.put("allowSystemMessages", allow);
	}

	public GuiComponentCollection get_Connections() {
		synchronized (application()) {
			return new GuiComponentCollection(application().connections);
		}
	}

	/** Opens a connection to the system of this description (name in the logon list). */
	public GuiConnection OpenConnection(String description) {
		return OpenConnection(description, Boolean.TRUE, Boolean.TRUE);
	}

	public GuiConnection OpenConnection(String description, Boolean sync, Boolean raise) {
		return new GuiConnection(handle(application().open(description, description)));
	}

	public GuiConnection OpenConnectionByConnectionString(String connectionString) {
		return OpenConnectionByConnectionString(connectionString, Boolean.TRUE, Boolean.TRUE);
	}

	public GuiConnection OpenConnectionByConnectionString(String connectionString, Boolean sync, Boolean raise) {
		return new GuiConnection(handle(application().open(connectionString, connectionString)));
	}
}
