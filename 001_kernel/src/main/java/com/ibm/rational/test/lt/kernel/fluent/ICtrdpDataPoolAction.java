/*
 * Log element for a data pool action that reports a subject, a column and a value.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

@LogElement
public interface ICtrdpDataPoolAction extends ICtrdpKAction {
	
	void report(String subject, String column, String value);
}
