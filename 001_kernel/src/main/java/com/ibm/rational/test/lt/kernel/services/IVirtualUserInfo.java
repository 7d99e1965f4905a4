package com.ibm.rational.test.lt.kernel.services;

import java.net.InetAddress;
import java.util.Random;

/**
 * Per-virtual-user view: identity, group, random source, PDLog and Test Log levels, and IP
 * addresses. The level methods follow ITestInfo, so pushes and pops must nest, and each pop
 * returns the level in force before it. setIPAddress returns the previous dominant address. The
 * Random returned belongs to this user's info object.
 */
public interface IVirtualUserInfo {
	/**
	 * Lookup key for this user's info.
	 */
	public static final String KEY = "VirtualUserInfo"; //$NON-NLS-1$
	
	//Random number generator
	Random getRandom();

	/**
	 * @return Unique identifier for virtual user
	 */
	int getUID();

	/**
	 * @return Name of virtual user
	 */
	String getUserName();

	/**
	 * @return Name of user group of virtual user
	 */
	String getUserGroupName();

	/**
	 * @return Index of user group of virtual user
	 */
	int getUserGroupIndex();
	
	/**
	 * @return Current PDLog
	 */
	int getPDLogLevel();
	
	/**
	 * @param newLevel
	 * @return Previous level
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
	 * @return Current Test Log level
	 */
	int getTestLogLevel();

	/**
	 * @return Test log level for current IUser
	 */
	int getTestLogLevel(int level);
	
	/**
	 * @param newLevel
	 * @return Previous level
	 * Redirect Test Log output
	 */
	int setTestLogLevel(int newLevel);

	/**
	 * @param level
	 * @param newLevel
	 * @return Previous level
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
	 * @param level (user to push)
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
	
	/**
	 * Returns a Virtual User's dominant IP address.
	 */
	InetAddress getIPAddress();
	
	/**
	 * Changes a Virtual User's dominant IP address.
	 * Returns previous dominant address.
	 */
	InetAddress setIPAddress(InetAddress dominant);
	
	/**
	 * Returns a Virtual User's current IPv4 address.
	 */
	InetAddress getIPv4Address();
	
	/**
	 * Changes a Virtual User's current IPv4 address.
	 */
	InetAddress setIPv4Address(InetAddress addr);
	                                                           
	/**
	 * Returns a Virtual User's current IPv6 unicast address.
	 */                                                       
	InetAddress getIPv6UnicastAddress();
	                                                           
	/**
	 * Changes a Virtual User's current IPv6 unicast address.
	 */                                                       
	InetAddress setIPv6UnicastAddress(InetAddress addr);
}
