package com.ibm.rational.test.lt.rqm.adapter.annotation;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;

/**
 * extender providing annotations for RQM results (name=value pairs)
 */
public abstract class RQMResultAnnotationProvider {

	/**
	 * hold annotations
	 */
	public static class NameValuePair {
		/**
		 * Both fields are public and mutable. The constructor stores its arguments as given, with
		 * no null check, so name or value may be null for anyone reading a pair.
		 */
		public String name = null;
		public String value = null;
		
		/**
		 * @param n name of pair
		 * @param v value
		 */
		public NameValuePair (String n, String v) {
			name  = n;
			value = v;
		}
	}

	/***
	 * get any annotations to be added to the RQM test log.
	 * 
	 * 
	 * @param test info about data set of current controlled test
	 * @return array (pairs) of name=value pairs
	 */
	abstract public NameValuePair [] getAnnotations (ExecutionControllerData test);

	/***
	 * get any links to be added to the RQM test log.
	 * 
	 * @param rd info about data set of current controlled test
	 * 
	 * @return array (pairs) of name=value pairs
	 */
	abstract public NameValuePair [] getLinks (ExecutionControllerData rd);

}
