package com.ibm.rational.test.lt.testgen.core.configurator;

import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;

import java.util.List;
import java.util.Set;

/**
 * An interface that must be implemented by a plug-in that
 * provides a configuration for the test generation process.
 */
public interface ITestGenerationConfigurator {

	/**
	 * Returns the set of test generators that can be reached using
	 * the converters and generators declared in the configuration.
	 */
	public Set<String> getPossibleTestGenerators();

	/**
	 * Returns the set of test generators for a given properties
	 * @param properties A set of properties
	 * @return The set of all test generators that provide one of the
	 * given properties as output.
	 */
	public Set<String> getPossibleTestGenerators(Set<String> properties);

	/**
	 * Returns the set of test generators that are marked as auxiliary.
	 *
	 * @return The set of all test generators that are marked as auxiliary.
	 */
	public Set<String> getAuxiliaryTestGenerators();

	/**
	 * Returns the sequence of converters required to produce
	 * test generators capable of satisfying the given set
	 * of desired properties.
	 *
	 * @param desiredProperties The set of desired properties that
	 * should be satisfied by converters.
	 * @return A list of converter that, when applied in sequence
	 * to the source packets, enables the generation of test
	 * scripts satisfying the desired properties.
	 * @throws UnsatisfiablePropertyConstraintException
	 */
	public List<PacketConverterConfiguration> getRequiredConverters(Set<String> desiredProperties)
			throws UnsatisfiablePropertyConstraintException;

	/**
	 * Returns the sequence of converters required to produce
	 * test generators capable of satisfying the given set
	 * of desired properties.
	 *
	 * This variant of the method accepts a set of preferred
	 * converters that may be used to satisfy the desired
	 * properties, as well as a set of fallback converters
	 * that are only used if the preferred converters do not
	 * yield a valid pipeline.
	 *
	 * @param desiredProperties The set of desired properties that
	 * should be satisfied by converters.
	 * @param preferredConverters A set of preferred converters
	 * to be used to produce the desired properties.
	 * @param fallbackConverters A second set of converters to be
	 * added to the preferred converters set only if using
	 * preferred converters does not yield a valid pipeline.
	 * @return A list of converter that, when applied in sequence
	 * to the source packets, enables the generation of test
	 * scripts satisfying the desired properties.
	 * @throws UnsatisfiablePropertyConstraintException
	 */
	public List<PacketConverterConfiguration> getRequiredConverters(
			Set<String> desiredProperties,
			List<PacketConverterConfiguration> preferredConverters,
			List<PacketConverterConfiguration> fallbackConverters)
					throws UnsatisfiablePropertyConstraintException;

	/**
	 * Tell whether we have declared packets that are not consumed by
	 * any converter.
	 *
	 * @return Whether the configuration contains at least one
	 * declared packet type that is not consumed
	 */
	public boolean hasUnconsumablePackets();
}
