package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

/**
 * The base of the load test elements: a common model block that takes part in the removal and
 * proxy handling of the load test model.
 */
public interface LTBlock extends CBBlock {
	/** Called on an element removed from the test, before its reference is dropped. */
	void processRemoval(LTTest fromWhere);

	/** @return a proxy standing for the element in a reference list */
	ProxyElement createProxy(LTBlock element) throws UnsupportedOperationException;

	/** @return whether the block controls how its children run (an if, a transaction...); none by default */
	default boolean isControlBlock() {
		return false;
	}
}
