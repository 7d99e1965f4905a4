/*
 * Holds one String key and one String value as a Map.Entry; the value can be replaced through
 * setValue, but there is no setter for the key.
 */
package com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils;

import java.util.Map;

/**
 * The StringMapEntry class is an simplest implementation of Map.Entry interface.
 */

public class StringMapEntry implements Map.Entry<String, String>
{
	protected String key = null;
	protected String value = null;
	
	public StringMapEntry(String key,
			String value) 
	{
		this.key = key;
		this.value = value;
	}
	
	public boolean equals(Object obj) 
	{
		boolean res = false;
		
		if (obj != null && obj instanceof StringMapEntry)
		{
			StringMapEntry stringMapEntry = (StringMapEntry)obj;
			
			// Two entries are equal only when both their keys and their values match, and a null
			// matches only null.
			if ((key == null ? stringMapEntry.getKey() == null : key.equals(stringMapEntry.getKey()))
					&& (value == null ? stringMapEntry.getValue() == null : value.equals(stringMapEntry.getValue())))
			{
				res = true;
			}
		}
		
		return res;
	}

	public int hashCode() 
	{
		// XOR of the key and value hashes, with null counting as 0, so equal key and value strings
		// give a hash of 0.
		return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
	}

	public String setValue(String newVal) 
	{
		// Returns the value held before the replacement, as Map.Entry requires.
		String res = value;
		value = newVal;
		
		return res;
	}
		
	public String getKey() 
	{
		return key;
	}
	
	public String getValue() 
	{
		return value;
	}
	
}
