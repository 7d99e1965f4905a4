/*
 * A typed configuration for one packet tester, whose type string PacketTesterContext uses to
 * create the tester. clone copies the type and properties, getProtocol and getPreferedPrefix
 * return fixed strings, and the three XML overrides only delegate to the superclass.
 */
package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.Attributes;

/**
 * Configuration to use for a tester.
 */
public class PacketTesterConfiguration extends AbstractTypedConfiguration {
	private static final long serialVersionUID = 459196792575457576L;
	
	public PacketTesterConfiguration(String type) {
		super(type);
	}
	
	@Override
	public PacketTesterConfiguration clone() {
		PacketTesterConfiguration ret = new PacketTesterConfiguration(type);
		cloneProperties(ret);
		return ret;
	}

	protected String getProtocol() {
		return "tester";
	}

	protected String getPreferedPrefix() {
		return "tst";
	}
	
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
