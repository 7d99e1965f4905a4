/*
 * Routes log calls from one shared instance through a replaceable delegation object, counting only
 * error calls. The default delegation turns each call into an Eclipse Status with the text
 * "Log:<class name> <message>" and hands it to getLog(). The default log drops every status unless
 * setILog installs another.
 */
package com.ibm.rational.test.lt.models.ws;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public final class LoggingUtil
{
	private LoggingUtil(){
		
	}
	public static LoggingUtil INSTANCE = new LoggingUtil();
	public static final String NO_MESSAGE = ""; //$NON-NLS-1$
	public void setDelegate(ILoggingDelegation delegate){
		delegation = delegate;
	}
	private long count =0;

	public long getCount() {
		return count;
	}
    
	/**
	 * Counts before delegating, so the tally rises even if the delegate throws; write and warning
	 * never change it.
	 */
	public void error(Class c, Throwable ex) {
		count++;
		delegation.error(c,ex);
	}
	public void error(String sMessage,Class c, Throwable ex) {
		count++;
		delegation.error(sMessage,c,ex);
	}
	public void write(String sMessage,Class c) {
		delegation.write(sMessage,c);
	}
	public void warning(String sMessage,Class c)
	{
		delegation.warning(sMessage,c);
	}
	protected String buidMessage(String message,Class c)
	{
		String ret = new StringBuilder("Log:").append(c.getName()).append(" ").toString();
		// For class a.B and a null message the result is "Log:a.B " plus one more space, since
		// null becomes WHITESPACE.
		ret = new StringBuilder(ret).append(message!=null?message:WHITESPACE).toString(); 
		return ret;
	}
	
	void setILog(ILog externalLog) {
		log  = externalLog;
	}
	ILog getLog()
	{
		return log;
	}
	/**
	 * Default sink: log discards each status, and adding or removing a listener throws
	 * UnsupportedOperationException.
	 */
	private ILog log  = new ILog(){

		public void addLogListener(ILogListener listener) {
			throw new UnsupportedOperationException();
		}

		public Bundle getBundle() {
			return null;
		}

		public void log(IStatus status) {
		} 

		public void removeLogListener(ILogListener listener) {
			throw new UnsupportedOperationException();
		}};
		private static final String WHITESPACE = " ";
		private static final String EXPOSEDID = " ";
		private ILoggingDelegation delegation = new ILoggingDelegation(){

			public void error(Class c, Throwable ex) {
				// This resolves to the delegate's own three-argument error, not LoggingUtil's, so
				// count is raised once; a null localized message is logged as whitespace.
				error(ex.getLocalizedMessage(),c,ex);
			}

			public void error(String sMessage, Class c, Throwable ex) {
				getLog().log(new Status(IStatus.ERROR,EXPOSEDID,IStatus.ERROR,buidMessage(sMessage,c),ex));
			}

			public void write(String sMessage, Class c) {
  		        getLog().log(new Status(IStatus.INFO,EXPOSEDID,IStatus.INFO,buidMessage(sMessage,c),null));
			}

			public void warning(String sMessage, Class c) {
				getLog().log(new Status(IStatus.WARNING,EXPOSEDID,IStatus.WARNING,buidMessage(sMessage,c),null));
			}};

}
