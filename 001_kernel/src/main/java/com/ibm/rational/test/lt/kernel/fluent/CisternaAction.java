package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.hcl.onetest.results.log.fluent.annotations.PropertyRequired;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;

/**
 * Base of the activities that the kernel's actions write in the results log.
 */
@LogActivity("Action")
public interface CisternaAction
	extends CisternaWorkbenchElement
{

	/** A condition was raised in this action: the counter it is counted under and its message. */
	void registerEventCondition(
		@LogProperty(name = "event") String eventName,
		@LogProperty(name = "condition", required = PropertyRequired.FALSE) String condition);

	/** The kernel answered a condition with a behavior: its counter, its log text and the message. */
	void registerEventBehavior(
		@LogProperty(name = "event") String eventName,
		@LogProperty(name = "behavior", required = PropertyRequired.FALSE) String behavior,
		@LogProperty(name = "message", required = PropertyRequired.FALSE) String message);
}
