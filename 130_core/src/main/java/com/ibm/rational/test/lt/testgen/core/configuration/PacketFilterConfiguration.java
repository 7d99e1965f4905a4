/*
 * Configures the packet filter converter, whose type id is fixed to the core's filter id and which
 * carries one packet tester as a child. The tester is taken from any child that is a
 * PacketTesterConfiguration and written back with no operand name after the inherited children.
 * clone copies the tester as well, so the copy shares no tester with its source.
 */
package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.config.InvalidConfigurationException;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A packet filter configuration, which controls the application of a provided packet tester.
 * 
 */
public class PacketFilterConfiguration extends PacketConverterConfiguration {
	private static final long serialVersionUID = -986948623169703892L;

	private PacketTesterConfiguration testerConfiguration;

	/**
	 * Creates an uninitialized configuration.
	 */
	public PacketFilterConfiguration() {
		super(TestgenCore.PACKET_FILTER_ID);
	}

	@Override
	public PacketFilterConfiguration clone() {
		PacketFilterConfiguration ret = new PacketFilterConfiguration();
		cloneProperties(ret);
		// The tester is cloned so that the copy and the source can be changed independently.
		ret.testerConfiguration = testerConfiguration.clone();
		return ret;
	}

	@Override
	protected void addChildConfiguration(AbstractConfiguration config, String operandName)
			throws InvalidConfigurationException {
		// Selection is by type alone, whatever the operand name, so a later tester child replaces
		// an earlier one; every other child goes to the inherited handling.
		if (config instanceof PacketTesterConfiguration) {
			testerConfiguration = (PacketTesterConfiguration) config;
		} else {
			super.addChildConfiguration(config, operandName);
		}
	}

	@Override
	protected void writeChildConfigurations(XMLStreamWriter writer) throws XMLStreamException {
		super.writeChildConfigurations(writer);
		// Written without an operand name, because reading recognises the tester by its type and
		// not by its name.
		writeChildConfiguration(writer, testerConfiguration, null);
	}

	public PacketTesterConfiguration getTesterConfiguration() {
		return testerConfiguration;
	}

	public void setTesterConfiguration(PacketTesterConfiguration testerConfiguration) {
		this.testerConfiguration = testerConfiguration;
	}
}
