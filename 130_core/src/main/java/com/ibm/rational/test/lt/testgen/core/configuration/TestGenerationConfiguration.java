/*
 * Holds a test generation setup as four ordered lists of child configurations (packet converters,
 * test generators, generator priorities and annotation overrides), on top of the properties kept
 * by AbstractConfiguration. addChildConfiguration files each parsed child into its list by type,
 * and writeChildConfigurations writes the lists back in the same order after the base-class
 * children. Priorities point at generator objects, so beforeXmlSerialization turns those
 * references into ids and afterXmlDeserialization turns ids back into references. clone does the
 * same remapping onto the cloned generators, so a copy never points at the original's generators.
 */
package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.config.InvalidConfigurationException;
import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Configuration of a test generation.
 * It contains packet converters, test generators, test generator priorities and annotation overrides.
 */
public class TestGenerationConfiguration extends AbstractConfiguration {

	private static final long serialVersionUID = 8893070080179453365L;
	
	public static final String RECORDING_SESSION_FILE_PROPERTY = "recsession";

    public static final String OUTPUT_TEST_PROPERTY = "output";
    public static final String OUTPUTS_TEST_PROPERTY = "outputs";
    public static final String OUTPUT_SCHEDULE_PROPERTY = "schedule";
    public static final String OUTPUT_COMPOUNDTEST_PROPERTY = "compoundTest";
    public static final String NO_FILE_OUTPUT_PROPERTY = "noFileOutput";
    public static final String CONVERSION_RESULT_PROPERTY = "conversionResult";
	public static String AUTO_DATA_CORRELATION_PROPERTY ="autoDataCorrelation"; //$NON-NLS-1$"
	public static String DATA_TRANSFORMER_IDS="dataTransformerIds";
	public static String DO_IMPLIED_DC_RULES="doImpliedDCRuled";
	public static String AUTO_DATA_CORRELATION_NAMES_PROPERTY ="autoDataCorrelationNames"; //$NON-NLS-1$"

	public static String RULES_DATA_CORRELATION_PROPERTY = "rulesDataCorrelationProperty"; //$NON-NLS-1$
	public static String RULES_GENERATES_LOGS_PROPERTY = "rulesGenerateLogsProperty2"; //$NON-NLS-1$
	public static String RULES_INPUTS = "rulesInputs"; //$NON-NLS-1$
	public static String DATA_CORRELATION_RULES_FILE_LIST_PROPERTY = "dataCorrelationRulesFileListProperty"; //$NON-NLS-1$

    public static final String LOG_DEBUG_MESSAGES = "logDebug";
	public static final String HIDE_UNCONSUMED_PACKETS_WARNING_PROPERTY = "hideUnConsumedPacketWarning";
		
	/**
	 * The getters hand out these lists themselves, not copies, so callers add and remove entries
	 * in place; clone fills the new instance's lists this way.
	 */
	private final ArrayList<PacketConverterConfiguration> packetConverterConfigurations = new ArrayList<PacketConverterConfiguration>();
	private final ArrayList<TestGeneratorConfiguration> testGeneratorConfigurations = new ArrayList<TestGeneratorConfiguration>();
	private final ArrayList<TestGeneratorPriorityConfiguration> testgenPriorities = new ArrayList<TestGeneratorPriorityConfiguration>();
	private final ArrayList<AnnotationOverrideConfiguration> annotationOverrides = new ArrayList<AnnotationOverrideConfiguration>();
	
	/**
	 * @return the packetConverterConfigurations
	 */
	public ArrayList<PacketConverterConfiguration> getPacketConverterConfigurations() {
		return packetConverterConfigurations;
	}

	/**
	 * @return the testGeneratorConfigurations
	 */
	public ArrayList<TestGeneratorConfiguration> getTestGeneratorConfigurations() {
		return testGeneratorConfigurations;
	}

	public ArrayList<TestGeneratorPriorityConfiguration> getTestGeneratorPriorities() {
		return testgenPriorities;
	}
	
	public ArrayList<AnnotationOverrideConfiguration> getAnnotationOverrides() {
		return annotationOverrides;
	}
	
	/**
	 * Linear scan in list order: with duplicate types the first match wins, and null comes back
	 * when no generator has that type. A null argument throws NullPointerException because equals
	 * is called on it.
	 */
	public TestGeneratorConfiguration getTestGeneratorConfiguration(String testGeneratorType) {
		for (TestGeneratorConfiguration tgc : testGeneratorConfigurations) {
			if(testGeneratorType.equals(tgc.getType())) {
				return tgc;
			}
		}
		return null;
	}
	
