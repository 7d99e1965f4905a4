/*
 * Configures one tester applied to a packet. It is serialized under the tester protocol with the
 * "tst" prefix. The factory builds it for every tester name except the three logical group names.
 * Cloning copies only the type and properties.
 */
package com.ibm.rational.test.lt.recorder.core.config;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.Attributes;

/**
 * Configuration of a tester applied on a packet.
 * Testers can be combined with LogicalTesterGroupConfiguration.
 */
public class PacketTesterConfiguration extends AbstractTypedConfiguration {

	private static final long serialVersionUID = 459196792575457576L;

	public PacketTesterConfiguration(String type) {
		super(type);
	}

	@Override
	public PacketTesterConfiguration clone() {
		// The copy has no children, so any subclass that holds children must override clone, as
		// the group class does.
		PacketTesterConfiguration ret = new PacketTesterConfiguration(type);
		cloneProperties(ret);
		return ret;
	}

	@Override
	protected String getProtocol() {
		return RecordingConfigurationFactory.TESTER_PROTOCOL;
	}

	@Override
	protected String getPreferedPrefix() {
		return RecordingConfigurationFactory.TESTER_PREFIX;
	}

	/**
	 * These three overrides only delegate to the superclass and change nothing.
	 */
	@Override
	protected void write(XMLStreamWriter writer) throws XMLStreamException {
		super.write(writer);
	}
	@Override
	protected void writeAttributes(XMLStreamWriter writer) throws XMLStreamException {
		super.writeAttributes(writer);
	}
	@Override
	protected void loadAttributes(Attributes attributes) {
		super.loadAttributes(attributes);
	}
}
