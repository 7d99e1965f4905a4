package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

/**
 * Logs each assignment as a name and value pair of strings.
 */
@LogElement
public interface ICtrdpVariableAssignement extends ICtrdpKAction {

	/**
	 * @param name - the variable name.
	 * @param value - the variable value.
	 */
	void assign(String name, String value);
}
