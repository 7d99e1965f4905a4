/*
 * Turns a parsed element's protocol, namespace and name into a new configuration object. For
 * "rpt", the name alone picks one of three fixed classes. For "converter" and "generator", a type
 * string is formed from the namespace and name. Tester and annotation elements are handed to the
 * recorder's factories. Unrecognised names or protocols yield null.
 */
package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotationFactory;
import com.ibm.rational.test.lt.recorder.core.config.RecordingConfigurationFactory;
import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;
import com.ibm.rational.test.lt.recorder.core.property.ConfigurationFactory;

/**
 *  Factory of AbstractConfiguration.
 *  
 *  It permits the creation of the correct object 
 */
public class TestgenConfigurationFactory extends ConfigurationFactory {

	
	final static String RPT_PROTOCOL  			= "rpt";
	final static String CONVERTER_PROTOCOL  	= "converter";
	final static String TEST_GENERATOR_PROTOCOL	= "generator";

	final static String RPT_PREFIX 			   = RPT_PROTOCOL;
	final static String CONVERTER_PREFIX	   = "cnv";
	final static String TEST_GENERATOR_PREFIX  = "gen";

	final static String TEST_GENERATION  		= "testGeneration";
	final static String PRIORITY   			= "priority";
	final static String ANNOTATION_OVERRIDE = "annotationOverride";
	
	/**
	 * The shared instance of this factory.
	 */
	public static final TestgenConfigurationFactory INSTANCE = new TestgenConfigurationFactory();
	
	protected AbstractConfiguration createConfiguration(String protocol, String namespace, String name) {
		if(protocol.equals(RPT_PROTOCOL)) {
			if(name.equals(TEST_GENERATION)) {
				return new TestGenerationConfiguration();
			} else if(name.equals(PRIORITY)) {
				return new TestGeneratorPriorityConfiguration();
			} else if(name.equals(ANNOTATION_OVERRIDE)) {
				return new AnnotationOverrideConfiguration();
			} else {
				return null;
			}
		} else {
			// For example, namespace "a.b" and name "c" give type "a.b.c"; a null namespace gives
			// "null.c". The type string is used only by the converter and generator branches.
			final String type = namespace + "." + name;
			if(protocol.equals(CONVERTER_PROTOCOL)) {
				// Only in this namespace do the names "condition" and "filter" get their own
				// classes; every other converter name falls through to the default type-based
				// class.
				if("com.ibm.rational.test.lt.testgen.core3".equals(namespace)) {
					if("condition".equals(name)) {
						return new ConditionalConverterConfiguration();
					} 
					if("filter".equals(name)) {
						return new PacketFilterConfiguration();
					}
				}
				// Default config type
				return new PacketConverterConfiguration(type);
			} else if(protocol.equals("tester")) {
				String ns = namespace;
				// Tester elements in this namespace are moved to the recorder core namespace
				// before the recording factory creates them; other namespaces pass through
				// unchanged.
				if("com.ibm.rational.test.lt.testgen.core3".equals(namespace)) {
					ns = "com.ibm.rational.test.lt.recorder.core";
				}
				return createForeignConfiguration(RecordingConfigurationFactory.INSTANCE, protocol, ns, name);
			} else if(protocol.equals(TEST_GENERATOR_PROTOCOL)) {
				return new TestGeneratorConfiguration(type);
			} else if(protocol.equals("annotation")) {
				return createForeignConfiguration(RecorderAnnotationFactory.INSTANCE, protocol, namespace, name);
			} else {
				return null;
			}
		}
	}

}
