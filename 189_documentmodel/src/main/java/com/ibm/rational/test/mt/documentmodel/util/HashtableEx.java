package com.ibm.rational.test.mt.documentmodel.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A Hashtable that accepts null values by storing a shared sentinel in their place. Null keys are
 * still rejected, as in Hashtable.
 */
public class HashtableEx extends Hashtable {

	/**
	* Creates an empty table.
	*/
	public HashtableEx() {
		super();
	}
	/**
	* Creates an empty table with the given initial capacity.
	* @param initialCapacity the initial capacity.
	*/
	public HashtableEx(int initialCapacity) {
		super( initialCapacity);
	}

	/**
	* Creates an empty table with the given initial capacity and load factor.
	* @param initialCapacity the initial capacity.
	* @param loadFactor the load factor.
	*/
	public HashtableEx(int initialCapacity, float loadFactor) {
		super( initialCapacity, loadFactor);
	}

	/**
	* Creates a table holding the entries of the given table whose keys are Strings.
	* @param h Hashtable
	*/
	public HashtableEx(Hashtable h){
		// Keys that are not Strings are skipped. Values go through put, so a null read back from
		// another HashtableEx is stored again as the sentinel.
		Enumeration e = h.keys();
		while( e.hasMoreElements()) {
			Object key = e.nextElement();
			if (key instanceof String) {
			   Object value = h.get(key);
   			   this.put(key, value);
		    }
		}
	}

	/**
	* Overrides Hashtable#contains. Permits the storage of a null value.
	* @param value Object
	* @return true if there is an Object in HashTableEx, false if there is no Object
	* @see Hashtable#contains(Object)
	*/
	public boolean contains(Object value) {
		if (value == null)
			value = nullObject;
		// contains(null) reports whether any key is mapped to null.
		return super.contains(value);
	}

	/**
	* Overrides Hashtable#get. Permits the storage of a null value.
	* @param key Object
	* @return the value stored for the key, or null
	* @see Hashtable#get(Object)
	*/
	public Object get(Object key) {
		Object val = super.get(key);
		// Returns null both for a missing key and for a key mapped to null. Use containsKey to
		// tell the two apart.
		if (val==nullObject)
			return null;
		return val;
	}

	/**
	* Overrides Hashtable#put. Permits the storage of a null value.
	* @param key Object
	* @param value Object
	* @return the previous value stored for the key
	* @see Hashtable#put(Object, Object)
	*/
	public Object put(Object key, Object value) {
		  if (value == null)
			 value = nullObject;
		  return super.put(key, value);
	}

	private static class Null {
		public String toString() {
			return "null Object";
	   }
	}

	/**
	 * A single instance shared by all tables. get matches it by identity, so no other object can
	 * stand for null.
	 */
	private static Null nullObject = new Null();
}
