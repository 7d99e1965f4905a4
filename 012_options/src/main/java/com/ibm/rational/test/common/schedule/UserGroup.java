package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;

import org.eclipse.emf.common.util.EList;

/**
 * A group of the virtual users of a schedule, which runs its scenarios. The schedules of the
 * program's model hold none yet (README, schedule model); the scenario editor's handlers know it.
 */
public interface UserGroup extends CBBlock {
	EList<Scenario> getScenarios();

	/** @return the scenario that the group runs when it names none: its first */
	Scenario getDefaultScenario();
}
