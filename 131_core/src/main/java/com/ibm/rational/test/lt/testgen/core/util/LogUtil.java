package com.ibm.rational.test.lt.testgen.core.util;

import java.util.HashMap;

/*
 * Simple class to facilitate logging.
 */
public class LogUtil {

	/**
	 * One shared LogUtil per component name, created on first request and then reused.
	 */
	private static HashMap componentLogs = new HashMap();
	
	private String compName;
	
	private LogUtil(String componentName) {
		compName = componentName;
	}
	
	public void logMessage(String message) {
		
		System.out.println(getFormattedMsg(message,null));
	}
	
	public void logError(String message, Throwable error){
		
		System.err.println(getFormattedMsg(message,error));
		
	}
	/*
	 * Retrieve the LogUtil for the named component.
	 */
	public static LogUtil getLogForComponent(String name){
		
		LogUtil log = (LogUtil)componentLogs.get(name);
		if (log == null){
			log = new LogUtil(name);
			componentLogs.put(name, log);
		}
		return log;
	}
	
	/**
	 * Layout is "<component>: [ERROR: ]<frame>", then a newline, a tab and the message. The frame
	 * is left out when none is found.
	 */
	private String getFormattedMsg(String message, Throwable t){
		
		StringBuffer buf = new StringBuffer(compName);
		buf.append(": ");
		if (t != null){
			buf.append("ERROR: ");
		}
		
		StackTraceElement calledFrom = getCalledFrom(t);
		if (calledFrom != null) {
			buf.append(calledFrom.toString());
		}
		buf.append("\n\t");
		buf.append(message);
		
		return buf.toString();
	}
	

	/*
	 * Get the point in the code where we need to log a message.
	 * Uses the stack trace of the given error, or of the current
	 * frame if there is none, and returns the first item in it that
	 * is NOT in a method of this class. This is used to identify the
	 * logger or the method that encountered an error.
	 */
	private StackTraceElement getCalledFrom(Throwable throwable) {
		StackTraceElement rtnVal = null;

		if (throwable == null){
			// capture the current frame
			try {
				// Throwing and catching records the stack at this point, so this class's own
				// frames can be skipped below.
				throw new Throwable();
			} catch (Throwable t) {
				throwable = t;
 			}
		} 
			
		//search stack trace for first frame for code outside logger
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		int idx;
		for (idx = 0; idx < stackTrace.length; ++idx) {
			// Frames of this class are skipped. Null is returned when every frame belongs to it.
			if (!stackTrace[idx].getClassName().equals(this.getClass().getName())) {
				break;
			}
		}
		if (idx < stackTrace.length) {
			rtnVal = stackTrace[idx];
		}
		return rtnVal;
	}
	
}
