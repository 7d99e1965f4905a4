package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import org.eclipse.osgi.util.NLS;

/**
 * External strings management.
 */
@SuppressWarnings("nls")
public class Messages extends NLS {
	
	// Bundles relative path 
	private final static String BUNDLE_NAME = "com.ibm.rational.test.lt.models.behavior.lttest.impl.messages"; //$NON-NLS-1$

	/**
	 * This static initializer is required to push each message (String)
	 * in the corresponding static field.
	 */
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
   
	/**
	 * Each field name must match a key in the messages bundle, so renaming a field means renaming
	 * its key too.
	 */
	public static String DATASETS;
	public static String TEST_DETAIL;

	/**
	 * Local constructor
	 * => forbid the creation of message objects from outside
	 */
	private Messages() {
		super();
	}	
}
