package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;

/**
 * A compound test: the test whose first element is the scenario that it runs (the tests that it
 * invokes, and the blocks around them), with its workload support (the initial values of the
 * variables).
 */
public interface ScenarioTestsuite extends CBTest, CBElementHost {

	/** @return the scenario of the test, its first element */
	Scenario getScenario();

	/** @return the workload support of the test, made the first time */
	WorkloadSupport getWorkloadSupport();
}
