package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

/**
 * The connection that the recording opened: by a logon entry, a shortcut file or a connection
 * string (the connection type), with the visual design of SAP GUI.
 */
public class SapConnectionPacket extends SapPacket {
	private static final long serialVersionUID = 1L;

	private final String connectionLogon, connectionShortcut, connectionString, appearance;
	private final int connectionType;
	private final boolean enjoyMode, signatureMode;

	public SapConnectionPacket(String connectionLogon, String connectionShortcut, String connectionString,
			int connectionType, boolean enjoyMode, boolean signatureMode, String appearance) {
		this.connectionLogon = connectionLogon;
		this.connectionShortcut = connectionShortcut;
		this.connectionString = connectionString;
		this.connectionType = connectionType;
		this.enjoyMode = enjoyMode;
		this.signatureMode = signatureMode;
		this.appearance = appearance;
	}

	public String getConnectionLogon() {
		return connectionLogon;
	}

	public String getConnectionShortcut() {
		return connectionShortcut;
	}

	public String getConnectionString() {
		return connectionString;
	}

	public int getConnectionType() {
		return connectionType;
	}

	public boolean getEnjoyMode() {
		return enjoyMode;
	}

	public boolean getSignatureMode() {
		return signatureMode;
	}

	public String getAppearance() {
		return appearance;
	}
}
