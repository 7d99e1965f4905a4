package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.VerdictEvent;

public class RollUpVerdictEvent extends VerdictEvent {

	private boolean conflictPossible = false;

	/**
	 * Uses its own element name only when a conflict is possible; otherwise it is written as a
	 * plain verdict event.
	 */
	protected String getXMLRoot() {
		return conflictPossible ? "rollUpVerdictEvent" : "verdictEvent";
	}

	//Normally, this is false.
	//Also switches the owner type to match.
	public void setConflictPossible(boolean b) {
		conflictPossible = b;
		setOwnerType(conflictPossible ? "BVRExecutionOccurrence" : "BVRCombinedFragment");
	}
}
