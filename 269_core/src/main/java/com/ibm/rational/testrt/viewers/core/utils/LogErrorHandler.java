/*
 * Formats each message as file:line:col: message and logs it under a warning or error code,
 * counting the two types separately. Other types are neither logged nor counted.
 */
package com.ibm.rational.testrt.viewers.core.utils;

import com.ibm.rational.testrt.viewers.core.Log;

public class LogErrorHandler implements IErrorHandler {
	int count_error;
	int count_warn;

	public void add(int type, String msg, String filename, int line, int col) {
		String f;
		if (filename != null)
			f = filename;
		else
			f = "?";
		// Line and column are added only when positive, e.g. "a.c", 3, 0 gives "a.c:3".
		if (line > 0) {
			f += ":" + line;
		}
		if (col > 0) {
			f += ":" + col;
		}
		f += ": " + msg;
		switch (type) {
		case WARNING: {
			count_warn++;
			Log.log(Log.TSVC0003W_PARSER_WARNING, f);
			break;
		}
		case ERROR: {
			count_error++;
			Log.log(Log.TSVC0002E_PARSER_ERROR, f);
			break;

		}
		}
	}

	public int getCount(int type) {
		switch (type) {
		case WARNING:
			return count_warn;
		case ERROR:
			return count_error;
		}
		return -1;
	}
}
