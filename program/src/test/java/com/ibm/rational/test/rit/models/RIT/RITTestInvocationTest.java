/*
 * Checks that RITTestInvocation's feature numbers line up with RITPackage's constants for both the
 * inherited test path and its own environment ID, that values set through typed setters or eSet
 * read back through eGet or getters, and that a tag mapping added to it is contained by it.
 */
package com.ibm.rational.test.rit.models.RIT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.common.schedule.SchedulePackage;

import org.junit.jupiter.api.Test;

/**
 * The integration test invocation keeps its own values in fields by feature number: the numbers
 * follow the external test invocation's features (test path, arguments, options, variables).
 */
class RITTestInvocationTest {

	@Test
	void ownFeaturesFollowTheExternalInvocationsAndReadBackReflectively() {
		RITTestInvocation invocation = RITFactory.eINSTANCE.createRITTestInvocation();
		// The inherited ExternalTestInvocation test path has to resolve to the RIT constant, so
		// one number addresses that feature either way.
		assertEquals(RITPackage.RIT_TEST_INVOCATION__TEST_PATH,
				invocation.eClass().getFeatureID(SchedulePackage.eINSTANCE.getExternalTestInvocation_TestPath()));
		assertEquals(RITPackage.RIT_TEST_INVOCATION__ENVIRONMENT_ID,
				invocation.eClass().getFeatureID(RITPackage.Literals.RIT_TEST_INVOCATION__ENVIRONMENT_ID));

		invocation.setTestPath("/Project/Tests/Login.testsuite");
		invocation.setExecutionArguments("-v");
		// Set reflectively but read back through the typed getter, while the project path goes the
		// other way round.
		invocation.eSet(RITPackage.Literals.RIT_TEST_INVOCATION__ENVIRONMENT_ID, "env1");
		invocation.setProjectPath("/ghp");
		assertEquals("/Project/Tests/Login.testsuite", invocation.eGet(SchedulePackage.eINSTANCE.getExternalTestInvocation_TestPath()));
		assertEquals("-v", invocation.getExecutionArguments());
		assertEquals("env1", invocation.getEnvironmentId());
		assertEquals("/ghp", invocation.eGet(RITPackage.Literals.RIT_TEST_INVOCATION__PROJECT_PATH));

		TagVarMapping mapping = RITFactory.eINSTANCE.createTagVarMapping();
		// TagMode.get looks the literal up by its string.
		mapping.setMode(TagMode.get("INOUT"));
		invocation.getTagMapping().add(mapping);
		// Adding the mapping to getTagMapping makes the invocation its container.
		assertSame(invocation, mapping.eContainer());
		assertEquals(TagMode.INOUT, mapping.getMode());
	}
}
