/*
 * Holds one test generator entry, identified by its type string and written under the generator
 * protocol and prefix. clone builds a new entry of the same type and copies its properties. write
 * only delegates to the base class.
 */
package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class TestGeneratorConfiguration extends AbstractTypedConfiguration {

	private static final long serialVersionUID = -4802706138611334688L;
	
	public TestGeneratorConfiguration(String type) {
		super(type);
	}
	
	@Override
	public TestGeneratorConfiguration clone() {
		TestGeneratorConfiguration ret = new TestGeneratorConfiguration(type);
		cloneProperties(ret);
		return ret;
	}

	protected String getProtocol() {
		return TestgenConfigurationFactory.TEST_GENERATOR_PROTOCOL;
	}

	protected String getPreferedPrefix() {
		return TestgenConfigurationFactory.TEST_GENERATOR_PREFIX;
	}
	
	@Override
	protected void write(XMLStreamWriter writer) throws XMLStreamException {
		super.write(writer);
	}
	

}
