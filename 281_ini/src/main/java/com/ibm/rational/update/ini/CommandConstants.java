/*
 * Marker value meaning a key is deleted instead of set.
 */
package com.ibm.rational.update.ini;

public class CommandConstants {
	public static final String REMOVE_LINE = "REMOVE_LINE";
}
