package com.ibm.rational.test.lt.recorder.socket;

import com.ibm.rational.test.lt.recorder.socket.log.Log;

public final class LogConstants {

	public static String RPKF0090E_EXCEPTION_LAUNCHING = null;
	public static String RPKF0020E_PROCESS_SOCKET_DATA = null;
	public static String RPKF0120E_FILE_NOT_FOUND = null;
	public static String RPKF0121E_IO_EXCEPTION = null;
	public static String RPKF0122E_EXCEPTION_RESOLVING_BUNDLE_ENTRY = null;
	public static String RPKF0040E_SAX_PARSER_EXCEPTION = null;

	static {
		Log.setTagValues(LogConstants.class);
	}

}
