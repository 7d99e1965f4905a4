package com.ibm.rational.testrt.test.report;

import com.ibm.rational.testrt.model.run.TestedVariableResult;

import org.eclipse.emf.ecore.EObject;

/**
 * This class is a filter used to select values to report. Possible values are:
 * - input values only
 * - output values only
 * - inconclusive values only
 */
public class ValueFilter implements IFilter 
{
	
	private int priority;
	private int mode;
	
	/**
	 * Creates an object to filter variable values.
	 * Parameter mode sets the type of values that have to be reported:
	 * - When mode is set to 0, only the values used as inputs and parameters of the test case are kept.
	 * - When mode is set to 1, only the values modified by this Test case are reported.
	 * - When mode is set to 2, only the values not used or not computed in this Test case are reported.
	 * 
	 * @param priority
	 * @param mode
	 */
	public ValueFilter(int priority,int mode)
	{
		this.priority=priority;
		this.mode=mode;
	}
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.test.report.IFilter#getFilterPriority()
	 */
	public int getFilterPriority()
	{
		return priority;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.test.report.IFilter#filter(org.eclipse.emf.ecore.EObject)
	 */
	public int filter(EObject element) 
	{
		// only TestedVariableResult objects are affected
		if (!(element instanceof TestedVariableResult)) 
			return 0;
		// Mode 0 answers 2 and mode 1 answers 3 for every tested variable, and FilterEngine passes
		// these codes back unchanged, so callers can tell them from a plain block of 1. Mode 2 and
		// unknown modes pass the element through.
		if (mode==0)
			return 2;
		else if (mode==1)
			return 3;
		else if (mode==2)
			return 0;
		// unknown mode
		return 0;
	}
}
