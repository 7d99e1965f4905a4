/*
 * Serializable holder for an event's name, type, id and its command records.
 */
package com.ibm.rational.test.lt.runtime.sap.recorder;

import java.io.Serializable;

public final class SapEventRec implements Serializable {
	public String name;
	public String type;
	public String id;
	public SapCommandRec[] commands;

	{
		name = "";
		type = "";
		id = "";
		// Commands stay null, not an empty array, until assigned.
		commands = null;
	}

}
