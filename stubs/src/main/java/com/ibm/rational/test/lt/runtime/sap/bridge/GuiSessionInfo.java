// Stand-in for the SAP GUI scripting interface's GuiSessionInfo (a host program; see SapGuiHost, which plays
// its screens): a wrapper of the scripting object behind a handle.
package com.ibm.rational.test.lt.runtime.sap.bridge;

public class GuiSessionInfo extends GuiComponent {
	private final SapGuiHost.Session session;

	GuiSessionInfo(SapGuiHost.Session session) {
		super(session);
		this.session = session;
	}

	public String get_Transaction() {
		return session.requestTransaction;
	}

	public String get_Program() {
		return session.requestProgram;
	}

	public int get_RoundTrips() {
		return session.roundTrips;
	}

	public int get_Flushes() {
		return session.flushes;
	}

	public int get_ResponseTime() {
		return (int) session.responseTime;
	}

	public int get_InterpretationTime() {
		return (int) session.interpretationTime;
	}
}
