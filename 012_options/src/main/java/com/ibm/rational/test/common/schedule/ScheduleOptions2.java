package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBOption;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;

/**
 * The schedule's further options, kept among the options of its features: the options of a schedule,
 * the level of the test log of all events, and its requirements.
 */
public interface ScheduleOptions2 extends CBOption, ScheduleOptions {
	int getTestLogAllLevel();

	void setTestLogAllLevel(int value);

	/** @return the requirements set on the whole schedule, null when none are */
	CBRequirementTarget getCBRequirementTarget();
}
