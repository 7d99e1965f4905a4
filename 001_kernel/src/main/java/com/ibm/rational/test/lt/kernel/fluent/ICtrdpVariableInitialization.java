package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

/**
 * Logs each initialization as a name and value pair of strings.
 */
@LogElement
public interface ICtrdpVariableInitialization extends ICtrdpKAction {

	/**
	 * @param name - the variable name.
	 * @param value - the variable value.
	 */
	void initialize(String name, String value);
}
