package com.ibm.rational.test.lt.runtime.ws.data;

/**
 * Interface to give the ability to build the call data with the
 * correct path.
 * 
 * You have to modify only the call data to give ability to support 
 * several run configurations and define for each project the path for the resources.
 */
public interface IWSPathUtility {

	/**
	 * Change the given path to support several run configurations
	 * 
	 */
	String transformPath(String path);
	
}
