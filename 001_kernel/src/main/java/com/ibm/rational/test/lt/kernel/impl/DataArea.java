package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.DataAreaLockException;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.Hashtable;
import java.util.Set;

/**
 * A DataArea holds (name,value) pairs.
 */
public class DataArea implements IDataArea {

	private String name;
	private boolean isLocked;
	private Hashtable<Object,Object> da;
	private Hashtable<Object,Object> locks;
	private boolean cacheable = false;
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
    private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * Constructor - Creates a DataArea with the name specified.
	 * @param name The name of the DataArea
	 */
	public DataArea( String name)
	{
		isLocked = false;
		this.name = name;
		da = new Hashtable<Object,Object>();
		locks = new Hashtable<Object,Object>();
	}
	
	/**
	 * Retrieves a value from DataArea by name.
	 * @param key The name related to this value
	 * @return The value
	 */
	public Object get( Object key)
	{
		return da.get(key);
	}
	
	/**
	 * Retrieves all the keys of the DataArea.
	 * @return A set of the keys.
	 */
	public Set<Object> getAllKeys(){
		// The set is backed by the table, so it reflects later puts and removes.
		return da.keySet();
	}
	
	/**
	 * Puts a name value pair into the DataArea
	 * @param key The name to store this value under
	 * @param value The value
	 * @return The previous value stored under the key, or null
	 */
	public Object put( Object key, Object value)
	{
		
		Object result = null;
		
		// The whole-area lock is checked before the key lock; either one throws and leaves the
		// table unchanged.
		if (isLocked) throw new DataAreaLockException("DataArea " + this.getName() + " has been locked");
		// Hashtable rejects null keys and values, so a null key or value ends in a
		// NullPointerException rather than a put.
		if (locks.containsKey(key)) throw new DataAreaLockException("DataArea " + this.getName() + ": key locked: " + key.toString() );
			
		result = da.put(key, value);
		return result;
		
	}
	
	/**
	 * Does the DataArea contain a name/value pair keyed by key
	 * @param key The name to key on
	 * @return True if relationship exists.
	 */
	public boolean containsKey(Object key){
		return da.containsKey(key);
	}
	
	/**
	 * Determines if the value passed is in the DataArea
	 * @param value The value
	 * @return True if the value exists.
	 */
	public boolean containsValue(Object value){
		return da.containsValue(value);
	}
	
	/**
	 * The name of this DataArea.
	 * @return The name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Lock prevents any more puts and removes from this data area
	 */
	public void lock()
	{
		// Nothing clears this flag; from now on every put and remove throws, while get still
		// works.
		isLocked = true;
	}

	/**
	 * Lock the specified key. removes from this data area on the key are no longer permitted
	 *  Puts on the key are no longer permitted
	 */
	public void lock( Object key)
	{
		// Key locks are permanent and only block put and remove on that key; get is unaffected.
		locks.put( key, key);
	}
	
	/**
	 * Remove a mapping from the database indexed by the key
	 * @param key The mapping
	 */
	public Object remove( Object key) {
		
		Object result = null;
		
		if (isLocked) throw new DataAreaLockException("DataArea " + this.getName() + " has been locked");
		if (locks.containsKey(key)) throw new DataAreaLockException("DataArea " + this.getName() + ": key locked: " + key.toString() );
			
		result = da.remove( key);
		return result;
	}

	/**
	 * Is this a cacheable data area
	 * @return True or false
	 */
	public boolean isCacheable() {
		return cacheable;
	}

	/**
	 * Set this dataarea to be cacheable 
	 */
	public void setCacheable(boolean flag) {
		cacheable = flag;
	}

}
