/*
 * Codes that choose which kind of member an AllocationPanel lists.
 */
package com.ibm.rhapsody.setoolkit;

public class AllocationType {

	public static final char RP_ATTRIBUTES = 0;
	public static final char RP_OPERATIONS = 1;
	public static final char RP_EVENTS = 2;

}
