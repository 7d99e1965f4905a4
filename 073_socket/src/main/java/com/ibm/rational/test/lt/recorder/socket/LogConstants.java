/*
 * Holds the log message keys as public static strings, each declared as null. The static block
 * hands this class to Log.setTagValues once, when the class is first initialized, which is before
 * any field here can be read. The fields are not final, so code that assigns them later can
 * replace their values. Some keys share a numeric code with a different suffix, for example
 * RPKF0020E_PROCESS_SOCKET_DATA and RPKF0020E_TESTGEN_INIT, so the full field name is what tells
 * them apart.
 */
package com.ibm.rational.test.lt.recorder.socket;

import com.ibm.rational.test.lt.recorder.socket.log.Log;

public final class LogConstants {

	public static String RPKF0090E_EXCEPTION_LAUNCHING = null;
	public static String RPKF0020E_PROCESS_SOCKET_DATA = null;
	public static String RPKF0120E_FILE_NOT_FOUND = null;
	public static String RPKF0121E_IO_EXCEPTION = null;
	public static String RPKF0122E_EXCEPTION_RESOLVING_BUNDLE_ENTRY = null;
	public static String RPKF0040E_SAX_PARSER_EXCEPTION = null;
	public static String RPKF0010E_ERROR_COMPLETING = null;
	public static String RPKF0011E_ERROR_PROCESSING = null;
	public static String RPKF0020E_TESTGEN_INIT = null;
	public static String RPKF0021E_PROCESS_SOCKET_DATA = null;
	public static String RPKF0030W_SERVER_BEHAVIOR_UNSUPPORTED = null;
	public static String RPKF0031W_PROTOCOL_FAMILY_UNSUPPORTED = null;
	public static String RPKF0032W_NON_EXISTING_SOCKET_CONNECTION = null;
	public static String RPKF0033W_RECEIVE_FAILED = null;
	public static String RPKF0034W_STATIC_RECORDING_MODE = null;
	public static String RPKF0035W_UDP_UNSUPPORTED = null;
	public static String RPKF0050E_CLASSPATH_ERROR = null;
	public static String RPKF0060E_RESOLVE_IO_EXCEPTION = null;
	public static String RPKF0061E_EXCEPTION_FREE_PORT = null;
	public static String RPKF0070E_EXCEPTION_CREATE_CONTROL = null;
	public static String RPKF0080E_EXCEPTION_DO_FINISH = null;
	public static String RPKF0100E_DEBUG_CORE_EXCEPTION = null;
	public static String RPKF0101E_EXCEPTION_UPDATING_LAUNCH_CONFIGURATION = null;
	public static String RPKF0102E_EXCEPTION_RESOLVING_BUNDLE_ENTRY = null;
	public static String RPKF0110E_UNEXPECTED_DATA_SOURCE = null;

	static {
		Log.setTagValues(LogConstants.class);
	}

}
