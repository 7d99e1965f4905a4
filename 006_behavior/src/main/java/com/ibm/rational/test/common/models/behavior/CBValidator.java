package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.exceptions.CommonModelException;

/**
 * Checks that a test or one of its parts can be used.
 */
public interface CBValidator {
	/** @return whether the checked element is valid; CommonModelException when it cannot be used at all */
	boolean validate() throws CommonModelException;

	/** Forgets what the last check found. */
	void cleanup();
}
