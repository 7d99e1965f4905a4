package com.ibm.rational.testrt.test.report;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;

import org.eclipse.emf.ecore.EObject;

/**
 * This class is a filter used to select input and output variables of test
 * cases or procedures being reported in the test report. Possible values
 * are 
 * - no data (route instances are reported)
 * - only the values used in the test of this test case (inputs, outputs and parameters)
 * - only the parameters used during the top level test case call of this test case
 * - all values used or modified among test cases (potentially a lot of data)
 * - all values using verbose level (includes more possible parameter values)
 */
public class VariableFilter implements IFilter 
{
	private int priority;
	private int mode;

	/**
	 * Creates an object to filter variables according to their use or scope.
	 * Parameter mode sets the type of variables that has to be reported:
	 * - When mode is set to 0, no data is reported and only the execution child graph is drawn.
	 * - When mode is set to 1, only the variables modified by this Test case are reported.
	 * - When mode is set to 2, all variable data are reported. In this case, only
	 * inputs, outputs and parameters of the top test case calls are reported.
	 * - When mode is set to 3, more parameter data are reported in the child report.
	 * 
	 * @param priority
	 * @param mode
	 */
	public VariableFilter(int priority, int mode)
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
		// filter AbstractVariableResult
		// do nothing
		if (mode==0)
			return 0;
		else if (mode==1)
		{
			// Blocks variable results whose own status is OK; any other status passes, as does any
			// element that is not an AbstractVariableResult.
			if (element instanceof AbstractVariableResult)
			{
				if (((AbstractVariableResult)element).getStatus().compareTo(CheckStatus.OK)==0)
					return 1;
				else return 0;
			}
		}
		// direct parameters of top test case call
		else if (mode==2)
		{
			// only call results are checked
			if (element.eContainer() instanceof TestCaseCallResult)
			{
				// Here the parent call's status decides, not the element's own: every child of an
				// OK call is blocked.
				if (((TestCaseCallResult)element.eContainer()).getStatus().compareTo(CheckStatus.OK)==0)
					return 1;
				else
					return 0;
			}
		}
		// direct parameters of child test case calls
		else if (mode==3)
		{
			// only call results are checked
			if (element.eContainer() instanceof TestCaseCallResult)
			{
				// Every direct child of a test case call is blocked, whatever its status.
				return 1;
			}
		}
		// otherwise no filtering
		return 0;
	}
}
