package com.ibm.rational.test.common.models.behavior.lightweight.var;

import java.util.List;

/**
 * A container of variables of a test, as known without loading the test.
 */
public interface IVarContainer extends IVarObject {
	String getName();

	List<IVarObject> getContent();

	boolean hasContent();
}
