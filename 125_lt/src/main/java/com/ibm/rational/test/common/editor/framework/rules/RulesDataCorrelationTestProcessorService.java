package com.ibm.rational.test.common.editor.framework.rules;

/**
 * Where the product that can apply data correlation rules to tests registers its processor
 * provider, for the framework's callers.
 */
public class RulesDataCorrelationTestProcessorService {

	private static final RulesDataCorrelationTestProcessorService INSTANCE = new RulesDataCorrelationTestProcessorService();

	private IRulesDataCorrelationTestProcessorProvider provider;

	public static RulesDataCorrelationTestProcessorService get() {
		return INSTANCE;
	}

	public synchronized void setProvider(IRulesDataCorrelationTestProcessorProvider provider) {
		this.provider = provider;
	}

	public synchronized IRulesDataCorrelationTestProcessorProvider getProvider() {
		return provider;
	}

	/** @return a new processor of the registered provider, or null when none is registered */
	public IRulesDataCorrelationTestProcessor createProcessor() {
		IRulesDataCorrelationTestProcessorProvider p = getProvider();
		return p == null ? null : p.getProcessor();
	}
}
