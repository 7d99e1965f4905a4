/*
 * Holds one priority entry: an ordered list of test generators plus at most one packet tester
 * condition. In memory the generators are object references; in XML they travel as the
 * comma-separated "order" property. beforeXmlSerialization builds that string from ids supplied by
 * the owning configuration, and afterXmlDeserialization parses it back and then clears it. clone
 * copies the properties and the tester but leaves the generator list empty for the caller to
 * refill.
 */
package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.config.InvalidConfigurationException;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.osgi.util.NLS;

public class TestGeneratorPriorityConfiguration extends AbstractConfiguration {
	
	public static final String ORDER_PRIORITY = "order";

	private static final long serialVersionUID = 1630254426046909105L;

	private List<TestGeneratorConfiguration> testGenerators = new ArrayList<TestGeneratorConfiguration>();
	private PacketTesterConfiguration testerConfiguration;
	
	@Override
	public TestGeneratorPriorityConfiguration clone() {
		TestGeneratorPriorityConfiguration ret = new TestGeneratorPriorityConfiguration();
		cloneProperties(ret);
		if (testerConfiguration != null) {
			ret.testerConfiguration = this.testerConfiguration.clone();
		}
		return ret;
	}

	protected String getElementName() {
		return "priority";
	}

	protected String getNamespace() {
		return null;
	}

	protected String getProtocol() {
		return TestgenConfigurationFactory.RPT_PROTOCOL;
	}
	
	protected String getPreferedPrefix() {
		return TestgenConfigurationFactory.RPT_PREFIX;
	}

	public List<TestGeneratorConfiguration> getTestGenerators() {
		return testGenerators;
	}
	
	public PacketTesterConfiguration getTesterConfiguration() {
		return testerConfiguration;
	}
	
	public void setTesterConfiguration(PacketTesterConfiguration testerConfiguration) {
		this.testerConfiguration = testerConfiguration;
	}
	
	@Override
	protected void addChildConfiguration(AbstractConfiguration config, String operandName)
			throws InvalidConfigurationException {
		// A tester child is accepted only without an operand name and only once; a second tester
		// or any operand raises InvalidConfigurationException.
		if (config instanceof PacketTesterConfiguration) {
			if (operandName != null) {
				throw new InvalidConfigurationException(NLS.bind(Messages.TG_PRIORITY_INVALID_OPERAND, this));
			} else if (testerConfiguration != null) {
				throw new InvalidConfigurationException(NLS.bind(Messages.TG_PRIORITY_SEVERAL_CONDITIONS, this));
			} else {
				testerConfiguration = (PacketTesterConfiguration)config;
			}
		} else {
			super.addChildConfiguration(config, operandName);
		}
	}
	
	@Override
	protected void writeChildConfigurations(XMLStreamWriter writer) throws XMLStreamException {
		super.writeChildConfigurations(writer);
		writeChildConfiguration(writer, testerConfiguration, null);
	}

	void beforeXmlSerialization(Map<TestGeneratorConfiguration, String> testGeneratorIds) {
		// Joins ids with commas in list order. For example, generators with ids g1 and g2 give
		// "g1,g2", and an empty list gives "". A generator missing from the map appends the text
		// "null", because StringBuilder writes a null String that way.
		StringBuilder sb = new StringBuilder();
		for (TestGeneratorConfiguration tg : testGenerators) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(testGeneratorIds.get(tg));
		}
		
		setString(ORDER_PRIORITY, sb.toString());
	}

	void afterXmlDeserialization(Map<String, TestGeneratorConfiguration> generators) {
		String order = getString(ORDER_PRIORITY);
		// A null or empty order leaves the list untouched. Otherwise each id is looked up and
		// appended to the current list, and an unknown id adds null. For example, "g1,g2" adds two
		// entries.
		if (order != null && order.length() > 0) {
			String[] ids = order.split(",");
			for (String id : ids) {
				testGenerators.add(generators.get(id));
			}
		}
		
		// Removes the property once parsed, so after loading the generator list is the only record
		// of the order.
		setString(ORDER_PRIORITY, null);
	}
}
