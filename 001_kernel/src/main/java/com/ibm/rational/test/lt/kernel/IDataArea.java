package com.ibm.rational.test.lt.kernel;

import java.util.Set;

/**
 * Specifies the behavior of a generic data area governed by an
 * IKDataAreaMediator.  IDataArea is intended to hide the loosely-defined
 * data stored in a particular data area (engine data area, test data area,
 * etc) from implementers of IKDataAreaMediator.
 * 
 */
public interface IDataArea {
	
	/**
	 * Contains engine properties.
	 */	
	public static final String ENGINE = "EngineDataArea"; //$NON-NLS-1$
	
	/**
	 * Contains virtual user properties that are visible only to the 
	 * current virtual user
	 */
	public static final String VIRTUALUSER = "VirtualUserDataArea"; //$NON-NLS-1$
	
	/**
	 * Contains test properties
	 */
	public static final String TEST = "TestDataArea"; //$NON-NLS-1$
	
	/**
	 * Contains environment variables, may not be supported.
	 */
	public static final String ENV = "EnvironmentVariables"; //$NON-NLS-1$
	
	/**
	 * Contains system properties for the OS that the engine is run under.
	 * System variables are available across all test scripts for the engine. 
	*/
	public static final String SYSTEM = "SystemProperties"; //$NON-NLS-1$	
	

	/**
	 * Returns the value associated with the specified key in the data area.
	 * 
	 * @param key
	 * @return the value or null if the key does not exist
	 */
	public Object get(Object key);
	
	/**
	 * Associates the specified key with value in the data area
	 * 
	 * @param key
	 * @param value
	 * @return null if the data area does not support this operation, otherwise the previous associated value
	 */
	public Object put(Object key, Object value);
	
	/**
	 * Returns true if contains the specified key
	 * @param key
	 * @return true if contains the key
	 */
	public boolean containsKey(Object key);
	
	/**
	 * Returns true if contains the specified value
	 * @param value
	 * @return true if contains the value
	 */
	public boolean containsValue(Object value);
	
	/**
	 * Get the name of the IDataArea.
	 * @return String name
	 */
	public String getName();

	/**
	 * Removes the key and value if it exists
	 * @param key 
	 * @return value associated with the key, null if key does not exist
	 */
	public Object remove(Object key);
	
	/**
	 * Use to lock the IDataArea with a global Java object lock
	 */	
	void lock();
	
	/**
	 * Use to lock the IDataArea with a unique key based Java object lock
	 */	
	void lock(Object key);
	
	/**
	 * Toggles cacheablilty in the IDataArea data provider.  For example,
	 * for the test data area the values in the test data area may contain
	 * dynamic variables and can never be used from a cache.
	 */		
	public void setCacheable(boolean cacheable);
	
	/**
	 * If TRUE then this data area may use cache.
	 */	
	public boolean isCacheable();
	
	/** 
	 * Retrieves the keys contained in this dataArea
	 * @return collection of keys
	 */
	public Set<Object> getAllKeys();
}
