package com.ibm.rational.test.lt.core.moeb.model.transfer.status;

/**
 * The answer of a service action that returns no object: its level and, unless it is Ok, its
 * message in the client's language.
 */
public class StatusMessage {
	public StatusLevel level;
	public String localized_string;

	/** The status of an action that succeeded. */
	public static StatusMessage Ok() {
		StatusMessage m = new StatusMessage();
		m.level = StatusLevel.Ok;
		return m;
	}
}
