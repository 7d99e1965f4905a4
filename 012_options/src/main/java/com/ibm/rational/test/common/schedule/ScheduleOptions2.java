package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBOption;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;

/**
 * The schedule's further options, kept among the options of its features: its requirements.
 */
public interface ScheduleOptions2 extends CBOption {
	/** @return the requirements set on the whole schedule, null when none are */
	CBRequirementTarget getCBRequirementTarget();
}
