package com.ibm.rational.test.lt.nextgen.logging;

import com.ibm.rational.test.lt.core.ISimpleLog;

import java.io.PrintWriter;

/**
 * Write log information to a log in an easy to read format.
 */
public interface IEasyReadLog extends ISimpleLog {
	/**
	 * Flag to indicate if logs should be copied to the console. Default is false.
	 * @param consoleOutput
	 */
	void setConsoleOutput(boolean consoleOutput);
	
	
	/** 
	 * Write log, handling Throwables
	 * @param objects 
	 */
	void logs(Object... objects);

	/**
	 * @return the writer of the log file, or null when there is none
	 */
	PrintWriter getPrintWriter();
}
