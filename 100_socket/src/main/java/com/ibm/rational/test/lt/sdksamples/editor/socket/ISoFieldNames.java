package com.ibm.rational.test.lt.sdksamples.editor.socket;

/**
 * Names of the fields shown by the socket layout providers.
 */
public interface ISoFieldNames
{
	/** The name of the INET address field. */
	public static final String _FIELD_INET_ADDRESS = "_FIELD_INET_ADDRESS";
	
	/** The name of the port field. */
	public static final String _FIELD_PORT = "_FIELD_PORT";
	
	/** The name of the local port field. */
	public static final String _FIELD_LOCAL_PORT = "_FIELD_LOCAL_PORT";
	
	/** The name of the performed timestamp field. */
	public static final String _FIELD_TIMESTAMP = "_FIELD_TIMESTAMP";
	
	/** The name of the payload field. */
	public static final String _FIELD_PAYLOAD = "_FIELD_PAYLOAD";
}
