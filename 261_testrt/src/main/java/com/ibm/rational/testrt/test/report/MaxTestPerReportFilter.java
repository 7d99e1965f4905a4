package com.ibm.rational.testrt.test.report;

import org.eclipse.emf.ecore.EObject;

/**
 * This class is a filter holding the maximum number of test cases call results
 * to be included in the report.
 * 
 */
public class MaxTestPerReportFilter implements IFilter 
{
	private int priority;
	private int maxtests;
	public MaxTestPerReportFilter(int priority, int max)
	{
		this.priority=priority;
		maxtests=max;
	}
	
	public int getMaxTestPerReport()
	{
		return maxtests;
	}

	public int getFilterPriority() 
	{
		return priority;
	}

	public int filter(EObject element) 
	{
		// Never blocks anything; the limit is only exposed through getMaxTestPerReport.
		return 0;
	}
}
