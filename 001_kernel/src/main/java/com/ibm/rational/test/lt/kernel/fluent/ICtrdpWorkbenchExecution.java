/*
 * Top-level execution log element that can be shared, and that records run error messages and run
 * status changes.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.ISharedElement;
import com.hcl.onetest.results.log.fluent.annotations.LogDispatch;
import com.hcl.onetest.results.log.fluent.annotations.LogElement;
import com.hcl.onetest.results.log.fluent.schema.base.Element;

/**
 * One execution involves one or many UserGroups
 * 
 *
 */
@LogElement(extend = Element.class)
public interface ICtrdpWorkbenchExecution extends ICtrdpWorkbenchElement {

	/**
	 * Annotated as a SHARE dispatch; it is the counterpart of the factory's GET_SHARED lookup
	 * getSharedElement(String id).
	 */
	@LogDispatch(LogDispatch.DispatchOperation.SHARE)
	ISharedElement<ICtrdpWorkbenchExecution> share();

	void runErrorMessage(String string);

	void runStatusChanged(String title);
}
