package com.ibm.rational.test.common.models.behavior.lightweight.var;

/**
 * How a test uses a variable of a given name: it does not declare it, it uses the one of the user,
 * or it declares its own.
 */
public enum VariableUseStatus {
	UNUSED, USED, OVERRIDEN
}
