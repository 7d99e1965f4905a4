package com.ibm.rational.test.lt.services.server.moeb.log.internal;

/** An exception that a device sent to the log service, rebuilt from its stack trace's text. */
public class DeviceException extends Exception {
	private static final long serialVersionUID = 1L;

	public DeviceException(String message) {
		super(message);
	}
}
