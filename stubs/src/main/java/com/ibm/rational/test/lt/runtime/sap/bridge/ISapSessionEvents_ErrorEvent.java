// Stand-in for the SAP GUI scripting interface's ISapSessionEvents_ErrorEvent (a host program; see SapGuiHost, which plays
// its screens): the event of an error of the scripting interface, with its id and up to four descriptions.
package com.ibm.rational.test.lt.runtime.sap.bridge;

public class ISapSessionEvents_ErrorEvent {
	private final int errorId;
	private final String[] descriptions;

	ISapSessionEvents_ErrorEvent(int errorId, String... descriptions) {
		this.errorId = errorId;
		this.descriptions = descriptions;
	}

	public int get_ErrorId() {
		return errorId;
	}

	private String description(int index) {
		return index < descriptions.length ? descriptions[index] : "";
	}

	public String get_Desc1() {
		return description(0);
	}

	public String get_Desc2() {
		return description(1);
	}

	public String get_Desc3() {
		return description(2);
	}

	public String get_Desc4() {
		return description(3);
	}
}
