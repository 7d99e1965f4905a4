package com.ibm.rational.test.common.models.behavior.lightweight.var;

/**
 * A variable or a variable container of a test, as known without loading the test.
 */
public interface IVarObject {
	/** @return the name of the variable or container, null when it has none */
	String getName();

	/** @return the container or test this object belongs to */
	Object getParent();
}
