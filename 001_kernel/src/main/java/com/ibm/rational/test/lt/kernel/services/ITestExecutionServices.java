package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.ITime;

/**
 * Entry point a test script uses to reach logging, statistics, loop control, transactions and
 * named data areas.
 */
public interface ITestExecutionServices {
	/**
	 * These four names are the only storages findDataArea supports. getValue and setValue take a
	 * data area name and an entry within it.
	 */
	static final String STORAGE_LOCAL = "TestDataArea"; //$NON-NLS-1$
	static final String STORAGE_USER = "VirtualUserDataArea"; //$NON-NLS-1$
	static final String STORAGE_ENV = "EnvironmentVariables"; //$NON-NLS-1$
	static final String STORAGE_SYSTEM = "SystemProperties"; //$NON-NLS-1$
	
	/**
	 * Returns the ARM service
	 */
	IARM getARM();
	
	/**
	 * Retrieve an IDataArea by name.  Only STORAGE_LOCAL, STORAGE_USER, STORAGE_ENV, and STORAGE_SYSTEM are supported.
	 * @param storage
	 * @return
	 */
	IDataArea findDataArea(String storage);
	
	/**
	 * Specify behavior at the end of a loop
	 * @return an object which allows you to control the current loop
	 */
	ILoopControl getLoopControl();
	
	/**
	 * The PD Log is messages that are intended for the tester. 
	 * These messages are detailed and include messages such as WaitForExistence action timeouts. 
	 * They might also be trace entries, as well as paranoid checking. 
	 * @return Pre-defined instance.
	 */
	IPDLogManager getPDLogManager();
	
	/**
	 * Retrieve statistics element by name.  Create if necessary.
	 * @return an object which allows you to get accumulators which record statistics
	 */
	IStatisticsManager getStatisticsManager();
	
	/**
	 * The Test Log is messages that are intended for the end user. 
	 * These messages are less detailed and can include messages such as: start of test verdicts, 
	 * aborted logins, and log errors. 
	 * @return
	 */
	ITestLogManager getTestLogManager();

	/**
	 * A repository for time based information 
	 * 
	 * @return
	 */
	ITime getTime();
	
	/**
	 * Retrieve a ITransaction by name
	 * @return an object to control the start and stop of a transactions
	 */
	ITransaction getTransaction(String name);
	
	/**
	 * Retrieve a value from a data area
	 * 
	 * @param name
	 * @param entry
	 * @return Entry from the data area
	 */
	public String getValue(String name, String entry);
	
	/**
	 * Set a value in a data area
	 * 
	 * @param name
	 * @param entry
	 * @param datum
	 */
	public void setValue(String name, String entry, String datum);
}
