/*
 * Declares the WorkbenchElement log activity, through which elements record free-text messages and
 * are closed by end().
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogEndEvent;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.fluent.schema.test.TestSecondaryEvent;

/**
 * Test workbench element, parent of most other cisterna elements. 
 */
@LogActivity("WorkbenchElement")
public interface CisternaWorkbenchElement
{

	void message(
		@LogProperty(name = "message") String message);

	/**
	 * end() closes the activity and is also reported as a test secondary event.
	 */
	@TestSecondaryEvent
	@LogEndEvent
	void end();

}
