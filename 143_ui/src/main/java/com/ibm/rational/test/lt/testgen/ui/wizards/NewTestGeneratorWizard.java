package com.ibm.rational.test.lt.testgen.ui.wizards;

import com.ibm.rational.test.lt.recorder.ui.wizards.SubWizard;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IWorkbenchWizard;

/**
 * The wizard of a test generator (extension point testgenWizard): it completes the configuration
 * of its generator, may add configurations of other generators and the packet converters that
 * they need. The test generation wizard initializes it with its generator's configuration and the
 * generation context before init and addPages.
 */
public abstract class NewTestGeneratorWizard extends SubWizard implements IWorkbenchWizard {

	private TestGeneratorConfiguration testGeneratorConfiguration;
	private ITestGenerationWizardContext context;
	private final List<TestGeneratorConfiguration> testGeneratorConfigurations = new ArrayList<TestGeneratorConfiguration>();
	private final List<PacketConverterConfiguration> additionalPacketConverters = new ArrayList<PacketConverterConfiguration>();
	private final List<PacketConverterConfiguration> earlyAdditionalPacketConverters = new ArrayList<PacketConverterConfiguration>();

	public void initialize(TestGeneratorConfiguration configuration, ITestGenerationWizardContext context) {
		this.testGeneratorConfiguration = configuration;
		this.context = context;
		testGeneratorConfigurations.clear();
		testGeneratorConfigurations.add(configuration);
	}

	public ITestGenerationWizardContext getContext() {
		return context;
	}

	/** @return the configuration of this wizard's test generator */
	public TestGeneratorConfiguration getTestGeneratorConfiguration() {
		return testGeneratorConfiguration;
	}

	/** @return the configurations of the generators to run: this wizard's first, then those added */
	public List<TestGeneratorConfiguration> getTestGeneratorConfigurations() {
		return testGeneratorConfigurations;
	}

	/**
	 * @param early true for the converters wanted only when the preferred ones don't make a
	 *        pipeline for the generators
	 * @return the packet converters that the generators need besides those that the configurator
	 *         chooses (modifiable)
	 */
	public List<PacketConverterConfiguration> getAdditionalPacketConverters(boolean early) {
		return early ? earlyAdditionalPacketConverters : additionalPacketConverters;
	}

	/**
	 * Adds the packet converters that the generators of a content wizard that this wizard embeds
	 * need to this wizard's.
	 */
	protected void applySubWizardAdditionalPacketConverters(TestGenerationContentWizard subWizard) {
		additionalPacketConverters.addAll(subWizard.getAdditionalConvertersRequiredByTestGenerators(false));
		earlyAdditionalPacketConverters.addAll(subWizard.getAdditionalConvertersRequiredByTestGenerators(true));
	}
}
