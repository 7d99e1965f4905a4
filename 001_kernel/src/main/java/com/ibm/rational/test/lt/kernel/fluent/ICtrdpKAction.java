package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;
import com.hcl.onetest.results.log.fluent.annotations.LogEndEvent;
import com.hcl.onetest.results.log.fluent.schema.base.Element;

/**
 * A common interface for all CTRDP elements.
 * 
 *
 */
@LogElement(extend = Element.class)
public interface ICtrdpKAction extends Element {
	
	/**
	 * Annotated as this element's end event; every CTRDP action element inherits it from here.
	 */
	@LogEndEvent
	void end();
	
	/**
	 * Register an event parameter 
	 * @param EventName - the event name.
	 * @param Behavior - the event behavior.
	 */
	void registerEventBehavior(String EventName, String Behavior);
	
	/**
	 * Register the event condition that will be triggered
	 * @param EventName - the event name.
	 * @param Condition - the triggering condition.
	 */
	void registerEventCondition(String EventName, String Condition);
}
