package com.ibm.rational.test.lt.testeditor.common;

/**
 * Interface which must be overriden to enable to application to match special attributes
 */
public interface IAttributeMatcher {
	
	/**
	 * Tells whether the given attribute is matched by this matcher.
	 * 
	 * @param key The name of the attribute
	 * 
	 * @return true if the attribute matches
	 */
	public boolean matchAttribute(String key);

}
