package com.ibm.rational.test.lt.recorder.citrix.events;

/**
 * Constants for Citrix events.
 */
public class CitrixRecordConstants {
	
	/** Protocol name */
	public static final String 	PROTOCOL_NAME 				= "CITRIX";
	/** Protocol name for update messages */
	public static final String 	PROTOCOL_UPDATE_NAME 		= "CTXUPDT";
	/** Vendor name - identifies the vendor of this protocol */
	public static final String 	PROTOCOL_VENDOR 			= "IBM";
	/** Version number of the protocol */
	public static final String 	PROTOCOL_VERSION			= "6.1.2";
	
	/** Event code for screen capture data */ 
	public static final int	SCREEN_CAPTURE_DATA				= 0x1001E;

}
