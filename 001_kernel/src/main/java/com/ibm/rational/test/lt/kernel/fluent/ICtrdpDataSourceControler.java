/*
 * Log element type that adds nothing to the end and event registration inherited from
 * ICtrdpKAction.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

@LogElement
public interface ICtrdpDataSourceControler extends ICtrdpKAction {
	
}
