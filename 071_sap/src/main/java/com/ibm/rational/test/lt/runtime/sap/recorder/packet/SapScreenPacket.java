package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

/**
 * A screen that SAP GUI showed: its title.
 */
public class SapScreenPacket extends SapPacket {
	private static final long serialVersionUID = 1L;

	private final String screenTitle;

	public SapScreenPacket(String screenTitle) {
		this.screenTitle = screenTitle;
	}

	public String getScreenTitle() {
		return screenTitle;
	}
}
