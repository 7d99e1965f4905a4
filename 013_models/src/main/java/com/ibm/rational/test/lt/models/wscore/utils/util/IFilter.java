package com.ibm.rational.test.lt.models.wscore.utils.util;

/**
 * A class for filtering java objects.
 * 
 * A filter can be trivial if it allows all the elements and if it always return true.
 * 
 */
public interface IFilter {

	/**
	 * This method is useful for java objects filtering.
	 * 
	 * @param obj
	 *          Object to test.
	 * 
	 * @return Returns <code>false</code> if the object is not valid and so must not be present.
	 */
	 public boolean satisfyes(Object obj);
	
}
