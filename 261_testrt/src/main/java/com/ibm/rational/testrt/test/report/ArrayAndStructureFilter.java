package com.ibm.rational.testrt.test.report;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.TestedVariableResult;

import org.eclipse.emf.ecore.EObject;

/**
 * This class is a filter blocking the report instance object of any
 * struct or array that are equal to OK if mode is set to 0. 
 * If mode set to 2, all report instance object of any
 * struct or array member are filtered. Otherwise the objects are allowed.
 *
 */
public class ArrayAndStructureFilter implements IFilter 
{
	private int priority;
	private int mode;
	
	public ArrayAndStructureFilter(int priority,int mode)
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
		// Mode 0 blocks, with 1, only OK array elements and OK struct members; mode 2 blocks all
		// of them; mode 1 and any other mode block nothing.
		if (mode==0)
		{
			// test first if the object is an ArrayElementResult
			if (element instanceof ArrayElementResult)
				if (((ArrayElementResult) element).getElement().getStatus().equals(CheckStatus.OK))
					return 1;
			// test then if the object is a TestedVariableResult
			if (element instanceof TestedVariableResult)
			{
				// check if this tested variable are member of a parent struct
				EObject uptree=element.eContainer();
				// A tested variable counts as a struct member only when its direct container is a
				// StructResult, not a deeper ancestor.
				if (uptree instanceof StructResult)
				{
					// if the status is OK then block, otherwise continue
					if (((TestedVariableResult) element).getStatus().equals(CheckStatus.OK))
						return 1;
				}
			}
		}
		else if (mode==1) 
			// never block this element
			return 0;
		else if (mode==2)
		{
			// test first if the object is an ArrayElementResult
			if (element instanceof ArrayElementResult)
				return 1;
			else if (element instanceof TestedVariableResult)
			{
				// check if this tested variable are member of a parent struct
				EObject uptree=element.eContainer();
				if (uptree instanceof StructResult)
				{
					return 1;
				}
			}
			
		}
		// not blocked
			return 0;
	}
}