	@Override
	public TestGenerationConfiguration clone() {
		TestGenerationConfiguration ret = new TestGenerationConfiguration();
		// Copies the base-class properties first, then rebuilds each child list with cloned
		// entries.
		cloneProperties(ret);
		for (PacketConverterConfiguration pcc : packetConverterConfigurations) {
			ret.getPacketConverterConfigurations().add(pcc.clone());
		}
		
		// Maps each original generator to its clone so that the cloned priorities can point at the
		// new generators. For example, a priority listing A and B ends up listing A' and B'.
		Map<TestGeneratorConfiguration, TestGeneratorConfiguration> clones = 
			new HashMap<TestGeneratorConfiguration, TestGeneratorConfiguration>();
		for (TestGeneratorConfiguration tgc : testGeneratorConfigurations) {
			TestGeneratorConfiguration clone = tgc.clone();
			ret.getTestGeneratorConfigurations().add(clone);
			clones.put(tgc, clone);
		}
	
		for (TestGeneratorPriorityConfiguration tgpc : testgenPriorities) {
			// The priority's own clone leaves its generator list empty, so it is refilled here. A
			// generator that is not in testGeneratorConfigurations has no entry in the map and is
			// added as null.
			TestGeneratorPriorityConfiguration clone = tgpc.clone();
			for (TestGeneratorConfiguration tgc : tgpc.getTestGenerators()) {
				clone.getTestGenerators().add(clones.get(tgc));
			}
			ret.getTestGeneratorPriorities().add(clone);
		}
		
		for (AnnotationOverrideConfiguration aoc : annotationOverrides) {
			ret.getAnnotationOverrides().add(aoc.clone());
		}
		return ret;
	}

	protected String getElementName() {
		return TestgenConfigurationFactory.TEST_GENERATION;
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

	@Override
	protected void writeChildConfigurations(XMLStreamWriter writer) throws XMLStreamException {
		// Base-class children go first, then converters, generators, priorities and overrides;
		// addChildConfiguration puts them back into the same lists when they are read.
		super.writeChildConfigurations(writer);
		
		for (PacketConverterConfiguration pcc : packetConverterConfigurations) {
			pcc.write(writer);
		}

		for (TestGeneratorConfiguration tgc : testGeneratorConfigurations) {
			tgc.write(writer);
		}

		for (TestGeneratorPriorityConfiguration priority : testgenPriorities) {
			writeChildConfiguration(writer, priority, null);
		}

		for (AnnotationOverrideConfiguration aoc : annotationOverrides) {
			aoc.write(writer);
		}
	}

	@Override
	protected void addChildConfiguration(AbstractConfiguration config, String operandName) 
													throws InvalidConfigurationException 
	{
		// Dispatch is by runtime type. Any other child is passed to the base class unchanged.
		if (config instanceof PacketConverterConfiguration) {
			packetConverterConfigurations.add((PacketConverterConfiguration)config);
		} else if (config instanceof TestGeneratorConfiguration) {
			testGeneratorConfigurations.add((TestGeneratorConfiguration)config);
		} else if (config instanceof TestGeneratorPriorityConfiguration) {
			testgenPriorities.add((TestGeneratorPriorityConfiguration)config);
		} else	if (config instanceof AnnotationOverrideConfiguration) {
			annotationOverrides.add((AnnotationOverrideConfiguration)config);
		} else {
			super.addChildConfiguration(config, operandName);
		}
	}
	
	protected void beforeXmlSerialization() {
		// Ids are assigned before the map is built because getId is read straight after, and each
		// priority writes its order string from this map.
		assignUniqueIds(testGeneratorConfigurations);
		
		Map<TestGeneratorConfiguration, String> testgenIds = new HashMap<TestGeneratorConfiguration, String>();
		for (TestGeneratorConfiguration tg : testGeneratorConfigurations) {
			testgenIds.put(tg, tg.getId());
		}
		
		for (TestGeneratorPriorityConfiguration priority : testgenPriorities) {
			priority.beforeXmlSerialization(testgenIds);
		}
	}

	protected void afterXmlDeserialization() {
		// Rebuilds the links from id to generator. If two generators share an id, the later one
		// wins; an id with no generator resolves to null in the priority's list.
		Map<String, TestGeneratorConfiguration> generators = new HashMap<String, TestGeneratorConfiguration>();
		for (TestGeneratorConfiguration config : testGeneratorConfigurations) {
			generators.put(config.getId(), config);
		}
		
		for (TestGeneratorPriorityConfiguration priority : testgenPriorities) {
			priority.afterXmlDeserialization(generators);
		}
	}

}
