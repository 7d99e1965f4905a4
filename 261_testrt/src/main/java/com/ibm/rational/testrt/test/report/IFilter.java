package com.ibm.rational.testrt.test.report;

import org.eclipse.emf.ecore.EObject;

/**
 * An IFilter is an interface class to abstract filtering. It is intended to be
 * implemented in various sub-classes.
 * 
 */
public interface IFilter 
{
	static public final int NORMAL_PRIORITY=1;
	/**
	 * A lower number means a higher priority: HIGH is 0, LOW is 2.
	 */
	static public final int HIGH_PRIORITY=0;
	static public final int LOW_PRIORITY=2;
	
	public int getFilterPriority(); 	
	/**
	 * Returns 0 to let the element through; a positive value stops FilterEngine and is passed back
	 * as is.
	 */
	public int filter(EObject element); 
}
