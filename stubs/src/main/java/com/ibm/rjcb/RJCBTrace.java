// Stand-in for the Java-COM bridge's runtime (com.ibm.rjcb): its trace.
package com.ibm.rjcb;

public class RJCBTrace {

	public static void printException(Throwable t) {
		System.err.println("RJCB: " + t);
	}
}
