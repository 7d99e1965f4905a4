/*
 * Holds the settings of a conditional converter: one packet tester under the "if" operand, plus
 * two ordered lists of nested converter configurations under "then" and "else". When the
 * configuration is read, each child is routed to one of these members by its operand name. Writing
 * emits them under the same names after the inherited children. clone copies the tester and every
 * nested configuration, so the copy shares no child objects with its source.
 */
package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.config.InvalidConfigurationException;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Configuration for a conditional converter.
 * 
 */
public class ConditionalConverterConfiguration extends PacketConverterConfiguration {
	private static final long serialVersionUID = 459196792575457576L;

	// Configuration keys
	private static final String IF_OPERAND = "if"; //$NON-NLS-1$
	private static final String THEN_OPERAND = "then"; //$NON-NLS-1$
	private static final String ELSE_OPERAND = "else"; //$NON-NLS-1$

	// Member variables
	private PacketTesterConfiguration conditionTesterConfiguration;
	/**
	 * Converters for the "then" branch, kept in the order they are added; this class only appends
	 * to it and never clears it.
	 */
	private List<PacketConverterConfiguration> trueConverterConfigurations = new ArrayList<PacketConverterConfiguration>();
	private List<PacketConverterConfiguration> falseConverterConfigurations = new ArrayList<PacketConverterConfiguration>();

	public ConditionalConverterConfiguration() {
		// The converter type id is fixed here, so every instance reports the same type whatever
		// properties it carries.
		super("com.ibm.rational.test.lt.testgen.core3.condition"); //$NON-NLS-1$
	}

	@Override
	public ConditionalConverterConfiguration clone() {
		ConditionalConverterConfiguration ret = new ConditionalConverterConfiguration();
		cloneProperties(ret);
		// Each nested configuration is copied through its own clone override, so nested
		// conditional or filter configurations are deep-copied as well.
		ret.conditionTesterConfiguration = conditionTesterConfiguration.clone();
		for (PacketConverterConfiguration conf : trueConverterConfigurations) {
			ret.trueConverterConfigurations.add(conf.clone());
		}
		for (PacketConverterConfiguration conf : falseConverterConfigurations) {
			ret.falseConverterConfigurations.add(conf.clone());
		}
		return ret;
	}

	@Override
	protected void writeChildConfigurations(XMLStreamWriter writer) throws XMLStreamException {
		// Inherited children come first, then the tester and both branch lists under the same
		// operand names that addChildConfiguration dispatches on.
		super.writeChildConfigurations(writer);
		writeChildConfiguration(writer, conditionTesterConfiguration, IF_OPERAND);
		writeChildConfigurations(writer, trueConverterConfigurations, THEN_OPERAND);
		writeChildConfigurations(writer, falseConverterConfigurations, ELSE_OPERAND);
	}

	@Override
	protected void write(XMLStreamWriter writer) throws XMLStreamException {
		super.write(writer);
	}

	@Override
	protected void addChildConfiguration(AbstractConfiguration config, String operandName)
			throws InvalidConfigurationException {
		// A second "if" child replaces the first, while "then" and "else" children accumulate in
		// document order; a child of the wrong kind under these names fails the cast with
		// ClassCastException.
		if (IF_OPERAND.equals(operandName)) {
			conditionTesterConfiguration = (PacketTesterConfiguration) config;
		} else if (THEN_OPERAND.equals(operandName)) {
			trueConverterConfigurations.add((PacketConverterConfiguration) config);
		} else if (ELSE_OPERAND.equals(operandName)) {
			falseConverterConfigurations.add((PacketConverterConfiguration) config);
		} else {
			// Children with any other operand name, including null, fall through to the inherited
			// handling.
			super.addChildConfiguration(config, operandName);
		}
	}

	/**
	 * @return the conditionTesterConfiguration
	 */
	public PacketTesterConfiguration getConditionTesterConfiguration() {
		return conditionTesterConfiguration;
	}

	/**
	 * @return the trueConverterConfigurations
	 */
	public List<PacketConverterConfiguration> getTrueConverterConfigurations() {
		// The field itself is returned, so changes made by callers alter this configuration and
		// what it writes.
		return trueConverterConfigurations;
	}

	/**
	 * @return the falseConverterConfigurations
	 */
	public List<PacketConverterConfiguration> getFalseConverterConfigurations() {
		return falseConverterConfigurations;
	}

	protected boolean isOperand(String name) {
		// True only for the three operand names this class handles itself.
		return IF_OPERAND.equals(name) || THEN_OPERAND.equals(name) || ELSE_OPERAND.equals(name);
	}

}
