package com.ibm.rational.test.common.models.behavior.lightweight;

/**
 * A test file of a lightweight test cache, the same object for as long as the cache knows the test.
 */
public interface ILightweightTest extends ILightweightTestScope {
}
