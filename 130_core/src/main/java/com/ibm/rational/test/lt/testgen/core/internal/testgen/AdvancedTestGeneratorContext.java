/*
 * Adds two accessors to the base generator context, both passed straight through to the
 * coordinator inherited from TestGeneratorContext: the full test-generation configuration and the
 * rule data correlator log.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.lt.datacorrelation.rules.IRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.testgen.IAdvancedTestGeneratorContext;

import org.eclipse.core.runtime.CoreException;

public class AdvancedTestGeneratorContext extends TestGeneratorContext implements IAdvancedTestGeneratorContext {

    public AdvancedTestGeneratorContext(TestGeneratorConfiguration configuration, TestGeneratorCoordinator coordinator) throws CoreException {
        super(configuration, coordinator);
    }

    public TestGenerationConfiguration getTestGenerationConfiguration() {
        return coordinator.getConfiguration();
    }

    public IRuleDataCorrelatorLog getRuleDataCorrelatorLog() {
        return coordinator.getRuleDataCorrelatorLog();
    }

}
