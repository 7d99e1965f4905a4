/*
 * Hands out one shared logger per component name, printing caller-tagged messages to standard
 * output or reporting exceptions with their stack traces through PDLog.
 */
package com.ibm.rational.test.lt.testgen.core2.internal.util;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core2.Core2Plugin;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;

public class LogUtil {
	
	private static HashMap componentLogs = new HashMap();
	
	private String compName;
	
	private LogUtil(String componentName) {
		compName = componentName;
	}

	public void logMessage(String message) {
		System.out.println(getFormattedMsg(message, null));
	}
	
	public void logError(String message, Throwable e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The stack trace is rendered to text so it can be passed as a log argument.
		e.printStackTrace(new PrintWriter(baos, true));
		String emsg= e.getMessage();
		// Without an exception message, the key with no message slot is used and only two
		// arguments are passed.
		if(emsg==null) {
			PDLog.INSTANCE.log(Core2Plugin.getDefault(),
					"RPTS0014I_EXCEP_NO_MSG", 69,
					new String[]{message+": ",baos.toString()});
		}
		else {
    	PDLog.INSTANCE.log(Core2Plugin.getDefault(),
    			"RPTS0001I_EXCEP", 69,
    			new String[]{message+": ", emsg, baos.toString()});
		}
	}
	
	public static LogUtil getLogForComponent(String name) {
		// The first request for a name creates and stores the instance; later requests reuse it.
		LogUtil log = (LogUtil) componentLogs.get(name);
		if (log == null) {
			log = new LogUtil(name);
			componentLogs.put(name, log);
		}
		
		return log;
	}
	
	private String getFormattedMsg(String message, Throwable t) {
		StringBuffer buf = new StringBuffer(compName);
		buf.append(": ");
		if (t != null) {
			buf.append("ERROR: ");
		}
		
		StackTraceElement calledFrom = getCalledFrom(t);
		if (calledFrom != null) {
			buf.append(calledFrom.toString());
		}
		
		// With component "Gen" and message "done", the result is "Gen: " plus the caller's frame,
		// then a newline, tab and "done".
		buf.append("\n\t");
		buf.append(message);
		
		return buf.toString();
	}
	
	private StackTraceElement getCalledFrom(Throwable throwable) {
		StackTraceElement rtnVal = null;
		
		if (throwable == null) {
			// Throwing and catching captures the current stack when no throwable is given.
			try {
				throw new Throwable();
			}
			catch (Throwable t) {
				throwable = t;
			}
		}
		
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		
		// skip the frames that belong to this class to find the caller
		int idx;
		for (idx = 0; idx < stackTrace.length && 
					  stackTrace[idx].getClassName().equals(getClass().getName()); idx++);
		
		// If all frames belong to this class, null is returned and no location is printed.
		if (idx < stackTrace.length) {
			rtnVal = stackTrace[idx];
		}
		
		return rtnVal;
	}
}
