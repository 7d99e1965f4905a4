package com.ibm.rational.test.common.models.behavior.edit;

import com.ibm.rational.test.common.models.behavior.CBTest;

/**
 * An element that cleans up after itself when it is removed from a test (not when it is moved).
 */
public interface CBRemoveHandler {
	void processRemoval(CBTest fromTest);
}
