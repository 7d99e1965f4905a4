package com.ibm.rational.test.mt.util;

import com.ibm.rational.test.mt.infrastructure.debug.Debug;

/**
 * Traces of the manual test tool: a message of an object, written to the debug log with the
 * object's class.
 */
public class Trace {

	public static void trace(Object source, String message) {
		Debug.PrintfInfo(source.getClass().getName() + ": " + message); //$NON-NLS-1$
	}
}
