/*
 * Extends the generator context with the whole test generation configuration and the rule data
 * correlator log.
 */
package com.ibm.rational.test.lt.testgen.core.testgen;

import com.ibm.rational.test.lt.datacorrelation.rules.IRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;

/**
 * API for the test generator service context.
 */
public interface IAdvancedTestGeneratorContext extends ITestGeneratorContext
{
	TestGenerationConfiguration getTestGenerationConfiguration();

	IRuleDataCorrelatorLog getRuleDataCorrelatorLog();
}
