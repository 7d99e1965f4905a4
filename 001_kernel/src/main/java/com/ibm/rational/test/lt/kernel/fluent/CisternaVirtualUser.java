package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogDispatch;

/**
 * Test virtual user
 */
@LogActivity("VirtualUser")
public interface CisternaVirtualUser
	extends CisternaAction
{

	/**
	 * @return the id of the test activity  
	 */
	@LogDispatch(LogDispatch.DispatchOperation.TRANSFER)
	String transfer();
}
