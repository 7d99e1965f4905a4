/*
 * Workbench user group log element that adds only the ability to be shared by id to the root end
 * event.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.ISharedElement;
import com.hcl.onetest.results.log.fluent.annotations.LogDispatch;
import com.hcl.onetest.results.log.fluent.annotations.LogElement;
import com.hcl.onetest.results.log.fluent.schema.base.Element;

/**
 * One UserGroup involves one or many VirtualUsers
 * 
 *
 */
@LogElement(extend = Element.class)
public interface ICtrdpWorkbenchUserGroupExecution extends ICtrdpWorkbenchElement {

	/**
	 * Annotated as a SHARE dispatch, so the factory's getSharedElement can look this element up
	 * later.
	 */
	@LogDispatch(LogDispatch.DispatchOperation.SHARE)
	ISharedElement<ICtrdpWorkbenchUserGroupExecution> share();

}
