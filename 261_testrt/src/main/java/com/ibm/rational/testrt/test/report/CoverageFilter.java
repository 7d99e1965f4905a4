package com.ibm.rational.testrt.test.report;

import com.ibm.rational.testrt.model.run.CoverageResults;

import org.eclipse.emf.ecore.EObject;

/**
 * This class is a filter blocking any Coverage Result in the report
 *
 */
public class CoverageFilter implements IFilter {
	private int priority;
	public CoverageFilter(int priority)
	{
		this.priority=priority;
	}
	/**
	 * @see com.ibm.rational.testrt.test.report.IFilter#getFilterPriority()
	 */
	public int getFilterPriority() {
		return priority;
	}

	/**
	 * @see com.ibm.rational.testrt.test.report.IFilter#filter(org.eclipse.emf.ecore.EObject)
	 */
	public int filter(EObject element){
		// Blocks, with 1, every CoverageResults object; all other elements pass with 0, whatever
		// the priority.
		if (element instanceof CoverageResults) return 1;
		return 0;
	}
}
