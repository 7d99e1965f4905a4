/*
 * Log element for a custom code action that also records the value the code returned.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

@LogElement
public interface ICtrdpCustomCodeAction extends ICtrdpKAction {
	
	void returnedValue(String value);
}
