/*
 * Groups tester configurations as the operands of one logical tester. The factory creates this
 * type for the names "and", "or" and "not" in the core namespace. Each tester child added during
 * loading goes into an ordered list. That list is deep-copied on clone and written after the
 * inherited children during serialization.
 */
package com.ibm.rational.test.lt.recorder.core.config;

import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class LogicalTesterGroupConfiguration extends PacketTesterConfiguration {

	private static final long serialVersionUID = -986948623169703892L;
	/**
	 * Operands in the order they were added. The getter returns this list itself, so callers who
	 * change it change the group.
	 */
	private List<PacketTesterConfiguration> configurations = new ArrayList<PacketTesterConfiguration>();

	public LogicalTesterGroupConfiguration(String type) {
		super(type);
	}
	@Override
	public LogicalTesterGroupConfiguration clone() {
		LogicalTesterGroupConfiguration ret = new LogicalTesterGroupConfiguration(type);
		cloneProperties(ret);
		for (PacketTesterConfiguration ptc : this.configurations) {
			ret.configurations.add(ptc.clone());
		}
		return ret;
	}
	@Override
	protected void addChildConfiguration(AbstractConfiguration config, String operandName) throws InvalidConfigurationException {
		// Any PacketTesterConfiguration is accepted whatever its operand name, including another
		// group, since groups are testers too; this is what allows nesting such as an "and" inside
		// a "not".
		if (config instanceof PacketTesterConfiguration) {
			configurations.add((PacketTesterConfiguration) config);
		}
		else {
			super.addChildConfiguration(config, operandName);
		}
	}
	@Override
	protected void writeChildConfigurations(XMLStreamWriter writer) throws XMLStreamException {
		super.writeChildConfigurations(writer);
		for (PacketTesterConfiguration ptc : this.configurations) {
			// Operands are written with a null operand name, the same way they are accepted when
			// read back.
			writeChildConfiguration(writer, ptc, null);
		}
	}
	public List<PacketTesterConfiguration> getConfigurations() {
		return this.configurations;
	}
}
