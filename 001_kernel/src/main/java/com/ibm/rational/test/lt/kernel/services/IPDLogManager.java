package com.ibm.rational.test.lt.kernel.services;

/**
 * Levels rise with severity from ALL (0) through SEVERE (69). NONE (70) sits above every message
 * level. Callers test wouldLog before building message arguments.
 */
public interface IPDLogManager {
	static final public int ALL = 0;
	static final public int FINEST = 11;
	static final public int FINER = 13;
	static final public int FINE = 15;
	static final public int CONFIG = 17;
	static final public int INFO = 19;
	static final public int WARNING = 49;
	static final public int SEVERE = 69;
	static final public int NONE = 70;

	/**
	 * 
	 * @return The current logging level
	 */
	int getLevel();
	
	/**
	 * 
	 * @param msgLevel
	 * @return Would a message at this level be logged?
	 */
	boolean wouldLog(int msgLevel);

	/**
	 * Log this message to the PDLog
	 * 
	 * @param msg
	 */
	void log(Object msg);
	
	/**
	 * Log this Exception
	 * 
	 * @param msg
	 * @param e
	 */
	void log(Object msg, Throwable e);

	/**
	 * Log this message to the PDLog
	 * 
	 * @param msgLevel
	 * @param msg
	 */
	void log(int msgLevel, Object msg);
	
	/**
	 * Log this Exception
	 * 
	 * @param msgLevel
	 * @param msg
	 * @param e
	 */
	void log(int msgLevel, Object msg, Throwable e);
}
