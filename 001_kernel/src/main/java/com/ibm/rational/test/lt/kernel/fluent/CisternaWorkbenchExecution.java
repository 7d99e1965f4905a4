/*
 * Declares the WorkbenchExecution log activity, an action that extends the Test schema activity
 * and records run-level errors and status changes, each with an optional text property.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.fluent.annotations.PropertyRequired;
import com.hcl.onetest.results.log.fluent.schema.test.Test;
import com.hcl.onetest.results.log.fluent.schema.test.TestSecondaryEvent;

/**
 * Test workbench execution, parent of suite, schedule, (compound) test or user group. 
 */
@LogActivity(value = "WorkbenchExecution", extend = Test.class)
public interface CisternaWorkbenchExecution
	extends CisternaAction
{

	void runErrorMessage(
		@LogProperty(name = "message", required = PropertyRequired.FALSE) String message);

	/**
	 * Only this event carries the test secondary event marker; runErrorMessage has no event
	 * annotation.
	 */
	@TestSecondaryEvent
	void runStatusChanged(
		@LogProperty(name = "status", required = PropertyRequired.FALSE) String status);

}
