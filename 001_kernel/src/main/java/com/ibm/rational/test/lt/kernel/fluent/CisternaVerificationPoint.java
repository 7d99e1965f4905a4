package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.Verdict;
import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.fluent.annotations.PropertyRequired;
import com.hcl.onetest.results.log.fluent.schema.functional.FunctionalCompositeStep;
import com.hcl.onetest.results.log.fluent.schema.functional.FunctionalStepEvent;
import com.hcl.onetest.results.log.fluent.schema.functional.traits.FunctionalStepProperty;
import com.hcl.onetest.results.log.fluent.schema.test.TestVerdictEvent;

/**
 * Test verification point
 */
@LogActivity("VerificationPoint")
public interface CisternaVerificationPoint
	extends CisternaAction, FunctionalCompositeStep
{

	/**
	 * @param reason text for the reason of the verdict
	 * @param verdict the verdict
	 */
	@TestVerdictEvent
	@FunctionalStepEvent
	void verdict(
		@LogProperty(name = "reason", required = PropertyRequired.FALSE) @FunctionalStepProperty String reason,
		@LogProperty(name = "verdict", required = PropertyRequired.FALSE) Verdict verdict);
}
