package com.ibm.rational.test.common.models.behavior.lightweight;

import java.util.List;

/**
 * Told when test files that a lightweight test cache knows change in the workspace.
 */
public interface ILightweightTestCacheListener {

	void testsChanged(List<ILightweightTestScope> tests);
}
