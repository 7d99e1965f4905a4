/*
 * Marks whether a console output packet's data came from OUT or ERR.
 */
package com.ibm.rational.test.lt.recorder.core.packet;

public enum OutputConsoleType {
	
	OUT, 
	ERR
	
}
