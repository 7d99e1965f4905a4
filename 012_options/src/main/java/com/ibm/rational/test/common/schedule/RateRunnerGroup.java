package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBElementHost;

/**
 * A group of a schedule that runs its scenarios at a rate. The schedules of the program's model hold
 * none yet (README, schedule model); the scenario editor's handlers know it.
 */
public interface RateRunnerGroup extends CBBlock, CBElementHost {
}
