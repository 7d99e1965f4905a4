/*
 * Checks that a resource requirement candidate builds its two model paths from a host name, a
 * counter path and counter names, and that the requirement it creates carries those paths, the
 * host, the agent, its name and its operand. The candidate is built once from a base path plus
 * counter names and once from a whole path. The second build also checks that the caller's list
 * still has three entries afterwards.
 */
package com.ibm.rational.test.lt.requirements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.schedule.RequirementResource;
import com.ibm.rational.test.lt.requirements.impl.ResourceRequirementCandidate;

/** The requirements that candidates make. */
class RequirementCandidatesTest {

	@Test
	void aResourceCandidateIsOnItsHostsCounterAndMakesTheScheduleRequirement() {
		List<String> base = new ArrayList<String>(Arrays.asList("hostA", "Processor"));
		ResourceRequirementCandidate candidate = new ResourceRequirementCandidate(base, "Busy", "Busy (average for run)", "hostA.example", "Windows", "Mean");
		// the host leads the path once, as a prefix, not again as its first segment
		assertEquals("hostA.example:Processor#|||#Busy (average for run)", candidate.getModelPath());
		// The second path uses the base path without its host segment, the counter name and the
		// last constructor argument, and it never contains the host name.
		assertEquals("/Processor/Busy/#|||#/Mean", candidate.getModelPath2());

		RequirementResource requirement = (RequirementResource) candidate.createRequirement();
		assertEquals("hostA.example", requirement.getLocationName());
		assertEquals("Windows", requirement.getAgentName());
		assertEquals(candidate.getModelPath(), requirement.getStatCounterPath());
		assertEquals(candidate.getModelPath2(), requirement.getStatCounterPath_ltstats2());
		// A created resource requirement is expected to use the less-than-or-equal operand and not
		// to be an error requirement.
		assertEquals(CBOperands.LESS_THAN_OR_EQUAL_TO, requirement.getOperand());
		assertEquals("Busy (average for run)", requirement.getName());
		assertFalse(requirement.isIsError());

		// a candidate named by its whole path leaves the caller's path as it was
		List<String> path = new ArrayList<String>(Arrays.asList("hostA", "Memory", "Available (minimum for run)"));
		assertEquals("hostA.example:Memory#|||#Available (minimum for run)", new ResourceRequirementCandidate(path, "hostA.example", "Windows").getModelPath());
		assertEquals(3, path.size());
	}
}
