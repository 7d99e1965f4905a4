package com.ibm.rational.test.common.models.behavior;

/**
 * An element of a compound test that stands for a test that the compound test runs (an invoked
 * test); the scenario editor removes these from the test's components.
 */
public interface CBTestComponent extends CBBlock {
}
