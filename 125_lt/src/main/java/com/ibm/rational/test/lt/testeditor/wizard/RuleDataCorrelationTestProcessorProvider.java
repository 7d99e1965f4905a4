/*
 * Hands out a RulesDataCorrelationTestProcessor for processing data correlation rules.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.editor.framework.rules.IRulesDataCorrelationTestProcessor;
import com.ibm.rational.test.common.editor.framework.rules.IRulesDataCorrelationTestProcessorProvider;

/**
 * Supplies a {@link RulesDataCorrelationTestProcessor} for processing data correlation rules.
 */
public class RuleDataCorrelationTestProcessorProvider implements IRulesDataCorrelationTestProcessorProvider {

	/**
	 * @see com.ibm.rational.test.common.editor.framework.rules.IRulesDataCorrelationTestProcessorProvider#getProcessor()
	 */
	public IRulesDataCorrelationTestProcessor getProcessor() {
		// Each call builds a new instance, so two calls never return the same processor.
		return new RulesDataCorrelationTestProcessor();
	}

}
