/*
 * Turns a protocol, namespace and name into a new configuration instance. Under the rpt protocol
 * only the fixed names "session" and "binding" are known. The recorder, client and tester
 * protocols accept any name and build the type as namespace plus "." plus name. An unknown
 * protocol or rpt name yields null.
 */
package com.ibm.rational.test.lt.recorder.core.config;

import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;
import com.ibm.rational.test.lt.recorder.core.property.ConfigurationFactory;

public class RecordingConfigurationFactory extends ConfigurationFactory {

	static final String RPT_PROTOCOL	= "rpt";
	static final String RECORDER_PROTOCOL	= "recorder";
	static final String CLIENT_PROTOCOL	= "client";
	public static final String TESTER_PROTOCOL	= "tester";
	
	static final String RPT_PREFIX		= "rpt";
	static final String RECORDER_PREFIX	= "rec";
	static final String CLIENT_PREFIX	= "cli";
	static final String TESTER_PREFIX	= "tst";

	static final String SESSION			= "session";
	static final String BINDING			= "binding";
	
	/**
	 * Shared instance; the class keeps no state of its own beyond these constants.
	 */
	public static final RecordingConfigurationFactory INSTANCE = new RecordingConfigurationFactory();
	
	@Override
	protected AbstractConfiguration createConfiguration(String protocol, String namespace, String name) {
		if (protocol.equals(RPT_PROTOCOL)) {
			if (name.equals(SESSION)) {
				return new RecordingSessionConfiguration();
			}
			else if (name.equals(BINDING)) {
				return new RecorderClientBindingConfiguration();
			}
			return null;
		}
		else if (protocol.equals(RECORDER_PROTOCOL)) {
			// Example: namespace "a.b" and name "proxy" give type "a.b.proxy".
			return new RecorderConfiguration(namespace + "." + name);
		}
		else if (protocol.equals(CLIENT_PROTOCOL)) {
			return new ClientConfiguration(namespace + "." + name);
		}
		else if (protocol.equals(TESTER_PROTOCOL)) {
			String type = namespace + "." + name;
			// Only these three names in exactly this namespace become groups. An "and" from any
			// other namespace becomes a plain tester.
			if ("com.ibm.rational.test.lt.recorder.core".equals(namespace)
				&& ( "and".equals(name)
					|| "or".equals(name)
					|| "not".equals(name))) {
				return new LogicalTesterGroupConfiguration(type);
			}
			else {
				return new PacketTesterConfiguration(type);
			}
		}
		// Reached for any protocol other than the four known ones.
		return null;
	}

}
