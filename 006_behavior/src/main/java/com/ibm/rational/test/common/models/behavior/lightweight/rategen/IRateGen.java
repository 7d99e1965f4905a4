package com.ibm.rational.test.common.models.behavior.lightweight.rategen;

/**
 * A rate generator of a test, as known without loading the test.
 */
public interface IRateGen {
}
