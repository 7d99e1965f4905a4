// Stand-in for SAP's Java Connector (JCo), not served by any registry: the error of a call to an
// SAP system.
package com.sap.conn.jco;

public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	public JCoException(String message, Throwable cause) {
		super(message, cause);
	}
}
