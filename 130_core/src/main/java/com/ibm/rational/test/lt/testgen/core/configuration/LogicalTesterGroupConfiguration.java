/*
 * Keeps a list of child tester configurations next to the properties inherited from
 * PacketTesterConfiguration. Any child passed to addChildConfiguration that is a
 * PacketTesterConfiguration goes into that list, and any other kind is handed to the superclass.
 * When the configuration is written, the inherited children come first and then the list entries
 * in order. clone copies the list entry by entry.
 */
package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.config.InvalidConfigurationException;
import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class LogicalTesterGroupConfiguration extends PacketTesterConfiguration {
	private static final long serialVersionUID = -986948623169703892L;
	
	private List<PacketTesterConfiguration> configurations = new ArrayList<>();
	
	public LogicalTesterGroupConfiguration(String type) {
		super(type);
	}
	
	/**
	 * Each child is cloned through its own clone method, so a nested group is copied to its full
	 * depth.
	 */
	public LogicalTesterGroupConfiguration clone() {
		LogicalTesterGroupConfiguration ret = new LogicalTesterGroupConfiguration(type);
		cloneProperties(ret);
		for(PacketTesterConfiguration ptc : configurations) {
			ret.configurations.add(ptc.clone());
		}
		return ret;
	}
	
	@Override
	protected void addChildConfiguration(AbstractConfiguration config, String operandName) throws InvalidConfigurationException {
		if(config instanceof PacketTesterConfiguration) {
			configurations.add((PacketTesterConfiguration) config);
		} else {
			super.addChildConfiguration(config, operandName);
		}
	}
	
	@Override
	protected void writeChildConfigurations(XMLStreamWriter writer) throws XMLStreamException {
		super.writeChildConfigurations(writer);
		for(PacketTesterConfiguration ptc : configurations) {
			writeChildConfiguration(writer, ptc, null);
		}
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made through it change this
	 * configuration.
	 */
	public List<PacketTesterConfiguration> getConfigurations() {
		return configurations;
	}
}
