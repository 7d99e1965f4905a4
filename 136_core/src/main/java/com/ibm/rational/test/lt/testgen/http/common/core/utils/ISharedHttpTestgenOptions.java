package com.ibm.rational.test.lt.testgen.http.common.core.utils;

/**
 * Holds only option key constants; interface fields are implicitly public static final.
 */
public interface ISharedHttpTestgenOptions {
	    
	/**
     * Breakable test gen option id.
     */
    final static String BREAKABLE_TESTGEN = "breakableTestgen"; //$NON-NLS-1$
}
