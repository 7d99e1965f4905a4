package com.ibm.rational.test.common.editor.framework.rules;

/**
 * Makes the processors that apply data correlation rules to tests.
 */
public interface IRulesDataCorrelationTestProcessorProvider {

	/** @return a new processor */
	IRulesDataCorrelationTestProcessor getProcessor();
}
