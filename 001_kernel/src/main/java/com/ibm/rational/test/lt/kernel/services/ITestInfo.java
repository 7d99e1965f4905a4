package com.ibm.rational.test.lt.kernel.services;

/**
 * Test-wide PDLog and Test Log levels. A push saves the current level and installs a new one. A
 * pop restores the saved level and returns the one in force before the pop, so pushes and pops
 * must pair in last-in, first-out order.
 */
public interface ITestInfo {
	public static final String KEY = "TestInfo"; //$NON-NLS-1$

	/**
	 * @return Name of test
	 */
	String getName();

	/**
	 * @return Current PDLog level
	 */
	int getPDLogLevel();
	
	/**
	 * @param newLevel
	 * @return Suppressed level
	 * Redirect PDLog output
	 */
	int setPDLogLevel(int newLevel);
	
	/**
	 * The current PDLog level is saved and replaced.
	 * Current IUser will be recorded.
	 * 
	 * Assumption:  pushes and pops of IUsers and PDLog levels do NOT overlap.
	 * @param newLevel
	 */
	void pushPDLogLevel(int newLevel);
	
	/**
	 * 
	 * @return old level (before pop)
	 */
	int popPDLogLevel();
	
	/**
	 * Return the current Test Log level
	 * @return
	 */
	int getTestLogLevel();
	
	/**
	 * Return the current Test Log level
	 * @param level
	 * @return
	 */
	int getTestLogLevel(int level);
	/**
	 * 
	 * @param newLevel
	 * Redirect Test Log output
	 */
	int setTestLogLevel(int newLevel);

	/**
	 * 
	 * @param level
	 * @param newLevel
	 * Redirect Test Log output
	 */
	int setTestLogLevel(int level, int newLevel);
	
	/**
	 * The current Test Log level is saved and replaced.
	 * Current IUser will be recorded (if not already done)
	 * Assumption:  pushes and pops of IUsers and TestLog levels do NOT overlap.
	 * @param newLevel
	 */
	void pushTestLogLevel(int newLevel);

	/**
	 * The current Test Log level is saved and replaced.
	 * Current IUser will be recorded (if not already done)
	 * Assumption:  pushes and pops of IUsers and TestLog levels do NOT overlap.
	 * @param level
	 * @param newLevel
	 */
	void pushTestLogLevel(int level, int newLevel);
	
	/**
	 * 
	 * @return old level (before pop)
	 */
	int popTestLogLevel();

	/**
	 * 
	 * @param level
	 * @return old level (before pop)
	 */
	int popTestLogLevel(int level);
}
